/*
 * Turns long-press menu actions on chat messages into sends, server requests and local store
 * changes: forwarding, deleting, replying, withdrawing and entering multi-select. The adapter is
 * fetched through adapterProvider on every call, and coroutines run in that adapter's
 * lifecycleScope. When the provider returns null, each action does nothing, or only its local
 * part. Forwarding goes from createForwardPopupMenuItem through a status and media check,
 * optionally through MessageForwardManager's expiry check for images and videos, and ends in
 * forwardMessage, which opens the chat chooser and sends to each picked channel. Server failures
 * are routed to showRequestFailure, which shows a toast on the UI thread when the context is an
 * Activity.
 */
package com.chat.base.msgitem

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.chat.api.entity.message.WKMediaMessageContent
import com.chat.api.entity.message.WKMsg
import com.chat.api.entity.message.WKMsgSetting
import com.chat.api.entity.message.content.WKImageContent
import com.chat.api.entity.message.content.WKVideoContent
import com.chat.api.entity.message.test.DeleteMessageReq
import com.chat.api.result.toApiFailureOrNull
import com.chat.api.service.MessageService
import com.chat.base.R
import com.chat.base.capability.choosechat.ChooseChatCallback
import com.chat.base.capability.choosechat.ChooseChatCapabilityManager
import com.chat.base.capability.choosechat.ChooseChatRequest
import com.chat.base.entity.PopupMenuItem
import com.chat.base.global.OssFileType
import com.chat.base.manager.MessageForwardManager
import com.chat.base.msg.ChatAdapter
import com.chat.base.msg.IConversationContext
import com.chat.base.provider.ChatItemPopupMenu
import com.chat.base.util.WKToastUtils
import com.chat.base.util.createCoroutineExceptionHandler
import com.google.android.material.snackbar.Snackbar
import com.lorvevan.wukongim.WKIM
import com.lorvevan.wukongim.manager.message.MsgManager
import java.util.Objects
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 聊天消息长按操作处理器
 * 集中处理转发、删除、回复、多选等逻辑
 */
