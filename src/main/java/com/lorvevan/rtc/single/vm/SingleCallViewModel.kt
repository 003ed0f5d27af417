/*
 * Runs one one-to-one call from setup to teardown and publishes what the screen should show on a
 * shared flow of UiEvent values. startCallSession records the call in CallStateManager and starts
 * the signaling collector. The room connection begins from onPermissionsGranted on the calling
 * side, or from answerCall on the answering side: the repository join yields a URL and token,
 * engine.connect uses them, and a second collector reacts to the room's events. Signaling events
 * and room events both move the state through connecting, connected and ending. hangUp and
 * onCleared tear the call down, and hangUp serializes its cleanup with a mutex.
 */
package com.lorvevan.rtc.single.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.chat.api.result.ApiResult
import com.chat.base.rtc.RtcCallStateManager
import com.chat.base.util.UserSpUtils
import com.lorvevan.rtc.common.config.RtcConfig
import com.lorvevan.rtc.common.manager.VideoRendererManager
import com.lorvevan.rtc.common.repository.IResourceManager
import com.lorvevan.rtc.common.repository.RtcEvent
import com.lorvevan.rtc.common.repository.RtcEventRepository
import com.lorvevan.rtc.single.engine.SingleCallEngine
import com.lorvevan.rtc.single.floating.SingleFloatingManager
import com.lorvevan.rtc.single.rtc.RtcRepository
import com.lorvevan.rtc.single.state.CallState
import com.lorvevan.rtc.single.state.CallStateManager
import com.lorvevan.rtc.single.state.isConnected
import com.lorvevan.rtc.single.state.isEnding
import com.lorvevan.rtc.single.state.isTimeout
import dagger.hilt.android.lifecycle.HiltViewModel
import io.livekit.android.events.RoomEvent
import io.livekit.android.renderer.SurfaceViewRenderer
import io.livekit.android.room.Room
import io.livekit.android.room.track.RemoteTrackPublication
import io.livekit.android.room.track.VideoTrack
import io.livekit.android.room.track.VideoQuality
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Everything here reads the current call from stateManager.callInfo. Methods called before
 * startCallSession fills it in, or after resetState, return early or do nothing.
 */
