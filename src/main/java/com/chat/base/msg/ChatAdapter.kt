package com.chat.base.msg

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.api.entity.message.WKMsg
import com.chat.base.msgitem.ChatAdapterItemTypeManager
import com.chat.base.msgitem.WKChatBaseProvider
import com.chat.base.msgitem.WKUIChatMsgItemEntity
import kotlinx.coroutines.CoroutineScope

/**
 * The message list of a conversation screen (chat, or the pinned-messages screen when
 * [autoOpen] is false). Item views come from the providers the modules registered with
 * ChatAdapterItemTypeManager; a message type nobody registered shows as "unknown" (-3) and a
 * revoked message as the revoke notice (-5). The screen showing the list is its
 * [conversationContext].
 */
class ChatAdapter(
    val autoOpen: Boolean,
    val lifecycleScope: CoroutineScope,
) : BaseProviderMultiAdapter<WKUIChatMsgItemEntity>() {

    /** Whether the rows show their selection boxes (multiple-choice mode). */
    var isShowChooseItem: Boolean = false

    /** True for the chat screen's list, false for the pinned-messages list. */
    val isChat: Boolean
        get() = autoOpen

    init {
        ChatAdapterItemTypeManager.INSTANCE.getAllChatItem(isChat).values.forEach { addItemProvider(it) }
    }

    val conversationContext: IConversationContext
        get() = context as IConversationContext

    override fun getItemType(data: List<WKUIChatMsgItemEntity>, position: Int): Int {
        val msg = data[position].wkMsg
        if (msg.remoteExtra != null && msg.remoteExtra.revoke == 1) return TYPE_REVOKE
        val type = msg.type
        return if (ChatAdapterItemTypeManager.INSTANCE.contains(type, isChat)) type else TYPE_UNKNOWN
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        (getItemProvider(holder.itemViewType) as? WKChatBaseProvider)?.onViewRecycled(holder)
    }

    /** The time (seconds) of the last message in the list; 0 when it is empty. */
    val lastTimeMsg: Long
        get() = data.lastOrNull()?.wkMsg?.timestamp ?: 0L

    /** The order seq of the oldest message in the list; 0 when it is empty. */
    val firstMsgOrderSeq: Long
        get() = data.firstOrNull { it.wkMsg.orderSeq > 0 }?.wkMsg?.orderSeq ?: 0L

    fun isExist(clientMsgNO: String?): Boolean = data.any { it.wkMsg.clientMsgNO == clientMsgNO }

    fun lastMsgIsTyping(): Boolean = data.lastOrNull()?.wkMsg?.type == TYPE_TYPING

    /** Runs a change of the list once the RecyclerView is not in a layout pass. */
    fun runDataUpdateWhenReady(block: () -> Unit) {
        val rv = recyclerViewOrNull()
        if (rv != null && rv.isComputingLayout) {
            rv.post { block() }
        } else {
            block()
        }
    }

    /** notifyItemChanged that skips positions outside the list and waits out a layout pass. */
    @JvmOverloads
    fun notifyItemChangedSafe(index: Int, payload: Any? = null) {
        if (index < 0 || index >= data.size) return
        runDataUpdateWhenReady {
            if (index < data.size) notifyItemChanged(index + headerLayoutCount, payload)
        }
    }

    /** Redraws the bubble background of a row (its neighbours changed). */
    fun notifyBackground(index: Int) = notifyItemChangedSafe(index, PAYLOAD_BACKGROUND)

    /** Redraws the upload/download progress of a media row. */
    fun notifyProgress(index: Int) = notifyItemChangedSafe(index, PAYLOAD_PROGRESS)

    /** Marks the replies quoting [msg] with its revoke state and redraws them. */
    fun updateReplyMsgRevoke(msg: WKMsg) {
        data.forEachIndexed { index, item ->
            val reply = item.wkMsg.baseContentMsgModel?.reply ?: return@forEachIndexed
            if (reply.message_id == msg.messageID) {
                reply.revoke = msg.remoteExtra.revoke
                notifyItemChangedSafe(index)
            }
        }
    }

    /** Scrolls to the message with this id and highlights it. */
    fun showTipsMsg(messageId: String?, source: String) {
        if (messageId.isNullOrEmpty()) return
        val index = data.indexOfFirst { it.wkMsg.messageID == messageId }
        if (index < 0) return
        data[index].isShowTips = true
        notifyItemChangedSafe(index)
        recyclerViewOrNull()?.scrollToPosition(index + headerLayoutCount)
    }

    fun showTitleRightText(text: String) = conversationContext.setTitleRightText(text)

    fun showMultipleChoice() = conversationContext.showMultipleChoice()

    fun replyMsg(msg: WKMsg) = conversationContext.showReply(msg)

    fun hideSoftKeyboard() = conversationContext.hideSoftKeyboard()

    private fun recyclerViewOrNull(): RecyclerView? = try {
        recyclerView
    } catch (e: Exception) {
        null
    }

    companion object {
        const val TYPE_UNKNOWN = -3
        const val TYPE_TYPING = -4
        const val TYPE_REVOKE = -5
        const val PAYLOAD_BACKGROUND = "refresh_background"
        const val PAYLOAD_PROGRESS = "refresh_progress"
    }
}
