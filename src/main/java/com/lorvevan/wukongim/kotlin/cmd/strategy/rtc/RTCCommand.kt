/*
 * Maps each RTC signalling command, one-to-one or room, to its wire string, and converts between
 * the two forms.
 */
package com.lorvevan.wukongim.kotlin.cmd.strategy.rtc

/**
 * RTC信令枚举
 */
enum class RTCCommand(val value: String) {
    // P2P信令
    INVITE("livekit.rtc.p2p.invoke"),     // P2P邀请
    ACCEPT("livekit.rtc.p2p.accept"),     // P2P接受
    HANGUP("livekit.rtc.p2p.hangup"),     // P2P挂断
    REJECT("livekit.rtc.p2p.refuse"),     // P2P拒绝
    CANCEL("livekit.rtc.p2p.cancel"),     // P2P取消

    // 房间信令
    ROOM_HANGUP("livekit.room.hangup"),   // 房间挂断
    ROOM_REFUSE("livekit.room.refuse"),   // 房间拒绝
    ROOM_INVOKE("livekit.room.invoke");   // 房间邀请

    /**
     * fromValue needs an exact, case-sensitive match: "livekit.room.invoke" gives ROOM_INVOKE, and
     * any unknown string gives null.
     */
    companion object {
        /**
         * 获取所有信令值
         */
        fun allValues(): List<String> = entries.map { it.value }

        /**
         * 从字符串获取信令枚举
         */
        fun fromValue(value: String): RTCCommand? = entries.find { it.value == value }
    }
}
