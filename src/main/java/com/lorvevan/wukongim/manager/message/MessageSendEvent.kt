/*
 * Sealed set of send-lifecycle events for one outgoing message keyed by clientSeq: tracked, sent
 * with a count, acked with a reason code, retried, or failed.
 */
package com.lorvevan.wukongim.manager.message

sealed class MessageSendEvent {
    data class Tracked(val clientSeq: Int) : MessageSendEvent()
    data class Sent(val clientSeq: Int, val sendCount: Int) : MessageSendEvent()
    data class Acked(val clientSeq: Int, val reasonCode: Int) : MessageSendEvent()
    data class Retried(val clientSeq: Int, val reason: String, val sendCount: Int) : MessageSendEvent()
    data class Failed(val clientSeq: Int, val reason: String) : MessageSendEvent()
}
