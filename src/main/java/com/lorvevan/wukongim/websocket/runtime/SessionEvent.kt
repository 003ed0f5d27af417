/*
 * Connected and Disconnected carry a generation number; NetworkUnavailable has no data, and Kicked
 * holds only a reason code.
 */
package com.lorvevan.wukongim.websocket.runtime

sealed class SessionEvent {
    data class Connected(val generation: Long, val traceId: String) : SessionEvent()
    data class Disconnected(val reason: String, val generation: Long) : SessionEvent()
    data object NetworkUnavailable : SessionEvent()
    data class Kicked(val reasonCode: Int) : SessionEvent()
}
