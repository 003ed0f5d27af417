/*
 * Runs the screen side of a group call, with dataProvider holding the session and participant list
 * and uiState copying that list after every change. initCall seeds both with the local user first,
 * starts the collectors and starts invite timeouts, and connect then asks the connector to join
 * the room. Engine, room, timeout, connector and timer flows each feed handlers that change
 * dataProvider, push the result into uiState and may emit one-shot effects. Timeouts, refusals and
 * leaves can shrink the list to the local user, which calls hangUp. hangUp releases resources at
 * once and finishes the rest in one guarded coroutine that ends with a Finish effect.
 */
package com.lorvevan.rtc.multi.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.chat.api.result.ApiResult
import com.chat.base.rtc.RtcCallStateManager
import com.chat.base.util.UserSpUtils
import com.lorvevan.rtc.common.config.RtcConfig
import com.lorvevan.rtc.common.data.GroupCallParticipant
import com.lorvevan.rtc.common.data.GroupCallSessionState
import com.lorvevan.rtc.common.manager.InviteTimeoutManager
import com.lorvevan.rtc.common.repository.IResourceManager
import com.lorvevan.rtc.common.repository.MultiRtcEvent
import com.lorvevan.rtc.common.repository.RtcEventRepository
import com.lorvevan.rtc.multi.coordinator.GroupCallConnector
import com.lorvevan.rtc.multi.coordinator.MultiConnectionEvent
import com.lorvevan.rtc.multi.engine.GroupConferenceEngine
import com.lorvevan.rtc.multi.engine.LiveKitConferenceEvent
import com.lorvevan.rtc.multi.provider.GroupCallDataProvider
import com.lorvevan.rtc.single.rtc.RtcRepository
import com.lorvevan.rtc.single.vm.ConnectionState
import dagger.hilt.android.lifecycle.HiltViewModel
import io.livekit.android.renderer.SurfaceViewRenderer
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import timber.log.Timber
import javax.inject.Inject

