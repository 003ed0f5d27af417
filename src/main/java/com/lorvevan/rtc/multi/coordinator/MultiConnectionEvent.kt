/*
 * Events from GroupCallConnector: the joined room id, a failure reason, or disconnection.
 */
package com.lorvevan.rtc.multi.coordinator

/**
 * 多人通话连接事件
 */
sealed class MultiConnectionEvent {
    data class JoinedRoom(val roomId: String) : MultiConnectionEvent()
    data class Failed(val reason: String) : MultiConnectionEvent()
    data object Disconnected : MultiConnectionEvent()
}
