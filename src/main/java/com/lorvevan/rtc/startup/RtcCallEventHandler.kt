/*
 * Turns call-creation events posted on the LiveEventBus keys "rtc_create_group_call" and
 * "rtc_create_p2p_call" into started call screens. setupEventListeners registers both observers,
 * and each non-null event goes to createGroupCall or createP2PCall. Both paths first reject the
 * request while RtcCallStateManager reports a call, then continue in the process lifecycle scope.
 * The group path asks RtcRepository for a room, claims the call state with that room ID and opens
 * GroupCallActivity. The P2P path claims the state with the video flag and opens
 * SingleCallActivity. If opening either screen throws, the claimed state is released with
 * stopCall.
 */
package com.lorvevan.rtc.startup

import androidx.lifecycle.Observer
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.chat.api.result.ApiResult
import com.chat.base.base.BaseApp
import com.chat.base.rtc.RtcCallStateManager
import com.chat.base.rtc.events.CreateGroupCallEvent
import com.chat.base.rtc.events.CreateP2PCallEvent
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lorvevan.rtc.multi.ui.GroupCallActivity
import com.lorvevan.rtc.single.rtc.RtcRepository
import com.lorvevan.rtc.single.ui.SingleCallActivity
import timber.log.Timber
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.launch

/**
 * RTC 通话事件处理器
 * 负责监听和处理所有与 RTC 通话相关的事件
 */
