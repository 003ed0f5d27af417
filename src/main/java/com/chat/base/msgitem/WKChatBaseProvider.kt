package com.chat.base.msgitem

import android.annotation.SuppressLint
import android.graphics.RectF
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.sharedViewModel
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.api.entity.message.WKMsg
import com.chat.api.entity.chanel.WKChannelType
import com.chat.api.net.RetrofitUtils
import com.chat.api.service.MessageService
import com.chat.base.R
import com.chat.base.capability.reactionrender.ReactionRenderCapabilityManager
import com.chat.base.capability.reactionrender.ShowMsgReactionMenu
import com.chat.base.capability.readreceipt.ReadReceiptCapabilityManager
import com.chat.base.entity.PopupMenuItem
import com.chat.base.entiry.WKChatIteMsgFromType
import com.chat.base.global.WKConfig
import com.chat.base.model.MsgConfig
import com.chat.base.msg.ChatAdapter
import com.chat.base.router.ReadMsgDetailMenu
import com.chat.base.router.RouterManager
import com.chat.base.ui.components.ActionBarPopupWindow
import com.chat.base.ui.components.AvatarView
import com.chat.base.ui.components.CheckBox
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKToastUtils
import com.chat.uikit.chat.kotlin.viewmodel.PinnedSharedViewModel
import com.lorvevan.wukongim.kotlin.entity.MessagePinnedReq
import com.chat.base.views.BubbleLayout
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs

/**
 * Base of the chat message rows. The row (chat_item_base_layout unless a provider names another
 * layout) holds the sender's avatar, the multi-select check box and a content area; the content
 * view comes from [getChatViewItem] and is filled by [setData]. Sent messages sit on the right,
 * received ones on the left with the avatar, system notices in the middle. The bubble's corners
 * follow the message's place in a run of messages from one sender ([getMsgBgType]); a long press
 * opens the message menu ([addLongClick], [showChatPopup]).
 */
abstract class WKChatBaseProvider : BaseItemProvider<WKUIChatMsgItemEntity>() {

    abstract fun getChatViewItem(parentView: ViewGroup, from: WKChatIteMsgFromType): View?

    abstract fun setData(position: Int, view: View, data: WKUIChatMsgItemEntity, fromType: WKChatIteMsgFromType)

    override val layoutId: Int
        get() = R.layout.chat_item_base_layout

    private val actionHandler by lazy {
        ChatLongPressActionHandler(
            context,
            { getAdapter() as? ChatAdapter },
            RetrofitUtils.createService(MessageService::class.java),
        )
    }

    /** Pin requests go to [onPinMessage]. */
    private val pinHelper by lazy {
        ChatLongPressPinHelper(context) { msg, notifyAll -> onPinMessage(msg, notifyAll) }
    }

    /**
     * Pins (or, with the unpin entry, unpins) the message on the server through the chats' shared
     * pinned model; the server tells every member (syncPinnedMessage), whose pinned bar then syncs.
     */
    open fun onPinMessage(msg: WKMsg, notifyAll: Boolean) {
        val pinned: PinnedSharedViewModel by sharedViewModel()
        pinned.pinnedMessage(
            MessagePinnedReq(msg.messageID, msg.messageSeq.toLong(), msg.channelID, msg.channelType),
            onFail = { WKToastUtils.getInstance().showToast(it) },
            onGuide = { },
        )
    }

    private val menuBuilder by lazy {
        ChatLongPressMenuBuilder(
            context = context,
            getMsgConfig = ::getMsgConfig,
            canWithdraw = ::canWithdraw,
            createForwardPopupMenuItem = actionHandler::createForwardPopupMenuItem,
            createPinPopupMenuItem = pinHelper::createPinPopupMenuItem,
            onWithdraw = actionHandler::withdrawMessage,
            onReply = actionHandler::replyMessage,
            onMultipleChoice = actionHandler::showMultipleChoice,
            onDelete = actionHandler::deleteMessage,
            onProviderMenuClick = actionHandler::handleProviderPopupMenuClick,
        )
    }

