/*
 * Binds text chat messages into list cells. setData runs only for WKTextContent messages and hands
 * the cell to helper binders in a fixed order: body text, reply preview, link preview, then text
 * selection. The content binder returns view references that the later stages reuse, such as the
 * text color, the content TextView, the link container and the time view. Each stage is timed
 * against one shared stage clock, and slow stages or slow totals are logged. Long-pressing the
 * text opens a popup menu that a resolver builds, unless the group long-press rule blocks it.
 */
package com.chat.uikit.chat.provider

import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.chat.api.entity.message.content.WKTextContent
import com.chat.base.entiry.WKChatIteMsgFromType
import com.chat.base.msg.ChatAdapter
import com.chat.base.msgitem.WKChatBaseProvider
import com.chat.base.msgitem.WKMsgBgType
import com.chat.base.msgitem.WKUIChatMsgItemEntity
import com.chat.base.util.LinkValidator
import com.chat.uikit.R
import kotlin.jvm.internal.Ref
import timber.log.Timber

class WKTextProvider : WKChatBaseProvider() {
    private val textMessageLayoutBinder = TextMessageLayoutBinder()
    private val textMessageContentBinder = TextMessageContentBinder()
    private val textReplyBinder = TextReplyBinder()
    /**
     * Created on first use, so context is only read once a link preview is first bound.
     */
    private val textLinkPreviewBinder by lazy { TextLinkPreviewBinder(context) }
    val textSelectionBinder = TextSelectionBinder()
    private val textPopupMenuResolver = TextPopupMenuResolver()

    override val itemViewType: Int get() {
        return 1
    }

    override val layoutId: Int get() {
        return R.layout.chat_item_text_base_layout
    }

    override fun getChatViewItem(
        parentView: ViewGroup,
        chatIteMsgFromType: WKChatIteMsgFromType
    ): View? {
        // Inflated with attachToRoot false, so the caller decides where the body view is added.
        return LayoutInflater.from(context).inflate(R.layout.chat_item_text, parentView, false)
    }

    override fun resetCellBackground(
        bubbleLayout: View,
        model: WKUIChatMsgItemEntity,
        fromType: WKChatIteMsgFromType,
    ) {
        super.resetCellBackground(bubbleLayout, model, fromType)
        // The base background is applied first; the layout binder then adjusts the bubble using
        // the view width and a background type worked out from the previous, current and next
        // messages.
        textMessageLayoutBinder.bind(bubbleLayout, model, fromType,
            widthReader = ::getViewWidth,
            bgTypeResolver = { entity -> getMsgBgType(entity.previousMsg, entity.wkMsg, entity.nextMsg) }
        )

    }

    override fun setData(
        parentPosition: Int, convertView: View, model: WKUIChatMsgItemEntity,
        fromType: WKChatIteMsgFromType,
    ) {
        // Non-text content leaves the cell as it is; nothing is bound.
        if (model.wkMsg.baseContentMsgModel is WKTextContent) {
            val providerStartTime = SystemClock.uptimeMillis()
            // The stage clock starts at providerStartTime, so the first "content" stage is
            // measured from entry into setData.
            val stageStartTime = Ref.LongRef().apply { element = providerStartTime }
            val textContent = model.wkMsg.baseContentMsgModel as WKTextContent
            val viewRefs = textMessageContentBinder.bindTextMessage(
                provider = this,
                view = convertView,
                entity = model,
                type = fromType,
                function = ::setFromName
            )
            traceStage(stageStartTime, parentPosition, model, "content")


            // The reply preview takes its text color from the body binder's result, so both match;
            // tapping it asks the adapter to show the replied message_id.
            textReplyBinder.bindReplyView(
                providerContext = this,
                convertView = convertView,
                messageContent = textContent,
                fromType = fromType,
                replyTextColor = viewRefs.textColor,
                checkMsgIsSend = { showReplyTips(textContent) }
            )
            traceStage(stageStartTime, parentPosition, model, "reply")
            // The link is taken from the text the TextView actually shows, not from the raw
            // message content.
            val linkContent =
                LinkValidator.extractSingleLink(viewRefs.contentTv.text.toString())
            traceStage(stageStartTime, parentPosition, model, "extractLink")
            // A preview needs both a single extracted link and non-empty OGP data in remoteExtra;
            // otherwise the container is cleared so a reused view does not keep an earlier
            // preview.
            if (linkContent.isNotEmpty() && !model.wkMsg.remoteExtra.ogp.isNullOrEmpty()) {
                // The callback routes the preview's time and status through this provider's
                // setMsgTimeAndStatus override.
                textLinkPreviewBinder.bindLinkPreview(
                    linkContent = linkContent,
                    model = model,
                    msgTimeController = viewRefs.msgTimeView,
                    linkContainer = viewRefs.linkView,
                    fromType = fromType
                ) { target, childLinkView, targetFromType ->
                    setMsgTimeAndStatus(target, childLinkView, targetFromType)
                }

            } else {
                textLinkPreviewBinder.clearLinkPreview(viewRefs.linkView, viewRefs.msgTimeView)
            }
            traceStage(stageStartTime, parentPosition, model, "linkPreview")

            bindSelection(viewRefs.contentTv, viewRefs.contentTvLayout, model)
            traceStage(stageStartTime, parentPosition, model, "selection")
            // The total is checked separately from the stages: for example, stages of 2, 3 and 4
            // ms log only the 3 and 4 ms stages, yet the 9 ms total is still logged because it is
            // at least 8 ms.
            val totalCost = SystemClock.uptimeMillis() - providerStartTime
            if (totalCost >= 8L) {
                Timber.tag("TextProviderTrace").d("total=${totalCost}ms position=$parentPosition messageSeq=${model.wkMsg.messageSeq}")
            }
        }
    }

