/*
 * Routes incoming RTC messages to invite and cancel handling, and decides whether each invite
 * opens a call screen now or waits until the app returns to the foreground. An invite is dropped
 * if its timestamp is more than 30 seconds old. Otherwise it claims the shared call slot through
 * the call state manager before anything else happens. In the foreground the call starts at once.
 * In the background the code prepares resources, posts a LiveEventBus notification and keeps the
 * invite as the single pendingInvite. The process-level onResume observer later re-checks that
 * pending invite and launches it, and endCall releases resources, call state and the pending
 * invite together.
 */
package com.lorvevan.rtc.session

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.chat.api.entity.chanel.WKChannelType
import com.chat.api.rtc.RTCMessage
import com.chat.base.base.BaseApp
import com.chat.base.rtc.RtcCallStateManager
import com.chat.base.util.UserSpUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lorvevan.rtc.R
import com.lorvevan.rtc.common.repository.ResourceManager
import com.lorvevan.rtc.multi.ui.GroupWaitingActivity
import com.lorvevan.rtc.repository.RtcMessageRepository
import com.lorvevan.rtc.single.ui.SingleCallActivity
import com.lorvevan.rtc.utils.lockalert.AppStateChecker

import javax.inject.Inject
import javax.inject.Singleton

import timber.log.Timber

/**
 * RTC会话生命周期管理器
 *
 * 职责：
 * 1. 监听应用前后台状态
 * 2. 分发RTC消息到对应处理器
 * 3. 管理通话启动时机（后台延迟启动）
 * 4. 资源初始化与释放
 *
 * 设计说明：
 * - 后台收到的通话邀请不会立即启动Activity，而是发送通知
 * - 持有待处理邀请，等用户回到前台时自动处理
 * - 用户回到前台后只处理最新的一个邀请
 *
 * @property resourceManager 资源管理器，负责初始化和释放通话所需资源
 */
