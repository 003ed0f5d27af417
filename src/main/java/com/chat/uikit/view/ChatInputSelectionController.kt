/*
 * Runs the delete and forward actions for the messages checked in a chat's multi-select mode. Each
 * action takes a snapshot of the checked adapter rows as a ChatMessageSelection and then opens a
 * dialog. Confirming a delete removes the messages through the IM message manager and through
 * `msgService`. Forwarding sends either one merged WKMultiForwardContent or each message content
 * separately, to channels picked in a chooser. Background work goes through `launch`, and its
 * exceptions reach `onRequestFailure`. After an action completes, the selection is cleared, and
 * `onSelectionFinished` and `onSelectionTitleReset` end choose mode and reset the title.
 */
package com.chat.uikit.view

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import com.chat.api.entity.chanel.WKChannelType
import com.obmeren.base.db.wkdb.manager.channel.ChannelHelp
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.message.WKMessageContent
import com.chat.api.entity.message.WKMsg
import com.chat.api.entity.message.WKMsgSetting
import com.chat.api.entity.message.test.DeleteMessageReq
import com.chat.api.service.MsgServiceKt
import com.chat.base.capability.choosechat.ChooseChatCapabilityManager
import com.chat.base.capability.choosechat.ChooseChatRequest
import com.chat.base.capability.choosechat.ChooseChatResult
import com.chat.base.capability.choosechat.ChooseChatResultCallback
import com.chat.base.entity.BottomSheetItem
import com.chat.base.manager.MessageForwardManager
import com.chat.base.msg.ChatAdapter
import com.chat.base.msg.IConversationContext
import com.chat.base.util.WKToastUtils
import com.chat.base.util.createCoroutineExceptionHandler
import com.chat.base.utils.WKDialogUtils
import com.chat.base.views.dialog.CancelConfirmInputDialog
import com.chat.uikit.chat.BatchForwardCheckHelper
import com.chat.uikit.chat.msgmodel.WKMultiForwardContent
import com.chat.uikit.R
import com.lorvevan.wukongim.WKIM
import com.lorvevan.wukongim.manager.message.MsgManagerKt
import java.util.Objects
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.time.Duration.Companion.milliseconds

/**
 * `scope` and `channelType` are lambdas, so their current values are read at each use instead of
 * being fixed at construction.
 */
