package com.lorvevan.rtc.single.state

/**
 * The Kotlin call form of CallStateKt's checks: callers read them as extensions on CallState.
 */
fun CallState.getCallInfo(): CallInfo? = CallStateKt.callInfo(this)

fun CallState.isIdle(): Boolean = CallStateKt.isIdle(this)

fun CallState.isCalling(): Boolean = CallStateKt.isCalling(this)

fun CallState.isConnecting(): Boolean = CallStateKt.isConnecting(this)

fun CallState.isConnected(): Boolean = CallStateKt.isConnected(this)

fun CallState.isEnding(): Boolean = CallStateKt.isEnding(this)

fun CallState.isTimeout(): Boolean = CallStateKt.isTimeout(this)