@Singleton
class RTCSessionManager @Inject constructor(
    private val resourceManager: ResourceManager,
) {
    /**
     * TIME_WINDOW_SECONDS is compared with the current epoch time in seconds, so message
     * timestamps must also be in seconds. With now=1000, a timestamp of 970 gives 30 and is
     * accepted, while 965 gives 35 and is rejected.
     */
    companion object {
        private const val TAG = "RTCSessionManager"
        
        // 通话邀请有效期（秒）
        private const val TIME_WINDOW_SECONDS = 30
    }

    // ==================== 私有属性 ====================

    /**
     * 待处理的通话邀请（用于后台收到、前台处理的场景）
     */
    private sealed class PendingInvite {
        /**
         * roomId is matched against the call state manager's current call when the app resumes.
         * timestamp lets the time window be checked again at that point.
         */
        abstract val roomId: String
        abstract val timestamp: Long

        data class P2P(val data: RTCMessage.Invite) : PendingInvite() {
            override val roomId get() = data.roomId
            override val timestamp get() = data.timestamp
        }

        data class Group(val data: RTCMessage.RoomInvoke) : PendingInvite() {
            override val roomId get() = data.roomId
            override val timestamp get() = data.timestamp
        }
    }

    /**
     * Only one deferred invite is held. Each background invite overwrites it, and
     * processPendingInvite and endCall both clear it.
     */
    private var pendingInvite: PendingInvite? = null

    // ==================== 初始化 ====================

    init {
        // 监听应用生命周期
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            // The observer is on ProcessLifecycleOwner, so this fires when the app as a whole
            // comes to the foreground, not when one particular activity resumes.
            override fun onResume(owner: LifecycleOwner) {
                handleResume()
            }
        })
    }

    // ==================== 公开方法 ====================

    /**
     * 获取通话状态管理器
     */
    val callStateManager get() = RtcCallStateManager.Companion.getInstance()

    /**
     * 从通道信息获取显示名称和头像
     */
    fun resolveChannelInfo(uid: String): Pair<String, String> {
        // The display name uses a non-empty channelRemark first, then channelName. If no personal
        // channel is found, the name and the avatar are both empty strings.
        val channel = ChannelRepository.getChannel(uid, WKChannelType.PERSONAL)
        val name = channel?.channelRemark?.takeIf { it.isNotEmpty() }
            ?: if (channel != null) channel.channelName else ""
        val avatar = channel?.avatarCacheKey ?: ""
        return name to avatar
    }

    /**
     * 获取通话类型通知文本
     */
    fun getNotifyText(isVideo: Boolean): String =
        getResString(if (isVideo) R.string.notify_video_call else R.string.notify_audio_call)

    /**
     * 获取字符串资源
     */
    fun getResString(resId: Int): String =
        BaseApp.context.getString(resId)

    /**
     * 处理取消消息
     */
    fun onCancel(data: RTCMessage.Cancel) {
        // Cancels are handled only in the background. A notification is posted for every such
        // cancel, but the call ends only when the cancel's roomId matches the current call.
        if (isInBackground()) {
            postNotification(data.inviterName, getResString(R.string.notify_video_cancel))
            if (callStateManager.isCurrentCall(data.roomId)) {
                endCall()
                Timber.tag(TAG).d("后台通话已取消")
            }
        }
    }

    /**
     * 处理P2P邀请消息
     */
    fun onInvite(data: RTCMessage.Invite) {
        // Expired invites, and those with a non-positive timestamp, return here before the call
        // slot is claimed, so they change no state.
        if (!isWithinTimeWindow(data.timestamp)) return

        // tryStartCall both checks and claims the slot. When it fails, this invite has nothing to
        // release.
        if (!callStateManager.tryStartCall(data.isVideo, data.roomId)) {
            Timber.tag(TAG).d("正在通话中，忽略邀请")
            return
        }

        val invite = PendingInvite.P2P(data)

        // The slot is already held at this point, so a deferred invite keeps other invites out as
        // busy until it is launched, cancelled or expires.
        if (isInBackground()) {
            // 后台收到：准备资源并发送通知，等待用户回到前台后处理
            deferInvite(
                invite = invite,
                inviterName = data.inviterName,
                isVideo = data.isVideo
            )
        } else {
            // 前台收到：直接启动通话
            startInviteCall(invite)
        }
    }

    /**
     * 处理群组通话邀请消息
     */
    fun onRoomInvoke(data: RTCMessage.RoomInvoke) {
        if (!isWithinTimeWindow(data.timestamp)) return

        // isVideo is not passed here, and the deferral below uses isVideo=false. So group invites
        // take the initialize resource path and the audio notification text.
        if (!callStateManager.tryStartCall(roomId = data.roomId)) {
            Timber.tag(TAG).d("正在通话中，忽略邀请")
            return
        }

        val invite = PendingInvite.Group(data)

        if (isInBackground()) {
            deferInvite(
                invite = invite,
                inviterName = data.inviterName,
                isVideo = false
            )
        } else {
            startInviteCall(invite)
        }
    }

    /**
     * WebSocket消息统一分发入口
     *
     * 根据消息类型分发到对应处理方法
     */
    fun dispatchMessage(message: RTCMessage) {
        Timber.tag(TAG).d("收到消息: ${message::class.simpleName}")
        when (message) {
            is RTCMessage.Invite -> onInvite(message)
            is RTCMessage.RoomInvoke -> onRoomInvoke(message)
            is RTCMessage.Cancel -> onCancel(message)
            else -> Timber.tag(TAG).d("忽略消息: ${message::class.simpleName}")
        }
    }

    /**
     * 判断应用是否在后台
     */
    private fun isInBackground(): Boolean {
        // "Background" is simply the inverse of AppStateChecker's foreground check.
        return !AppStateChecker.isAppInForeground(BaseApp.context)
    }

    // ==================== 私有方法 ====================

    /**
     * 检查通话邀请是否在有效时间窗口内
     */
    private fun isWithinTimeWindow(messageTime: Long): Boolean {
        if (messageTime <= 0) return false
        // Milliseconds are divided down to seconds. A timestamp in the future gives a negative
        // difference and is accepted.
        val nowSeconds = System.currentTimeMillis() / 1000
        val timeDiff = nowSeconds - messageTime
        
        return if (timeDiff > TIME_WINDOW_SECONDS) {
            Timber.tag(TAG).d("邀请消息已过期: ${timeDiff}秒前")
            false
        } else {
            true
        }
    }

    /**
     * 启动通话流程
     *
     * 前台直接启动Activity / 监听生命周期后台回前台启动
     */
    private fun startInviteCall(invite: PendingInvite) {
        when (invite) {
            is PendingInvite.P2P -> launchP2pCall(invite.data)
            is PendingInvite.Group -> launchGroupCall(invite.data)
        }
    }

    /**
     * 启动群组通话
     */
    private fun launchGroupCall(data: RTCMessage.RoomInvoke) {
        // The inviter's resolved name is used both in the saved group message and as fromName. An
        // unknown inviter gives an empty name in both.
        val channelTitle = resolveChannelInfo(data.inviter)

        sendMultiCallMessage(channelTitle.first, data.channelId, data.channelType)

        // participants is copied into a new ArrayList before being passed in.
        GroupWaitingActivity.joinMultiCall(
            channelId = data.channelId,
            channelType = data.channelType,
            fromUID = data.inviter,
            fromName = channelTitle.first,
            loginUID = UserSpUtils.uid,
            uids = ArrayList(data.participants),
            callId = data.roomId
        )
    }

    /**
     * 启动通话的具体实现
     */
    private fun launchP2pCall(invite: RTCMessage.Invite) {
        val (nickname, avatar) = resolveChannelInfo(invite.fromUid)
        try {
            SingleCallActivity.startCall(
                context = BaseApp.context,
                toUID = invite.fromUid,
                toName = nickname,
                toAvatarKey = avatar,
                isVideo = invite.isVideo,
                isCreate = false,
                channelId = invite.channelId,
                channelType = invite.channelType,
                roomId = invite.roomId
            )
            Timber.tag(TAG).d("启动P2P通话: from=${invite.fromUid}, isVideo=${invite.isVideo}")
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "启动P2P通话失败")
            // Releases the call slot and resources when the activity cannot start, so later invites
            // are not rejected as busy.
            endCall()
        }
    }

    /**
     * 根据参数选择资源管理器的准备方式
     */
    private fun setResourcesActive(active: Boolean) {
        // A video invite calls acquire and anything else calls initialize. endCall releases either
        // one through cleanup.
        if (active) {
            resourceManager.acquire()
        } else {
            resourceManager.initialize()
        }
    }

    /**
     * 发送通知
     *
     * @param title 通知标题（发起者昵称）
     * @param text 通知文本（通话类型描述）
     */
    private fun postNotification(title: String, text: String) {
        // Receivers must observe the same "NOTIFY_CALL" key with the RTCNotificationData type.
        LiveEventBus.get<RTCNotificationData>("NOTIFY_CALL")
            .post(RTCNotificationData(title, text))
    }

    /**
     * 处理待处理的通话邀请（应用回到前台时）
     */
    private fun processPendingInvite() {
        val invite = pendingInvite ?: return
        // The invite is cleared before the checks below, so each deferred invite is handled at
        // most once, even if a check returns early.
        pendingInvite = null

        // A mismatch means the slot no longer belongs to this room, for example after onCancel
        // called endCall in the background. Resources were already released then, so nothing more
        // is freed here.
        if (!callStateManager.isCurrentCall(invite.roomId)) {
            Timber.tag(TAG).d("待处理邀请已被取消")
            return
        }

        // An invite received at t=100 and resumed at t=140 is 40 seconds old. endCall then frees
        // the slot and the resources that deferInvite prepared.
        if (!isWithinTimeWindow(invite.timestamp)) {
            endCall()
            Timber.tag(TAG).d("待处理邀请已超时")
            return
        }

        startInviteCall(invite)
    }

    /**
     * 结束通话
     *
     * 释放资源并重置状态
     */
    fun endCall() {
        // This releases resources, then the call slot, then any pending invite. It is also the
        // recovery path when launching a P2P call fails.
        resourceManager.cleanup()
        callStateManager.stopCall()
        pendingInvite = null
    }

    /**
     * 发送群组通话开始消息
     */
    private fun sendMultiCallMessage(channelName: String, channelID: String, channelType: Byte) {
        // The resource string is formatted with the inviter's name as its single argument.
        val content = String.format(getResString(R.string.user_create_multi_call), channelName)
        RtcMessageRepository.getSharedInstance().saveGroupCallMessage(content, channelID, channelType)
    }

    /**
     * 延迟处理通话邀请（后台收到时）
     */
    private fun deferInvite(
        invite: PendingInvite,
        inviterName: String,
        isVideo: Boolean
    ) {
        // 后台：只准备资源，不启动Activity
        setResourcesActive(isVideo)

        // 发送通知
        postNotification(inviterName, getNotifyText(isVideo))

        // 保存待处理邀请
        pendingInvite = invite

        // At this point the slot is held, resources are prepared and the invite is stored, but no
        // activity has started until the app resumes.
        Timber.tag(TAG).d("后台收到邀请，等待回到前台处理")
    }

    /**
     * 处理应用回到前台
     */
    private fun handleResume() {
        processPendingInvite()
    }
}
