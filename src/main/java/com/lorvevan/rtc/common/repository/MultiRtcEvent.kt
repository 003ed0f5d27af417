package com.lorvevan.rtc.common.repository

/**
 * 多人通话事件密封类
 */
sealed class MultiRtcEvent {

    /**
     * 成员拒绝接听
     * @param roomId 房间 ID
     * @param participant 拒绝接听的成员账号
     */
    data class RoomRefused(
        val roomId: String,
        val participant: String
    ) : MultiRtcEvent()

    /**
     * 成员挂断（通话中挂断）
     * @param roomId 房间 ID
     * @param participant 挂断的成员账号
     */
    data class RoomHungUp(
        val roomId: String,
        val participant: String
    ) : MultiRtcEvent()
}
