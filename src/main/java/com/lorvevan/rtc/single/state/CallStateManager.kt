/*
 * Holds the one current call as an immutable CallState in one StateFlow, and the local mute,
 * speaker and camera flags in a separate CallControlState flow, so observers collect each one on
 * its own. startCall begins a call: it resets the duration timer and starts the timeout timer.
 * markConnecting, markConnected, markTimeout and markEnding then move the phase along, each
 * reusing the current CallInfo. Every change replaces the whole value instead of mutating it, so
 * each update is emitted. resetState puts both flows back to their defaults and stops both timers.
 */
package com.lorvevan.rtc.single.state

import com.lorvevan.rtc.common.manager.CallTimer
import com.lorvevan.rtc.common.manager.TimeoutTimer
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 通话状态管理器
 * 使用StateFlow管理通话状态
 */
@Singleton
class CallStateManager @Inject constructor(
    private val callTimer: CallTimer,
    private val timeoutTimer: TimeoutTimer
) {
    // 通话状态
    private val _callState = MutableStateFlow<CallState>(CallState.Idle)
    /**
     * Read-only view of the call state; only this manager's methods write to it.
     */
    val callState: StateFlow<CallState> = _callState.asStateFlow()

    // 控制状态（独立于通话状态）
    private val _controlState = MutableStateFlow(CallControlState())
    /**
     * Kept apart from callState, so toggling mute or speaker never re-emits the call phase.
     */
    val controlState: StateFlow<CallControlState> = _controlState.asStateFlow()

    // 时长流（委托给CallTimer）
    val durationFlow: SharedFlow<Long> = callTimer.tickFlow

    // 超时流（委托给TimeoutTimer）
    val timeoutFlow: SharedFlow<Long> = timeoutTimer.tickFlow

    /**
     * 获取当前通话信息
     */
    val callInfo: CallInfo?
        get() = _callState.value.getCallInfo()

    /**
     * 获取当前通话时长
     */
    fun getDuration(): Long = callTimer.durationSeconds

    /**
     * 重置状态
     */
    fun resetState() {
        _callState.value = CallState.Idle
        _controlState.value = CallControlState()
        // Stops the duration ticking that markConnected started and the timeout ticking that
        // startCall started.
        callTimer.stopTimer()
        timeoutTimer.stop()
    }

    /**
     * 发起通话（主叫）
     */
    fun startCall(
        roomId: String,
        toUID: String,
        toName: String,
        toAvatarKey: String,
        channelType: Byte,
        isVideo: Boolean,
        isOutgoing: Boolean,
        isConnecting: Boolean
    ) {
        // The isOutgoing flag is stored as isCreator, and the other fields are copied as passed.
        val callInfo = CallInfo(
            roomId = roomId,
            toUID = toUID,
            toName = toName,
            toAvatarKey = toAvatarKey,
            channelType = channelType,
            isVideo = isVideo,
            isCreator = isOutgoing
        )
        // isConnecting is carried inside Calling; the state does not switch to Connecting here.
        _callState.value = CallState.Calling(callInfo, isConnecting)
        // Starts from a fresh CallControlState with only the camera flag taken from isVideo, so
        // mute and speaker settings from an earlier call return to their defaults.
        _controlState.value = CallControlState(isCameraEnabled = isVideo)
        // The duration is reset but not started; only markConnected calls startTimer.
        callTimer.reset()
        timeoutTimer.start()
    }

    /**
     * 更新通话信息
     */
    fun updateCall(
        roomId: String,
        toName: String,
        toAvatarKey: String,
        toUID: String,
        channelType: Byte,
        isVideo: Boolean,
        isCaller: Boolean
    ) {
        val callInfo = CallInfo(
            roomId = roomId,
            toUID = toUID,
            toName = toName,
            toAvatarKey = toAvatarKey,
            channelType = channelType,
            isVideo = isVideo,
            isCreator = isCaller
        )
        // Keeps the current phase and swaps only its CallInfo. From Idle it enters Calling with
        // isConnecting false. Because the when is exhaustive, adding a CallState subtype forces a
        // new branch here.
        _callState.value = when (val current = _callState.value) {
            is CallState.Calling -> current.copy(callInfo = callInfo)
            is CallState.Connecting -> current.copy(callInfo = callInfo)
            is CallState.Connected -> current.copy(callInfo = callInfo)
            is CallState.Timeout -> current.copy(callInfo = callInfo)
            is CallState.Ending -> current.copy(callInfo = callInfo)
            is CallState.Idle -> CallState.Calling(callInfo,false)
        }
        // The duration timer is stopped after every update, whatever the phase, including
        // Connected.
        callTimer.stopTimer()
    }

    /**
     * 标记通话已接通
     */
    fun markConnected() {
        // Does nothing when the current state carries no CallInfo. Otherwise the phase becomes
        // Connected, and this is the only place the duration timer starts.
        val callInfo = _callState.value.getCallInfo() ?: return
        _callState.value = CallState.Connected(callInfo)
        callTimer.startTimer()
    }

    /**
     * 标记通话连接中
     */
    fun markConnecting() {
        // Does nothing when the current state carries no CallInfo. Otherwise the current CallInfo
        // is moved into Connecting.
        val callInfo = _callState.value.getCallInfo() ?: return
        _callState.value = CallState.Connecting(callInfo)
    }

    /**
     * 标记通话正在结束
     */
    fun markEnding() {
        // Does nothing when the current state carries no CallInfo. Otherwise the current CallInfo
        // is moved into Ending.
        val callInfo = _callState.value.getCallInfo() ?: return
        _callState.value = CallState.Ending(callInfo)
    }

    /**
     * 标记通话超时
     */
    fun markTimeout() {
        // Does nothing when the current state carries no CallInfo. Timers are left as they are.
        val callInfo = _callState.value.getCallInfo() ?: return
        _callState.value = CallState.Timeout(callInfo)
    }

    /**
     * 设置静音
     */
    fun setMuted(muted: Boolean) {
        // The copy keeps every other control flag as it was.
        _controlState.value = _controlState.value.copy(muted = muted)
    }

    /**
     * 设置扬声器
     */
    fun setSpeakerOn(speakerOn: Boolean) {
        _controlState.value = _controlState.value.copy(speakerOn = speakerOn)
    }

    /**
     * 更新 ID
     */
    fun updateCallerId(id: String) {
        // Only roomId is replaced, with id; the phase and all other CallInfo fields are kept. For
        // example, roomId "a" with id "b" gives roomId "b".
        val currentState = _callState.value
        val currentCallInfo = currentState.getCallInfo()
        if (currentCallInfo != null) {
            // 创建新的 CallInfo
            val updatedCallInfo = currentCallInfo.copy(roomId = id)
            _callState.value = when (currentState) {
                is CallState.Calling -> currentState.copy(callInfo = updatedCallInfo)
                is CallState.Connecting -> currentState.copy(callInfo = updatedCallInfo)
                is CallState.Connected -> currentState.copy(callInfo = updatedCallInfo)
                is CallState.Timeout -> currentState.copy(callInfo = updatedCallInfo)
                is CallState.Ending -> currentState.copy(callInfo = updatedCallInfo)
                is CallState.Idle -> currentState
            }
        }
    }

    /**
     * 设置摄像头
     */
    fun setCameraOn(cameraOn: Boolean) {
        _controlState.value = _controlState.value.copy(isCameraEnabled = cameraOn)
    }

    /**
     * 设置视频静音（本地）
     */
    fun setVideoMuted(videoMuted: Boolean) {
        // The same value is written to isVideoEnabled and then mirrored into CallInfo.isVideo. For
        // example, setVideoMuted(true) leaves both true.
        _controlState.value = _controlState.value.copy(isVideoEnabled = videoMuted)
        // 同时更新CallInfo中的isVideo字段
        val currentState = _callState.value
        val currentCallInfo = currentState.getCallInfo()
        if (currentCallInfo != null) {
            val updatedCallInfo = currentCallInfo.copy(isVideo = videoMuted)
            // Idle has no CallInfo, so that branch returns the state unchanged.
            _callState.value = when (currentState) {
                is CallState.Calling -> currentState.copy(callInfo = updatedCallInfo)
                is CallState.Connecting -> currentState.copy(callInfo = updatedCallInfo)
                is CallState.Connected -> currentState.copy(callInfo = updatedCallInfo)
                is CallState.Timeout -> currentState.copy(callInfo = updatedCallInfo)
                is CallState.Ending -> currentState.copy(callInfo = updatedCallInfo)
                is CallState.Idle -> currentState
            }
        }
    }

    /**
     * 设置远端视频静音
     * 更新CallInfo中的isVideo字段
     */
    fun setRemoteVideoMuted(isVideo: Boolean) {
        // Follows the pattern of setVideoMuted but changes only CallInfo.isVideo, never the
        // control state. In Idle nothing changes.
        val currentState = _callState.value
        val currentCallInfo = currentState.getCallInfo()
        if (currentCallInfo != null) {
            val updatedCallInfo = currentCallInfo.copy(isVideo = isVideo)
            _callState.value = when (currentState) {
                is CallState.Calling -> currentState.copy(callInfo = updatedCallInfo)
                is CallState.Connecting -> currentState.copy(callInfo = updatedCallInfo)
                is CallState.Connected -> currentState.copy(callInfo = updatedCallInfo)
                is CallState.Timeout -> currentState.copy(callInfo = updatedCallInfo)
                is CallState.Ending -> currentState.copy(callInfo = updatedCallInfo)
                is CallState.Idle -> currentState
            }
        }
    }
}