    /** Which side the message is drawn on: mine, someone else's, or a system notice. */
    open fun getFromType(item: WKUIChatMsgItemEntity): WKChatIteMsgFromType {
        val msg = item.wkMsg
        return when {
            msg.type <= 0 || msg.type >= SYSTEM_TYPE_MIN -> WKChatIteMsgFromType.SYSTEM
            msg.fromUID == UserSpUtils.getUid() -> WKChatIteMsgFromType.SEND
            else -> WKChatIteMsgFromType.RECEIVED
        }
    }

    /** The message type's menu settings; types without their own get the defaults. */
    fun getMsgConfig(type: Int): MsgConfig = MsgConfigRegistry.get(type) ?: MsgConfig()

    override fun convert(holder: BaseViewHolder, item: WKUIChatMsgItemEntity) {
        val fromType = getFromType(item)
        val position = holder.bindingAdapterPosition
        val contentLayout = holder.itemView.findViewById<FrameLayout?>(R.id.viewContentLayout)
        val contentView = if (contentLayout != null) {
            // The content is made once per row and side; a recycled row of the other side gets
            // a new one.
            var child = if (contentLayout.childCount > 0) contentLayout.getChildAt(0) else null
            if (child == null || contentLayout.tag != fromType) {
                contentLayout.removeAllViews()
                child = getChatViewItem(contentLayout, fromType)
                contentLayout.tag = fromType
                child?.let { contentLayout.addView(it) }
            }
            child ?: holder.itemView
        } else {
            holder.itemView
        }
        arrangeRow(holder, item, fromType)
        setData(position, contentView, item, fromType)
        // The message's reactions under the bubble, drawn by the registered reaction renderer.
        val reactionsView = holder.itemView.findViewById<FrameLayout?>(R.id.reactionsView)
        val chatAdapter = getAdapter() as? ChatAdapter
        if (reactionsView != null && chatAdapter != null) {
            ReactionRenderCapabilityManager.show(ShowMsgReactionMenu(reactionsView, fromType, chatAdapter, item.wkMsg.reactionList))
        }
        resetCellBackground(contentView, item, fromType)
        resetCellListener(position, contentView, item, fromType)
    }

    private fun arrangeRow(holder: BaseViewHolder, item: WKUIChatMsgItemEntity, fromType: WKChatIteMsgFromType) {
        val root = holder.itemView
        val msg = item.wkMsg
        root.findViewById<LinearLayout?>(R.id.wkBaseContentLayout)?.gravity = when (fromType) {
            WKChatIteMsgFromType.SEND -> Gravity.END
            WKChatIteMsgFromType.RECEIVED -> Gravity.START
            WKChatIteMsgFromType.SYSTEM -> Gravity.CENTER_HORIZONTAL
        }
        root.findViewById<AvatarView?>(R.id.avatarView)?.let { avatar ->
            if (fromType == WKChatIteMsgFromType.RECEIVED) {
                avatar.visibility = View.VISIBLE
                avatar.renderAvatar(msg.fromUID, WKChannelType.PERSONAL)
                avatar.setOnClickListener {
                    (getAdapter() as? ChatAdapter)?.conversationContext
                        ?.onChatAvatarClick(msg.fromUID, msg.channelType.toInt() == 2)
                }
            } else {
                avatar.visibility = View.GONE
            }
        }
        root.findViewById<CheckBox?>(R.id.checkBox)?.let { box ->
            val choosing = (getAdapter() as? ChatAdapter)?.isShowChooseItem == true &&
                fromType != WKChatIteMsgFromType.SYSTEM
            box.visibility = if (choosing) View.VISIBLE else View.GONE
            box.setOnCheckedChangeListener(null)
            box.isChecked = item.isChecked
            box.setOnCheckedChangeListener { _, checked ->
                item.isChecked = checked
                (getAdapter() as? ChatAdapter)?.let { a -> a.showTitleRightText(a.data.count { it.isChecked }.toString()) }
            }
        }
    }

    /** Shapes the bubble for the message's place in its run and its side. */
    open fun resetCellBackground(view: View, item: WKUIChatMsgItemEntity, fromType: WKChatIteMsgFromType) {
        val bubble = view as? BubbleLayout ?: view.findViewById(R.id.contentLayout) as? BubbleLayout ?: return
        bubble.setAll(getMsgBgType(item.previousMsg, item.wkMsg, item.nextMsg), fromType, itemViewType)
    }

