/*
 * Times a startup task or any suspend block in wall-clock milliseconds and writes one line with
 * its name, result, cost, trace id and thread name. Both log functions can be injected and default
 * to WKLoggerUtils under this class's tag.
 */
package com.solsario.faychat.startup

import com.chat.base.util.WKLoggerUtils

class StartupReporter(
    private val log: (String) -> Unit = { message ->
        WKLoggerUtils.getInstance().d(TAG, message)
    },
    private val logError: (String, Throwable) -> Unit = { message, error ->
        WKLoggerUtils.getInstance().e(TAG, "$message error=${error.message}")
    }
) {
    suspend fun runTask(
        task: StartupTask,
        context: StartupContext,
        rethrowError: Boolean = true
    ) {
        runBlock(task.name, context.startupTraceId, rethrowError) {
            task.run(context)
        }
    }

    suspend fun runBlock(
        name: String,
        traceId: String,
        rethrowError: Boolean = true,
        block: suspend () -> Unit
    ) {
        val start = System.currentTimeMillis()
        val thread = Thread.currentThread().name
        try {
            block()
            val cost = System.currentTimeMillis() - start
            log("STARTUP task=$name result=success cost=${cost}ms traceId=$traceId thread=$thread")
        } catch (e: Throwable) {
            val cost = System.currentTimeMillis() - start
            logError("STARTUP task=$name result=failure cost=${cost}ms traceId=$traceId thread=$thread", e)
            if (rethrowError) {
                throw e
            }
        }
    }

    companion object {
        private const val TAG = "StartupReporter"
    }
}
