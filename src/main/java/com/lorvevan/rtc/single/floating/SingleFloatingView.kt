package com.lorvevan.rtc.single.floating

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.chat.base.global.CallType
import com.chat.base.rtc.RtcCallStateManager
import com.chat.base.util.UserSpUtils
import com.chat.base.views.floatwindow.FloatWindow
import com.lorvevan.rtc.common.config.RtcConfig
import com.lorvevan.rtc.common.repository.RtcEvent
import com.lorvevan.rtc.common.repository.RtcEventRepository
import com.lorvevan.rtc.single.engine.SingleCallEngine
import com.lorvevan.rtc.single.state.CallStateManager
import com.lorvevan.rtc.single.state.isCalling
import com.lorvevan.rtc.single.state.isConnected
import com.lorvevan.rtc.single.ui.SingleCallActivity

import io.livekit.android.events.RoomEvent
import io.livekit.android.renderer.SurfaceViewRenderer
import io.livekit.android.room.Room

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import livekit.org.webrtc.RendererCommon

import timber.log.Timber

/**
 * LiveKit 单聊悬浮窗视图
 *
 * 设计理念：
 * - 只存储依赖的引用,通过事件驱动
 * - 不缓存会话数据(roomId, token, 用户信息等)
 * - 所有 UI 状态从外部注入
 * - 所有事件通过 Flow 观察
 *
 * 功能：
 * - 显示通话时长
 * - 显示视频流（视频通话时）
 * - 点击恢复全屏
 * - 自动处理通话终止事件
 * - 内存安全（在 onDetachedFromWindow 释放资源）
 */
class SingleFloatingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context.applicationContext, attrs, defStyleAttr) {

    // ========== UI 组件 ==========
    private val timeTv: TextView
    private val iconIv: ImageView
    /**
     * Shown in audio mode and hidden in video mode; updateDisplayMode always sets this layout and
     * remoteVideoRenderer to opposite visibilities, so after each call exactly one of the two is
     * visible.
     */
    private val audioModeLayout: android.widget.LinearLayout
    /**
     * Receives remote frames only after updateDisplayMode has called initRenderer on it and added
     * it to a track; onDetachedFromWindow removes it from that track and releases it.
     */
    private val remoteVideoRenderer: SurfaceViewRenderer
    private val config: RtcConfig

    // ========== 协程作用域 ==========
    private var viewScope: CoroutineScope? = null

    // ========== 依赖注入（只保存引用,不缓存数据）==========
    private var stateManager: CallStateManager? = null
    /**
     * These three references stay null until bindDependencies runs and become null again on
     * detach. The methods below read them through null checks or safe calls, so events that arrive
     * while a reference is null do nothing with it.
     */
    private var rtcEventRepository: RtcEventRepository? = null
    private var engine: SingleCallEngine? = null

    // 保存当前渲染的视频轨道,用于释放时移除渲染器
    private var currentRemoteVideoTrack: io.livekit.android.room.track.VideoTrack? = null

    // 当前显示的切换视频对话框,在 onDetachedFromWindow 时关闭
    private var switchVideoDialog: AlertDialog? = null


    /**
     * The layout is inflated into this FrameLayout itself (attachToRoot is true), so the
     * findViewById lookups below search the inflated children. The context here is the application
     * context that the constructor passed to the superclass, not an Activity.
     */
    init {
        // 加载布局
        LayoutInflater.from(context).inflate(com.lorvevan.rtc.R.layout.floating_single_call_layout, this, true)

        // 获取视图引用
        timeTv = findViewById(com.lorvevan.rtc.R.id.timeTv)
        iconIv = findViewById(com.lorvevan.rtc.R.id.floatingCallIv)
        audioModeLayout = findViewById(com.lorvevan.rtc.R.id.audioModeLayout)
        remoteVideoRenderer = findViewById(com.lorvevan.rtc.R.id.remoteVideoRenderer)

        // 获取配置
        config = RtcConfig()

        Timber.tag(TAG).d("View 已创建 - hashCode=${this.hashCode()}")
    }