    /** Called by ChatAdapter when a row of this provider is recycled; drops what the row held. */
    open fun onViewRecycled(holder: BaseViewHolder) {
    }

    /** Re-binds the per-row parts that change without a new message: time and status. */
    open fun resetCellListener(position: Int, view: View, item: WKUIChatMsgItemEntity, fromType: WKChatIteMsgFromType) {
        setMsgTimeAndStatus(item, view, fromType)
    }

    /** Writes the message time (HH:mm) into the row's time view. */
    open fun setMsgTimeAndStatus(item: WKUIChatMsgItemEntity, view: View, fromType: WKChatIteMsgFromType) {
        val timeTv = view.findViewById<TextView?>(R.id.timeTv) ?: return
        timeTv.text = formatTime(item.wkMsg.timestamp)
    }

    /**
     * The bubble's place in a run of messages from one sender, sent within [RUN_GAP_SECONDS] of
     * each other: alone, first, inside or last.
     */
    fun getMsgBgType(previousMsg: WKMsg?, msg: WKMsg, nextMsg: WKMsg?): WKMsgBgType =
        bgType(sameRun(previousMsg, msg), sameRun(msg, nextMsg))

    /** Widest a content card may be for the side: the row less the avatar and the far margin. */
    fun getViewWidth(fromType: WKChatIteMsgFromType, item: WKUIChatMsgItemEntity): Int {
        val metrics = context.resources.displayMetrics
        val reserved = if (fromType == WKChatIteMsgFromType.RECEIVED) 120f else 80f
        val choose = if ((getAdapter() as? ChatAdapter)?.isShowChooseItem == true) 40f else 0f
        return (metrics.widthPixels - (reserved + choose) * metrics.density).toInt()
    }

    /** Shows the sender's name above received group messages (and hides it otherwise). */
    fun setFromName(item: WKUIChatMsgItemEntity, fromType: WKChatIteMsgFromType, nameTv: TextView, signLayout: View?) {
        val msg = item.wkMsg
        val show = fromType == WKChatIteMsgFromType.RECEIVED && msg.channelType.toInt() == 2 && item.showNickName
        if (!show) {
            nameTv.visibility = View.GONE
            signLayout?.visibility = View.GONE
            return
        }
        val member = msg.memberOfFrom
        val from = msg.from
        val name = member?.memberRemark?.takeIf { it.isNotEmpty() }
            ?: member?.memberName?.takeIf { it.isNotEmpty() }
            ?: from?.channelRemark?.takeIf { it.isNotEmpty() }
            ?: from?.channelName
            ?: msg.fromUID
        nameTv.text = name
        nameTv.visibility = View.VISIBLE
    }

    /** Whether a long press on the group message is not allowed for the current member. */
    fun shouldBlockGroupMessageLongPress(msg: WKMsg): Boolean {
        if (msg.channelType.toInt() != 2) return false
        val channel = (getAdapter() as? ChatAdapter)?.conversationContext?.chatChannelInfo ?: return false
        return GroupMessageLongPressPolicy.shouldBlock(channel, null)
    }

    /** The menu of a message: withdraw, forward, the type's own items, pin, multi-select, reply, delete. */
    fun getPopupList(msg: WKMsg): List<PopupMenuItem> = menuBuilder.buildChatPopupList(msg)

    fun getTextPopupList(msg: WKMsg): List<PopupMenuItem> = menuBuilder.buildTextPopupList(msg)

    fun getMessagePinPopupList(msg: WKMsg, isFileHelperOrDoc: Boolean): List<PopupMenuItem> =
        menuBuilder.buildMessagePinPopupList(msg, isFileHelperOrDoc)

