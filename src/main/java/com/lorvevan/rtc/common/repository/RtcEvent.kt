/*
 * Call signals as immutable events, each naming the other party by uid and carrying a roomId that
 * is an empty string when not given; HungUp adds the call length in seconds and SwitchVideoRespond
 * a status code.
 */
package com.lorvevan.rtc.common.repository

/**
 * 通话事件密封类，每个事件携带 roomId 字段。
 */
sealed class RtcEvent {

    data class Accepted(val uid: String, val isVideo: Boolean, val roomId: String = "") : RtcEvent()
    data class Refused(val uid: String, val roomId: String = "") : RtcEvent()
    data class Cancelled(val uid: String, val roomId: String = "") : RtcEvent()
    data class HungUp(val uid: String, val durationSeconds: Int, val roomId: String = "") : RtcEvent()
    data class SwitchVideo(val uid: String, val roomId: String = "") : RtcEvent()
    data class SwitchAudio(val uid: String, val roomId: String = "") : RtcEvent()
    data class SwitchVideoRespond(val uid: String, val status: Int, val roomId: String = "") : RtcEvent()
}