@HiltViewModel
class SingleCallViewModel @Inject constructor(
    private val repository: RtcRepository,
    val engine: SingleCallEngine,
    private val rtcEvents: RtcEventRepository,
    internal val resourceManager: IResourceManager,
    val stateManager: CallStateManager,
    val config: RtcConfig,
    private val rendererManager: VideoRendererManager
) : ViewModel() {

    /**
     * Holds the collector of signaling events. startCollectRtcEventsOnce cancels the previous job
     * before replacing it, so this class runs at most one such collector.
     */
    private var rtcEventsJob: Job? = null
    /**
     * Holds the collector of the engine room's events. startObserveEngineEvents replaces and
     * cancels it in the same way.
     */
    private var engineEventsJob: Job? = null
    internal var connectJob: Job? = null

    /**
     * hangUp takes this lock with tryLock and does not wait. A hangUp that arrives while another
     * cleanup is running returns at once instead of running the cleanup a second time.
     */
    private val cleanupMutex = Mutex()

    /**
     * Captured just before markEnding. leaveRoomInternal runs after the state has moved to ending,
     * so it decides whether to leave the room from the state the call had before that.
     */
    private var stateBeforeEnding: CallState? = null

    /**
     * With no replay, an event emitted while nothing collects is dropped. With a slow collector,
     * emit suspends only after 8 events are waiting.
     */
    private val _uiEvents = MutableSharedFlow<UiEvent>(extraBufferCapacity = 8)
    val uiEvents: MutableSharedFlow<UiEvent> = _uiEvents

    /**
     * Both collectors live as long as viewModelScope. Each collector object receives this view
     * model so it can call back into it.
     */
    init {
        viewModelScope.launch {
            stateManager.timeoutFlow.collect(RingTimeoutCollector(this@SingleCallViewModel))
        }
        viewModelScope.launch {
            stateManager.durationFlow.collect(DurationTickCollector(this@SingleCallViewModel))
        }
    }

    /**
     * markConnecting runs synchronously, so the state is already connecting when this returns.
     * Signaling and joining the room happen later in the coroutine. If callInfo is null,
     * Connecting is still emitted and no connection is attempted.
     */
    fun answerCall() {
        resourceManager.cleanup()
        stateManager.markConnecting()
        viewModelScope.launch {
            _uiEvents.emit(UiEvent.Connecting)
            val info = stateManager.callInfo
            val fromUid = UserSpUtils.uid
            val toUID = info?.toUID ?: return@launch
            // Sends the local uid and the peer's uid, then joins the room. connectToRoom only runs
            // after initiateCall returns.
            rtcEvents.initiateCall(
                fromUid,
                toUID,
                info.isVideo,
                info.roomId
            )
            connectToRoom()
        }
    }

    /**
     * The two answer variants differ only in the value passed to setRemoteVideoMuted before the
     * shared answerCall path: false here, and true in answerVideoCall.
     */
    fun answerAudioCall() {
        stateManager.setRemoteVideoMuted(false)
        answerCall()
    }

    fun answerVideoCall() {
        stateManager.setRemoteVideoMuted(true)
        answerCall()
    }

    /**
     * Promotes the call to connected only when the room is CONNECTED and holds at least one remote
     * participant. A connected but empty room only logs. The later ParticipantConnected event then
     * reaches markCallConnectedIfNeeded.
     */
    fun checkRoomConnected() {
        if (stateManager.callState.value.isConnected()) {
            return
        }

        val room = engine.getOrCreateRoom()
        if (room.state == Room.State.CONNECTED) {
            val remoteParticipants = room.remoteParticipants
            if (remoteParticipants.isNotEmpty()) {
                Timber.tag(TAG).i("✅ 检测到通话已建立")
                markCallConnectedIfNeeded()
            } else {
                Timber.tag(TAG).d("⏳ 房间已连接，等待对方加入...")
            }
        }
    }


    /**
     * Suspends until the join flow completes. A missing callInfo returns silently. An Error result
     * and any thrown exception both produce the same ShowConnectionError message.
     */
    suspend fun connectToRoom() {
        try {
            val info = stateManager.callInfo ?: return
            val channelType = info.channelType

            // 先建立Room连接
            repository.joinRoom(info.roomId, info.toUID, channelType).collect { result ->
                when (result) {
                    is ApiResult.Success -> {
                        // The room-event collector starts before engine.connect so the
                        // RoomEvent.Connected produced by connecting can be seen. The delayed
                        // state check inside startObserveEngineEvents covers a connection that
                        // finished before the collector subscribed.
                        startObserveEngineEvents()
                        engine.connect(result.data.liveKitUrl, result.data.token)
                    }
                    is ApiResult.Error -> _uiEvents.emit(UiEvent.ShowConnectionError("连接失败，请稍后再试"))
                }
            }
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "❌ 连接流程异常")
            _uiEvents.emit(UiEvent.ShowConnectionError("连接失败，请稍后再试"))
        }
    }

    /**
     * Reached from RoomEvent.Connected or from the manual check in startObserveEngineEvents. It
     * applies the stored mute, camera and speaker settings to the engine. Example: with
     * muted=false the microphone is enabled.
     */
    suspend fun handleRoomConnected() {
        Timber.tag(TAG)
            .d("RoomEvent-Connected: state=${stateManager.callState.value}")

        val info = stateManager.callInfo
        val controlState = stateManager.controlState.value

        // 启用麦克风
        engine.setMicrophoneEnabled(!controlState.muted)

        // 根据类型配置音视频
        when {
            info?.isVideo == true -> {
                val previewTrack = rendererManager.getPreviewTrack()
                // False when there is no preview track or when publishing it fails. In either case
                // the engine is asked to enable the camera instead.
                val publishSuccess =
                    previewTrack != null && engine.publishVideoTrack(previewTrack)

                if (!publishSuccess) {
                    engine.setCameraEnabled(true)
                }
            }
            else -> {
                engine.setCameraEnabled(false)
            }
        }

        // 设置扬声器
        engine.setSpeaker(controlState.speakerOn)


        // Emits Connecting, not Connected. Connected is only emitted by markCallConnectedIfNeeded,
        // once a remote participant is present.
        _uiEvents.emit(UiEvent.Connecting)
        attachVideoTrack("Connected")
        checkRoomConnected()
    }

    /**
     * For the creator of a video call this changes which renderer shows the local video. In every
     * other case the tracks are rebound to their current renderers.
     */
    fun onTrackSubscribed() {
        val info = stateManager.callInfo
        if (info?.isCreator == true && info.isVideo) {
            Timber.tag(TAG).i("🔄 发起方接通后切换窗口：本地视频→小窗口，远程视频→大窗口")
            isRendererSwapped()
        } else {
            attachVideoTrack("TrackSubscribed")
        }
    }


    /**
     * Accepted, HungUp, Refused and Cancelled act only when the event's roomId equals the current
     * call's, so events for another room are ignored. With no callInfo the comparison is against
     * null. The switch events are not filtered by room.
     */
    suspend fun handleRtcEvent(event: RtcEvent) {
        Timber.tag(TAG).d("处理 RtcEvent: ${event::class.simpleName}")

        val info = stateManager.callInfo

        when (event) {
            is RtcEvent.Accepted -> {
                // 只有发起者才处理接受事件
                if (event.roomId == info?.roomId) handleAccepted(event)
            }

            is RtcEvent.SwitchAudio -> {
                // 对方切换到音频模式，UI 更新
                stateManager.setRemoteVideoMuted(false)
                // Clears the video renderers once the peer has moved to audio.
                rendererManager.removeAllTracks()
                _uiEvents.emit(UiEvent.SwitchAudio(event.uid))
            }

            is RtcEvent.SwitchVideo -> {
                // 对方请求切换到视频模式
                _uiEvents.emit(UiEvent.SwitchVideo(event.uid))
            }

            is RtcEvent.SwitchVideoRespond -> {
                // The status is handed on unchanged. onSwitchVideoRespond decides what it means.
                onSwitchVideoRespond(event.uid, event.status)
            }

            is RtcEvent.HungUp -> {
                if (event.roomId == info?.roomId) {
                    Timber.tag(TAG).d("收到当前通话的挂断消息")
                    // Passes false because the peer ended the call. hangUp only launches its
                    // cleanup, so Finish can be emitted before that cleanup has finished.
                    hangUp(false)
                    _uiEvents.emit(UiEvent.Finish)
                }
            }

            is RtcEvent.Refused -> {
                // 对方拒绝通话
                if (event.roomId == info?.roomId) {
                    hangUp(false)
                    _uiEvents.emit(UiEvent.Finish)
                }
            }


            is RtcEvent.Cancelled -> {
                // 对方取消通话
                if (event.roomId == info?.roomId) {
                    hangUp(false)
                    _uiEvents.emit(UiEvent.Finish)
                }
            }
        }
    }

    /**
     * Only status 1 changes anything. Any other value leaves the call as it is.
     */
    fun onSwitchVideoRespond(uid: String, status: Int) {
        viewModelScope.launch {
            // 1 表示对方同意切换到视频
            if (status == 1) {
                enableVideoMode(uid)
            }
        }
    }

    /**
     * Returns at once, and the cleanup runs in viewModelScope. The ending check happens while the
     * lock is held, so a hangUp that arrives after an earlier one has finished is also skipped.
     */
    fun hangUp(shouldSendMessage: Boolean = true) {
        viewModelScope.launch {
            // 1. 锁检查：尝试获取锁，避免并发执行（立即返回，不等待）
            if (!cleanupMutex.tryLock()) {
                Timber.tag(TAG).w("⚠️ 清理正在执行中，跳过重复调用")
                return@launch
            }

            try {
                // 2. 状态检查：避免重复触发（在锁内检查）
                if (stateManager.callState.value.isEnding()) {
                    Timber.tag(TAG).d("⚠️ 已在结束状态，跳过清理")
                    return@launch
                }

                // These are read before markEnding replaces the state. The choice of message in
                // sendHangUpMessageInternal depends on the state as it was before ending.
                val wasConnected = stateManager.callState.value.isConnected()
                val wasTimeOut = stateManager.callState.value.isTimeout()
                stateBeforeEnding = stateManager.callState.value

                Timber.tag(TAG)
                    .i("📞 状态转换: ${stateManager.callState.value} → Ending (wasConnected=$wasConnected, wasTimeOut=$wasTimeOut)")

                // 3. 更新状态为ENDING
                stateManager.markEnding()

                // 4. 执行清理步骤
                performCleanupSteps(shouldSendMessage, wasConnected, wasTimeOut)

                Timber.tag(TAG).i("✅ 清理完成")
            } finally {
                // Runs on the early return and on exceptions too, so the lock is never left held.
                cleanupMutex.unlock()
            }
        }
    }

    /**
     * Most steps are wrapped in try so one failure does not stop the rest. An exception from
     * stopEventListening, resourceManager.release, stopCall or resetState propagates out of
     * hangUp's coroutine and skips the steps after it. The hang-up message and leaving the room
     * both read callInfo, so they run before resetState.
     */
    private suspend fun performCleanupSteps(
        shouldSendMessage: Boolean,
        wasConnected: Boolean,
        wasTimeOut: Boolean
    ) {
        Timber.tag(TAG).i("🧹 开始执行清理步骤...")

        // 步骤 1: 取消事件监听（防止新事件进入）
        stopEventListening()
        Timber.tag(TAG).d("✅ [1/8] 已取消事件监听")

        // 步骤 2: 清理悬浮窗（如果存在）
        try {
            SingleFloatingManager.getInstance().destroyFloatingWindow()
        } catch (e: Exception) {
            // 悬浮窗可能不存在，忽略异常
            Timber.tag(TAG).w(e, "悬浮窗清理失败（可能不存在）")
        }
        Timber.tag(TAG).d("✅ [2/8] 已清理悬浮窗")

        // 步骤 3: 发送挂断消息（如果需要）
        if (shouldSendMessage) {
            try {
                // The message is chosen from the wasConnected and wasTimeOut values captured
                // before the state became ending.
                sendHangUpMessageInternal(wasConnected, wasTimeOut)  // 内部方法，不切换状态
                Timber.tag(TAG).d("✅ [3/8] 已发送挂断消息")
            } catch (e: Exception) {
                Timber.tag(TAG).e(e, "⚠️ [3/8] 发送挂断消息失败")
            }
        } else {
            Timber.tag(TAG).d("⏭️ [3/8] 跳过发送挂断消息")
        }

        // 步骤 4: 播放挂断音效
        resourceManager.release()
        // Tells the shared RtcCallStateManager singleton that the call has stopped.
        RtcCallStateManager.getInstance().stopCall()
        Timber.tag(TAG).d("✅ [4/8] 已播放挂断音效")

        // 步骤 5: 断开 Engine 连接
        try {
            // Disconnects the engine before the room-leave request to the repository.
            engine.disconnect()
            Timber.tag(TAG).d("✅ [5/8] 已断开Engine连接")
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "❌ [5/8] Engine断开失败")
        }

        // 步骤 6: 离开房间
        try {
            leaveRoomInternal()
            Timber.tag(TAG).d("✅ [6/8] 已离开房间")
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "⚠️ [6/8] 离开房间失败")
        }

        // 步骤 7: 清理状态数据
        stateManager.resetState()
        Timber.tag(TAG).d("✅ [7/8] 已清理状态数据")

        // 步骤 8: 释放渲染器
        try {
            rendererManager.releaseAll()
            Timber.tag(TAG).d("✅ [8/8] 已释放渲染器")
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "⚠️ [8/8] 渲染器释放失败")
        }
    }

    /**
     * Picks the call by precedence. A timeout wins over everything and sends acceptCall. Otherwise
     * a creator that never connected sends acceptCall, and a non-creator that never connected
     * sends switchMediaType. A connected call sends inviteParticipants with the duration and a
     * fourth argument of 1 for the creator and 0 for the other side. Example: a creator ending a
     * connected call at duration 95 sends inviteParticipants(toUID, 95, isVideo, 1, roomId).
     */
    private suspend fun sendHangUpMessageInternal(
        wasConnected: Boolean,
        wasTimeOut: Boolean
    ) {
        val info = stateManager.callInfo ?: return
        // Read before resetState, so it still holds the call's duration.
        val duration = stateManager.getDuration().toInt()

        // 发送取消消息或挂断消息
        when {
            // 超时
            wasTimeOut -> {
                Timber.d("发送取消消息 - 超时")
                rtcEvents.acceptCall(
                    info.toUID,
                    info.isVideo,
                    info.roomId
                )
            }

            info.isCreator -> when {
                !wasConnected -> {
                    Timber.d("发送取消消息 - 创建者未连接")
                    rtcEvents.acceptCall(
                        info.toUID,
                        info.isVideo,
                        info.roomId
                    )
                }

                else -> {
                    Timber.d("发送挂断消息 - 创建者已连接 (duration=${duration}s)")
                    rtcEvents.inviteParticipants(
                        info.toUID,
                        duration,
                        info.isVideo,
                        1,
                        info.roomId
                    )
                }
            }

            else -> when {
                !wasConnected -> {
                    Timber.d("发送拒绝消息 - 非创建者未连接")
                    rtcEvents.switchMediaType(
                        info.toUID, info.channelType, info.isVideo, info.roomId
                    )
                }

                else -> {
                    Timber.d("发送挂断消息 - 非创建者已连接 (duration=${duration}s)")
                    rtcEvents.inviteParticipants(
                        info.toUID,
                        duration,
                        info.isVideo,
                        0,
                        info.roomId
                    )
                }
            }
        }
    }

    /**
     * Each call toggles the full-screen side in rendererManager and returns the toggle's result.
     * onTrackSubscribed ignores that result.
     */
    fun isRendererSwapped(): Boolean {
        return rendererManager.toggleLocalFullScreen()
    }

    /**
     * Only the creator acts on acceptance. If the accepted type differs from the local one, the
     * flag takes the accepted value and the video tracks are cleared. Example: the creator started
     * a video call and the peer accepted with isVideo=false, so setRemoteVideoMuted(false) runs
     * and removeAllTracks follows.
     */
    fun handleAccepted(event: RtcEvent.Accepted) {
        // 处理对方接受通话事件
        val info = stateManager.callInfo

        if (info?.isCreator == true) {
            resourceManager.cleanup()
            val acceptedVideo = event.isVideo
            Timber.d("对方接受通话，是否视频：${acceptedVideo}==${info.isVideo}")

            // 对方接受的通话类型与本地不一致时，更新视频状态
            if (acceptedVideo != info.isVideo) {
                stateManager.setRemoteVideoMuted(acceptedVideo)
                rendererManager.removeAllTracks()
            }

        }
    }

    /**
     * Shared by both sides of a switch: the side whose request was accepted, and the side that
     * agreed to it. Tracks are rebound 100 ms after the camera is enabled rather than immediately.
     */
    internal suspend fun enableVideoMode(uid: String) {
        Timber.tag(TAG).i("✅ 切换到视频模式")
        stateManager.setRemoteVideoMuted(true)

        _uiEvents.emit(UiEvent.SwitchVideoRespond(uid))
        engine.setCameraEnabled(true)

        delay(100)
        attachVideoTrack("EnableVideoMode")
    }


    /**
     * 离开房间（内部实现，不更新状态）
     *
     * 注意：使用NonCancellable确保即使协程被取消，清理操作仍能完成
     */
    private suspend fun leaveRoomInternal() {
        // 使用NonCancellable确保清理操作不会被中断
        withContext(NonCancellable) {
            try {
                // 离开房间前校验状态，确保只在Connecting/Connected状态执行
                val currentState = stateBeforeEnding ?: stateManager.callState.value
                if (currentState is CallState.Connecting || currentState is CallState.Connected) {
                    val info = stateManager.callInfo ?: return@withContext

                    // The empty collect runs the flow to completion and discards its results.
                    // Failures land in the catch below.
                    repository.leaveRoom(info.roomId, info.toUID, info.channelType)
                        .collect { }

                    Timber.tag("rtcRefactored").i("✅ 离开房间成功")
                }
                // 其他状态：静默跳过
            } catch (e: Exception) {
                Timber.tag("rtcRefactored").e(e, "❌ 离开房间异常")
            }
        }
    }

    /**
     * Does nothing when the call is already connected, so repeated ParticipantConnected events or
     * manual checks do not emit Connected twice. The function is not suspend, so the emit is
     * launched in a coroutine.
     */
    private fun markCallConnectedIfNeeded() {
        if (stateManager.callState.value.isConnected()) {
            return
        }
        Timber.tag(TAG).i("========== 状态变更 ==========")
        Timber.tag(TAG).i("旧状态: ${stateManager.callState.value}")
        Timber.tag(TAG).i("✅ 通话已连接 → 更新为 Connected 状态")
        resourceManager.cleanup()
        stateManager.markConnected()
        viewModelScope.launch {
            _uiEvents.emit(UiEvent.Connected)
        }
        Timber.tag(TAG).i("==============================")
    }

    fun clearRenderers() {
        rendererManager.prepareFloatingWindow()
    }

    fun releaseRenderer(withPreview: Boolean = true) {
        rendererManager.releaseAll(stopTrack = false)
        Timber.tag(TAG).d("ViewModel: 渲染器已释放")
    }

    /**
     * Only sends the request. The local switch to video happens later, when a SwitchVideoRespond
     * with status 1 comes back. Without callInfo nothing is sent.
     */
    fun requestSwitchToVideo() {
        Timber.tag(TAG).i("📹 请求切换到视频模式")
        val info = stateManager.callInfo
        val fromUid = UserSpUtils.uid

        info?.toUID?.let { toUID ->
            rtcEvents.sendSdpAnswer(fromUid, toUID)
        }
    }

    /**
     * The answer is sent as 1 or 0, the same encoding onSwitchVideoRespond tests. On agreement
     * this side also enables video, passing its own uid.
     */
    fun respondToSwitchVideoRequest(agree: Boolean) {
        val loginUID = UserSpUtils.uid
        val callInfo = stateManager.callInfo ?: return

        viewModelScope.launch {
            rtcEvents.sendIceCandidate(loginUID, callInfo.toUID, if (agree) 1 else 0)

            if (agree) {
                enableVideoMode(loginUID)
            }
        }
    }

    /**
     * 从悬浮窗恢复时的 Renderer 绑定
     * 此方法会主动检查并启动 Room 事件监听，确保事件链没有断开
     */
    fun restoreCall(
        renderLocal: SurfaceViewRenderer,
        renderRemote: SurfaceViewRenderer
    ) {
        // Used when returning from the floating window. It restarts the room-event collector,
        // rebinds the renderers, rebinds the tracks of a video call after 100 ms, and restarts the
        // signaling collector. If getting the room throws, the room collector is left for
        // connectToRoom to start.
        val info = stateManager.callInfo

        Timber.tag(TAG).i("========== 悬浮窗恢复 ==========")
        Timber.tag(TAG).i("当前连接状态: ${stateManager.callState.value}")
        Timber.tag(TAG).i("是否视频: ${info?.isVideo}")
        Timber.tag(TAG).i("是否发起方: ${info?.isCreator}")

        // 1. 检查并重新绑定 Room 事件监听
        try {
            // 尝试获取 Room
            val room = engine.getOrCreateRoom()
            Timber.tag(TAG).i("Room 状态: ${room.state}")

            // 重新启动 Room 事件监听
            startObserveEngineEvents()
        } catch (e: Exception) {
            Timber.tag(TAG).w("Room 未初始化，稍后将在 connectToRoom 中启动监听")
        }

        // 2. 重新绑定 Renderer
        val isCreatorVideo = info?.isCreator == true && info.isVideo

        // renderLocal is bound as the full renderer. localIsFull is true only for the creator of a
        // video call.
        rendererManager.bindRenderers(
            fullRenderer = renderLocal,
            smallRenderer = renderRemote,
            localIsFull = isCreatorVideo
        )

        // 3. 如果是视频通话，重新附着视频轨道
        if (info?.isVideo == true) {
            // Unbinds right after binding. For video calls the tracks are attached again by the
            // delayed rebindTracks below.
            rendererManager.unbindRenderers()

            viewModelScope.launch {
                delay(100)
                rendererManager.rebindTracks()
                Timber.d("已重新附着视频轨道（从悬浮窗恢复）")
            }
        }

        startCollectRtcEventsOnce()

        Timber.tag(TAG).i("================================")
    }

    /**
     * 开始通话
     * 初始化资源并开始呼叫
     */
    fun startCallSession(
        roomId: String,
        toName: String,
        toAvatarKey: String,
        toUID: String,
        channelType: Byte,
        video: Boolean, creator: Boolean, restart: Boolean,
        renderLocal: SurfaceViewRenderer,
        renderRemote: SurfaceViewRenderer
    ) {

        // 先设置状态数据
        stateManager.startCall(
            roomId = roomId,
            toUID = toUID,
            toName = toName,
            toAvatarKey = toAvatarKey,
            channelType = channelType,
            isVideo = video,
            isOutgoing = creator,
            isConnecting = !creator
        )

        // 再初始化外部资源
        if (video) {
            // Video calls call acquire and audio calls call initialize. Both run after startCall,
            // so callInfo is already set.
            resourceManager.acquire()
        } else {
            resourceManager.initialize()
        }


        // Example: a callee in a video call, or either side of an audio call, gets false, so the
        // remote video is placed in the full view.
        val isCreatorVideo = creator && video

        rendererManager.bindRenderers(
            fullRenderer = renderLocal,
            smallRenderer = renderRemote,
            localIsFull = isCreatorVideo
        )

        // Leaves the renderers without tracks. Tracks are attached later through attachVideoTrack
        // or restoreCall.
        rendererManager.unbindRenderers()

        // Only signaling starts here. Joining the room waits for onPermissionsGranted on the
        // calling side or answerCall on the answering side.
        startCollectRtcEventsOnce()
    }

    fun startCollectRtcEventsOnce() {
        // Cancels any earlier collector so calls from startCallSession and restoreCall never leave
        // two running.
        rtcEventsJob?.cancel()
        rtcEventsJob = viewModelScope.launch {
            rtcEvents.observeRtcEventsForCall().collect(RtcEventCollector(this@SingleCallViewModel))
        }
    }

    /**
     * 停止事件监听
     */
    fun stopEventListening() {
        // Nulls the jobs as well as cancelling them, so later code can tell that nothing is
        // collecting.
        rtcEventsJob?.cancel()
        rtcEventsJob = null
        engineEventsJob?.cancel()
        engineEventsJob = null
        Timber.tag(TAG).d("已取消所有事件监听")
    }

    /**
     * Returns the room id on success. Returns null when there is no callInfo or when the request
     * fails. A failure also emits the exception's message, or a fixed fallback when the message is
     * null.
     */
    suspend fun startP2PCallApi(): String? {
        val info = stateManager.callInfo ?: return null

        when (val result = repository.startP2PCall(info.toName, info.toUID, info.isVideo)) {
            is ApiResult.Success -> {
                Timber.tag(TAG).i("✅ startP2PCall 成功: roomId=${result.data}")
                return result.data
            }

            is ApiResult.Error -> {
                val errorMsg = result.exception.message ?: "连接失败，请稍后再试"
                Timber.tag(TAG).e("❌ startP2PCall 失败: $errorMsg")
                _uiEvents.emit(UiEvent.ShowConnectionError(errorMsg))
            }
        }
        return null
    }

    /**
     * Starts the camera preview for video calls. Only the creator requests a room id, stores it
     * with updateCallerId and joins. A null room id stops there.
     */
    fun onPermissionsGranted() {
        val info = stateManager.callInfo
        if (info?.isVideo == true) {
            resetVideoLayout()
        }
        if (info?.isCreator == true) {
            viewModelScope.launch {
                startP2PCallApi()?.let { roomId ->
                    stateManager.updateCallerId(roomId)
                    // 连接到房间
                    connectToRoom()
                }
            }
        }
    }

    fun resetVideoLayout() {
        rendererManager.startPreview()
    }

    /**
     * Does nothing for audio calls or when there is no callInfo. source only labels the log line.
     */
    fun attachVideoTrack(source: String) {
        val info = stateManager.callInfo ?: return
        if (!info.isVideo) return
        Timber.tag(TAG).d("[$source] 检查并附着视频轨道")
        rendererManager.rebindTracks()
    }

    fun switchCamera() {
        rendererManager.switchCamera()
    }

    /**
     * 切换扬声器
     */
    fun toggleSpeaker() {
        // The stored state is updated first, then the engine and the audio resources receive the
        // same value.
        val newState = !stateManager.controlState.value.speakerOn
        stateManager.setSpeakerOn(newState)
        engine.setSpeaker(newState)
        resourceManager.setSpeakerphoneEnabled(newState)

    }

    /**
     * 切换麦克风
     */
    fun toggleMute() {
        // Example: muted=false gives newMuteState=true, and the microphone is disabled. The engine
        // call is suspending, so it is launched while the stored state changes at once.
        val newMuteState = !stateManager.controlState.value.muted
        stateManager.setMuted(newMuteState)
        viewModelScope.launch {
            engine.setMicrophoneEnabled(!newMuteState)
        }
    }

    /**
     * Applied from the room-event collector to every subscribed remote publication.
     */
    fun setHighVideoQuality(publication: RemoteTrackPublication) {
        publication.setVideoQuality(VideoQuality.HIGH)
    }

    /**
     * The flag changes synchronously. Turning off the camera, clearing the tracks and notifying
     * the peer happen in order inside the coroutine.
     */
    fun switchToAudio() {
        stateManager.setRemoteVideoMuted(false)
        viewModelScope.launch {
            val info = stateManager.callInfo
            Timber.tag(TAG).i("📻 切换到音频模式")
            engine.setCameraEnabled(false)
            rendererManager.removeAllTracks()
            val fromUid = UserSpUtils.uid

            info?.toUID?.let { toUID ->
                rtcEvents.sendSdpOffer(fromUid, toUID)
            }
        }
    }

    /**
     * 释放所有资源
     */
    override fun onCleared() {
        super.onCleared()
        Timber.tag(TAG).d("ViewModel.onCleared() 开始清理")

        // 优先检查悬浮窗是否显示
        val isFloatingShowing = try {
            // Any exception while asking counts as not showing, which leads to the full teardown.
            SingleFloatingManager.getInstance().isFloatingWindowShowing
        } catch (e: Exception) {
            false
        }

        // 如果悬浮窗正在显示，不应该断开 Engine 连接
        if (isFloatingShowing) {
            Timber.tag(TAG).d("悬浮窗显示中，不断开 Engine 连接")
            // 只释放资源，不断开 Engine
            resourceManager.cleanup()
            rtcEventsJob?.cancel()
            rtcEventsJob = null
            return // 提前返回，不执行后续清理
        }

        // 断开 Engine 连接
        try {
            engine.disconnect()
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "断开连接异常")
        }

        // Passing NonCancellable as the job detaches this coroutine from viewModelScope's job, so
        // it is not cancelled along with the scope being cleared.
        viewModelScope.launch(NonCancellable) {
            try {
                val currentState = stateManager.callState.value
                val info = stateManager.callInfo

                // 仅在已连接状态下才需要离开房间
                if (currentState.isConnected() && info != null) {
                    repository.leaveRoom(info.roomId, info.toUID, info.channelType)
                        .collect { }
                }
            } catch (e: Exception) {
                Timber.tag(TAG).e(e, "离开房间异常")
            }
        }

        // 释放RTC资源（音频等）
        resourceManager.cleanup()

        // 取消事件监听（防止 ViewModel 销毁后回调）
        rtcEventsJob?.cancel()
        rtcEventsJob = null
        engineEventsJob?.cancel()
        engineEventsJob = null

        // ViewModel销毁时释放渲染器
        rendererManager.releaseAll()

        Timber.tag(TAG).d("ViewModel 已清理所有资源")
    }

    /**
     * 启动 Room 事件监听
     */
    internal fun startObserveEngineEvents() {
        // Replaces any earlier room collector, then launches a separate check of the room's
        // current state. That check catches a connection that completed before the collector
        // subscribed. Both paths can reach handleRoomConnected, which only applies settings again.
        engineEventsJob?.cancel()
        engineEventsJob = viewModelScope.launch {
            val room = engine.getOrCreateRoom()
            room.events.events.collect { event ->
                when (event) {
                    is RoomEvent.Connected -> handleRoomConnected()
                    is RoomEvent.ParticipantConnected -> markCallConnectedIfNeeded()
                    is RoomEvent.TrackSubscribed -> {
                        (event.publication as? RemoteTrackPublication)?.let { setHighVideoQuality(it) }
                        // Only video tracks trigger the renderer handling. Audio tracks stop after
                        // the quality call.
                        if (event.track is VideoTrack) onTrackSubscribed()
                    }
                    else -> {}
                }
            }
        }

        // 手动检测 Room 当前状态
        // 启动监听后手动检查一次当前状态
        viewModelScope.launch {
            // 延迟一小段时间，给监听器足够时间启动
            delay(100)

            val room = engine.getOrCreateRoom()
            // Runs once, 100 ms after the collector is launched. A room that is already connected
            // gets its media set up, and it is marked connected only if a remote participant is
            // already present.
            if (room.state == Room.State.CONNECTED) {
                Timber.tag(TAG).d("检测到 Room 已连接，手动触发 handleRoomConnected")
                handleRoomConnected()

                if (room.remoteParticipants.isNotEmpty()) {
                    Timber.tag(TAG).i("检测到远程参与者已存在，标记通话已连接")
                    markCallConnectedIfNeeded()
                }
            }
        }
    }

    companion object {
        private const val TAG = "rtcRefactored"
    }

}