    /** A long press on view opens the message menu at the touch point. */
    @SuppressLint("ClickableViewAccessibility")
    fun addLongClick(view: View, msg: WKMsg) {
        val touch = FloatArray(2)
        view.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                touch[0] = event.x
                touch[1] = event.y
            }
            false
        }
        view.setOnLongClickListener {
            if (shouldBlockGroupMessageLongPress(msg)) return@setOnLongClickListener true
            showChatPopup(msg, view, view, touch.copyOf(), getMsgConfig(msg.type).isCanShowReaction, getPopupList(msg))
            true
        }
    }

    /**
     * Shows the message popup over a scrim: the reactions strip (when the type allows reactions),
     * the read-receipt row that opens who has read it, then the menu items; a tap on an item runs it
     * and closes the popup (the pin item opens its sub-menu instead).
     */
    fun showChatPopup(
        msg: WKMsg,
        contentView: View,
        bubbleLayout: View,
        touchPoint: FloatArray,
        isReactionShown: Boolean,
        items: List<PopupMenuItem>,
    ) {
        if (items.isEmpty()) return
        val chatAdapter = getAdapter() as? ChatAdapter
        chatAdapter?.hideSoftKeyboard()
        val scrimHelper = ChatPopupScrimHelper(context)
        val reactionBinder = ChatPopupReactionBinder(context)
        val contentFactory = ChatPopupContentFactory(context)
        var window: ActionBarPopupWindow? = null
        val container = scrimHelper.createContainer({ window }, { window?.dismiss() }, RectF())
        val reactions = if (isReactionShown) {
            reactionBinder.create(msg, chatAdapter) { window?.dismiss() }.also { reactionBinder.attach(container, it) }
        } else null
        val popupLayout = contentFactory.createPopupLayout()
        val hasReadReceipt = ReadReceiptCapabilityManager.shouldShow(msg)
        val menuContainer = contentFactory.attachMenuContainer(container, popupLayout, hasReadReceipt, reactionBinder.menuTopMargin(reactions != null))
        if (!hasReadReceipt) menuContainer.addView(popupLayout)
        contentFactory.populate(
            popupLayout, msg, items, mutableListOf(),
            { pinHelper.createPinMoreActionBarMenuSubItemList(msg) },
            {
                window?.dismiss()
                RouterManager.openReadReceiptDetail(ReadMsgDetailMenu(context, msg.messageID, msg.channelID))
            },
            { window?.dismiss() },
        )
        reactionBinder.bindSwipeBack(popupLayout, reactions)
        val popupWindow = scrimHelper.createPopupWindow(container) { }
        window = popupWindow
        scrimHelper.measureAndConfigurePopupWindow(popupWindow, container, 0)
        val parentLayout = chatAdapter?.conversationContext?.recyclerViewLayout ?: contentView
        val position = ChatPopupPositionHelper.calculate(bubbleLayout, container.measuredWidth, container.measuredHeight, parentLayout, touchPoint)
        scrimHelper.showPopupWindow(popupWindow, contentView, position) { reactionBinder.startEnterAnimation(reactions) }
    }

    private fun canWithdraw(msg: WKMsg): Boolean {
        if (msg.fromUID != UserSpUtils.getUid()) return false
        val seconds = WKConfig.getInstance()?.appConfig?.revoke_second ?: 0
        if (seconds <= 0) return false
        return System.currentTimeMillis() / 1000 - msg.timestamp <= seconds
    }

    companion object {
        /** Message types from here up are system notices. */
        private const val SYSTEM_TYPE_MIN = 1000

        /** Messages further apart than this start a new run. */
        private const val RUN_GAP_SECONDS = 300L

        private fun sameRun(first: WKMsg?, second: WKMsg?): Boolean {
            if (first == null || second == null) return false
            if (first.type <= 0 || second.type <= 0 || first.type >= SYSTEM_TYPE_MIN || second.type >= SYSTEM_TYPE_MIN) return false
            if (first.fromUID.isNullOrEmpty() || first.fromUID != second.fromUID) return false
            return abs(second.timestamp - first.timestamp) <= RUN_GAP_SECONDS
        }

        internal fun bgType(joinsPrevious: Boolean, joinsNext: Boolean): WKMsgBgType = when {
            joinsPrevious && joinsNext -> WKMsgBgType.center
            joinsPrevious -> WKMsgBgType.bottom
            joinsNext -> WKMsgBgType.top
            else -> WKMsgBgType.single
        }

        private fun formatTime(timestamp: Long): String =
            SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(timestamp * 1000))
    }
}