    /**
     * 绑定核心依赖（必须在使用前调用）
     *
     * @param stateManager 通话状态管理器
     * @param rtcEventRepository RTC 事件仓库
     * @param engine 单聊引擎
     */
    fun bindDependencies(
        stateManager: CallStateManager,
        rtcEventRepository: RtcEventRepository,
        engine: SingleCallEngine
    ) {
        // This must run before the view is attached: onAttachedToWindow reads these references
        // once to start the collectors and choose the first display mode, and binding later does
        // not start them again.
        this.stateManager = stateManager
        this.rtcEventRepository = rtcEventRepository
        this.engine = engine

        Timber.tag(TAG).d("依赖已绑定")
    }

    /**
     * View 附着时开始订阅事件Flow
     */
    override fun onAttachedToWindow() {
        // The scope is created here and cancelled in onDetachedFromWindow, so each attach gets a
        // fresh scope and every collector and one-shot job launched in it lives only while the
        // view is attached.
        super.onAttachedToWindow()
        Timber.tag(TAG).d("[Lifecycle] onAttachedToWindow - hashCode=${this.hashCode()}")

        // 创建 ViewScope（必须在订阅之前创建）
        viewScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

        // 开始订阅事件Flow
        subscribeToFlows()

        // 设置点击监听器
        setupClickListener()

        // 应用初始显示模式
        val stateManager = this.stateManager
        // The starting display is chosen once from the current state; after that only events
        // change it. For example, a video call that is still ringing starts in the audio layout
        // and switches later on TrackSubscribed or TrackUnmuted.
        if (stateManager != null) {
            val callInfo = stateManager.callInfo
            if (callInfo != null) {
                updateDisplayMode(callInfo.isVideo && stateManager.callState.value.isConnected())

                // 如果是视频通话，启动本地摄像头预览
                if (callInfo.isVideo) {
                    // For video calls the local camera is turned on while floating. If the engine
                    // has no local camera track yet, publishCamera runs first so that
                    // setCameraEnabled has a track to act on.
                    viewScope?.launch {
                        val localCameraTrack = engine?.getLocalCameraTrack()
                        if (localCameraTrack != null) {
                            engine?.setCameraEnabled(true)
                        } else {
                            engine?.publishCamera()
                            engine?.setCameraEnabled(true)
                        }
                    }
                }
            }
        }

        Timber.tag(TAG).d("悬浮窗已就绪,开始接收事件")
    }

