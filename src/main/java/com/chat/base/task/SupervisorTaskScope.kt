/*
 * Builds a coroutine scope whose children fail independently under a SupervisorJob, with an
 * exception handler that passes uncaught launch failures to a callback, which logs them by
 * default.
 */
package com.chat.base.task

import com.chat.base.util.WKLoggerUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

private const val TAG = "SupervisorTaskScope"

/**
 * 创建带异常拦截能力的 SupervisorJob 协程作用域。
 *
 * SupervisorJob 保证子协程失败互不影响，CoroutineExceptionHandler 则兜底
 * fire-and-forget 的 launch 未捕获异常。
 */
fun createSupervisorTaskScope(
   dispatcher: CoroutineDispatcher,
   onUnhandledException: (Throwable) -> Unit = ::reportUnhandledTaskException,
): CoroutineScope {
   val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
      try {
         onUnhandledException(throwable)
      } catch (handlerException: Throwable) {
         // If the callback itself throws, its error is logged instead, and a failing logger is
         // swallowed too, so the handler never rethrows.
         try {
            WKLoggerUtils.getInstance().e(TAG, handlerException)
         } catch (_: Throwable) {
            // 日志本身失败也不能让兜底处理器再抛出
         }
      }
   }
   return CoroutineScope(SupervisorJob() + dispatcher + exceptionHandler)
}

private fun reportUnhandledTaskException(throwable: Throwable) {
   WKLoggerUtils.getInstance().e(TAG, throwable)
}
