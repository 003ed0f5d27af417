package com.lorvevan.rtc.single.state

/**
 * 1对1通话 - 通话状态密封类
 *
 * 定义所有可能的通话状态，确保状态不可变性和类型安全
 */
sealed class CallState {
    /**
     * 空闲状态 - 无通话
     */
    data object Idle : CallState()

    /**
     * 通话中状态 - 正在发起或接收呼叫
     * @param callInfo 通话信息
     * @param isIncoming true:接收来电, false:发起呼叫
     */
    data class Calling(
        val callInfo: CallInfo,
        val isIncoming: Boolean
    ) : CallState()

    /**
     * 正在连接状态
     * @param callInfo 通话信息
     */
    data class Connecting(val callInfo: CallInfo) : CallState()

    /**
     * 已连接状态 - 通话进行中
     * @param callInfo 通话信息
     * @param durationSeconds 通话时长(秒)
     */
    data class Connected(
        val callInfo: CallInfo,
        val durationSeconds: Long = 0
    ) : CallState()

    /**
     * 正在结束状态
     * @param callInfo 通话信息
     */
    data class Ending(val callInfo: CallInfo) : CallState()

    /**
     * 通话超时状态 - 无应答
     * @param callInfo 通话信息
     */
    data class Timeout(val callInfo: CallInfo) : CallState()
}
