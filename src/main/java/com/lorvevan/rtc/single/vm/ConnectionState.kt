/*
 * Names the phases of a call as five singleton objects. The is* helpers give boolean checks for
 * each phase, and getStatusText gives a label for the in-progress phases.
 */
package com.lorvevan.rtc.single.vm

/**
 * 连接状态
 */
sealed class ConnectionState {
    data object Calling : ConnectionState()
    data object Connecting : ConnectionState()
    data object Connected : ConnectionState()
    data object Ending : ConnectionState()

    data object TimeOut : ConnectionState()


    fun isCalling(): Boolean = this is Calling
    fun isConnecting(): Boolean = this is Connecting
    fun isConnected(): Boolean = this is Connected
    fun isEnding(): Boolean = this is Ending
    fun isTimeOut(): Boolean = this is TimeOut

    /**
     * Gives text for Calling (outgoing or incoming, chosen by isOutgoing), Connecting and Ending.
     * Connected and TimeOut return null, so callers must handle null.
     */
    fun getStatusText(isOutgoing: Boolean): String? {
        return when (this) {
            is Calling -> if (isOutgoing) "呼叫中..." else "来电中..."
            is Connecting -> "正在连接..."
            is Ending -> "正在结束..."
            else -> null
        }
    }
}