@Singleton
class RtcCallEventHandler @Inject constructor(
    private val rtcRepository: RtcRepository
) {


    /**
     * A null event from the bus is dropped. A non-null event goes through the P2P creation path,
     * including its busy check.
     */
    private fun onP2PCallEvent(event: CreateP2PCallEvent?) {
        event?.let { createP2PCall(it) }
    }
    /**
     * A null event is dropped. A non-null event goes through the group creation path.
     */
    private fun onGroupCallEvent(event: CreateGroupCallEvent?) {
        event?.let { createGroupCall(it) }
    }

    /**
     * Lets the launched coroutine run the P2P start. startP2PCall does not suspend, so it runs
     * straight through on the scope's main dispatcher.
     */
    private suspend fun createP2PCallSuspend(event: CreateP2PCallEvent) {
        startP2PCall(event)
    }
    /**
     * The isCalling check is only an early reject before the network request. tryStartCall after
     * the room is created is the real claim, because another call can start while the request is
     * in flight.
     */
    fun createGroupCall(event: CreateGroupCallEvent) {
        // 防重复呼叫检查
        if (RtcCallStateManager.getInstance().isCalling()) {
            Timber.tag(TAG).w("正在通话中，忽略群聊通话请求")
            WKToastUtils.getInstance().showToast("正在通话中")
            return
        }
        Timber.tag(TAG).d(
            "收到群聊通话创建请求: channelId=${event.channelId}, participants=${event.participants.size}"
        )

        // 在 ProcessLifecycleOwner 的协程作用域中执行 API 调用
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            // 调用 Repository 创建群聊房间
            val result = rtcRepository.createRoomID(
                name = "",
                channelId = event.channelId,
                channelType = event.channelType,
                participants = event.participants.map { it.uid }
            )

            // Only Success and Error are handled. Nothing was claimed before this point, so the
            // Error branch has no state to release.
            when (result) {
                is ApiResult.Success -> {
                    // The repository's result is the room ID, used both to claim the call state
                    // and to open the screen.
                    val roomID = result.data

                    // 尝试启动通话
                    val callStarted = RtcCallStateManager.getInstance().tryStartCall(
                        roomId = roomID
                    )

                    // False means another call claimed the state while the room request was
                    // pending. The new room is then not opened and no toast is shown.
                    if (!callStarted) {
                        Timber.tag(TAG).w("正在通话中，忽略群聊通话创建请求")
                        return@launch
                    }

                    // 启动群聊通话界面
                    try {
                        // isCreator = true marks this side as the caller, and loginUID comes from
                        // the local user store.
                        GroupCallActivity.startMultiCall(
                            channelID = event.channelId,
                            channelType = event.channelType,
                            loginUID = UserSpUtils.uid,
                            participants = event.participants,
                            roomID = roomID,
                            isCreator = true
                        )


                        Timber.tag(TAG)
                            .i("✅ 群聊通话创建成功: channelId=${event.channelId}, roomID=$roomID")
                        // Tells observers of this key that creation succeeded. It is skipped when
                        // starting the screen throws.
                        LiveEventBus.get<Boolean>("finish_create_video_call").post(true)
                    } catch (e: Exception) {
                        // stopCall releases the claim made by tryStartCall. Without it, isCalling
                        // would keep rejecting every later call.
                        Timber.tag(TAG).e(e, "❌ 群聊通话创建失败")
                        // 通知状态管理器通话已结束
                        RtcCallStateManager.getInstance().stopCall()
                    }
                }

                is ApiResult.Error -> {
                    // Falls back to a fixed text when the exception or its message is null. The
                    // same text is both toasted and logged.
                    val errorMessage = result.exception?.message ?: "未知错误"
                    WKToastUtils.getInstance().showToast(errorMessage)
                    Timber.tag(TAG).e("❌ 群聊通话创建失败: $errorMessage")
                }
            }
        }
    }

    /**
     * Unlike the group path there is no server request. The launch only moves startP2PCall onto
     * the process lifecycle scope.
     */
    fun createP2PCall(event: CreateP2PCallEvent) {
        // 防重复呼叫检查
        if (RtcCallStateManager.getInstance().isCalling()) {
            Timber.tag(TAG).w("正在通话中，忽略 P2P 通话请求")
            WKToastUtils.getInstance().showToast("正在通话中")
            return
        }
        Timber.tag(TAG).d("收到 P2P 通话创建请求: toUID=${event.toUID}, isVideo=${event.isVideo}")

        // 在 ProcessLifecycleOwner 的协程作用域中执行
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            createP2PCallSuspend(event)
        }
    }

     /**
      * Makes its own claim through tryStartCall, passing only the video flag and no room ID, so it
      * can also be called directly without the busy pre-check.
      */
     fun startP2PCall(event: CreateP2PCallEvent) {
        // 尝试启动通话
        val callStarted = RtcCallStateManager.getInstance().tryStartCall(
            isVideo = event.isVideo
        )

        if (!callStarted) {
            Timber.tag(TAG).w("正在通话中，忽略P2P通话创建请求")
            return
        }

        // 启动P2P通话界面（使用 SingleCallActivity）
        try {
            // The peer's uid serves as the channel ID, with channel type 1, and isCreate = true
            // marks this side as the caller.
            SingleCallActivity.startCall(
                context = BaseApp.context,
                toUID = event.toUID,
                toName = event.toName,
                toAvatarKey = event.toAvatarKey,
                isVideo = event.isVideo,
                isCreate = true,
                channelId = event.toUID,
                // 个人频道类型
                channelType = 1
            )

            Timber.tag(TAG).i("✅ P2P 通话界面已启动: toUID=${event.toUID}")
        } catch (e: Exception) {
            // Releases the claim made above so later calls are not rejected as busy.
            Timber.tag(TAG).e(e, "❌ P2P 通话界面启动失败")
            // 通知状态管理器通话已结束
            RtcCallStateManager.getInstance().stopCall()
        }
    }

    /**
     * 注册群聊通话事件监听器
     */
    fun registerGroupCallObserver() {
        // observeForever ignores lifecycle and the observer is never removed here. Each call adds
        // one more observer, so registering twice would handle every event twice. The value is
        // cast to CreateGroupCallEvent, and null passes through to be ignored.
        LiveEventBus.get<Any?>("rtc_create_group_call")
            .observeForever(Observer<Any?> { value ->
                onGroupCallEvent(value as CreateGroupCallEvent?)
            })
        Timber.tag(TAG).d("✅ 已注册群聊通话创建监听器")
    }

    /**
     * 初始化事件监听器
     * 注册所有 RTC 通话相关的事件监听器
     */
    fun setupEventListeners() {
        // 注册群聊通话创建事件监听器
        registerGroupCallObserver()

        // 注册 P2P 通话创建事件监听器
        registerP2PCallObserver()

        Timber.tag(TAG).i("✅ RTC 通话事件监听器已设置")
    }

    /**
     * 注册 P2P 通话事件监听器
     */
    fun registerP2PCallObserver() {
        // Same forever registration as the group observer, so this must also run once. A null
        // value is ignored by onP2PCallEvent.
        LiveEventBus.get<Any?>("rtc_create_p2p_call")
            .observeForever(Observer<Any?> { value ->
                onP2PCallEvent(value as CreateP2PCallEvent?)
            })
        Timber.tag(TAG).d("✅ 已注册 P2P 通话创建监听器")
    }

    /**
     * TAG is the tag shared by every log line in this handler.
     */
    companion object {
        private const val TAG = "RtcCallEventHandler"
    }
}
