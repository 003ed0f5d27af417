/*
 * Builds coroutine exception handlers that log the failure, show a server-busy toast for HTTP
 * status 429 or 503, and then pass the throwable to a caller action. The status is read through
 * reflection, so any throwable with a public no-argument code() returning Int qualifies.
 */
@file:JvmName("ExceptionUtilKt")

package com.chat.base.util

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The default action is a no-op, so only logging and the toast happen.
 */
fun createCoroutineExceptionHandler(action: (Throwable) -> Unit = ::ignoreThrowable): CoroutineExceptionHandler {
    return object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            WKLoggerUtils.getInstance().e("exceptionHandler" + exception.message)
            showServerBusyToastIfNeeded(exception)
            action(exception)
        }
    }
}

private fun ignoreThrowable(throwable: Throwable) {
}

fun showServerBusyToastIfNeeded(throwable: Throwable): Boolean {
    // Returns true only when the toast was shown; a throwable without a readable code returns
    // false.
    val status = resolveHttpStatusCode(throwable) ?: return false
    if (status != 429 && status != 503) {
        return false
    }

    WKToastUtils.getInstance().showToast("服务器繁忙")
    return true
}

private fun resolveHttpStatusCode(throwable: Throwable): Int? {
    return try {
        // Any failure during method lookup or invoke yields null, and so does a non-Int result
        // through the safe cast.
        val method = throwable.javaClass.methods.firstOrNull {
            it.name == "code" && it.parameterCount == 0
        } ?: return null
        method.invoke(throwable) as? Int
    } catch (_: Exception) {
        null
    }
}