    /**
     * View 分离时清理（内存安全的关键）
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Timber.tag(TAG).d("[Lifecycle] onDetachedFromWindow - hashCode=${this.hashCode()}")

        // Only the renderer cleanup is inside this try, so a failure while releasing the renderer
        // is logged and the dialog, scope and references below are still cleared.
        try {
            // 释放视频渲染器
            currentRemoteVideoTrack?.removeRenderer(remoteVideoRenderer)
            if (currentRemoteVideoTrack != null) {
                Timber.tag(TAG).d("已从轨道移除渲染器")
            }

            remoteVideoRenderer.clearImage()
            remoteVideoRenderer.release()
            // Cleared after release so that a later detach does not call removeRenderer on a track
            // that no longer holds this renderer.
            currentRemoteVideoTrack = null
            Timber.tag(TAG).d("视频渲染器已释放")
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "视频渲染器释放失败")
        }

        // The dialog uses an overlay window that lies outside this view tree, so it is dismissed
        // here explicitly; otherwise it could stay on screen and its buttons would call into a
        // detached view.
        switchVideoDialog?.dismiss()
        switchVideoDialog = null

        // 取消 ViewScope（这会取消所有协程）
        viewScope?.cancel()
        // After this, every viewScope?.launch in the class does nothing, so late callbacks such as
        // a timeout or a dialog button start no work.
        viewScope = null

        // 清空依赖引用
        stateManager = null
        // With the references gone, attaching the same instance again finds no dependencies;
        // bindDependencies must be called again before that attach.
        rtcEventRepository = null
        engine = null

        Timber.tag(TAG).d("资源已清理，无内存泄漏")
    }

    // ========== 事件订阅 ==========

    /**
     * 订阅事件Flow（只在 onAttachedToWindow 时调用）
     */
    private fun subscribeToFlows() {
        // viewScope is only null when this runs outside onAttachedToWindow, which creates it
        // immediately before the call.
        if (viewScope == null) {
            Timber.tag(TAG).d("viewScope is null, cannot subscribe")
            return
        }

        val scope = viewScope!!
        Timber.tag(TAG).d("[Subscribe] 开始订阅事件流")

        // ========== 订阅状态事件 ==========

        // 订阅通话时长
        scope.launch {
            // The duration is passed straight to updateTimeDisplay; for example, an emission of
            // 125 shows 02:05.
            stateManager?.durationFlow?.collect { duration: Long ->
                updateTimeDisplay(duration)
            }
        }

        // 订阅超时事件
        scope.launch {
            // The emitted value is ignored. Every emission only triggers checkInviteTimeout, which
            // acts only if the call is still in the calling state.
            stateManager?.timeoutFlow?.collect { checkInviteTimeout() }
        }

        // 订阅 RtcEvent (业务信令事件)
        scope.launch {
            // handleRtcEvent compares the event's roomId with the current call for HungUp,
            // Cancelled, Refused and Accepted; the switch events are handled without that
            // comparison.
            rtcEventRepository?.observeRtcEventsForCall()?.collect { rtcEvent ->
                handleRtcEvent(rtcEvent)
            }
        }

        // 订阅 Room 事件
        scope.launch {
            try {
                // The room comes from the engine rather than from a stored field, which keeps with
                // the rule that this view caches no session data. A null room ends only this
                // collector.
                val room = engine?.getOrCreateRoom()
                if (room == null) {
                    Timber.tag(TAG).w("[Subscribe] Engine.ensureRoom() 返回 null，无法订阅 Room 事件")
                    return@launch
                }

                Timber.tag(TAG).d("[Subscribe] 开始订阅 Room 事件")

                // 检查初始状态
                checkInitialRoomState(room)

                // The room state is checked before collection starts, so a connection and
                // participant join that happened earlier are still noticed, even though only
                // events emitted during collection reach handleRoomEvent.
                val roomEvents = room.events
                roomEvents.events.collect { event ->
                    handleRoomEvent(event)
                }
            } catch (e: Exception) {
                Timber.tag(TAG).e(e, "[Subscribe] 订阅 Room 事件失败")
            }
        }

        Timber.tag(TAG).d("[Subscribe] 所有订阅已启动")
    }