internal class ChatInputSelectionController(
    private val context: Context,
    private val scope: () -> LifecycleCoroutineScope?,
    private val msgService: MsgServiceKt,
    private val channelType: () -> Byte,
    private val onRequestFailure: (Throwable) -> Unit,
    private val onSelectionFinished: () -> Unit,
    private val onSelectionTitleReset: () -> Unit
) {

    /**
     * The selection is captured when the dialog opens, and the confirm callback uses that
     * snapshot. With nothing checked, no dialog is shown.
     */
    fun showDeleteDialog(context: IConversationContext) {
        val adapter = context.chatAdapter
        val selection = ChatMessageSelection.fromCheckedMessages(adapter.data)
        if (selection.isEmpty) return

        // The dialog reports the pressed button as `which`, and `onDeleteConfirmed` acts only on
        // 1.
        CancelConfirmInputDialog.showConfirmDialog(
            context.chatActivity,
            context.chatActivity.getString(R.string.delete_messages),
            context.chatActivity.getString(R.string.delete_select_msg),
            true,
            "",
            context.chatActivity.getString(R.string.delete),
            0,
            this.context.getColor(R.color.red)
        ) { which -> onDeleteConfirmed(selection, adapter, context, which) }
    }

    /**
     * The `forward` object built here is shared with the bottom sheet, and only the merged option
     * later fills its `msgList`.
     */
    fun showForwardOptions(context: IConversationContext) {
        val adapter = context.chatAdapter
        val selection = ChatMessageSelection.fromCheckedMessages(adapter.data)
        if (selection.isEmpty) return

        val forward = WKMultiForwardContent().apply {
            channelType = this@ChatInputSelectionController.channelType()
            userList = ArrayList()
        }
        addSenderChannels(forward, selection.messages)
        showForwardBottomSheet(context, forward, selection, adapter)
    }

    /**
     * Does nothing for an empty list. Otherwise it sends one server request for all messages,
     * built on the IO dispatcher.
     */
    fun deleteMessages(messages: List<WKMsg>) {
        if (messages.isEmpty()) return
        launch {
            val result = withContext(Dispatchers.IO) {
                msgService.deleteMsg(
                    messages.map {
                        // A null `messageID` or `channelID` makes `requireNonNull` throw, which
                        // cancels the whole request and reaches `onRequestFailure` through the
                        // handler in `launch`.
                        DeleteMessageReq(
                            Objects.requireNonNull(it.messageID),
                            it.messageSeq,
                            Objects.requireNonNull<String>(it.channelID),
                            it.channelType
                        )
                    }
                )
            }
            // A status other than 200 is reported as an IllegalStateException carrying the
            // server's `msg`, or the built-in text when `msg` is null.
            if (result.status != 200) {
                onRequestFailure(
                    IllegalStateException(result.msg ?: "\u5220\u9664\u6d88\u606f\u5931\u8d25")
                )
            }
        }
    }

    /**
     * Runs the expiry check on the IO dispatcher, then shows the failure toast in the caller's
     * context. It returns true when any media is expired, and the forward flows stop on true.
     */
    suspend fun isForwardExpired(messages: List<WKMsg>): Boolean {
        val isExpired = withContext(Dispatchers.IO) {
            MessageForwardManager.getInstance().checkExpiredByWKMsgList(
                context.applicationContext,
                messages,
                true
            )
        }
        if (isExpired) {
            WKToastUtils.getInstance().showToastFail(context.getString(R.string.media_expired))
        }
        return isExpired
    }

    /**
     * When `scope()` returns null, `block` is silently dropped. Uncaught exceptions go to
     * `onRequestFailure` instead of crashing.
     */
    fun launch(block: suspend () -> Unit) {
        val coroutineScope = scope()
        coroutineScope?.launch(createCoroutineExceptionHandler(onRequestFailure)) {
            block()
        }
    }

    /**
     * `isSendInChooser` lets the chooser send by itself. Either way, the result passes through
     * `onChannelsChosen` before `onChosen` can run.
     */
    fun showChannelChooserDialog(
        messageContents: List<WKMessageContent>,
        adapter: ChatAdapter,
        onChosen: (List<WKChannel>) -> Unit
    ) {
        ChooseChatCapabilityManager.show(
            ChooseChatRequest().apply {
                this.messageContents = messageContents
                this.isSendInChooser = true
            },
            ChooseChatResultCallback { result ->
                onChannelsChosen(adapter, onChosen, result)
            }
        )
    }

    // Collects each distinct sender of the selected messages into the merged forward content.
    fun addSenderChannels(forward: WKMultiForwardContent, messages: List<WKMsg>) {
        // Senders are added only when `channelType()` is PERSONAL. Otherwise `userList` stays empty.
        if (channelType() != WKChannelType.PERSONAL) return

        // Messages with a null or empty `fromUID` are skipped, and `distinctBy` keeps only the
        // first message for each sender. Three messages from A, B and A add two channels, taken
        // from the first A message and from B.
        messages.asSequence()
            .mapNotNull { message -> pairByFromUid(message) }
            .distinctBy { it.first }
            .forEach { (fromUId, message) ->
                val channel = message.from
                    ?: with(ChannelHelp) { message.resolveMessageFrom() }
                    ?: ChannelRepository.getChannel(fromUId, WKChannelType.PERSONAL)
                    ?: WKChannel(fromUId, WKChannelType.PERSONAL)
                // Writing the resolved channel back means later reads of `message.from` see the
                // same channel.
                message.from = channel
                forward.userList.add(channel)
            }
    }

    /**
     * Resets both flags on every row, not only the checked ones, and refreshes the whole list.
     */
    fun clearSelection(adapter: ChatAdapter) {
        adapter.data.forEach { it.isChoose = false; it.isChecked = false }
        adapter.notifyItemRangeChanged(0, adapter.itemCount)
    }

    fun sendIndividualMessages(
        context: IConversationContext,
        contents: List<WKMessageContent>,
        channels: List<WKChannel>
    ) {
        // Sends every content to one channel before moving to the next, pausing 100 ms after each
        // send. Two channels and three contents give six sends, about 600 ms in total.
        launch {
            channels.forEach { channel ->
                val setting = WKMsgSetting().apply { receipt = channel.receipt }
                contents.forEach { content ->
                    MsgManagerKt.instance.sendMessage(content, setting, channel.channelID, channel.channelType)
                    delay(100.milliseconds)
                }
            }
        }
    }

    private fun onDeleteConfirmed(
        selection: ChatMessageSelection,
        adapter: ChatAdapter,
        context: IConversationContext,
        which: Int
    ) {
        // Any button other than 1 leaves the messages and the selection untouched.
        if (which != 1) return
        // The local deletion happens at once, while `deleteMessages` only schedules the server
        // request. The selection and title are reset without waiting for that request's result.
        WKIM.getInstance().msgManager.deleteWithClientMsgNos(selection.clientMessageNumbers, selection.messageIds)
        deleteMessages(selection.messages)
        clearSelection(adapter)
        onSelectionFinished()
        onSelectionTitleReset()
        context.deleteOperationMsg()
    }

    private fun showForwardBottomSheet(
        context: IConversationContext,
        forward: WKMultiForwardContent,
        selection: ChatMessageSelection,
        adapter: ChatAdapter
    ) {
        // Shows two options: merged forward, which sends one combined message, and item forward,
        // which sends each message separately.
        WKDialogUtils.getInstance().showBottomSheet(
            this.context,
            this.context.getString(R.string.base_forward),
            false,
            listOf(
                BottomSheetItem(
                    Objects.requireNonNull(context.chatActivity.getString(R.string.merge_forward)),
                    R.mipmap.msg_share
                ) {
                    forwardMerged(selection, forward, adapter)
                },
                BottomSheetItem(
                    Objects.requireNonNull(context.chatActivity.getString(R.string.item_forward)),
                    R.mipmap.msg_forward
                ) {
                    forwardIndividually(selection, adapter, context)
                }
            )
        )
    }

    private fun forwardIndividually(
        selection: ChatMessageSelection,
        adapter: ChatAdapter,
        context: IConversationContext
    ) {
        launch {
            val messageContents = ChatInputSelectionControllerKt.toMessageContents(selection.messages)
            // Nothing happens when the selection is empty or any media has expired.
            // `isForwardExpired` has already shown its toast.
            if (messageContents.isEmpty() || isForwardExpired(selection.messages)) return@launch

            // The chooser is opened only after the asynchronous checks pass.
            showChannelChooserDialog(messageContents, adapter) { channels ->
                sendIndividualMessages(context, messageContents, channels)
            }
        }
    }

    private fun forwardMerged(
        selection: ChatMessageSelection,
        forward: WKMultiForwardContent,
        adapter: ChatAdapter
    ) {
        launch {
            if (isForwardExpired(selection.messages)) return@launch

            // `msgList` is set only after the expiry check passes.
            forward.msgList = selection.messages
            val forwardContents = listOf(forward)
            showChannelChooserDialog(forwardContents, adapter) { channels ->
                clearSelection(adapter)
                channels.forEach { channel ->
                    MsgManagerKt.instance.sendMessage(
                        forward,
                        WKMsgSetting().apply { this.receipt = channel.receipt },
                        channel.channelID,
                        channel.channelType
                    )
                }
            }
        }
    }

    private fun onChannelsChosen(
        adapter: ChatAdapter,
        onChosen: (List<WKChannel>) -> Unit,
        result: ChooseChatResult
    ) {
        // When the chooser sends by itself, the selection is cleared and choose mode ends.
        // `onChosen` is not called.
        if (result.handledInChooser) {
            clearSelection(adapter)
            onSelectionFinished()
            onSelectionTitleReset()
            return
        }
        val channels = result.selectedChannels
        // A null or empty channel list is ignored, and choose mode stays active.
        if (channels.isNullOrEmpty()) return
        launch {
            // Builds the send plan on the IO dispatcher. A null plan ends the flow without any
            // feedback.
            val sendPlan = withContext(Dispatchers.IO) {
                BatchForwardCheckHelper.createSendPlan(context, channels)
            } ?: return@launch
            // When no chosen channel is sendable, only the summary is shown, and the selection
            // stays so the user can try again.
            if (sendPlan.sendableChannels.isEmpty()) {
                BatchForwardCheckHelper.showSummaryDialog(context, sendPlan)
                return@launch
            }
            // Only the sendable channels are passed on. Choosing three channels where one can't be
            // sent calls `onChosen` with two, and the summary then reports the skipped one.
            onChosen(sendPlan.sendableChannels)
            WKToastUtils.getInstance().showToastNormal(context.getString(R.string.is_forward))
            clearSelection(adapter)
            onSelectionFinished()
            onSelectionTitleReset()
            BatchForwardCheckHelper.showSummaryDialog(context, sendPlan)
        }
    }

    private companion object {
        /**
         * Returns null for a null or empty `fromUID`, so `mapNotNull` drops that message.
         */
        fun pairByFromUid(message: com.chat.api.entity.message.WKMsg): Pair<String, com.chat.api.entity.message.WKMsg>? {
            val fromUId = message.fromUID
            return if (fromUId.isNullOrEmpty()) null else fromUId to message
        }
    }
}
