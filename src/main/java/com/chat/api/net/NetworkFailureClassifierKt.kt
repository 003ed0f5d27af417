/*
 * Classifies a Throwable as a timeout, cancellation, DNS, connect or general network I/O failure
 * by walking its cause chain and matching exception types, simple class names or message text. The
 * private helpers hasMessageContaining and hasClassNameContaining do the case-insensitive
 * substring walks. The public predicates combine them, and isRecoverableNetworkFailure decides
 * which failures the self-healer counts.
 */
@file:JvmName("NetworkFailureClassifierKt")

package com.chat.api.net

import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

internal fun Throwable.isTimeout(): Boolean {
    // Catches SocketTimeoutException through its class name even when its message says "timed
    // out", since that text does not contain "timeout".
    return hasMessageContaining("timeout") ||
            hasClassNameContaining("Timeout")
}

internal fun Throwable.isTimeoutFailure(): Boolean {
    return isTimeout()
}

private fun Throwable.isCanceled(): Boolean {
    var current: Throwable? = this
    while (current != null) {
        val message = current.message.orEmpty()
        // Whole messages are compared here, so "Canceled" matches but a longer message that merely
        // contains it does not; only the stream-reset text is a substring match.
        if (
            message.equals("Canceled", ignoreCase = true) ||
            message.equals("Socket closed", ignoreCase = true) ||
            message.contains("stream was reset: CANCEL", ignoreCase = true)
        ) {
            return true
        }
        current = current.cause
    }
    return false
}

internal fun Throwable.isCanceledNotTimeout(): Boolean {
    // A timeout wins: an error whose chain holds both a timeout and a "Canceled" message is not
    // treated as a cancellation.
    return !isTimeoutFailure() && isCanceled()
}

private fun Throwable.isConnectFailure(): Boolean {
    return hasMessageContaining("failed to connect") ||
            hasMessageContaining("connect timed out") ||
            hasMessageContaining("connection refused") ||
            hasMessageContaining("connection reset") ||
            hasClassNameContaining("ConnectException") ||
            hasClassNameContaining("NoRouteToHostException")
}

internal fun Throwable.isDnsFailure(): Boolean {
    var current: Throwable? = this
    while (current != null) {
        if (current is UnknownHostException || current.javaClass.simpleName == "GaiException") return true
        val message = current.message.orEmpty()
        if (
            message.contains("Unable to resolve host", ignoreCase = true) ||
            message.contains("EAI_NODATA", ignoreCase = true) ||
            message.contains("No address associated with hostname", ignoreCase = true)
        ) {
            return true
        }
        current = current.cause
    }
    return false
}

internal fun Throwable.isRecoverableNetworkFailure(): Boolean {
    // Cancellations are left out, so a cancelled call only counts toward a self-heal if its chain
    // also matches one of these checks.
    return isDnsFailure() || isTimeoutFailure() || isConnectFailure()
}

internal fun Throwable.isNetworkIoFailure(): Boolean {
    var current: Throwable? = this
    while (current != null) {
        if (
            current is UnknownHostException ||
            current is SocketTimeoutException ||
            current is ConnectException ||
            current is NoRouteToHostException ||
            current is SocketException ||
            current is InterruptedIOException
        ) {
            return true
        }
        current = current.cause
    }

    // Runs only when no exception in the chain has one of the listed socket types, and falls back
    // to the message and class-name heuristics.
    return isDnsFailure() || isTimeoutFailure() || isConnectFailure()
}

private fun Throwable.hasMessageContaining(text: String): Boolean {
    var current: Throwable? = this
    while (current != null) {
        if (current.message.orEmpty().contains(text, ignoreCase = true)) return true
        current = current.cause
    }
    return false
}

private fun Throwable.hasClassNameContaining(text: String): Boolean {
    var current: Throwable? = this
    while (current != null) {
        if (current.javaClass.simpleName.contains(text, ignoreCase = true)) return true
        current = current.cause
    }
    return false
}