    /**
     * 检查初始 Room 状态（订阅时立即检查一次）
     *
     * 作用：
     * - 如果悬浮窗创建时,Room 已经连接,对方已经在房间中
     * - 立即标记为 Connected
     */
    private fun checkInitialRoomState(room: Room) {
        // The call is marked Connected only when all three conditions hold. For example, a
        // CONNECTED room with one remote participant and a call not yet Connected is marked. A
        // CONNECTED room with zero participants is left alone, and the state then waits for
        // ParticipantConnected.
        val stateManager = this.stateManager ?: return

        try {
            val roomState = room.state
            val noRemoteParticipants = room.remoteParticipants.isEmpty()

            Timber.tag(TAG).i("========== 检查初始 Room 状态 ==========")
            Timber.tag(TAG).i("CallState 状态: ${stateManager.callState.value}")
            Timber.tag(TAG).i("Room 状态: $roomState")
            Timber.tag(TAG).i("远程参与者数: ${room.remoteParticipants.size}")

            // 如果 Room 已连接且有远程参与者,说明对方已在房间中
            if (roomState == Room.State.CONNECTED && !noRemoteParticipants &&
                !stateManager.callState.value.isConnected()
            ) {
                Timber.tag(TAG).i("✅ Room 已连接且有参与者，更新为 Connected 状态")
                stateManager.markConnected()
            } else {
                Timber.tag(TAG).d("状态无需更新或等待事件触发")
            }

            Timber.tag(TAG).i("======================================")
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "检查初始 Room 状态失败")
        }
    }

    /**
     * 检查邀约超时
     *
     * 触发时机：
     * - StateManager 的 timeoutFlow 发射时
     *
     * 超时逻辑：
     * - 仍处于拨打中状态 → 发送取消消息并销毁悬浮窗
     */
    private fun checkInviteTimeout() {
        // Nothing happens unless the state is still calling. When it is, markTimeout runs at once,
        // while the message and teardown run in a coroutine.
        val stateManager = this.stateManager ?: return
        val currentState = stateManager.callState.value

        // 如果仍在拨打中,发送取消消息
        if (currentState.isCalling()) {
            stateManager.markTimeout()

            viewScope?.launch {
                try {
                    val callInfo = stateManager.callInfo
                    // Only the creator calls acceptCall here. A receiver that times out sends
                    // nothing and only dismisses the window.
                    if (callInfo != null && callInfo.isCreator) {
                        // 发送取消消息
                        rtcEventRepository?.acceptCall(
                            callInfo.toUID,
                            callInfo.isVideo,
                            callInfo.roomId
                        )
                        Timber.tag(TAG).d("已发送取消消息（超时）")
                    }
                } catch (e: Exception) {
                    Timber.tag(TAG).e(e, "发送取消消息失败")
                }
                // This lies outside the try, so the window is dismissed even when sending fails.
                // It still depends on viewScope being non-null for the coroutine to start at all.
                dismissFloatingWindow()
            }
        }
    }

    /**
     * 销毁悬浮窗
     *
     * @param shouldResetCallState 是否重置通话状态为false
     *        - true: 完全销毁(超时/对方退出/双方挂断)
     *        - false: 仅销毁悬浮窗(从悬浮窗恢复到 Activity)
     */
    private fun dismissFloatingWindow(shouldResetCallState: Boolean = true) {
        // With the default true, the engine and the call state are torn down before the window is
        // removed. With false, which restoreFullScreen uses, only FloatWindow.destroy runs, so the
        // activity keeps the live engine and state.
        try {
            Timber.tag(TAG).d("开始销毁悬浮窗流程 - shouldResetCallState=$shouldResetCallState")

            if (shouldResetCallState) {
                // 1. 重置引擎和状态管理器状态
                try {
                    // The inner try lets stopCall and FloatWindow.destroy still run if disconnect
                    // or resetState throws.
                    engine?.disconnect()
                    stateManager?.resetState()
                    Timber.tag(TAG).d("StateManager 和 Engine 已清理")
                } catch (e: Exception) {
                    Timber.tag(TAG).e(e, "清理失败")
                }

                // 2. 更新全局通话状态为 false
                RtcCallStateManager.getInstance().stopCall()
                Timber.tag(TAG).d("通话状态已重置为 false")
            } else {
                Timber.tag(TAG).d("恢复到 Activity，保持通话状态不变")
            }

            // 3. 销毁悬浮窗
            FloatWindow.destroy()

            Timber.tag(TAG).d("FloatWindow 已销毁")
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "销毁悬浮窗失败")
        }
    }

    /**
     * 处理 Room 事件
     */
    private fun handleRoomEvent(event: RoomEvent) {
        Timber.tag(TAG).d("[Event] Room: ${event::class.simpleName}")

        val stateManager = this.stateManager ?: return

        // RoomEvent.Connected and ParticipantConnected can mark the call Connected;
        // ParticipantDisconnected and Disconnected tear it down; the two track events only change
        // the display. Any other event is ignored.
        when (event) {
            is RoomEvent.Connected -> {
                Timber.tag(TAG).i("========== Room 事件：Room 已连接 ==========")
                Timber.tag(TAG).i("当前状态: ${stateManager.callState.value}")

                // 只在还未确认对方在房间时才标记 Connected
                viewScope?.launch {
                    try {
                        // The participant check runs in a coroutine that fetches the room from the
                        // engine again, because the event itself is not used to read the
                        // participants. A Connected room without participants keeps the current
                        // state.
                        val room = engine?.getOrCreateRoom()
                        val hasRemoteParticipants = room?.remoteParticipants?.isNotEmpty() == true

                        if (hasRemoteParticipants && !stateManager.callState.value.isConnected()) {
                            Timber.tag(TAG).i("✅ Room已连接且有远程参与者，更新为 Connected 状态")
                            stateManager.markConnected()
                        } else if (!hasRemoteParticipants) {
                            Timber.tag(TAG).d("Room已连接但无远程参与者，保持当前状态")
                        } else {
                            Timber.tag(TAG).d("已是 Connected 状态，无需更新")
                        }
                    } catch (e: Exception) {
                        Timber.tag(TAG).e(e, "检查远程参与者失败")
                    }
                }
                Timber.tag(TAG).i("==========================================")
            }
            is RoomEvent.ParticipantConnected -> {
                Timber.tag(TAG).i("========== Room 事件：参与者加入 ==========")
                Timber.tag(TAG).i("当前状态: ${stateManager.callState.value}")

                // 参与者加入表示对方已在房间中,应该标记为 Connected
                val currentState = stateManager.callState.value
                // A participant joining is taken as proof that the other side is present, so no
                // room-state check is needed. markConnected is skipped if the call is already
                // Connected.
                if (!currentState.isConnected()) {
                    Timber.tag(TAG).i("✅ 更新为 Connected 状态")
                    stateManager.markConnected()
                } else {
                    Timber.tag(TAG).d("已是 Connected 状态，无需更新")
                }
                Timber.tag(TAG).i("==========================================")
            }
            is RoomEvent.ParticipantDisconnected -> {
                Timber.tag(TAG).i("参与者离开，销毁悬浮窗")
                // 对方退出，销毁悬浮窗
                viewScope?.launch {
                    sendHangUpMessage()
                    dismissFloatingWindow()
                }
            }
            is RoomEvent.Disconnected -> {
                // Unlike ParticipantDisconnected, a local disconnect sends no message before
                // teardown.
                Timber.tag(TAG).i("Room 已断开连接，销毁悬浮窗")
                // 连接断开，销毁悬浮窗
                dismissFloatingWindow()
            }
            is RoomEvent.TrackSubscribed -> {
                val callInfo = stateManager.callInfo
                val track = event.track
                // Audio tracks are ignored here. A video track changes the display only for a
                // video call, and updateDisplayMode then fetches the track from the engine rather
                // than using event.track.
                if (track is io.livekit.android.room.track.VideoTrack) {
                    // 视频轨道可用，更新UI（如果是视频通话）
                    if (callInfo != null && callInfo.isVideo) {
                        Timber.tag(TAG).i("订阅到远程视频轨道，更新显示")
                        updateDisplayMode(callInfo.isVideo)
                    }
                }
            }

            is RoomEvent.TrackUnmuted -> {
                val trackKind = event.publication.kind
                if (trackKind == io.livekit.android.room.track.Track.Kind.VIDEO) {
                    val callInfo = stateManager.callInfo

                    Timber.tag(TAG).d("📹 TrackUnmuted: 视频轨道已取消静音，isVideo=${callInfo?.isVideo}")

                    // This path attaches the renderer after a mid-call switch. SwitchVideoRespond
                    // only updates the state and leaves the display to this event.
                    if (callInfo != null && callInfo.isVideo) {
                        // ✅ TrackUnmuted 是确认视频流已准备好的关键时机
                        updateDisplayMode(true)
                    }
                }
            }

            else -> {
            }
        }
    }

    /**
     * 处理 RtcEvent (业务信令事件)
     */
    private fun handleRtcEvent(rtcEvent: RtcEvent) {
        Timber.tag(TAG).d("[Event] RTC: ${rtcEvent::class.simpleName}")

        val stateManager = this.stateManager ?: return
        val callInfo = stateManager.callInfo

        when (rtcEvent) {
            is RtcEvent.HungUp -> {
                // 严格匹配 roomId，只处理当前通话的挂断事件
                if (rtcEvent.roomId == callInfo?.roomId) {
                    Timber.tag(TAG).i("收到当前通话的挂断事件,销毁悬浮窗，roomId: ${rtcEvent.roomId}")
                    dismissFloatingWindow()
                } else {
                    Timber.tag(TAG).w("忽略非当前通话的挂断消息: roomId=${rtcEvent.roomId}, 当前roomId=${callInfo?.roomId}")
                }
            }
            is RtcEvent.Cancelled -> {
                // 严格匹配 roomId，只处理当前通话的取消事件
                if (rtcEvent.roomId == callInfo?.roomId) {
                    Timber.tag(TAG).i("收到当前通话的取消事件,销毁悬浮窗，roomId: ${rtcEvent.roomId}")
                    dismissFloatingWindow()
                } else {
                    Timber.tag(TAG).w("忽略非当前通话的取消消息: roomId=${rtcEvent.roomId}, 当前roomId=${callInfo?.roomId}")
                }
            }
            is RtcEvent.Refused -> {
                // 严格匹配 roomId，只处理当前通话的拒绝事件
                if (rtcEvent.roomId == callInfo?.roomId) {
                    Timber.tag(TAG).i("收到当前通话的拒绝事件,销毁悬浮窗，roomId: ${rtcEvent.roomId}")
                    dismissFloatingWindow()
                } else {
                    Timber.tag(TAG).w("忽略非当前通话的拒绝消息: roomId=${rtcEvent.roomId}, 当前roomId=${callInfo?.roomId}")
                }
            }

            is RtcEvent.Accepted -> {
                // 对方已接听,更新音视频状态
                // Like HungUp, Cancelled and Refused, Accepted is matched against the current
                // roomId.
                if (rtcEvent.roomId == callInfo?.roomId) {
                    // The call is marked Connected first, then setVideoMuted receives the event's
                    // isVideo flag. Events for other rooms are dropped without a log.
                    stateManager.markConnected()
                    stateManager.setVideoMuted(rtcEvent.isVideo)
                }
            }

            is RtcEvent.SwitchVideo -> {
                // 对方请求切换到视频模式,显示对话框
                Timber.tag(TAG).i("收到切换视频请求，显示对话框")
                // Each request builds a new dialog, and switchVideoDialog holds only the most
                // recent one.
                showSwitchVideoDialog()
            }

            is RtcEvent.SwitchVideoRespond -> {
                // 对方同意切换到视频模式
                // 注意：实际的视频流渲染等待 TrackUnmuted 事件确认
                if (rtcEvent.status == CallType.Video.value) {
                    Timber.tag(TAG).i("对方同意切换视频，等待 TrackUnmuted 事件")
                    // 更新状态标记视频已启用（但不立即更新UI）
                    stateManager.setVideoMuted(true)
                    // ✅ 等待 TrackUnmuted 事件来触发 updateDisplayMode(true)
                }
            }

            is RtcEvent.SwitchAudio -> {
                // 对方切换到语音模式
                stateManager.setVideoMuted(false)
                // Switching back to audio takes effect at once. The renderer is hidden but stays
                // attached to its track until detach.
                updateDisplayMode(false)
            }
        }
    }

    /**
     * 响应切换到视频模式的请求
     */
    private fun respondToSwitchVideoRequest(accept: Boolean) {
        // The reply is sent with sendIceCandidate, using 1 for agree and 0 for decline. A missing
        // stateManager or callInfo returns before anything is sent.
        viewScope?.launch {
            try {
                val uid = UserSpUtils.uid
                val stateManager = this@SingleFloatingView.stateManager ?: return@launch
                val callInfo = stateManager.callInfo ?: return@launch

                // 1. 发送响应信号
                rtcEventRepository?.sendIceCandidate(
                    uid,
                    callInfo.toUID,
                    if (accept) {
                        1
                    } else {
                        0
                    } // 1=同意, 0=拒绝
                )

                // The state and display change only after the send returns, because a thrown send
                // skips straight to the catch. A failed acceptance therefore leaves the view in
                // audio mode.
                if (accept) {
                    // 2. 同意请求：更新状态并切换显示模式
                    Timber.tag(TAG).i("✅ 同意切换到视频模式")

                    // 更新状态标记为视频已启用
                    this@SingleFloatingView.stateManager?.setVideoMuted(true)

                    // 切换到视频模式显示
                    updateDisplayMode(true)
                } else {
                    // 3. 拒绝请求：保持语音模式
                    Timber.tag(TAG).i("拒绝切换到视频模式")
                }
            } catch (e: Exception) {
                Timber.tag(TAG).e(e, "处理切换视频请求失败")
            }
        }
    }

    /**
     * 更新显示模式(语音通话 -> 视频流)
     */
    private fun updateDisplayMode(isVideoCall: Boolean) {
        if (isVideoCall) {
            val remoteVideoTrack = engine?.getRemoteVideoTrack()

            Timber.tag(TAG).d(
                "updateDisplayMode - isVideo: $isVideoCall, remoteVideoTrack from Engine: ${remoteVideoTrack != null}"
            )

            // initRenderer must run before addRenderer. The track is stored in
            // currentRemoteVideoTrack only after addRenderer succeeds, so onDetachedFromWindow
            // removes the renderer only from a track it was actually added to.
            if (remoteVideoTrack != null) {
                try {
                    engine?.initRenderer(remoteVideoRenderer)
                    remoteVideoRenderer.setEnableHardwareScaler(false)
                    // A remote stream is not mirrored. SCALE_ASPECT_FILL fills the small window by
                    // cropping instead of letterboxing.
                    remoteVideoRenderer.setMirror(false)
                    remoteVideoRenderer.setZOrderMediaOverlay(true)
                    remoteVideoRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL)
                    remoteVideoRenderer.visibility = VISIBLE
                    Timber.tag(TAG).d("渲染器配置完成，准备附着视频轨道")
                    remoteVideoTrack.addRenderer(remoteVideoRenderer)
                    currentRemoteVideoTrack = remoteVideoTrack
                    Timber.tag(TAG).d("✅ 远程视频已附着到悬浮窗")
                } catch (e: Exception) {
                    Timber.tag(TAG).e(e, "❌ 初始化视频渲染器失败")
                }
            } else {
                Timber.tag(TAG).w("⚠️ Engine.getRemoteVideoTrack() 返回 null，无法附着视频")
            }

            // This visibility switch happens whether or not a track was found. A null track leaves
            // the renderer shown but empty until a later call attaches one.
            audioModeLayout.visibility = GONE
            remoteVideoRenderer.visibility = VISIBLE
            Timber.tag(TAG).d("切换到视频模式")
        } else {
            remoteVideoRenderer.visibility = GONE
            audioModeLayout.visibility = VISIBLE
            Timber.tag(TAG).d("切换到音频模式")
        }
    }

    /**
     * 更新时间显示 (由durationFlow触发)
     */
    private fun updateTimeDisplay(durationSeconds: Long) {
        // There is no hours field: 3725 gives 62 minutes and 5 seconds, shown as 62:05.
        val minutes = durationSeconds / 60
        val seconds = durationSeconds % 60
        timeTv.text = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
    }

    /**
     * 恢复到全屏通话界面
     *
     * 流程：
     * 1. 启动 SingleCallActivity（恢复模式）
     * 2. 调用 shouldResetCallState = false 的 dismissFloatingWindow()，保持通话状态不变
     *
     * 注意：
     * - shouldResetCallState = false 表示：只销毁悬浮窗，不重置通话状态为 false
     */
    private fun restoreFullScreen() {
        // Without a stateManager there is nothing to pass to restoreFromFloating, so the click is
        // ignored.
        val stateManager = this.stateManager
        if (stateManager == null) {
            Timber.tag(TAG).d("StateManager is null, cannot restore")
            return
        }

        Timber.tag(TAG).i("用户点击悬浮窗,恢复全屏")

        try {
            // 获取 Context
            val appContext = context

            // 使用工厂方法创建 Intent
            val intent = SingleCallActivity.restoreFromFloating(appContext, stateManager)

            // 启动 Activity
            appContext.startActivity(intent)
            // The window is destroyed only after startActivity returns. If the launch throws, the
            // catch skips the dismissal and the floating window stays.
            Timber.tag(TAG).i("Activity 已启动,即将销毁悬浮窗")

            // 销毁悬浮窗（不重置通话状态）
            dismissFloatingWindow(shouldResetCallState = false)
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "启动 Activity 失败")
        }
    }

    /**
     * 发送挂断/取消消息 (内部使用)
     */
    private suspend fun sendHangUpMessage() {
        // If stateManager, callInfo or rtcEventRepository is missing, no message is sent. The
        // caller still dismisses the window afterwards.
        val stateManager = this.stateManager ?: return
        val callInfo = stateManager.callInfo ?: return
        val rtcEventRepository = this.rtcEventRepository ?: return

        // The Long duration is narrowed with toInt. It is read before the try, together with the
        // state that decides the branch.
        val currentDuration = stateManager.getDuration().toInt()
        val toUid = callInfo.toUID
        val isCreator = callInfo.isCreator
        val channelType = callInfo.channelType
        val isVideo = callInfo.isVideo
        val currentState = stateManager.callState.value
        val isConnected = currentState.isConnected()

        try {
            // The branch depends on the role and on whether the call is Connected. A creator not
            // yet connected calls acceptCall. A connected creator calls inviteParticipants with 1.
            // A receiver not yet connected calls switchMediaType with channelType. A connected
            // receiver calls inviteParticipants with 0. For example, a receiver connected for 90 s
            // sends inviteParticipants(toUid, 90, isVideo, 0, roomId).
            if (isCreator) {
                // 创建者逻辑
                if (!isConnected) {
                    Timber.tag(TAG).d("发送取消消息 - 创建者未连接")
                    rtcEventRepository.acceptCall(toUid, isVideo, callInfo.roomId)
                } else {
                    Timber.tag(TAG).d("发送挂断消息 - 创建者已连接 (duration=${currentDuration}s)")
                    rtcEventRepository.inviteParticipants(
                        toUid,
                        currentDuration,
                        isVideo,
                        1,
                        callInfo.roomId
                    )
                }
            } else {
                // 接收者逻辑
                if (!isConnected) {
                    Timber.tag(TAG).d("发送拒绝消息 - 非创建者未连接")
                    rtcEventRepository.switchMediaType(
                        toUid,
                        channelType,
                        isVideo,
                        callInfo.roomId
                    )
                } else {
                    Timber.tag(TAG).d("发送挂断消息 - 非创建者已连接 (duration=${currentDuration}s)")
                    rtcEventRepository.inviteParticipants(
                        toUid,
                        currentDuration,
                        isVideo,
                        0,
                        callInfo.roomId
                    )
                }
            }
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "发送挂断消息失败")
        }
    }

    /**
     * 设置点击监听器
     *
     * 点击悬浮窗恢复全屏通话界面
     */
    private fun setupClickListener() {
        // This runs on every attach, and setOnClickListener replaces the previous listener instead
        // of adding another.
        setOnClickListener {
            restoreFullScreen()
        }
    }

    // ========== 对话框处理 ==========

    /**
     * 显示切换视频对话框
     */
    private fun showSwitchVideoDialog() {
        // The view is built on the application context, so the wrapper gives the AppCompat
        // AlertDialog an AppCompat dialog theme whatever theme the application uses.
        val wrapper = ContextThemeWrapper(context, androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert)
        val dialog = AlertDialog.Builder(wrapper)
            .setMessage(context.getString(com.lorvevan.rtc.R.string.switch_video_dialog_message))
            .setPositiveButton(context.getString(com.lorvevan.rtc.R.string.agree)) { dialog, _ ->
                dialog.dismiss()
                // Each button dismisses the dialog before replying. The reply itself runs in
                // viewScope, so a click after detach sends nothing.
                respondToSwitchVideoRequest(true)
            }
            .setNegativeButton(context.getString(com.lorvevan.rtc.R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
                respondToSwitchVideoRequest(false)
            }
            .create()

        // 设置对话框窗口类型为系统级对话框
        dialog.window?.setType(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // A dialog shown from a non-Activity context needs an overlay window type.
                // TYPE_SYSTEM_ALERT is deprecated for apps from Android O, hence the version
                // check. The type is set before show.
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
            }
        )

        switchVideoDialog = dialog
        dialog.show()
    }

    companion object {
        private const val TAG = "LiveKitFloatingView"
    }
}
