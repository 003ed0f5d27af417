/*
 * Subscribes once to new-message batches and turns each batch into at most one notification for
 * the batch's last message. handleNewMessages stops early in this order: empty batch, chat already
 * open for the last message's channel, missing user setting, notices switched off, or no alerting
 * message. After those checks a coroutine loads the channel and drops muted or missing ones.
 * showNotification then chooses the text from the detail setting, plays a sound only in the
 * foreground, and picks the mention or plain message notification by the vibrate setting.
 */
package com.chat.uikit.message

import android.content.Intent
import android.text.TextUtils
import com.chat.base.global.WKMsgContentType
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.message.WKMsg
import com.chat.base.base.BaseApp
import com.chat.base.entiry.UserInfoSetting
import com.chat.base.global.WKRTCType
import com.chat.base.notifycation.PushNotificationHelper
import com.chat.base.sound.NotificationSounds
import com.chat.base.sound.SoundCue
import com.chat.base.task.AppTaskScope
import com.chat.base.util.UserSpUtils
import com.chat.base.util.repairUtf8Mojibake
import com.chat.uikit.HomeActivity
import com.chat.uikit.R
import com.chat.uikit.state.ChatSessionTracker
import com.chat.uikit.state.UIKitForegroundState
import com.lorvevan.wukongim.flow.MsgFlowManager
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 监听消息流，在需要展示通知时执行通知发送。
 */
object MessageNotificationTaskManager {

    private val started = AtomicBoolean(false)
    private var collectJob: Job? = null

    /**
     * Carries the channel of the batch's last message and whether the batch as a whole should
     * alert.
     */
    data class NotifyPayload(
        val channelId: String,
        val channelType: Byte,
        val lastMsg: WKMsg,
        val isAlertMsg: Boolean
    )

    /**
     * Sound and vibrate already include newMsgNotice, so neither can be true while notices are
     * off.
     */
    data class NotifyConfig(
        val newMsgNotice: Boolean,
        val playNewMsgMedia: Boolean,
        val isVibrate: Boolean,
        val msgShowDetail: Int
    )

    @JvmStatic
    fun start() {
        /**
         * Same atomic guard as the group refresh collector: only the first start call subscribes.
         */
        if (!started.compareAndSet(false, true)) {
            return
        }
        collectJob = MsgFlowManager.collectAppNewMsgs(AppTaskScope.scope) { batch ->
            handleNewMessages(batch)
        }
    }

    private fun handleNewMessages(msgList: List<WKMsg>?) {
        if (msgList.isNullOrEmpty()) {
            return
        }
        val payload = buildNotifyPayload(msgList) ?: return
        // Only the last message's channel is checked, so if that chat is open the whole batch is
        // skipped, including messages from other channels.
        if (isChatOpen(payload.channelId, payload.channelType)) {
            return
        }

        val setting = UserSpUtils.getUserInfo().setting ?: return
        val notifyConfig = buildNotifyConfig(setting)
        if (!notifyConfig.newMsgNotice || !payload.isAlertMsg) {
            return
        }

        AppTaskScope.scope.launch {
            val channel = ChannelRepository.getChannel(
                payload.channelId,
                payload.channelType
            )
            // Any non-zero mute value suppresses the notification, and so does a channel that
            // cannot be loaded.
            if (channel == null || channel.mute != 0) {
                return@launch
            }

            showNotification(
                payload.lastMsg,
                notifyConfig.msgShowDetail,
                channel,
                notifyConfig.playNewMsgMedia,
                notifyConfig.isVibrate
            )
        }
    }