@HiltViewModel
class GroupCallViewModel @Inject constructor(
    val engine: GroupConferenceEngine,
    private val rtcEvents: RtcEventRepository,
    private val resourceManager: IResourceManager,
    private val dataProvider: GroupCallDataProvider,
    private val timeoutManager: InviteTimeoutManager,
    val callConfig: RtcConfig,
    private val multiCallConnector: GroupCallConnector,
    private val rtcRepository: RtcRepository,
) : ViewModel() {

    companion object {
        private const val TAG = "rtcMultiCallVM3"
    }

    // ========== UI 状态 ==========

    private val _uiState = MutableStateFlow(GroupCallState())
    /**
     * Each update replaces the whole value with copy. participantStates is always re-read from
     * dataProvider, so the two stay in step only if every change to dataProvider is followed by
     * such a copy.
     */
    val uiState: StateFlow<GroupCallState> = _uiState.asStateFlow()

    /**
     * There is no replay, so effects sent while nothing collects are lost. The 16 extra slots let
     * non-suspending tryEmit calls queue behind a slow collector; once they are full, tryEmit
     * returns false and the effect is dropped.
     */
    private val _uiEffect = MutableSharedFlow<MultiEffect>(extraBufferCapacity = 16)
    val uiEffect: SharedFlow<MultiEffect> = _uiEffect.asSharedFlow()

    // ========== Job 管理 ==========

    private var engineEventsJob: Job? = null
    /**
     * This job and engineEventsJob are guarded by a null check when started, so a stale non-null
     * value stops them from starting again. cancelJobs and stopEngineJobs reset both to null.
     */
    private var roomEventsJob: Job? = null
    /**
     * Non-null only while a hang-up coroutine exists; hangUp uses it to refuse a second run, and
     * it is cleared in that coroutine's finally block.
     */
    private var hangUpJob: Job? = null
    /**
     * This job and the two below are cancelled and replaced each time they are subscribed, not
     * guarded by null.
     */
    private var callTimerJob: Job? = null
    private var timeoutEventsJob: Job? = null
    private var connectorEventsJob: Job? = null

    /**
     * Must run before connect, because connect reads roomId, channelId and channelType from the
     * session stored here.
     */
    fun initCall(state: GroupCallSessionState) {
        Timber.tag(TAG).d("initCall: loginUID=${state.loginUID}, roomId=${state.roomId}，size=${state.participants.size}")

        // Clears the guarded collectors first; without this, startObservers would see non-null
        // jobs from an earlier call and skip starting new ones.
        cancelJobs()
        _uiState.value = GroupCallState()

        // 同步到 DataProvider
        dataProvider.setGroupCallSessionState(state)
        // The duration restarts from the timer's reset point; it only runs again once
        // updateCallStatus sees two connected participants.
        dataProvider.resetTimer()

        // 构建本地参与者列表
        val allParticipants = buildParticipantList(state)
        dataProvider.updateSessionState(participants = allParticipants)
        // uiState starts from the same list dataProvider holds, with the local user in slot 0.
        _uiState.value = _uiState.value.copy(participantStates = allParticipants)

        // Collectors start after the list is seeded, so the first events act on the full
        // participant list.
        startObservers()

        // 启动超时检测（使用被叫列表，排除自己）
        val pendingUids = state.participants
            .filter { it.channelId != UserSpUtils.uid }
            .map { it.channelId }

        // The filter compares against UserSpUtils.uid rather than state.loginUID, and every other
        // uid gets a timer of inviteTimeoutSeconds converted to Long.
        timeoutManager.startTimeouts(pendingUids, callConfig.inviteTimeoutSeconds.toLong())
        Timber.tag(TAG).d("为 ${pendingUids.size} 个参与者启动超时")
    }

    /**
     * 构建参与者列表：确保本地用户在第一个位置
     */
    private fun buildParticipantList(state: GroupCallSessionState) = state.participants
        .find { it.channelId == state.loginUID }
        ?.let { localUser ->
            state.participants.toMutableList().apply {
                // Example: participants [B, A, C] with loginUID A become [A, B, C]. If A is not in
                // the list, a new Calling entry for A is put in front of it instead.
                remove(localUser)
                add(0, localUser)
            }
        } ?: listOf(
        GroupCallParticipant(
            channelId = state.loginUID,
            status = ConnectionState.Calling
        )
    ) + state.participants

    /**
     * Only launches the join; its result comes back through multiCallConnector.events, where
     * Failed shows a toast and finishes the screen.
     */
    fun connect() {
        connectToRoom()
    }

    fun inviteNewMembers(uids: List<String>) {
        viewModelScope.launch {
            val state = dataProvider.groupCallSessionState
            val roomId = state.roomId
            // With no room there is nothing to invite into, so the call returns after logging and
            // the UI gets no effect.
            if (roomId.isNullOrEmpty()) {
                Timber.tag(TAG).d("inviteNewMembers: roomId 为空")
                return@launch
            }

            when (val result = rtcRepository.invokeJoinRoom(roomId, uids)) {
                is ApiResult.Success -> {
                    Timber.tag(TAG).i("邀请成员成功: $uids")
                    // Invited uids enter the list before anyone answers, so timeouts, refusals or
                    // a join event can later remove or update them.
                    addPendingParticipants(uids)
                    // Each new uid gets its own timer, which is cancelled when that uid joins,
                    // refuses or hangs up.
                    timeoutManager.startTimeouts(uids, callConfig.inviteTimeoutSeconds.toLong())
                }
                is ApiResult.Error -> {
                    val message = result.exception.message ?: "邀请失败"
                    // The exception message is shown as is, with a fixed text used when it is
                    // null.
                    _uiEffect.tryEmit(MultiEffect.ShowToast(message))
                    Timber.tag(TAG).d("邀请成员失败: $message")
                }
            }
        }
    }

    fun attachLocalRenderer(renderer: SurfaceViewRenderer) {
        engine.attachRenderer(renderer)
    }

    // ========== UI 操作 ==========
    fun refreshLocalMirror() {
        // A mirror refresh is requested only when the engine reports that the camera actually
        // switched.
        val switched = engine.switchCamera()
        if (switched) {
            _uiEffect.tryEmit(MultiEffect.RefreshLocalMirror)
        }
    }

    fun toggleMute() {
        // The state flips first and the engine is told later in a coroutine, so the UI shows the
        // new mute state even before the microphone change is made.
        val newMuted = !_uiState.value.isMuted
        _uiState.value = _uiState.value.copy(isMuted = newMuted)
        viewModelScope.launch {
            engine.setMicrophoneEnabled(!newMuted)
        }
    }

    fun setCameraEnabled(enabled: Boolean) {
        viewModelScope.launch {
            // The state changes only after this suspending call returns; a throw here leaves
            // isCameraOn unchanged.
            engine.setCameraEnabled(enabled)
            if (enabled) {
                dataProvider.updateCameraState(true)
                _uiState.value = _uiState.value.copy(isCameraOn = true)
                syncLocalVideoTrack("setCameraEnabled")
            } else {
                // When the camera turns off, the local track is cleared before the camera flag so
                // the tile stops showing video. participantStates is refreshed in the same copy.
                val loginUID = dataProvider.groupCallSessionState.loginUID
                dataProvider.updateVideoTrack(loginUID, null)
                dataProvider.updateCameraState(false)
                _uiState.value = _uiState.value.copy(
                    isCameraOn = false,
                    participantStates = dataProvider.groupCallSessionState.participants
                )
            }
        }
    }

    fun toggleSpeaker() {
        // Unlike toggleMute, the speaker is set synchronously on the calling thread.
        val newSpeakerOn = !_uiState.value.isSpeakerOn
        _uiState.value = _uiState.value.copy(isSpeakerOn = newSpeakerOn)
        engine.setSpeaker(newSpeakerOn)
    }

    fun hangUp(shouldSendMessage: Boolean = true) {
        val currentJob = hangUpJob
        // A second call while the first coroutine runs is ignored, so release, cancel messages and
        // the Finish effect happen only once per active hang-up.
        if (currentJob?.isActive == true) {
            Timber.tag(TAG).d("hangUp: 已在执行中")
            return
        }

        // 在挂断前获取必要信息
        val wasConnected = _uiState.value.isConnected

        // 立即释放资源（同步）
        resourceManager.release()
        // These two steps run on the calling thread before the coroutine starts, so resources are
        // freed even if the coroutine is cancelled.
        RtcCallStateManager.getInstance().stopCall()

        // 获取 roomId（可能为 null）
        val closeRoomId: String? = try {
            // The room id is kept before the session is cleared, and a failure reading it becomes
            // null.
            dataProvider.groupCallSessionState.roomId
        } catch (e: Exception) {
            null
        }

        hangUpJob = viewModelScope.launch {
            try {
                // 停止音频管理器
                engine.stopAudioHandler()

                // On this path nothing is sent, and the engine is disconnected only if the call
                // had connected.
                if (!shouldSendMessage) {
                    // 不发送消息时直接断开连接
                    if (wasConnected) {
                        try {
                            engine.disconnect()
                        } catch (e: Exception) {
                            // 断开失败不影响后续清理
                        }
                    }
                } else {
                    // 发送消息时，使用存储的 roomId
                    val roomId = closeRoomId ?: ""

                    // 获取会话信息（需要在清除之前）
                    val channelId = try { dataProvider.groupCallSessionState.channelId } catch (e: Exception) { "" }
                    // If the session cannot be read, channelType falls back to 0, and the value is
                    // narrowed to Byte for the connector.
                    val channelType = try { dataProvider.groupCallSessionState.channelType } catch (e: Exception) { 0 }.toByte()

                    // 只在有有效的 roomId 时发送取消消息
                    if (roomId.isNotEmpty()) {
                        // A cancel message needs a room; with null or empty roomId only the local
                        // teardown below runs.
                        rtcEvents.cancelCall(roomId)
                    }

                    // 根据连接状态选择挂断方式
                    if (wasConnected) {
                        // 已连接：挂断并离开房间
                        multiCallConnector.hangUpAndLeaveRoom(roomId, channelId, channelType)
                    } else {
                        // 未连接时直接断开引擎
                        try {
                            engine.disconnect()
                        } catch (e: Exception) {
                            // 断开失败不影响后续清理
                        }
                    }
                }

                // Pending invite timers are stopped so no timeout event arrives after the session
                // is gone.
                timeoutManager.cancelAll()
                dataProvider.clearSession(closeRoomId)
                // If any earlier step throws, this line and the two above it are skipped, the
                // catch only logs, and no Finish effect is sent.
                _uiEffect.tryEmit(MultiEffect.Finish(false))
            } catch (e: Exception) {
                Timber.tag(TAG).e(e, "hangUp 失败")
            } finally {
                // Clearing the job in finally re-opens hangUp after success, failure or
                // cancellation.
                hangUpJob = null
            }
        }
    }

    /**
     * Used instead of initCall when the room is already live: it reuses dataProvider's session,
     * marks the UI connected without waiting for a Connected event, and restarts collectors
     * through their null guards.
     */
    fun restoreFromExistingRoom() {
        Timber.tag(TAG).d("restoreFromExistingRoom")
        updateCallStatus()
        startObservers()

        // 同步连接状态
        viewModelScope.launch {
            val isCameraOn = dataProvider.groupCallSessionState.isCameraOn
            _uiState.value = _uiState.value.copy(
                isConnected = true,
                isCameraOn = isCameraOn,
                participantStates = dataProvider.groupCallSessionState.participants
            )
            if (isCameraOn) {
                // The local track is attached again only if the stored session says the camera was
                // on.
                syncLocalVideoTrack("restoreFromExistingRoom")
            }
        }
    }

    private fun connectToRoom() {
        viewModelScope.launch {
            multiCallConnector.connectToRoom(
                uid = dataProvider.groupCallSessionState.roomId,
                channelId = dataProvider.groupCallSessionState.channelId,
                type = dataProvider.groupCallSessionState.channelType,
            )
        }
    }

    private fun startObservers() {
        startCollectEngineEvents()
        startCollectRoomEvents()
        subscribeToCallTimer()
        subscribeToTimeoutEvents()
        subscribeToConnectorEvents()
    }

    /**
     * Engine 层直接事件监听 - 包含视频事件
     * 
     * 订阅 engine.events，处理所有引擎事件（包括视频事件）。
     */
    private fun startCollectEngineEvents() {
        // Events are forwarded and collected once per job; a second call while the job is set does
        // nothing.
        if (engineEventsJob != null) return
        
        // 启动事件转发
        engine.startEventForwarding()
        
        engineEventsJob = viewModelScope.launch {
            engine.events.collect { event ->
                Timber.tag(TAG).d("引擎事件: ${event::class.simpleName}")
                handleEngineEvent(event)
            }
        }
    }

    /**
     * 处理引擎事件 - 包含视频事件处理
     */
    private suspend fun handleEngineEvent(event: LiveKitConferenceEvent) {
        // After RemoteVideo, Connected and ParticipantJoined, syncLocalVideoTrack is tried again,
        // because the local track may not exist yet on an earlier try and that method only logs
        // and waits for a later event.
        when (event) {
            is LiveKitConferenceEvent.RemoteVideo -> {
                handleRemoteVideoAvailable(event)
                syncLocalVideoTrack("RemoteVideo")
            }
            is LiveKitConferenceEvent.Connected -> {
                handleEngineConnected()
                syncLocalVideoTrack("Connected")
            }
            is LiveKitConferenceEvent.ParticipantJoined -> {
                handleParticipantJoined(event)
                syncLocalVideoTrack("ParticipantJoined")
            }
            is LiveKitConferenceEvent.ParticipantLeft -> {
                handleParticipantLeft(event)
            }
            is LiveKitConferenceEvent.Disconnected -> {
                // An engine disconnect closes the screen directly, without going through hangUp.
                _uiEffect.tryEmit(MultiEffect.Finish(false))
            }
        }
    }

    /**
     * 收集房间事件（接收方拒绝/挂断）
     */
    private fun startCollectRoomEvents() {
        if (roomEventsJob != null) return
        roomEventsJob = viewModelScope.launch {
            // A failing room-event flow ends quietly, but roomEventsJob stays non-null, so it is
            // not restarted until cancelJobs or stopEngineJobs resets it.
            try {
                rtcEvents.observeRoomEvents().collect { event ->
                    Timber.tag(TAG).d("房间事件: ${event::class.simpleName}")
                    handleRoomEvent(event)
                }
            } catch (e: Exception) {
                Timber.tag(TAG).e(e, "collect 房间事件失败")
            }
        }
    }

    /**
     * 处理引擎连接成功
     */
    private suspend fun handleEngineConnected() {
        Timber.tag(TAG).d("handleEngineConnected")

        // 检查用户偏好设置
        val shouldEnableCamera = _uiState.value.isCameraOn

        // 恢复音频/视频状态
        viewModelScope.launch { engine.setMicrophoneEnabled(!_uiState.value.isMuted) }
        // 使用 setCameraEnabled 设置初始摄像头状态
        viewModelScope.launch { engine.setCameraEnabled(shouldEnableCamera) }
        engine.setSpeaker(_uiState.value.isSpeakerOn)

        // 更新 UI 状态
        _uiState.value = _uiState.value.copy(isConnected = true)

        // 关键操作立即执行
        dataProvider.updateCameraState(shouldEnableCamera)
        // 如果用户偏好打开摄像头，立即为本地用户附着视频（跳过延迟等待）
        if (shouldEnableCamera) {
            syncLocalVideoTrack("handleEngineConnected")
        }
        rtcEvents.refuseCall(dataProvider.groupCallSessionState.roomId)
        // The local user is marked Connected before updateCallStatus, so one more connected
        // participant is enough to start the timer.
        dataProvider.markParticipantConnected(dataProvider.groupCallSessionState.loginUID)
        _uiState.value = _uiState.value.copy(participantStates = dataProvider.groupCallSessionState.participants)
        _uiEffect.tryEmit(MultiEffect.ParticipantJoined(dataProvider.groupCallSessionState.loginUID))
        updateCallStatus()

        // 延迟后更新远程参与者视频（等待房间稳定）
        viewModelScope.launch {
            // The delay covers people already in the room before this client joined, who raise no
            // ParticipantJoined event. Each gets marked connected and has its timeout cancelled.
            delay(callConfig.roomStabilizationDelayMs)
            engine.getRemoteParticipantIds().forEach { uid ->
                dataProvider.markParticipantConnected(uid)
                timeoutManager.cancelTimeout(uid)
            }
            // 获取远程视频轨道
            val videoTracks = engine.getRemoteVideoTracks()
            // Remote tracks are loaded in one pass here; tracks published later come through
            // RemoteVideo events.
            dataProvider.updateVideoTracks(videoTracks)
            _uiState.value = _uiState.value.copy(
                participantStates = dataProvider.groupCallSessionState.participants
            )
            updateCallStatus()
        }
    }

    /**
     * 处理远程参与者加入
     */
    private fun handleParticipantJoined(event: LiveKitConferenceEvent.ParticipantJoined) {
        Timber.tag(TAG).d("handleParticipantJoined: ${event.id}")
        // The timer is cancelled first so no timeout can remove someone who has already joined.
        timeoutManager.cancelTimeout(event.id)
        dataProvider.markParticipantConnected(event.id)
        _uiState.value = _uiState.value.copy(
            participantStates = dataProvider.groupCallSessionState.participants
        )
        _uiEffect.tryEmit(MultiEffect.ParticipantJoined(event.id))
        updateCallStatus()
    }

    /**
     * 处理远程视频轨道可用
     */
    private fun handleRemoteVideoAvailable(event: LiveKitConferenceEvent.RemoteVideo) {
        Timber.tag(TAG).d("handleRemoteVideoAvailable: ${event.id}")
        // The track is stored under the event id, so tiles match by the same uid used in the
        // participant list.
        dataProvider.updateVideoTrack(event.id, event.track)
        _uiState.value = _uiState.value.copy(
            participantStates = dataProvider.groupCallSessionState.participants
        )
    }

    /**
     * 处理远程参与者离开
     */
    private fun handleParticipantLeft(event: LiveKitConferenceEvent.ParticipantLeft) {
        Timber.tag(TAG).d("handleParticipantLeft: ${event.id}")
        dataProvider.removeParticipant(event.id)
        // removeParticipant also refreshes uiState from dataProvider.
        removeParticipant(event.id)
        // Passing checkDelay true means that if others are still listed, the engine's own remote
        // count is checked again after aloneCheckDelayMs.
        checkAndHangupIfAlone(checkDelay = true)
    }

    /**
     * 处理房间事件
     */
    private fun handleRoomEvent(event: MultiRtcEvent) {
        when (event) {
            is MultiRtcEvent.RoomRefused -> handleRoomRefused(event)
            is MultiRtcEvent.RoomHungUp -> handleRoomHungUp(event)
        }
    }

    /**
     * 处理房间挂断事件
     */
    private fun handleRoomHungUp(event: MultiRtcEvent.RoomHungUp) {
        Timber.tag(TAG).w("handleRoomHungUp: ${event.participant}")
        // participant is used as the uid key for both the timeout and the participant list.
        timeoutManager.cancelTimeout(event.participant)
        dataProvider.removeParticipant(event.participant)
        removeParticipant(event.participant)
        checkAndHangupIfAlone()
    }

    private fun handleRoomRefused(event: MultiRtcEvent.RoomRefused) {
        Timber.tag(TAG).w("handleRoomRefused: ${event.participant}")
        // A refusal is handled the same way as a hang-up: cancel the timer, drop the uid, and hang
        // up if only the local user is left.
        timeoutManager.cancelTimeout(event.participant)
        dataProvider.removeParticipant(event.participant)
        removeParticipant(event.participant)
        checkAndHangupIfAlone()
    }

    /**
     * 订阅来自 GroupCallConnector 的事件
     */
    private fun subscribeToConnectorEvents() {
        // The previous subscription is cancelled so each connector event is handled once.
        connectorEventsJob?.cancel()
        connectorEventsJob = multiCallConnector.events
            .onEach { event ->
                when (event) {
                    is MultiConnectionEvent.JoinedRoom -> {
                        Timber.tag(TAG).d("已加入房间")
                    }
                    is MultiConnectionEvent.Failed -> {
                        Timber.tag(TAG).d("连接失败: ${event.reason}")
                        _uiEffect.tryEmit(MultiEffect.ShowToast(event.reason))
                        // A failed connection shows the reason and then closes the screen, again
                        // without calling hangUp.
                        _uiEffect.tryEmit(MultiEffect.Finish(false))
                    }
                    is MultiConnectionEvent.Disconnected -> {
                        Timber.tag(TAG).d("已断开连接")
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    private fun subscribeToTimeoutEvents() {
        timeoutEventsJob?.cancel()
        // A timed-out uid is removed here without any message to the server, and its timer does
        // not need cancelling because it has already fired.
        timeoutEventsJob = timeoutManager.timeoutEvents
            .onEach { event ->
                Timber.tag(TAG).w("参与者 ${event.uid} 超时")
                removeParticipant(event.uid)
                checkAndHangupIfAlone()
            }
            .launchIn(viewModelScope)
    }

    /**
     * 订阅通话计时器
     */
    private fun subscribeToCallTimer() {
        callTimerJob?.cancel()
        // Only the duration field is updated; the timer itself starts and stops through
        // updateCallStatus.
        callTimerJob = dataProvider.durationFlow.onEach { duration ->
            _uiState.value = _uiState.value.copy(durationSeconds = duration)
        }.launchIn(viewModelScope)
    }

    /**
     * Each uid is added through dataProvider, and uiState is then refreshed once for the whole
     * batch.
     */
    private fun addPendingParticipants(uids: List<String>) {
        uids.forEach { uid ->
            dataProvider.addParticipant(uid)
        }
        _uiState.value = _uiState.value.copy(
            participantStates = dataProvider.groupCallSessionState.participants
        )
    }

    private fun removeParticipant(uid: String) {
        dataProvider.removeParticipant(uid)
        _uiState.value = _uiState.value.copy(
            participantStates = dataProvider.groupCallSessionState.participants
        )
    }

    private fun updateCallStatus() {
        val participants = dataProvider.groupCallSessionState.participants
        // The local user counts too. Example: local Connected plus one remote Connected gives 2
        // and the timer starts; when that remote leaves the count is 1 and the timer stops.
        val connectedCount = participants.count { it.status == ConnectionState.Connected }
        val shouldStartTimer = connectedCount >= 2
        if (shouldStartTimer) {
            dataProvider.startTimer()
        } else {
            dataProvider.stopTimer()
        }
    }

    private fun checkAndHangupIfAlone(checkDelay: Boolean = false) {
        val participants = dataProvider.groupCallSessionState.participants
        // 只有自己一个人时，直接挂断
        if (participants.size == 1) {
            hangUp(true)
            return
        }

        // 如果其他人离开，检查是否只剩自己在 LiveKit 房间
        if (checkDelay) {
            viewModelScope.launch {
                delay(callConfig.aloneCheckDelayMs)
                val remoteCount = engine.getRemoteParticipantCount()
                if (remoteCount == 0) {
                    Timber.tag(TAG).w("只剩自己，自动挂断")
                    // 只剩自己，挂断并发送消息
                    hangUp(true)
                }
            }
        }
    }

    /** 同步本地视频轨道到 dataProvider 并更新 UI */
    private fun syncLocalVideoTrack(source: String) {
        // This does nothing while the camera is off, so a track is never attached against the
        // user's choice.
        if (!_uiState.value.isCameraOn) return
        val videoTrack = engine.getLocalVideoTrack()
        val loginUID = dataProvider.groupCallSessionState.loginUID
        if (videoTrack != null) {
            dataProvider.updateVideoTrack(loginUID, videoTrack)
            _uiState.value = _uiState.value.copy(
                participantStates = dataProvider.groupCallSessionState.participants
            )
            Timber.tag(TAG).d("[$source] 已附着本地视频")
        } else {
            // A missing track is not an error; the next Connected, RemoteVideo or
            // ParticipantJoined event retries.
            Timber.tag(TAG).w("[$source] 本地视频轨道未就绪，将在后续事件中重试")
        }
    }


    /**
     * Subscriptions started with launchIn (timer, timeouts, connector) are not tracked here; each
     * is replaced when subscribed again and otherwise lives until viewModelScope ends.
     */
    private fun cancelJobs() {
        hangUpJob?.cancel()
        hangUpJob = null
        engineEventsJob?.cancel()
        engineEventsJob = null
        roomEventsJob?.cancel()
        roomEventsJob = null
        // Invite timers are stopped along with the jobs, but the session and call timer in
        // dataProvider are left as they are.
        timeoutManager.cancelAll()
    }

    override fun onCleared() {
        super.onCleared()
        // When the ViewModel is cleared, the jobs are cancelled without hanging up.
        cancelJobs()
    }
    /**
     * 停止引擎相关任务
     */
    fun stopEngineJobs() {
        // Stops only the event collectors and the audio handler, leaving the session, timers and
        // launchIn subscriptions running. Resetting the jobs to null lets restoreFromExistingRoom
        // start them again.
        engineEventsJob?.cancel()
        engineEventsJob = null
        roomEventsJob?.cancel()
        roomEventsJob = null

        // 停止音频管理器
        engine.stopAudioHandler()
    }

}