    private fun bindSelection(contentText: TextView, bubbleLayout: View, model: WKUIChatMsgItemEntity) {
        // The selection binder reports the tapped view, the touch point and the self mode, which
        // are passed on unchanged to showPopup.
        textSelectionBinder.bind(this, contentText, bubbleLayout, model) { targetView, touchPoint, isFromSelfMode ->
            showPopup(model, targetView, bubbleLayout, touchPoint, isFromSelfMode)
        }
    }

    override fun resetCellListener(
        holderPosition: Int,
        convertView: View,
        model: WKUIChatMsgItemEntity,
        fromType: WKChatIteMsgFromType,
    ) {
        // When a link preview child exists, its time and status are bound again after the base
        // listeners are set.
        super.resetCellListener(holderPosition, convertView, model, fromType)
        val linkView = convertView.findViewById<LinearLayout?>(R.id.linkView)
        if (linkView != null && linkView.childCount != 0) {
            val childLinkView = linkView.getChildAt(0)
            setMsgTimeAndStatus(model, childLinkView, fromType)
        }
    }

    override fun setMsgTimeAndStatus(
        model: WKUIChatMsgItemEntity,
        convertView: View,
        fromType: WKChatIteMsgFromType,
    ) {
        // If the given view is already the time view it is used directly; otherwise the refs
        // lookup is tried, and any failure falls back to the given view.
        val msgTimeRootView = if (convertView.id == R.id.msgTimeView) {
            convertView
        } else {
            runCatching {
                TextMessageViewRefs.obtain(convertView).msgTimeView
            }.getOrNull() ?: convertView
        }
        super.setMsgTimeAndStatus(model, msgTimeRootView, fromType)
    }

    private fun showReplyTips(baseContent: WKTextContent) {
        (getAdapter() as ChatAdapter).showTipsMsg(baseContent.reply?.message_id, "WKTextProvider showTipsMsg")
    }


    private fun showPopup(
        model: WKUIChatMsgItemEntity,
        messageContentView: View,
        bubbleLayout: View,
        touchPoint: FloatArray,
        isFromSelfMode: Boolean
    ) {
        // A blocked long press returns early, so no popup is shown.
        if (shouldBlockLongPress(model)) return
        // The resolver gets three menu list suppliers along with the self mode and decides
        // internally which list and reaction setting to use.
        val popupConfig = textPopupMenuResolver.resolvePopupConfig(
            provider = this,
            entity = model,
            isSend = isFromSelfMode,
            getSendPopupMenuList = ::getTextPopupList,
            getTSPopupMenuList = ::getPopupList,
            getVisitorSendPopupMenuList = { getMessagePinPopupList(it, false) }
        )
        showChatPopup(model.wkMsg, messageContentView, bubbleLayout, touchPoint, popupConfig.isShowReaction, popupConfig.popupMenuList)
    }

    // Logs a stage that took 3 ms or more, then restarts the stage timer.
    private fun traceStage(
        stageStartTime: Ref.LongRef,
        position: Int,
        model: WKUIChatMsgItemEntity,
        stage: String
    ) {
        // For example, with element at 100 and now at 104, the cost is 4 ms, so the stage is
        // logged and element becomes 104.
        val now = SystemClock.uptimeMillis()
        val cost = now - stageStartTime.element
        if (cost >= 3L) {
            Timber.tag("TextProviderTrace").d("stage=$stage cost=${cost}ms position=$position messageSeq=${model.wkMsg.messageSeq}")
        }
        stageStartTime.element = now
    }

    fun shouldBlockLongPress(model: WKUIChatMsgItemEntity): Boolean {
        return shouldBlockGroupMessageLongPress(model.wkMsg)
    }

    fun shouldShowGroupNickName(
        model: WKUIChatMsgItemEntity,
        fromType: WKChatIteMsgFromType
    ): Boolean {
        val data = model.wkMsg
        // Any of these checks failing returns false before the background type is computed.
        if (data.channelType != 2.toByte() || fromType != WKChatIteMsgFromType.RECEIVED || !model.showNickName) {
            return false
        }
        val bgType = getMsgBgType(model.previousMsg, data, model.nextMsg)
        // Only bubbles whose background type is single or top, as worked out from their neighbors,
        // show the nickname.
        return bgType == WKMsgBgType.single || bgType == WKMsgBgType.top
    }
}