    /**
     * The scan is ordered. A message whose type is outside the excluded set turns the flag on, and
     * a message sent by the current user turns it off. For example, [incoming text, own message]
     * ends false, while [own message, incoming text] ends true.
     */
    private fun buildNotifyPayload(msgList: List<WKMsg>): NotifyPayload? {
        val lastMsg = msgList.lastOrNull() ?: return null
        var isAlert = false
        for (msg in msgList) {
            if (msg.type != WKMsgContentType.WK_INSIDE_MSG &&
                msg.type != 1002 &&
                msg.type != 1007 &&
                !WKRTCType.isRtcControlMessage(msg.type)
            ) {
                isAlert = true
            }
            val uid = UserSpUtils.getUid()
            // 自己发送的消息会清除之前的提醒标记
            if (!TextUtils.isEmpty(uid) &&
                !TextUtils.isEmpty(msg.fromUID) &&
                msg.fromUID == uid
            ) {
                isAlert = false
            }
        }

        return NotifyPayload(
            channelId = lastMsg.channelID,
            channelType = lastMsg.channelType,
            lastMsg = lastMsg,
            isAlertMsg = isAlert
        )
    }

    private fun isChatOpen(channelIdentifier: String, channelTypeValue: Byte): Boolean {
        return ChatSessionTracker.isActiveSession(channelIdentifier, channelTypeValue)
    }

    private fun buildNotifyConfig(setting: UserInfoSetting): NotifyConfig {
        // Example: new_msg_notice=0 with voice_on=1 and shock_on=1 gives false for all three
        // flags.
        val newMsgNotice = setting.new_msg_notice != 0
        return NotifyConfig(
            newMsgNotice = newMsgNotice,
            playNewMsgMedia = newMsgNotice && setting.voice_on != 0,
            isVibrate = newMsgNotice && setting.shock_on != 0,
            msgShowDetail = setting.msg_show_detail
        )
    }

    private fun showNotification(
        msg: WKMsg,
        msgShowDetail: Int,
        channel: WKChannel,
        isPlayMsg: Boolean,
        isShock: Boolean
    ) {
        val userInfo = UserSpUtils.getUserInfo()
        // The setting is read again here because the coroutine runs later, so turning notices off
        // in the meantime still suppresses the notification.
        if (userInfo.setting.new_msg_notice == 0) {
            return
        }

        val channelTitle = getChannelTitle(channel)
        val defaultText = BaseApp.context.getString(R.string.default_new_msg)
        val content = msg.baseContentMsgModel?.displayContent

        // Full content is shown only when msgShowDetail is exactly 1 and displayContent is
        // non-empty. For example, detail 1 with empty content, or detail 0, falls back to the
        // default string.
        val text = if (
            msgShowDetail == 1 &&
            !TextUtils.isEmpty(content) &&
            content != null
        ) {
            content
        } else {
            defaultText
        }

        // Every notification from this path is posted with the same id 1 and opens HomeActivity.
        val notifyMsgId = 1
        val context = BaseApp.context
        val contentIntent = Intent(context, HomeActivity::class.java)
        val isForeground = UIKitForegroundState.isForeground()
        // The sound plays only while the app is in the foreground and playNewMsgMedia is true.
        if (isForeground && isPlayMsg) {
            NotificationSounds.play(SoundCue.NEW_MESSAGE)
        }

        // The vibrate setting selects notifyMention over notifyMessage. In both calls
        // shouldVibrate follows foreground state, not the setting.
        if (isShock) {
            PushNotificationHelper.notifyMention(
                context = context,
                contentIntent = contentIntent,
                notifyId = notifyMsgId,
                title = channelTitle,
                content = text,
                shouldVibrate = isForeground
            )
        } else {
            PushNotificationHelper.notifyMessage(
                context = context,
                contentIntent = contentIntent,
                notifyId = notifyMsgId,
                title = channelTitle,
                content = text,
                shouldVibrate = isForeground
            )
        }
    }

    private fun getChannelTitle(channel: WKChannel): String {
        val context = BaseApp.context
        // Two fixed channel IDs map to localized strings. For other channels a non-empty remark
        // takes precedence over the name, and either value passes through repairUtf8Mojibake.
        return when (channel.channelID) {
            "u_10000" -> context.getString(R.string.wk_system_notice)
            "fileHelper" -> context.getString(R.string.wk_file_helper)
            else -> {
                if (TextUtils.isEmpty(channel.channelRemark)) {
                    repairUtf8Mojibake(channel.channelName)
                } else {
                    repairUtf8Mojibake(channel.channelRemark)
                }
            }
        }
    }
}