class ChatLongPressActionHandler(
    private val context: android.content.Context,
    private val adapterProvider: () -> ChatAdapter?,
    private val messageService: MessageService
) {
    
    /**
     * 转发消息
     */
    private fun forwardMessage(msg: WKMsg) {
        // When remoteExtra carries edited content, it replaces the original body, so the latest
        // edit is what gets forwarded.
        var msgContent = msg.baseContentMsgModel
        msg.remoteExtra?.contentEditMsgModel?.let { msgContent = it }
        // Runs after the user picks targets; a null or empty list ends without sending anything or
        // showing the snackbar.
        val callback = ChooseChatCallback { channelList ->
            if (channelList.isNullOrEmpty()) return@ChooseChatCallback
            channelList.forEach { channel ->
                msgContent.mentionAll = 0
                msgContent.mentionInfo = null
                // Read receipts follow each target channel's own receipt flag.
                val setting = WKMsgSetting().apply {
                    receipt = channel.receipt
                }
                
                // A target equal to the message's own channel is sent through the conversation
                // context, if context implements IConversationContext; other channels go straight
                // through MsgManager with the per-channel setting.
                if (msg.channelID == channel.channelID) {
                    (context as? IConversationContext)?.sendMessage(msgContent)
                } else {
                    MsgManager.getInstance().sendMessage(msgContent, setting, channel.channelID, channel.channelType)
                }
            }
            // Shown once after all sends, for 1000 ms; the cast requires context to be an
            // Activity.
            Snackbar.make(
                (context as Activity).findViewById<View>(android.R.id.content)!!.rootView as ViewGroup,
                context.getString(R.string.str_forward),
                1000
            ).setAction("") {}.show()
        }
        // The chooser previews the same content object that the callback later sends.
        ChooseChatCapabilityManager.showForward(
            ChooseChatRequest().apply {
                messageContents = listOf(msgContent)
            },
            callback
        )
    }
    
    private fun showRequestFailure(throwable: Throwable) {
        // Only throwables that map to an API failure with a message produce a toast; all others
        // are ignored here.
        throwable.toApiFailureOrNull()?.message?.let { message ->
            val showToast = { WKToastUtils.getInstance().showToastNormal(message) }
            // Requests run on Dispatchers.IO, so the toast is posted to the main thread when an
            // Activity is available.
            if (context is Activity) {
                context.runOnUiThread(showToast)
            } else {
                showToast()
            }
        }
    }

    /**
     * 创建转发弹出菜单项
     */
    fun createForwardPopupMenuItem(msg: WKMsg): PopupMenuItem {
        return PopupMenuItem(
            Objects.requireNonNull(context.getString(R.string.base_forward)),
            R.mipmap.msg_forward,
            object : PopupMenuItem.IClick {
                override fun onClick() {
                    // Only messages with status 1 can be forwarded; any other status shows the
                    // failure text and stops.
                    if (msg.status != 1) {
                        WKToastUtils.getInstance().showToastSuccess(context.getString(R.string.message_forward_failed))
                        return
                    }
                    val baseContent = msg.baseContentMsgModel
                    // Media with type 6, or with a url containing the circlemoment OSS type,
                    // forward directly; all other media first go through checkAndForwardMedia.
                    if (baseContent is WKMediaMessageContent) {
                        // 检查URL声明周期
                        if (baseContent!!.type == 6 ||
                            (baseContent!!.url != null && baseContent!!.url!!.contains(
                                OssFileType.circlemoment!!.type
                            ))
                        ) {
                            forwardMessage(msg)
                        } else {
                            checkAndForwardMedia(baseContent, msg)
                        }
                    } else {
                        // 其他类型消息
                        forwardMessage(msg)
                    }
                }
            })
    }

    /**
     * 校验并转发媒体消息
     */
    private fun checkAndForwardMedia(mediaContent: WKMediaMessageContent, msg: WKMsg) {
        // 检查 hash或者url
        if (!isValidMessageContent(mediaContent)) {
            // Reached when an encrypted resource has no hash or an unencrypted one has no url.
            WKToastUtils.getInstance().showToastSuccess(context.getString(R.string.media_expired))
            return
        }
        // Read before launching, so the coroutine uses the value from the moment of the tap.
        val localResourceExpired = msg.isLocalResourceExpired
        // If the adapter or its scope is missing, nothing is forwarded and no message is shown.
        adapterProvider.invoke()?.lifecycleScope?.launch {
            when (mediaContent) {
                is WKImageContent -> {
                    // The manager decides whether the image is still usable: the first callback
                    // forwards and passes its needUpload flag, and the second shows the expired
                    // toast.
                    MessageForwardManager.getInstance().checkExpiredAndForwardByWKImageContent(
                        context, localResourceExpired, mediaContent,
                        { needUpload, str -> forwardImageMessage(msg, this@ChatLongPressActionHandler, needUpload, str) },
                        { showImageExpiredToast(this@ChatLongPressActionHandler) }
                    )
                }

                is WKVideoContent -> {
                    // Same pattern for video, except the success callback forwards without
                    // touching any upload flag.
                    MessageForwardManager.getInstance().checkExpiredAndForwardByWKVideoContent(
                        context,
                        localResourceExpired,
                        mediaContent,
                        { forwardVideoMessage(this@ChatLongPressActionHandler, msg) },
                        { showVideoExpiredToast(this@ChatLongPressActionHandler) })

                }

                else -> {
                    // Other media subclasses are forwarded without an expiry check.
                    forwardMessage(msg)
                }
            }
        }

    }

    /**
     * 验证媒体消息内容是否有效
     */
    private fun isValidMessageContent(content: WKMediaMessageContent): Boolean {
        // Example: encrypted content with hash "" is invalid, while unencrypted content with any
        // non-empty url is valid whatever its hash.
        return if (content.hasEncryptResource()) {
            // 加密资源检查hash
            content.hash != null && content.hash!!.isNotEmpty()
        } else {
            // 非加密资源检查url
            !TextUtils.isEmpty(content.url)
        }
    }

    /**
     * 删除消息
     */
    fun deleteMessage(msg: WKMsg) {
        // The server delete runs asynchronously on IO, and thrown exceptions reach
        // showRequestFailure through the handler.
        adapterProvider.invoke()?.lifecycleScope?.launch(Dispatchers.IO + createCoroutineExceptionHandler(::showRequestFailure)) {
            val request = listOf(
                DeleteMessageReq(
                    Objects.requireNonNull(msg.messageID),
                    msg.messageSeq,
                    Objects.requireNonNull(msg.channelID),
                    msg.channelType
                )
            )
            val result = messageService.deleteMsg(request)
            if (!result.isSuccess()) {
                // A non-success result is wrapped in an exception carrying the server text, or a
                // default text when it is null.
                showRequestFailure(IllegalStateException(result.msg ?: "删除消息失败"))
            }
        }
        // Local deletion runs right after the launch and does not wait for the server. A message
        // with a server ID is removed by both IDs; otherwise its client number alone is used.
        if (!TextUtils.isEmpty(msg.messageID)) {
            WKIM.getInstance().msgManager.deleteWithMsgId(msg.clientMsgNO, msg.messageID)
        } else {
            WKIM.getInstance().msgManager.deleteWithClientMsgNO(msg.clientMsgNO)
        }
    }

    /**
     * 回复消息
     */
    fun replyMessage(msg: WKMsg) {
        // Silently ignored when no adapter is available.
        adapterProvider.invoke()?.replyMsg(msg)
    }

    /**
     * 处理provider弹出菜单点击事件
     */
    fun handleProviderPopupMenuClick(chatItemPopupMenu: ChatItemPopupMenu, msg: WKMsg) {
        // The cast throws if context does not implement IConversationContext.
        chatItemPopupMenu.iPopupItemClick.onClick(msg, context as IConversationContext)
    }

    /**
     * 进入多选模式
     */
    fun showMultipleChoice(msg: WKMsg) {
        val adapter = adapterProvider.invoke() ?: return
        // Every row enters choice mode, and only the pressed message (matched by clientMsgNO)
        // starts checked, which is why the title count is set to "1".
        adapter.data.forEach {
            it.isChoose = true
            it.isChecked = it.wkMsg.clientMsgNO == msg.clientMsgNO
        }
        // Rebinds every row so the selection state is drawn.
        adapter.notifyItemRangeChanged(0, adapter.data.size)
        adapter.showTitleRightText("1")
        adapter.showMultipleChoice()
    }

    /**
     * 撤回消息
     */
    fun withdrawMessage(msg: WKMsg) {
        var messageId = msg.messageID
        // A missing or "0" server ID falls back to the client number; if that is empty too, the
        // withdraw ends here.
        if (TextUtils.isEmpty(messageId) || messageId == "0") {
            messageId = msg.clientMsgNO
        }
        if (TextUtils.isEmpty(messageId)) return
        adapterProvider.invoke()?.lifecycleScope?.launch(Dispatchers.IO + createCoroutineExceptionHandler(::showRequestFailure)) {
            // The revoke request is identified by message sequence, channel ID and channel type.
            val result = messageService.revokeMsg(msg.messageSeq, msg.channelID, msg.channelType)
            if (!result.isSuccess()) {
                // Failure text comes straight from the result and is switched to the main thread
                // for the toast.
                withContext(Dispatchers.Main) { WKToastUtils.getInstance().showToastNormal(result.msg) }
            }
        }
    }

    companion object {
        /**
         * Helpers passed as callbacks from checkAndForwardMedia; they take the handler as a
         * parameter to reach its private members.
         */
        private fun forwardImageMessage(
            msg: WKMsg,
            chatLongPressActionHandler: ChatLongPressActionHandler,
            forward: Boolean,
            it: String
        ) {
            // When the expiry check reports true, needUpload is set on the message's own content
            // object before forwarding.
            if (forward) {
               (msg.baseContentMsgModel as WKMediaMessageContent).needUpload =  true
            }
            chatLongPressActionHandler.forwardMessage( msg)
        }

        private fun forwardVideoMessage(
            chatLongPressActionHandler: ChatLongPressActionHandler,
            msg: WKMsg
        ) {
            chatLongPressActionHandler.forwardMessage(msg)

        }

        private fun showVideoExpiredToast(chatLongPressActionHandler: ChatLongPressActionHandler) {

            // Video and image expiry both show the same media_expired text.
            WKToastUtils.getInstance().showToastSuccess(chatLongPressActionHandler.context.getString(R.string.media_expired))
        }

        private fun showImageExpiredToast(chatLongPressActionHandler: ChatLongPressActionHandler) {
            WKToastUtils.getInstance()
                .showToastSuccess(chatLongPressActionHandler.context.getString(R.string.media_expired))
        }

    }
}
