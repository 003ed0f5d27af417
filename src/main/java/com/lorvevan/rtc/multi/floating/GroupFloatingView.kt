/*
 * Shows an ongoing group call as a small floating view that displays the elapsed time and, when
 * tapped, reopens the full call screen. Dependencies are injected with bindDependencies. When the
 * view attaches to a window it starts four main-thread collectors on a fresh scope: call duration,
 * room hangup and refuse messages filtered to the current room, conference engine events, and
 * invite timeouts. Participant removals from any of these go through checkParticipantCount, which
 * tears the window down and ends the call once fewer than two participants remain. On detach the
 * scope is cancelled and every dependency reference is dropped, so bindDependencies must run again
 * before a later attach can subscribe.
 */
package com.lorvevan.rtc.multi.floating

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.chat.api.rtc.RTCMessage
import com.chat.base.rtc.RtcCallStateManager
import com.chat.base.views.floatwindow.FloatWindow
import com.lorvevan.rtc.R
import com.lorvevan.rtc.common.manager.InviteTimeoutManager
import com.lorvevan.rtc.multi.engine.GroupConferenceEngine
import com.lorvevan.rtc.multi.engine.LiveKitConferenceEvent
import com.lorvevan.rtc.multi.provider.GroupCallDataProvider
import com.lorvevan.rtc.multi.ui.GroupCallActivity
import com.lorvevan.wukongim.kotlin.cmd.strategy.rtc.RtcEventFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * 群聊音视频通话悬浮窗视图
 * 职责：纯视图 + UI 交互 + 订阅数据流
 *
 * 业务：
 * - 显示通话状态和时长
 * - 用户点击返回时恢复到 GroupCallActivity
 * - 监听远程用户状态变更（加入/离开）
 */
class GroupFloatingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context.applicationContext, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "LiveKit"

        /**
         * Reached only through postDestroy, so it runs on the main looper. With
         * shouldResetCallState true it captures the room id synchronously and launches disconnect
         * and clearSession in the background. It then immediately stops the global call state and
         * destroys the float window, so those two steps do not wait for the disconnect to finish.
         * With false only the window is destroyed. Any exception is logged and swallowed.
         */
        private fun destroyFloatingWindow(shouldResetCallState: Boolean, view: GroupFloatingView) {
            try {
                Timber.tag(TAG).i("开始销毁悬浮窗流程 - shouldResetCallState=$shouldResetCallState")

                // 1. 清理 Provider 和 Engine
                if (shouldResetCallState) {
                    // These are read from the view's fields when the posted task runs. If
                    // onDetachedFromWindow has already cleared them, the cleanup block is skipped
                    // but stopCall still runs.
                    val provider = view.dataProvider
                    val engine = view.engine

                    if (provider != null && engine != null) {
                        // 在协程中清理
                        val roomId = try {
                            // Reading the room id may throw; a failure falls back to null, which
                            // is then passed to clearSession as is.
                            provider.groupCallSessionState?.roomId
                        } catch (e: Exception) {
                            null
                        }
                        // Runs in its own scope, so detaching the view does not cancel the
                        // disconnect and clearSession steps.
                        CoroutineScope(SupervisorJob() + Dispatchers.Default).launch {
                            try {
                                engine.disconnect()
                                provider.clearSession(roomId)
                                Timber.tag(TAG).i("Provider 和 Engine 已清理 (roomId=$roomId)")
                            } catch (e: Exception) {
                                Timber.tag(TAG).e(e, "清理失败")
                            }
                        }
                    }

                    // 清除通话状态
                    RtcCallStateManager.getInstance().stopCall()
                    Timber.tag(TAG).i("通话状态已重置为 false")
                } else {
                    Timber.tag(TAG).i("恢复到 Activity，保持通话状态不变")
                }

                // 2. 销毁 FloatWindow
                FloatWindow.destroy()
                Timber.tag(TAG).i("FloatWindow 已销毁")

            } catch (e: Exception) {
                Timber.tag(TAG).e(e, "销毁悬浮窗失败")
            }
        }
    }

    private val timeTv: TextView
    private val iconIv: ImageView

    // 依赖通过 bindDependencies 注入
    private var dataProvider: GroupCallDataProvider? = null
    /**
     * dataProvider, engine and inviteTimeoutManager are null until bindDependencies runs and again
     * after detach; every reader checks them before use.
     */
    private var engine: GroupConferenceEngine? = null
    private var inviteTimeoutManager: InviteTimeoutManager? = null

    // 使用 CoroutineScope 管理订阅，确保只在悬浮窗显示期间接收事件
    private var viewScope: CoroutineScope? = null

    init {
        // Inflates with attachToRoot true, so the layout becomes this view's child. The context
        // here is the application context that was handed to the FrameLayout constructor.
        LayoutInflater.from(context).inflate(R.layout.floating_group_call_layout, this, true)
        timeTv = findViewById(R.id.timeTv)
        iconIv = findViewById(R.id.floatingCallIv)

        Timber.tag(TAG).i("View 已创建 - hashCode=${hashCode()}")
    }

    /**
     * 绑定依赖（由外部注入）
     *
     * @param dataProvider 数据提供者
     * @param inviteTimeoutManager 邀请管理器
     * @param engine 通话引擎
     */
    fun bindDependencies(
        dataProvider: GroupCallDataProvider,
        inviteTimeoutManager: InviteTimeoutManager,
        engine: GroupConferenceEngine
    ) {
        // Must run before the view is attached, because startSubscriptions reads these fields only
        // once, in onAttachedToWindow; a bind done later starts no collectors.
        this.dataProvider = dataProvider
        this.inviteTimeoutManager = inviteTimeoutManager
        this.engine = engine
        Timber.tag(TAG).i("依赖已绑定")
    }

    // ========== 私有方法：延迟回调 ==========

    /**
     * 检查参与者数量（通用方法），少于 2 人时自动挂断
     */
    private fun checkParticipantCount(provider: GroupCallDataProvider) {
        val state = provider.groupCallSessionState
        // A missing session or participant list counts as 0. Example: after one of two
        // participants is removed the size is 1, 1 < 2, so postDestroy runs and resets the call
        // state.
        val participantCount = state?.participants?.size ?: 0
        Timber.tag(TAG).i("[Check] 当前参与者数量: $participantCount")
        if (participantCount < 2) {
            Timber.tag(TAG).w("只剩自己，自动挂断")
            postDestroy()
        }
    }

    /**
     * 在主线程中销毁悬浮窗
     *
     * 默认重置通话状态；点击返回到 Activity 时传 false，不重置。
     */
    private fun postDestroy(shouldResetCallState: Boolean = true) {
        // 在主线程中延迟销毁
        Handler(Looper.getMainLooper()).post {
            // Posting defers the teardown to a later main-looper turn, so it runs on the main
            // thread and never inside the collector or click callback that requested it.
            destroyFloatingWindow(shouldResetCallState, this)
        }
    }

    // ========== 私有方法：事件处理（纯状态更新） ==========

    /**
     * 处理 Engine 事件（远程用户加入/离开/视频变化/连接断开）
     */
    private fun handleEngineEvent(event: LiveKitConferenceEvent, provider: GroupCallDataProvider) {
        Timber.tag(TAG).i("[Event] Engine: ${event::class.simpleName}")

        // A join only marks the participant connected and does not recheck the count; only leaves,
        // hangups, refusals and timeouts remove participants and trigger the check.
        when (event) {
            is LiveKitConferenceEvent.ParticipantJoined -> {
                Timber.tag(TAG).w("悬浮窗期间：参与者 ${event.id} 加入")
                provider.markParticipantConnected(event.id)
            }
            is LiveKitConferenceEvent.ParticipantLeft -> {
                Timber.tag(TAG).w("悬浮窗期间：参与者 ${event.id} 离开")
                provider.removeParticipant(event.id)
                checkParticipantCount(provider)
            }
            is LiveKitConferenceEvent.RemoteVideo -> {
                // A null track means the remote camera was turned off; the null is still passed on
                // to updateVideoTrack.
                if (event.track != null) {
                    Timber.tag(TAG).w("悬浮窗期间：远程用户 ${event.id} 开启摄像头")
                } else {
                    Timber.tag(TAG).w("悬浮窗期间：远程用户 ${event.id} 关闭摄像头")
                }
                provider.updateVideoTrack(event.id, event.track)
            }
            is LiveKitConferenceEvent.Disconnected -> {
                Timber.tag(TAG).e("悬浮窗期间：连接断开 reason=${event.reason}")
                // A lost connection ends the call with a full reset, without checking the
                // participant count.
                postDestroy()
            }
            else -> {
                // 其他事件忽略
            }
        }
    }

    /**
     * 处理 RTC 消息（挂断、拒绝）
     */
    private fun handleRtcMessage(message: RTCMessage) {
        Timber.tag(TAG).i("[Event] RTC: ${message::class.simpleName}")

        // Hangup and refuse are handled the same way, through the current dataProvider, and do
        // nothing once that field has been cleared on detach.
        when (message) {
            is RTCMessage.RoomHangup -> {
                dataProvider?.let {
                    it.removeParticipant(message.participant)
                    checkParticipantCount(it)
                }
            }
            is RTCMessage.RoomRefuse -> {
                Timber.tag(TAG).w("收到房间拒绝消息: participant=${message.participant}")
                dataProvider?.let {
                    it.removeParticipant(message.participant)
                    checkParticipantCount(it)
                }
            }
            else -> {
                // 其他消息忽略
            }
        }
    }

    // ========== UI 逻辑：交互处理 ==========

    /**
     * 恢复到 GroupCallActivity（用户点击悬浮窗）
     *
     * 业务逻辑：
     * 1. 检查 provider 和 State 是否可用
     * 2. 构造 GroupCallActivity Intent（传递 roomId 等信息）
     * 3. 启动 Activity 并设置标志位（FLAG_ACTIVITY_CLEAR_TOP等）
     * 4. 调用 postDestroy(false) 销毁悬浮窗，但不重置通话状态
     *
     * 注意：
     * - 不重置 RtcCallStateManager，因为 Activity 仍在通话中
     * - 设置 isRestart=true
     */
    private fun returnToActivity() {
        // Without a provider or session state it returns without starting anything, and the float
        // window stays in place.
        val provider = this.dataProvider ?: run {
            Timber.tag(TAG).d("DataProvider is null, cannot restore")
            return
        }

        val state = provider.groupCallSessionState ?: run {
            Timber.tag(TAG).d("State is null, cannot restore")
            return
        }

        Timber.tag(TAG).w("用户点击悬浮窗,恢复全屏")

        // 构造 Intent
        val intent = Intent(context, GroupCallActivity::class.java).apply {
            putExtra("channelID", state.channelId)
            putExtra("channelType", state.channelType)
            putExtra("roomID", state.roomId)
            putExtra("loginUID", state.loginUID)
            putExtra("isCreator", state.isCreator)
            putExtra("isRestart", true)
            // NEW_TASK is needed because this view's context is the application context, not an
            // activity. CLEAR_TOP together with SINGLE_TOP reuses an existing GroupCallActivity at
            // the top of its task instead of stacking a new one.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP or
                    Intent.FLAG_ACTIVITY_NEW_TASK
        }

        // 启动 Activity（不重置通话状态）
        try {
            // If starting the activity throws, the exception is logged and the float window is
            // kept, so the user can tap again.
            context.startActivity(intent)
            Timber.tag(TAG).w("Activity 已启动,即将销毁悬浮窗")

            // 销毁悬浮窗（不重置通话状态）
            postDestroy(shouldResetCallState = false)

        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "启动 Activity 失败")
        }
    }

    // ========== 数据订阅：订阅 DataProvider 事件流 ==========

    /**
     * 绑定点击事件
     */
    private fun bindClickListener() {
        // This is set on every attach; setOnClickListener replaces any earlier listener, so
        // repeated attaches do not stack handlers.
        setOnClickListener {
            returnToActivity()
        }
    }

    /**
     * 订阅时长流
     */
    private fun subscribeDuration(scope: CoroutineScope) {
        scope.launch {
            // If dataProvider is null the launched coroutine ends at once and the time text stays
            // unchanged.
            dataProvider?.durationFlow?.collect { duration ->
                showDuration(duration)
            }
        }
    }

    /**
     * 订阅 RTC 事件流（全局），只处理当前房间的挂断和拒绝消息
     */
    private fun subscribeRtcEvents(scope: CoroutineScope) {
        val p = dataProvider ?: return
        scope.launch {
            RtcEventFlow.instance.rtcEvents
                .filter { event ->
                    val currentRoomId = p.groupCallSessionState.roomId
                    when (event) {
                        is RTCMessage.RoomHangup -> event.roomId == currentRoomId
                        is RTCMessage.RoomRefuse -> event.roomId == currentRoomId
                        else -> false
                    }
                }
                .collect { message ->
                    handleRtcMessage(message)
                }
        }
    }

    /**
     * 订阅 Engine 事件流
     */
    private fun subscribeEngineEvents(scope: CoroutineScope) {
        // Provider and engine are captured here, so the collector keeps using them after the
        // fields are cleared; only cancelling the scope on detach stops it.
        val p = dataProvider ?: return
        val e = engine ?: return

        scope.launch {
            e.events.collect { event ->
                handleEngineEvent(event, p)
            }
        }
    }

    /**
     * 订阅邀请超时事件流（使用 InviteTimeoutManager）
     */
    private fun subscribeTimeoutEvents(scope: CoroutineScope) {
        val p = dataProvider ?: return

        scope.launch {
            // Each timed-out invitee is removed like a participant who left, which can end the
            // call through checkParticipantCount.
            inviteTimeoutManager?.timeoutEvents?.collect { event: InviteTimeoutManager.TimeoutEvent ->
                Timber.tag(TAG).i("[Timeout] 邀请超时: uid=${event.uid}")
                p.removeParticipant(event.uid)
                checkParticipantCount(p)
            }
        }
    }

    /**
     * 启动所有订阅（时长、RTC 事件、Engine 事件、邀请超时）
     *
     * 协程由 viewScope 管理，View detach 时取消
     */
    private fun startSubscriptions() {
        // viewScope is set just before this call in onAttachedToWindow, so the null branch does
        // not stop a normal attach.
        val scope = viewScope ?: run {
            Timber.tag(TAG).d("viewScope is null, cannot subscribe")
            return
        }

        Timber.tag(TAG).i("[Subscribe] 开始订阅事件流")
        subscribeDuration(scope)
        subscribeRtcEvents(scope)
        subscribeEngineEvents(scope)
        subscribeTimeoutEvents(scope)
        Timber.tag(TAG).i("[Subscribe] 所有订阅已启动")
    }

    /**
     * 显示时长（分:秒）
     */
    private fun showDuration(duration: Long) {
        // The duration is split as seconds. Example: 125 gives 2 and 5, shown as "02:05". Minutes
        // are not wrapped into hours, so 6000 shows as "100:00".
        val minutes = duration / 60
        val seconds = duration % 60
        timeTv.text = String.format("%02d:%02d", minutes, seconds)
    }

    // ========== Lifecycle：生命周期管理 ==========

    /**
     * View 附加到窗口时调用：创建 viewScope，启动订阅并绑定点击事件
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Timber.tag(TAG).i("[Lifecycle] onAttachedToWindow - hashCode=${hashCode()}")

        // 创建独立的 CoroutineScope
        viewScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

        // 启动所有订阅
        startSubscriptions()

        // 绑定点击监听器
        bindClickListener()

        Timber.tag(TAG).i("悬浮窗已就绪,开始接收事件")
    }

    /**
     * View 从窗口分离时调用：取消订阅并清空依赖引用
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        Timber.tag(TAG).i("[Lifecycle] onDetachedFromWindow - hashCode=${hashCode()}")

        // 1. 取消 viewScope，确保所有订阅都被取消
        viewScope?.cancel()
        viewScope = null

        // 2. 清空引用（完整清理）
        dataProvider = null
        inviteTimeoutManager = null
        engine = null

        Timber.tag(TAG).i("资源已清理,无内存泄漏")
    }
}
