package com.chat.uikit.user

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleCoroutineScope
import com.obmeren.base.db.db.WKContactsDB
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.obmeren.base.db.wkdb.manager.conversation.ConversationDbManagerKt
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.service.MsgServiceKt
import com.chat.base.util.createCoroutineExceptionHandler
import com.chat.base.util.WKLoggerUtils
import com.chat.base.utils.ActManagerUtils
import com.google.gson.JsonObject
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lorvevan.wukongim.WKIM
import com.chat.api.entity.chanel.WKChannelType
import com.lorvevan.wukongim.flow.MsgFlowManager
import com.lorvevan.wukongim.kotlin.db.MsgDbManagerKt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

internal class UserDetailRelationshipCoordinator(
    private val activity: AppCompatActivity,
    private val lifecycleScope: LifecycleCoroutineScope,
    private val msgService: MsgServiceKt,
    private val updateUserChannel: (WKChannel?) -> Unit,
) {
    /**
     * Unread is cleared before the offset sync is launched. Follow is reset, the channel is saved,
     * the chat is told to exit, and only then does the activity finish.
     */
    fun handleAddBlackListSuccess(uid: String) {
        Timber.tag("UserDetailTrace")
            .i(
                "relationship handleAddBlackListSuccess start uid=%s localBefore=%s",
                uid,
                ChannelRepository.getChannel(uid, WKChannelType.PERSONAL).channelToString(),
            )

        // 1. 清除未读消息，用户进入黑名单中，所有未读消息默认已读
        ConversationDbManagerKt.instance.clearUnreadAndNotify(uid, WKChannelType.PERSONAL)
        // This returns at once, because the offset sync runs on IO in lifecycleScope. That scope
        // is cancelled when its lifecycle is destroyed, which can happen after the finish() below.
        syncPersonalMessageOffset(uid)
        MsgFlowManager.clearWithChannel(uid, WKChannelType.PERSONAL)

        // 同步数据库
        WKContactsDB.updateStatus(uid, 0)
        // This can return null. In that case the in-memory user and the saved channel are not
        // updated, but the contacts status above is still set.
        val channel = ChannelRepository.setChannelField(
            uid,
            WKChannelType.PERSONAL,
            "follow",
            0,
        )
        Timber.tag("UserDetailTrace")
            .i(
                "relationship handleAddBlackListSuccess updateFollow uid=%s result=%s",
                uid,
                channel.channelToString(),
            )
        channel?.let {
            updateUserChannel(it)
            ChannelRepository.saveChannel(
                it,
                true,
                "UserDetailActivity addBlackList",
            )
        }
        WKLoggerUtils.instance.d("刷新通讯录-添加黑名单")
        LiveEventBus.get<WKChannel>("wk_exit_chat").post(WKChannel(uid, WKChannelType.PERSONAL))
        Timber.tag("UserDetailTrace")
            .i("relationship handleAddBlackListSuccess finish uid=%s", uid)
        activity.finish()
    }

    fun handleDeleteUserSuccess(uid: String) {
        Timber.tag("UserDetailTrace")
            .i(
                "relationship handleDeleteUserSuccess start uid=%s localBefore=%s",
                uid,
                ChannelRepository.getChannel(uid, WKChannelType.PERSONAL).channelToString(),
            )
        // 清空未读消息
        ConversationDbManagerKt.instance.clearUnreadAndNotify(uid, WKChannelType.PERSONAL)
        syncPersonalMessageOffset(uid)
        // Clearing top happens only on delete. Blacklisting leaves the pin as it is.
        ChannelRepository.setChannelField(uid, WKChannelType.PERSONAL, "top", 0)
        val channel = ChannelRepository.setChannelField(uid, WKChannelType.PERSONAL, "follow", 0)
        channel?.let {
            Timber.tag("UserDetailTrace")
                .i(
                    "relationship handleDeleteUserSuccess updateFollow uid=%s result=%s",
                    uid,
                    it.channelToString(),
                )
            updateUserChannel(it)
            ChannelRepository.saveChannel(
                it,
                true,
                "UserDetailActivity deleteFriend",
            )
        }
        WKContactsDB.updateStatus(uid, 0)
        WKLoggerUtils.instance.d("刷新通讯录-删除好友")
        // 删除消息
        MsgDbManagerKt.instance.softDeleteMessages(uid, WKChannelType.PERSONAL)
        // 退出聊天界面
        LiveEventBus.get<WKChannel>("wk_exit_chat").post(WKChannel(uid, WKChannelType.PERSONAL))
        // 关闭其他不需要显示的界面
        ActManagerUtils.instance.clearAllActivityExclude()
        Timber.tag("UserDetailTrace")
            .i("relationship handleDeleteUserSuccess finish uid=%s", uid)
        activity.finish()
    }

    fun syncPersonalMessageOffset(uid: String) {
        lifecycleScope.launch(createCoroutineExceptionHandler() + Dispatchers.IO) {
            Timber.tag("UserDetailTrace")
                .i("relationship syncPersonalMessageOffset start uid=%s", uid)
            // The local offset is written only after offsetMsg returns. If the request throws,
            // that write is skipped and the exception handler receives the error.
            val msgSeq = WKIM.getInstance().msgManager.getMaxMessageSeqWithChannel(uid, WKChannelType.PERSONAL)
            val jsonObject = JsonObject()
            jsonObject.addProperty("channel_id", uid)
            jsonObject.addProperty("channel_type", WKChannelType.PERSONAL)
            jsonObject.addProperty("message_seq", msgSeq)
            msgService.offsetMsg(jsonObject)
            ConversationDbManagerKt.instance.updateOffsetMsgSeq(uid, WKChannelType.PERSONAL, msgSeq)
            Timber.tag("UserDetailTrace")
                .i("relationship syncPersonalMessageOffset success uid=%s msgSeq=%s", uid, msgSeq)
        }
    }
}
