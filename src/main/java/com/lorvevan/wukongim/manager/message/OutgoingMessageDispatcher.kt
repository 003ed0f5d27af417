package com.lorvevan.wukongim.manager.message

import com.lorvevan.wukongim.protocol.WKBaseMsg
import com.lorvevan.wukongim.protocol.WKSendMsg

/**
 * Sends a SEND packet; a stored message is tracked first, so it is retried until its ack comes.
 */
internal class OutgoingMessageDispatcher(
    private val tracker: OutgoingMessageTracker,
    private val sendPacket: (WKBaseMsg) -> Boolean
) {
    fun dispatch(sendMsg: WKSendMsg?, persist: Boolean) {
        if (sendMsg == null) return
        if (persist) {
            tracker.track(sendMsg)
        }
        sendPacket(sendMsg)
    }
}
