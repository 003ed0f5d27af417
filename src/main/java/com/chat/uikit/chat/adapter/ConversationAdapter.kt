/*
 * Drives the conversation list, which mixes four row kinds: conversation rows (type 0), system
 * notices (1), ads (2) and banners (3). A full bind goes through convert(holder, item). Partial
 * updates go through the payload overload, which reads change flags that ConversationDiffCallback
 * set on the new items, or the SignAssetsChanged marker sent by submitSignAssets.
 * submitListWithDiff replaces the data either with setList, when a list is empty or the change is
 * large, or with a DiffUtil result computed off the main thread; the companion's item keys and
 * content signatures drive both the diff and its debug log. Selection is kept in selectedMap by
 * channel ID and reapplied to incoming lists, and missing channels are fetched at most once at a
 * time per ID and type.
 */
package com.chat.uikit.chat.adapter

import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.DiffUtil
import com.obmeren.base.db.wkdb.entity.WKUIConversationMsg
import com.obmeren.base.db.wkdb.manager.channel.ChannelHelp
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.obmeren.base.db.wkdb.manager.msg.MsgDbManager
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.api.entity.chanel.ChannelExtraKeys
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.message.WKMsg
import com.chat.api.help.MediaUrlHelp
import com.chat.api.sign.CachedSignV2
import com.chat.base.act.WKWebViewActivity
import com.chat.base.emoji.MoonUtil
import com.chat.base.entity.PopupMenuItem
import com.chat.base.ext.click
import com.chat.base.ext.getDp
import com.chat.base.global.WKMsgSystemType
import com.chat.base.help.GroupSeniorStateHelp
import com.chat.base.help.VipStateHelp
import com.chat.base.msgitem.WKRevokeProvider
import com.chat.base.session.ChatSessionState
import com.chat.base.ui.Theme
import com.chat.base.ui.components.CheckBox
import com.chat.base.ui.view.BadgeTextView
import com.chat.base.util.TimeFormatUtil
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKLoggerUtils
import com.chat.base.util.createCoroutineExceptionHandler
import com.chat.base.utils.LayoutHelper
import com.chat.base.utils.MsgContentUtils
import com.chat.base.utils.WKDialogUtils
import com.chat.base.views.ChannelSignV2RowView
import com.chat.uikit.R
import com.chat.uikit.enity.ConversationMsg
import com.chat.uikit.fragment.chat.ConversationsViewModel
import com.chat.uikit.kotlin.entity.GetNoticeRep.Notices.Banner
import com.chat.uikit.kotlin.entity.GetNoticeRep.Notices.NoticeModel
import com.chat.uikit.kotlin.entity.NoticeStatisticsReq2
import com.chat.uikit.utils.renderAvatar
import com.zhpan.bannerview.BannerViewPager
import cpf.marqueeview.MarqueeView
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.chat.base.ui.components.AvatarView

/**
 * 消息列表适配器
 */
class ConversationAdapter(
    val lifecycle: Lifecycle,
    val lifecycleScope: LifecycleCoroutineScope,
    val viewModel: ConversationsViewModel,
    initialList: List<ConversationMsg>,
) : BaseMultiItemQuickAdapter<ConversationMsg, BaseViewHolder>(initialList.toMutableList()) {

    /**
     * Receives long-press menu actions; it must be set through setListener before any menu item is
     * clicked, because bindLongClickMenu calls it with !!.
     */
    interface IListener {
        fun onMenuAction(
            item: ItemMenu,
            msg: WKUIConversationMsg,
            channel: WKChannel?,
        )
    }

    /**
     * The actions offered by the long-press menu built in bindLongClickMenu.
     */
    enum class ItemMenu {
        Delete,
        Top,
        Mute,
    }

    private var iListener: IListener? = null
    /**
     * Gates whether checkboxes are visible and whether a selected row's ID is kept in selectedMap
     * during binding.
     */
    private var selectMode = false
    /**
     * Holds the channel IDs of selected rows in insertion order. It is updated on every bind by
     * updateItemBackground and reapplied to new lists by restoreSelectState; it is keyed by
     * channel ID only, not by channel type.
     */
    private val selectedMap: MutableSet<String> = LinkedHashSet()
    /**
     * Read once when the adapter is built; the sender-name helpers return an empty string for
     * messages from this UID.
     */
    private val myUid = UserSpUtils.uid
    /**
     * The last map passed to submitSignAssets, keyed by sign cache type and handed to every sign
     * row on bind.
     */
    private var signAssets: Map<String, CachedSignV2> = emptyMap()

    /**
     * An identity marker payload: the payload convert compares it with === and rebinds only the
     * sign row when it sees it.
     */
    private object SignAssetsChanged

    /**
     * These view types match ConversationMsg.type, which buildItemKey and getItemId also switch
     * on.
     */
    init {
        addItemType(0, R.layout.item_chat_conv_layout2)//会话消息
        addItemType(1, R.layout.head_conversation_system_new)//系统消息通告
        addItemType(2, R.layout.head_conversation_ad_new)//广告
        addItemType(3, R.layout.head_conversation_banner)//banner
    }

    fun setListener(iListener: IListener?) {
        this.iListener = iListener
    }

    /**
     * Returns "" for a null message, for channel type 1, or for the user's own messages. Otherwise
     * it returns the sender's non-empty remark, then the sender's channel name; a null sender or
     * null channelName returns "" before the member fallback is reached, and the member is used
     * only when it is not this user.
     */
    private fun getSenderRemarkOrName(type: Byte, msg: WKMsg?): String {
        if (msg == null) return ""
        if (type == 1.toByte()) return ""
        val fromUID = msg.fromUID
        if (!fromUID.isNullOrEmpty() && fromUID == myUid) return ""

        val sender = msg.from
        sender?.channelRemark?.takeIf { it.isNotEmpty() }?.let {
            return it
        }
        val channelName = sender?.channelName ?: return ""
        if (channelName.isNotEmpty()) return channelName

        val memberOfFrom = msg.membersOfFrom?.takeIf { it.memberUID != myUid }
        return memberOfFrom?.run {
            memberRemark.ifEmpty { memberName }
        } ?: ""
    }


    /**
     * 获取消息显示内容
     */
    private fun getMsgDisplayText(msg: WKMsg?): String {
        // Resolution order: a deleted message gives ""; the base model's display text is used,
        // else the formatted raw content; an edit model replaces that text; a revoke overrides
        // everything; then the message type picks a fixed string or the content.
        msg?.let {
            if (it.isDeleted == 1) return ""
            var content = msg.baseContentMsgModel?.displayContent ?: ""
            if (TextUtils.isEmpty(content)) content = formatContent(msg.content ?: "")
            // An edit model with a null displayContent yields "", which the else branch below
            // turns into the unknown-message string.
            if (msg.remoteExtra.contentEditMsgModel != null) {
                content = msg.remoteExtra.contentEditMsgModel.displayContent ?: ""
            }

            if (it.remoteExtra.revoke == 1) {
                return WKRevokeProvider.showRevokeMsg(it)
            }

            return when (it.type) {
                97 -> context.getString(R.string.str_content_format_err)
                98 -> context.getString(R.string.str_signal_decrypt_err)
                -9 -> {
                    // The name prefers the channel remark over the name, stays "" without
                    // channelInfo, and is used only outside seat mode.
                    var name = ""
                    if (msg.channelInfo != null) {
                        name = if (TextUtils.isEmpty(msg.channelInfo.channelRemark)) {
                            msg.channelInfo.channelName
                        } else {
                            msg.channelInfo.channelRemark
                        }
                    }
                    if (ChatSessionState.isSeatMode) {
                        context.getString(R.string.no_relation)
                    } else {
                        String.format(context.getString(R.string.no_relation_request), name)
                    }
                }

                1086 -> context.getString(R.string.blacklisthint)
                else -> if (TextUtils.isEmpty(content)) {
                    context.getString(R.string.unknow_msg_type)
                } else
                    content
            }
        }
        // Reached only for a null message.
        return ""
    }

    /**
     * 格式化内容
     */
    private fun formatContent(content: String): String {
        return MsgContentUtils.getShowContent(context, content)
    }

    /**
     * 更新禁言图标
     */
    private fun updateForbiddenIcon(helper: BaseViewHolder, data: WKUIConversationMsg) {
        // The forbidden icon shows only for channel type 2 with a status other than 1; a missing
        // channel hides it.
        if (data.getWkChannel() != null) {
            if (data.getWkChannel().status != 1 && data.channelType == 2.toByte()) {
                helper.setGone(R.id.forbiddenIv, false)
            } else {
                helper.setGone(R.id.forbiddenIv, true)
            }
        } else {
            helper.setGone(R.id.forbiddenIv, true)
        }
    }

    /**
     * A missing chatPwdOn extra gives null, which is not equal to 1, so the result is false.
     */
    private fun isChatPwdOn(channel: WKChannel?): Boolean {
        return channel?.getServerExtra(ChannelExtraKeys.chatPwdOn)?.toInt() == 1
    }

    /**
     * Debug-logs how an update compares by item key. Example: old [A,B,C] and new [B,C,D] give
     * inserts 1 (D), removes 1 (A), and moves 2 (B 1→0, C 2→1); changes counts kept keys whose
     * content signature differs. With duplicate keys, associate keeps the last index.
     */
    private fun logListDiff(
        source: String,
        oldList: List<ConversationMsg>,
        newList: List<ConversationMsg>,
        fallback: Boolean,
        skippedSyncCompleted: Boolean = false,
    ) {
        val oldIndexMap = oldList.withIndex().associate { buildItemKey(it.value) to it.index }
        val newIndexMap = newList.withIndex().associate { buildItemKey(it.value) to it.index }

        val inserts = newIndexMap.keys.count { it !in oldIndexMap }
        val removes = oldIndexMap.keys.count { it !in newIndexMap }
        var moves = 0
        var changes = 0

        newIndexMap.keys.forEach { key ->
            val oldIndex = oldIndexMap[key] ?: return@forEach
            val newIndex = newIndexMap[key] ?: return@forEach
            if (oldIndex != newIndex) moves++
        }

        newIndexMap.keys.forEach { key ->
            val oldIndex = oldIndexMap[key] ?: return@forEach
            val newIndex = newIndexMap[key] ?: return@forEach
            if (buildContentSignature(oldList[oldIndex]) != buildContentSignature(newList[newIndex])) {
                changes++
            }
        }

        WKLoggerUtils.getInstance().d(
            "ConversationAdapterDiff",
            "adapterDiff source=$source oldSize=${oldList.size} newSize=${newList.size} " +
                "inserts=$inserts removes=$removes " +
                "moves=$moves changes=$changes fallback=$fallback skippedSyncCompleted=$skippedSyncCompleted"
        )
    }

    /**
     * 切换指定位置的选中状态
     */
    fun toggleSelect(position: Int): Boolean {
        // Flips selection only when the row's view is currently attached and its channel loads;
        // otherwise it returns the item's existing isSelect unchanged. selectedMap is brought in
        // line by the rebind that notifyItemChanged triggers.
        val checkBox = getViewByPosition(position, R.id.checkbox) as CheckBox?
        val item = getItem(position)
        if (checkBox != null && item.uiConversationMsg.loadWkChannel() != null) {
            checkBox.isChecked = !checkBox.isChecked
            item.isSelect = checkBox.isChecked
            notifyItemChanged(position)
        }
        return item.isSelect
    }

    /**
     * Items match by buildItemKey and contents by buildContentSignature. The change payload is the
     * new item itself, with its refresh flags set by computeChangePayload.
     */
    class ConversationDiffCallback(
        private val oldList: List<ConversationMsg>,
        private val newList: List<ConversationMsg>,
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldList.size
        override fun getNewListSize(): Int = newList.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]
            return buildItemKey(oldItem) == buildItemKey(newItem)
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]
            val oldContentSignature = buildContentSignature(oldItem)
            val newContentSignature = buildContentSignature(newItem)
            return oldContentSignature == newContentSignature
        }

        /**
         * The returned object is the same instance that ends up in the adapter's data, so the
         * payload convert reads and clears the flags set here.
         */
        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]
            return computeChangePayload(oldItem, newItem)
        }

    }

    /**
     * Returns true only when the granular DiffUtil path ran; false means setList refreshed the
     * whole list. Everything except the diff calculation runs on the main thread.
     */
    suspend fun submitListWithDiff(newData: List<ConversationMsg>, source: String): Boolean =
        withContext(Dispatchers.Main.immediate) {
            // With either side empty there is nothing to match, so setList is used; the setList
            // override still reapplies the saved selection.
            if (data.isEmpty() || newData.isEmpty()) {
                val oldSnapshot = ArrayList(data)
                setList(newData)
                logListDiff(source, oldSnapshot, newData, true)
                return@withContext false
            }

            // Snapshots keep the background diff independent of later changes to data or to the
            // caller's list.
            val oldSnapshot = ArrayList(data)
            val newSnapshot = ArrayList(newData)
            // Selection is restored before diffing because isSelect is part of the content
            // signature; doing it afterwards would report every selected row as changed.
            restoreSelectState(newSnapshot)
            // Large changes skip DiffUtil; see isLargeDiff for the thresholds.
            if (isLargeDiff(oldSnapshot, newSnapshot)) {
                setList(newSnapshot)
                logListDiff(source, oldSnapshot, newSnapshot, true)
                return@withContext false
            }
            // The diff is computed on Dispatchers.Default and then resumes on the main dispatcher
            // before the data is touched.
            val diffResult = withContext(Dispatchers.Default) {
                DiffUtil.calculateDiff(
                    ConversationDiffCallback(
                        oldList = oldSnapshot,
                        newList = newSnapshot
                    ),
                    DETECT_MOVES_IN_DIFF
                )
            }
            // The backing list is refilled in place instead of through setList, because setList
            // refreshes the whole list and would override the granular events that
            // dispatchUpdatesTo sends. It must hold the new items before dispatching, so rebinds
            // read them.
            val editableList = data
            editableList.clear()
            editableList.addAll(newSnapshot)
            diffResult.dispatchUpdatesTo(this@ConversationAdapter)
            logListDiff(source, oldSnapshot, newSnapshot, false)
            true
        }

    /**
     * 获取频道头像-完整
     */
    private fun bindAvatar(holder: BaseViewHolder, channel: WKChannel) {
        // The group marker shows only for type 2 channels that are not super groups.
        val avatar = holder.getView<AvatarView>(R.id.avatarView).applyVipAvatarStyle()
        holder.setGone(
            R.id.groupIV,
            !(channel.channelType == 2.toByte() && !channel.isSuperGroup)
        )
        avatar.renderAvatar(channel = channel, isRelation = true)
    }

    /**
     * 更新未读角标、发送状态和免打扰图标
     */
    private fun bindBadge(
        channel: WKChannel?,
        holder: BaseViewHolder,
        uiConversationMsg: WKUIConversationMsg,
        item: ConversationMsg,
        reason: String,
    ) {
        // Precedence: a message status other than 0 or 1 shows a "!" badge; otherwise a positive
        // unread count shows the number, grey when muted; otherwise the mute icon appears for
        // muted channels. Example: status 2 with 5 unread still shows "!".
        val badgeTV = holder.getView<BadgeTextView>(R.id.badgeTextView)
        val isMuted = channel?.mute == 1
        if (uiConversationMsg.getWkMsg() != null && uiConversationMsg.getWkMsg().status != 1 && uiConversationMsg.getWkMsg().status != 0) {
            badgeTV.visibility = View.VISIBLE
            badgeTV.updateBg(context.getColor(R.color.reminderColor))
            badgeTV.setBadgeCount("!")
            holder.setGone(R.id.ivMute, true)
        } else if (item.unReadCount > 0) {
            badgeTV.visibility = View.VISIBLE
            badgeTV.updateBg(
                if (isMuted) context.getColor(R.color.colorB7C0CE) else context.getColor(
                    R.color.reminderColor
                )
            )
            badgeTV.setBadgeCount(item.unReadCount)
            holder.setGone(R.id.ivMute, true)
        } else {
            if (isMuted) {
                holder.setGone(R.id.ivMute, false)
                // INVISIBLE keeps the badge's space when the mute icon is shown, while GONE in the
                // unmuted case frees it.
                badgeTV.visibility = View.INVISIBLE
            } else {
                holder.setGone(R.id.ivMute, true)
                badgeTV.visibility = View.GONE
            }
            holder.setImageResource(R.id.ivMute, R.mipmap.ic_chat_mute)
            badgeTV.setBadgeCount(0)
        }
        // The forbidden icon is refreshed wherever the badge is, including partial rebinds.
        updateForbiddenIcon(holder, item.uiConversationMsg)
    }

    /**
     * 绑定气泡的背景
     */
    private fun updateItemBackground(holder: BaseViewHolder, item: ConversationMsg, channel: WKChannel?) {
        // This is where selectedMap is kept in sync: every bind adds a selected row's ID in select
        // mode and removes it otherwise. That is why selectAll(true) outside select mode keeps no
        // IDs after the rebind.
        if (item.isSelect && selectMode) {
            selectedMap.add(item.uiConversationMsg.channelID)
            holder.setBackgroundResource(R.id.conversationLL, R.drawable.layout_selected_bg)
        } else {
            selectedMap.remove(item.uiConversationMsg.channelID)
            // Unselected rows use the pinned background when the channel's top is 1.
            val isTop = channel?.top == 1
            val bgRes = if (isTop) R.drawable.chat_top_bg else R.drawable.layout_bg
            holder.setBackgroundResource(R.id.conversationLL, bgRes)
        }

        if (selectMode) {
            holder.setGone(R.id.checkbox, false)
        } else {
            holder.setGone(R.id.checkbox, true)
        }
    }

    /**
     * 绑定选中图标的状态样式
     */
    fun bindCheckBox(holder: BaseViewHolder, item: ConversationMsg, channel: WKChannel?) {
        // The click listener is replaced on every bind, so it always captures the item and channel
        // currently bound to this holder. It copies the checkbox state into the item and reapplies
        // the background, which also updates selectedMap.
        val checkBox = holder.getView<CheckBox>(R.id.checkbox)
        checkBox.setChecked(item.isSelect, false)
        updateItemBackground(holder, item, channel)
        checkBox.setOnClickListener {
            item.isSelect = checkBox.isChecked
            updateItemBackground(holder, item, channel)
        }
    }

    /**
     * 绑定内容
     */
    private fun bindContent(
        holder: BaseViewHolder,
        uiConversationMsg: WKUIConversationMsg,
        channel: WKChannel?,
        isRemind: Boolean,
    ) {
        // A null message clears the text. With a chat password on, the whole line is masked,
        // including any sender prefix. The sender name is prefixed only for channels other than
        // type 1 and for non-system, unrevoked messages, joined with a full-width colon, as in
        // "Alice：hello".
        val contentTV = holder.getView<TextView>(R.id.contentTv)
        if (uiConversationMsg.getWkMsg() == null) {
            contentTV.text = ""
            return
        }
        var contentStr = getMsgDisplayText(uiConversationMsg.getWkMsg())

        if (isChatPwdOn(channel)) {
            contentTV.text = "❊❊❊❊❊❊❊❊❊❊❊❊❊"
            return
        }

        // 优先使用发送者备注，无备注时使用昵称（仅群聊消息）
        val msg = uiConversationMsg.getWkMsg()
        if (msg != null && channel?.channelType != 1.toByte() &&
            !WKMsgSystemType.isSystemMsg(msg.type)
        ) {
            val name = getSenderDisplayName(uiConversationMsg.channelType, msg)
            val isRevoked = msg.remoteExtra.revoke == 1
            if (!TextUtils.isEmpty(name) && !isRevoked) {
                contentStr = "$name：${contentStr}"
            }
        }

        MoonUtil.identifyFaceExpression(context, contentTV, contentStr, 0.4f)
    }

    /**
     * 绑定标签
     */
    private fun bindLabels(holder: BaseViewHolder, channel: WKChannel) {
        // Labels are cleared first because row views are recycled. The system category gets the
        // official icon; otherwise a seat extra of 1 gets a green text tag. The customer-service
        // tag is added independently of both.
        val labelLayout = holder.getView<LinearLayout>(R.id.labelLayout)
        labelLayout.removeAllViews()

        when {
            channel.category == "system" -> {
                val imageView = AppCompatImageView(context)
                imageView.layoutParams =
                    LayoutHelper.createLinear(20, 20, Gravity.CENTER, 4, 0, 0, 0)
                imageView.setImageResource(R.mipmap.icon_official)
                labelLayout.addView(imageView)
            }

            channel.getServerExtra(ChannelExtraKeys.seat)?.toInt() == 1 -> {
                val textView = TextView(context).apply {
                    layoutParams =
                        LayoutHelper.createLinear(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            Gravity.CENTER,
                            4,
                            0,
                            0,
                            0
                        )
                    setBackgroundResource(R.drawable.bg_round_green_2)
                    text = context.getString(R.string.seat)
                    setTextColor(ContextCompat.getColor(context, R.color.green5cdf69))
                    textSize = 10f
                    setPadding(getDp(5), getDp(1), getDp(5), getDp(1))
                }
                labelLayout.addView(textView)
            }
        }

        if (channel.category == "customerService") {
            labelLayout.addView(
                createCategoryTag(
                    R.string.customer_service,
                    R.color.color_main,
                    R.color.white_abs
                )
            )
        }
    }

    /**
     * 获取频道标题
     */
    fun getChannelTitle(channel: WKChannel?): String {
        // Precedence: no channel gives the generic chat title; the two fixed channel IDs get their
        // own strings; then the remark, then the name, then the generic title.
        if (channel == null) return context.getString(R.string.chat)

        when {
            channel.channelID == "fileHelper" -> {
                return context.getString(R.string.wk_file_helper)
            }

            channel.channelID == "u_10000" -> {
                return context.getString(R.string.wk_system_notice)
            }


            !channel.channelRemark.isNullOrEmpty() -> return channel.channelRemark
            !channel.channelName.isNullOrEmpty() -> return channel.channelName
            else -> return context.getString(R.string.chat)
        }
    }

    /**
     * 栏目的提示标签
     */
    private fun bindReminders(
        holder: BaseViewHolder,
        item: ConversationMsg,
        channel: WKChannel?,
        isRemind: Boolean,
    ) {
        // Only reminders with done == 0 count. A draft replaces the last-message text and is
        // itself masked when a chat password is on. Labels are added in this order: mention,
        // draft, join request.
        var messageTV = holder.getView<TextView>(R.id.contentTv)
        val labelLayout = holder.getView<LinearLayout>(R.id.remindLayout)
        labelLayout.removeAllViews()
        val extra = item.uiConversationMsg.getRemoteMsgExtra()
        var draft = extra?.draft ?: ""
        val reminders = item.uiConversationMsg.getReminderList()
        // type 1：有人@我，type 2：入群申请
        val isContainsAtMe = reminders?.any { it.type == 1 && it.done == 0 } ?: false
        val isContainsMyGroupApply = reminders?.any { it.type == 2 && it.done == 0 } ?: false
        if (isChatPwdOn(channel) && draft.isNotEmpty()) {
            draft = "❊❊❊❊❊❊❊❊❊❊❊❊❊"
        }
        if (isContainsAtMe) addLabelRes(labelLayout, R.string.last_msg_remind)
        // Without a draft the last message is shown through bindContent; with a draft the message
        // text is not shown.
        if (draft.isEmpty()) {
            bindContent(holder, item.uiConversationMsg, channel, isRemind)
        } else {
            addLabelRes(labelLayout, R.string.last_msg_draft)
            MoonUtil.identifyFaceExpression(context, messageTV, draft, 0.4f)
        }
        if (isContainsMyGroupApply) {
            addLabelText(labelLayout, context.getString(R.string.apply_join_group))
        }
    }

    private fun bindTime(holder: BaseViewHolder, uiConversationMsg: WKUIConversationMsg) {
        // lastMsgTimestamp is in seconds and is multiplied to milliseconds, so 1000 becomes
        // 1,000,000 ms.
        val time =
            TimeFormatUtil.formatTime(uiConversationMsg.lastMsgTimestamp * 1000L)
        holder.setText(R.id.timeTv, time)
    }

    /**
     * Senior styling applies to any channel. Among type 1 channels, "u_10000" gets a plain dark
     * color and the rest get VIP styling. convert calls this last, so it overrides earlier name
     * styling.
     */
    private fun bindNameState(holder: BaseViewHolder, channel: WKChannel) {
        GroupSeniorStateHelp.setGroupSeniorStateView(
            channel,
            holder.getView(R.id.nameTv),
            holder.getView(R.id.img_group_senior),
            isShowIcon = false
        )
        if (channel.channelType == 1.toByte()) {
            if (channel.channelID == "u_10000") {
                holder.setTextColorRes(R.id.nameTv, R.color.colorDark)
            } else {
                VipStateHelp.setUserVipView(channel, holder.getView(R.id.nameTv))
            }
        }
    }

    /**
     * Sets the title, the long-press menu, the group marker, the avatar, the background and the
     * labels. With no channel it draws a default avatar from the conversation's ID and type and
     * starts a fetch.
     */
    private fun bindChannelInfo(
        holder: BaseViewHolder,
        uiConversationMsg: WKUIConversationMsg,
        channel: WKChannel?,
        title: String,
    ) {
        holder.getView<TextView>(R.id.nameTv).text = title
        bindLongClickMenu(holder, uiConversationMsg, channel)
        holder.setGone(
            R.id.groupIV,
            !(uiConversationMsg.channelType == 2.toByte() && !(channel?.isSuperGroup ?: false))
        )
        val avatar = holder.getView<AvatarView>(R.id.avatarView).applyVipAvatarStyle()
        if (channel != null) {
            // For "u_10000" the channel object's avatar field is overwritten with the URL built
            // for that ID, and the avatar is rendered by ID.
            if (channel.channelID == "u_10000") {
                channel.avatar = MediaUrlHelp.getAvatarUrl("u_10000", 1.toByte())
                avatar.renderAvatar(channel.channelID, 1.toByte())
            } else if (uiConversationMsg.getWkChannel().channelType == 1.toByte()) {
                // A type 1 channel shows its real avatar only when user_status is 1 and it is not
                // destroyed; otherwise the view is reset and shows the banned icon without the
                // spot view.
                if (uiConversationMsg.getWkChannel().user_status == 1 && uiConversationMsg.getWkChannel().is_destroy != 1) {//用户 1 正常
                    avatar.defaultAvatarTv.visibility = View.GONE
                    avatar.imageView.visibility = View.VISIBLE
                    avatar.renderAvatar(channel = channel, isRelation = true)
                } else {
                    avatar.prepareForReuse()
                    avatar.imageView.setImageResource(R.mipmap.icon_banned)
                    avatar.imageView.visibility = View.VISIBLE
                    avatar.spotView.visibility = View.GONE
                }
            } else {
                avatar.defaultAvatarTv.visibility = View.GONE
                avatar.imageView.visibility = View.VISIBLE
                avatar.renderAvatar(channel = channel, isRelation = false)
            }
            // This background can be replaced by updateItemBackground, which convert runs later
            // through bindCheckBox, so the selection background wins in select mode.
            val isTop = channel.top == 1
            val bgRes = if (isTop) R.drawable.chat_top_bg else R.drawable.layout_bg
            holder.setBackgroundResource(R.id.conversationLL, bgRes)
            bindLabels(holder, channel)
        } else {
            holder.setBackgroundResource(R.id.conversationLL, R.drawable.layout_bg)
            holder.getView<LinearLayout>(R.id.labelLayout).removeAllViews()
            avatar.defaultAvatarTv.visibility = View.GONE
            avatar.imageView.visibility = View.VISIBLE
            avatar.renderAvatar(uiConversationMsg.channelID, uiConversationMsg.channelType, "")
            // The fetched channel is only saved; this row is redrawn only if that save leads to a
            // later bind.
            fetchMissingChannel(uiConversationMsg)

        }

    }

    private fun bindSignRow(holder: BaseViewHolder, channel: WKChannel?) {
        // Passes the current signAssets map to the row.
        holder.getView<ChannelSignV2RowView>(R.id.channelSignRow).submit(channel, signAssets)
    }

    /**
     * The close button is INVISIBLE when disabled, so the layout keeps its space. Tapping the row
     * opens the notice and also asks the view model to cancel selection; the marquee is bound to
     * the adapter's lifecycle.
     */
    private fun bindAdItem(holder: BaseViewHolder, adModel: NoticeModel) {
        val marqueeView = holder.getView<MarqueeView>(R.id.marqueeView)
        val ivClose = holder.getView<View>(R.id.ivClose)
        ivClose?.visibility = if (adModel.close == 1) View.VISIBLE else View.INVISIBLE
        holder.itemView.apply {
            click {
                openNotice(
                    adModel.url,
                    adModel.notice_no,
                    adModel.download,
                    adModel.skip_out
                )
                viewModel.postCancelSelect()
            }
        }
        marqueeView.setText(adModel.content)
        marqueeView.setSpeed(0.7f)
        marqueeView.setFadingEdge(false)
        marqueeView.bindLifecycle(lifecycle)
    }

    /**
     * Same binding as the ad row, except that a tap does not cancel selection.
     */
    private fun bindSystemNotice(holder: BaseViewHolder, noticeModel: NoticeModel) {
        val marqueeView = holder.getView<MarqueeView>(R.id.marqueeView)
        val ivClose = holder.getView<View>(R.id.ivClose)
        ivClose?.visibility = if (noticeModel.close == 1) View.VISIBLE else View.INVISIBLE
        holder.itemView.apply {
            click {
                openNotice(
                    noticeModel.url,
                    noticeModel.notice_no,
                    noticeModel.download,
                    noticeModel.skip_out
                )
            }
        }
        marqueeView.setText(noticeModel.content)
        marqueeView.setSpeed(0.7f)
        marqueeView.setFadingEdge(false)
        marqueeView.bindLifecycle(lifecycle)
    }

    /**
     * Statistics are reported for every tap: action (1,1) alone when there is no URL, and (1,1)
     * plus (2,1) when there is one. The web view opens only with a URL; download 0 sets
     * interceptDownload and skip_out 0 sets interceptLinkJump.
     */
    private fun openNotice(url: String?, noticeNo: String, download: Int, skip_out: Int) {
        val req = NoticeStatisticsReq2(
            listOf(noticeNo), if (TextUtils.isEmpty(url)) {
                listOf(
                    NoticeStatisticsReq2.Action(
                        1,
                        1
                    )
                )
            } else {
                listOf(
                    NoticeStatisticsReq2.Action(1, 1),
                    NoticeStatisticsReq2.Action(2, 1),
                )
            }
        )
        viewModel.statisticsNotice(req)
        if (TextUtils.isEmpty(url)) return
        val intent = Intent(context, WKWebViewActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("notice_no", noticeNo)
        intent.putExtra("interceptDownload", download == 0)
        intent.putExtra("interceptLinkJump", skip_out == 0)
        context.startActivity(intent)
    }

    private fun bindBanner(holder: BaseViewHolder, banner: Banner) {
        val bannerView = holder.getView<BannerViewPager<NoticeModel>>(R.id.banner_view)
        // The banner adapter and its settings are applied once per view. Later binds refresh the
        // notice list, and every bind sets the click listener for the current banner.
        if (bannerView.adapter == null) {
            val adapter = SimpleAdapter()
            bannerView.setLifecycleRegistry(lifecycle)
            bannerView.setAdapter(adapter).create(banner.notice_list)
            bannerView.setRoundCorner(0)
            // Uses the first notice's rotation_time, or 5000 when the list is empty or that value
            // is null; it is set only when the banner is created, so refreshes keep the first
            // interval.
            val rotationTime =
                banner.notice_list.getOrNull(0)?.rotation_time ?: 5000
            bannerView.setInterval(rotationTime)
            bannerView.setIndicatorVisibility(4)
        } else {
            bannerView.refreshData(banner.notice_list)
        }
        bannerView.setOnPageClickListener { view, pos ->
            val item = banner.notice_list.get(pos)
            openNotice(item.url, item.notice_no, item.download, item.skip_out)
            viewModel.postCancelSelect()
        }
        // Unlike the notice rows, a banner without close enabled hides the button with GONE.
        val close = banner.notice_list.getOrNull(0)?.close ?: 0
        val ivClose = holder.getView<View>(R.id.ivClose)
        ivClose?.visibility = if (close == 1) View.VISIBLE else View.GONE
    }

    /**
     * Selecting marks only type 0 rows; deselecting clears every row and the whole map. toList
     * iterates a copy, and the full refresh lets updateItemBackground bring selectedMap in line
     * with selectMode.
     */
    fun selectAll(selected: Boolean) {
        if (selected) {
            data.toList().forEach {
                if (it.type == 0) {
                    it.isSelect = true
                    it.uiConversationMsg.channelID?.let { id -> selectedMap.add(id) }
                }
            }
        } else {
            data.toList().forEach { it.isSelect = false }
            selectedMap.clear()
        }
        notifyDataSetChanged()
    }

    /**
     * Does nothing when the mode is unchanged; entering or leaving select mode clears all
     * selection.
     */
    fun setSelectMode(selectMode: Boolean) {
        if (selectMode == this.selectMode) return
        this.selectMode = selectMode
        selectAll(false)
        selectedMap.clear()
    }

    /**
     * Only sets isSelect to true; rows whose IDs are not in the map keep whatever isSelect they
     * arrived with.
     */
    private fun restoreSelectState(items: Collection<ConversationMsg>?) {
        if (items.isNullOrEmpty() || selectedMap.isEmpty()) return
        items.forEach { item ->
            if (selectedMap.contains(item.uiConversationMsg.channelID)) {
                item.isSelect = true
            }
        }
    }

    /**
     * Every full replacement, including the fallbacks in submitListWithDiff, reapplies the saved
     * selection before the base class stores the list.
     */
    override fun setList(list: Collection<ConversationMsg>?) {
        restoreSelectState(list)
        super.setList(list)
    }

    /**
     * Clears isSelect on the first row with this channel ID but does not notify, so the row's view
     * changes on its next bind.
     */
    fun deselectChannel(channelID: String, refreshItem: Boolean) {
        selectedMap.remove(channelID)
        if (!refreshItem) return
        val pos = data.indexOfFirst { it.uiConversationMsg?.channelID == channelID }
        if (pos < 0) return
        data[pos].isSelect = false
    }

    /**
     * Finds the cache types whose entries differ between the old and new maps. For example, old
     * {a:X, b:Y} and new {b:Y2, c:Z} give {a, b, c}. Only type 0 rows with a type 1 channel whose
     * signListV2 uses one of those types are notified, offset by the header count and sent with
     * the marker payload. The stored map is a copy, so later changes to the caller's map do not
     * affect it.
     */
    fun submitSignAssets(assets: Map<String, CachedSignV2>) {
        if (assets == signAssets) return
        val changedTypes = (signAssets.keys + assets.keys).filterTo(linkedSetOf()) {
            signAssets[it] != assets[it]
        }
        signAssets = assets.toMap()
        data.forEachIndexed { index, item ->
            if (item.type != 0) {
                return@forEachIndexed
            }
            val channel = item.uiConversationMsg.getWkChannel() ?: return@forEachIndexed
            if (channel.channelType != 1.toByte()) return@forEachIndexed
            val signList = channel.getServerExtra(ChannelExtraKeys.signListV2) ?: emptyList()
            if (signList.any { it.cacheType in changedTypes }) {
                notifyItemChanged(index + headerLayoutCount, SignAssetsChanged)
            }
        }
    }

    /**
     * Clears sign badges on recycled conversation rows so a reused view does not show the previous
     * channel's badges.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        if (holder.itemViewType == 0) {
            holder.getView<ChannelSignV2RowView>(R.id.channelSignRow).clearBadges()
        }
        super.onViewRecycled(holder)
    }

    private fun addLabelRes(parent: LinearLayout, textRes: Int) {
        val textView = TextView(context).apply {
            setText(textRes)
            setTextColor(ContextCompat.getColor(context, R.color.reminderColor))
            textSize = 13f
        }
        parent.addView(
            textView,
            LayoutHelper.createLinear(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL, 0, 0, 5, 0
            )
        )
    }

    private fun addLabelText(parent: LinearLayout, content: String) {
        val textView = TextView(context).apply {
            text = content
            setTextColor(ContextCompat.getColor(context, R.color.reminderColor))
            textSize = 13f
        }
        parent.addView(
            textView,
            LayoutHelper.createLinear(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL, 0, 0, 5, 0
            )
        )
    }

    /**
     * Used for the sender prefix in bindContent. Unlike getSenderRemarkOrName, a null sender or
     * null name still falls through to the member's remark or name.
     */
    private fun getSenderDisplayName(type: Byte, msg: WKMsg?): String {
        if (msg == null) return ""
        if (type == 1.toByte()) return ""
        val fromUID = msg.fromUID
        if (!fromUID.isNullOrEmpty() && fromUID == myUid) return ""
        val sender = msg.from
        val remark = if (sender?.channelRemark.isNullOrEmpty()) "" else sender?.channelRemark
        if (!remark.isNullOrEmpty()) return remark
        val nickname = if (sender?.channelName.isNullOrEmpty()) "" else sender?.channelName
        if (!nickname.isNullOrEmpty()) return nickname
        val member = msg.membersOfFrom?.takeIf { it.memberUID != myUid }
        return member?.run {
            when {
                !memberRemark.isNullOrEmpty() -> memberRemark
                !memberName.isNullOrEmpty() -> memberName
                else -> ""
            }
        } ?: ""
    }

    /**
     * Matches both ID and type and removes only the first matching row; selectedMap is touched
     * only in select mode.
     */
    fun removeChannel(channelID: String, channelType: Byte) {
        if (selectMode) selectedMap.remove(channelID)
        val pos = data.indexOfFirst {
            it.uiConversationMsg.channelID == channelID && it.uiConversationMsg.channelType == channelType
        }
        if (pos >= 0) removeAt(pos)
    }

    /**
     * Indices are removed in descending order so that earlier removals do not shift the ones still
     * pending; for example, [1, 4] removes 4 and then 1.
     */
    fun removeChannels(channels: Set<Pair<String, Byte>>) {
        if (channels.isEmpty()) return
        if (selectMode) selectedMap.removeAll(channels.map { it.first })
        val removalIndices = data.asSequence()
            .mapIndexedNotNull { index, item ->
                val conversation = item.uiConversationMsg
                index.takeIf {
                    conversation.channelID to conversation.channelType in channels
                }
            }

        removalIndices
            .toList()
            .sortedDescending()
            .forEach(::removeAt)
    }

    private fun createCategoryTag(textRes: Int, bgColor: Int, textColor: Int): View {
        return Theme.getChannelCategoryTV(
            context,
            context.getString(textRes),
            ContextCompat.getColor(context, bgColor),
            ContextCompat.getColor(context, textColor),
            ContextCompat.getColor(context, R.color.transparent)
        )
    }

    /**
     * The key "ID:type" allows one fetch per channel at a time, because add returns false while a
     * key is pending. The fetch runs on IO and the result is saved. The finally block removes the
     * key on success, failure or cancellation, so a later bind can retry.
     */
    private fun fetchMissingChannel(uiConversationMsg: WKUIConversationMsg) {
        val channelID = uiConversationMsg.channelID ?: return
        if (channelID.isEmpty()) {
            return
        }
        val fetchKey = "$channelID:${uiConversationMsg.channelType}"
        if (!pendingChannelFetchKeys.add(fetchKey)) {
            return
        }
        lifecycleScope.launch(createCoroutineExceptionHandler()) {
            try {
                val fetchedChannel = withContext(Dispatchers.IO) {
                    ChannelHelp.fetchChannel(channelID, uiConversationMsg.channelType, "ConversationAdapter fetchMissingChannel")
                }
                fetchedChannel?.let {
                    ChannelRepository.saveChannel(
                        it,
                        true,
                        "fetchChannel saveChannel"
                    )
                }
            } finally {
                pendingChannelFetchKeys.remove(fetchKey)
            }
        }.invokeOnCompletion { error ->
            logLaunchFailure(error)
        }
    }

    /**
     * Declared after its use in code but initialised during construction, before any bind can call
     * fetchMissingChannel. It is touched only from lifecycleScope, which runs on the main
     * dispatcher.
     */
    private val pendingChannelFetchKeys = mutableSetOf<String>()

    /**
     * Each row's ID is the hash of a string key per row kind, similar to buildItemKey but in a
     * separate format, widened to Long.
     */
    override fun getItemId(position: Int): Long {
        val item = data[position]
        return when (item.type) {
            0 -> "normal_${item.uiConversationMsg.channelID}_${item.uiConversationMsg.channelType}".hashCode()
                .toLong()

            1 -> "system_${item.notice?.notice_no ?: "null"}".hashCode().toLong()
            2 -> "ad_${item.notice?.notice_no ?: "null"}".hashCode().toLong()
            3 -> "banner_${item.banner?.notice_list?.joinToString("|") { it.notice_no } ?: ""}".hashCode()
                .toLong()

            else -> super.getItemId(position)
        }
    }


    /**
     * The menu is rebuilt on every bind so its labels match the current top and mute state. The
     * mute entry exists only when the channel is loaded; the top and delete entries are always
     * present.
     */
    private fun bindLongClickMenu(
        holder: BaseViewHolder,
        uiConversationMsg: WKUIConversationMsg,
        channel: WKChannel?,
    ) {
        var isTop: Boolean = false
        var isMute: Boolean = false
        channel?.let {
            isTop = it.top == 1
            isMute = it.mute == 1
        }


        val popupMenuItems = mutableListOf<PopupMenuItem>()
        channel?.let {
            popupMenuItems.add(
                PopupMenuItem(
                    if (isMute) {
                        context.getString(R.string.open_channel_notice)
                    } else {
                        context.getString(R.string.close_channel_notice)
                    },
                    if (isMute) {
                        R.mipmap.msg_unmute
                    } else {
                        R.mipmap.msg_mute
                    },
                    object : PopupMenuItem.IClick {
                        override fun onClick() {
                            iListener!!.onMenuAction(
                                ItemMenu.Mute,
                                uiConversationMsg,
                                channel,
                            )
                        }
                    }
                ))
        }

        popupMenuItems.add(
            PopupMenuItem(
                if (isTop) {
                    context.getString(R.string.cancel_top)
                } else {
                    context.getString(R.string.msg_top)
                },
                if (isTop) {
                    R.mipmap.msg_unpin
                } else {
                    R.mipmap.msg_pin
                },
                object : PopupMenuItem.IClick {
                    override fun onClick() {
                        iListener!!.onMenuAction(
                            ItemMenu.Top,
                            uiConversationMsg,
                            channel,
                        )
                    }
                }
            ))
        popupMenuItems.add(
            PopupMenuItem(
                context.getString(R.string.delete_msg),
                R.mipmap.msg_delete,
                object : PopupMenuItem.IClick {
                    override fun onClick() {
                        iListener!!.onMenuAction(
                            ItemMenu.Delete,
                            uiConversationMsg,
                            channel,
                        )
                    }
                }
            ))
        WKDialogUtils.getInstance()
            .setViewLongClickPopup(holder.getView(R.id.contentLayout), popupMenuItems)
    }

    /**
     * A full bind. For type 0 rows the order is badge, channel info, time, reminders, signs,
     * checkbox; the checkbox comes last so the selection background replaces the pinned one.
     * Exceptions are logged and swallowed, which can leave a row partly bound.
     */
    override fun convert(holder: BaseViewHolder, item: ConversationMsg) {
        try {
            when (holder.itemViewType) {
                0 -> {//消息列表
                    val channel = item.uiConversationMsg.loadWkChannel()
                    var msg = item.uiConversationMsg.getWkMsg()
                    // A missing message is looked up by clientMsgNo; a deleted or absent result
                    // stores null, so the content is cleared.
                    if (msg == null) {
                        msg = MsgDbManager.getInstance()
                            .queryWithClientMsgNo(item.uiConversationMsg.clientMsgNo, "convert setList queryMessage")
                        if (msg != null && msg.isDeleted != 1) {
                            // 使用查询到的消息
                        } else {
                            msg = null
                        }
                    }
                    item.uiConversationMsg.setMsg(msg)
                    val uiConversation = item.uiConversationMsg
                    // Copies the channel's top flag into the item, where it becomes part of the
                    // content signature.
                    item.isTop = channel?.top ?: 0
                    val title = getChannelTitle(channel)
                    bindBadge(channel, holder, uiConversation, item, reason = "convert")
                    bindChannelInfo(holder, uiConversation, channel, title)
                    bindTime(holder, uiConversation)
                    bindReminders(holder, item, channel, false)
                    bindSignRow(holder, channel)
                    bindCheckBox(holder, item, channel)
                }

                1 -> {
                    item.notice?.let { bindSystemNotice(holder, it) }
                }

                2 -> {
                    item.notice?.let { bindAdItem(holder, it) }
                }

                3 -> item.banner?.let { bindBanner(holder, it) }
            }

            // Runs for every row type and styles the name only when the item's conversation has a
            // channel.
            val channel = item.uiConversationMsg.getWkChannel()
            channel?.let { bindNameState(holder, it) }
        } catch (e: Exception) {
            WKLoggerUtils.getInstance().tag("ChatConversationAdapter")
                .d("override fun convert(holder: BaseViewHolder, item: ChatConversationMsg) Exception: $e")
            e.printStackTrace()
        }
    }

    /**
     * Handles partial rebinds. The marker payload refreshes only the sign row. A ConversationMsg
     * payload always rebinds signs, reminders and content, and the checkbox, then runs each
     * flagged part and clears its flag. A name refresh is collected across payloads and applied
     * once at the end.
     */
    override fun convert(holder: BaseViewHolder, item: ConversationMsg, payloads: List<Any>) {
        try {
            if (payloads.isNotEmpty()) {
                var isRefreshName = false
                for (payload in payloads) {
                    if (payload === SignAssetsChanged) {
                        if (holder.itemViewType == 0) {
                            bindSignRow(holder, item.uiConversationMsg.getWkChannel())
                        }
                        continue
                    }
                    try {
                        when (holder.itemViewType) {
                            0 -> {//消息列表
                                // Payloads that are not ConversationMsg are skipped for
                                // conversation rows.
                                val payloadItem = payload as? ConversationMsg ?: continue
                                val uiConversation = payloadItem.uiConversationMsg ?: continue
                                val channel = uiConversation.getWkChannel()
                                val title =
                                    getChannelTitle(channel)
                                bindSignRow(holder, channel)
                                // Reminders and content are rebound for every payload, so the
                                // isResetContent and isResetReminders flags below only need
                                // clearing.
                                bindReminders(holder, item, channel, true)
                                bindCheckBox(holder, item, channel)
                                // Evaluated before isRefreshChannelInfo is cleared below; reading
                                // it afterwards would always see false.
                                val refreshName = isRefreshName ||
                                    ConversationVipRefreshPolicy.shouldRefreshNameState(payloadItem.isRefreshChannelInfo)


                                try {
                                    if (payloadItem.isResetCounter) {
                                        // computeChangePayload always sets isRefreshStatus, so the
                                        // badge is rebound on every diff change; when the counter
                                        // flag is also set, bindBadge runs twice.
                                        bindBadge(channel, holder, uiConversation, payloadItem, reason = "payloads")
                                        payloadItem.isResetCounter = false
                                    }
                                    if (payloadItem.isRefreshStatus) {
                                        bindBadge(channel, holder, uiConversation, payloadItem, reason = "payloads")
                                        payloadItem.isRefreshStatus = false
                                    }
                                    if (payloadItem.isResetTime) {
                                        bindTime(holder, uiConversation)
                                        payloadItem.isResetTime = false
                                    }
                                    if (payloadItem.isResetTyping) {
                                        payloadItem.isResetTyping = false
                                    }
                                    if (payloadItem.isRefreshChannelInfo) {
                                        payloadItem.isTop = channel?.top ?: 0
                                        bindChannelInfo(holder, uiConversation, channel, title)
                                        // Runs after bindChannelInfo so the selection background
                                        // replaces the pinned background it just set.
                                        updateItemBackground(holder, item, channel)
                                        payloadItem.isRefreshChannelInfo = false
                                    }
                                    if (payloadItem.isResetReminders) {
                                        payloadItem.isResetReminders = false
                                    }
                                    if (payloadItem.isUpdateChannelAvatar) {
                                        channel?.let { bindAvatar(holder, it) }
                                        payloadItem.isUpdateChannelAvatar = false
                                    }
                                    if (payloadItem.isResetContent) {
                                        payloadItem.isResetContent = false
                                    }
                                } catch (e: Exception) {
                                    WKLoggerUtils.getInstance().tag("ChatConversationAdapter")
                                        .d("override fun convert(holder: BaseViewHolder, item: ChatConversationMsg, payloads: List<Any>) Exception: $e")
                                    e.printStackTrace()
                                }
                                isRefreshName = refreshName

                            }

                            1 -> {
                                item.notice?.let { bindSystemNotice(holder, it) }
                            }

                            2 -> {
                                item.notice?.let { bindAdItem(holder, it) }
                            }

                            3 -> item.banner?.let { bindBanner(holder, it) }
                        }
                    } catch (e: Exception) {
                        WKLoggerUtils.getInstance().tag("ChatConversationAdapter")
                            .d("override fun convert(holder: BaseViewHolder, item: ChatConversationMsg, payloads: List<Any>) Exception: $e")
                        e.printStackTrace()
                    }
                }
                if (isRefreshName) {
                    val channel = item.uiConversationMsg.getWkChannel()
                    channel?.let { bindNameState(holder, it) }
                }
            }
        } catch (e: Exception) {
            WKLoggerUtils.getInstance().tag("ChatConversationAdapter")
                .d("override fun convert(holder: BaseViewHolder, item: ChatConversationMsg, payloads: List<Any>) Exception: $e")
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * A diff falls back to setList when more than 64 kept keys change position.
         */
        private const val MAX_DIFF_MOVE_COUNT = 64
        /**
         * It also falls back when inserts plus removes exceed 128; for example, 100 inserts and 40
         * removes make 140.
         */
        private const val MAX_DIFF_STRUCTURAL_CHANGE_COUNT = 128
        /**
         * With move detection off, DiffUtil reports a moved row as a removal plus an insertion.
         */
        private const val DETECT_MOVES_IN_DIFF = false

        /**
         * A row's identity: conversations by channel ID and type, notices and ads by notice_no,
         * and banners by all notice numbers joined with "|".
         */
        private fun buildItemKey(item: ConversationMsg): String {
            return when (item.type) {
                0 -> {
                    val msg = item.uiConversationMsg
                    "normal:${msg.channelID}:${msg.channelType}"
                }

                1 -> {
                    "system:${item.notice?.notice_no ?: ""}"
                }

                2 -> {
                    "ad:${item.notice?.notice_no ?: ""}"
                }

                3 -> {
                    "banner:${item.banner?.notice_list?.joinToString("|") { it.notice_no } ?: ""}"
                }

                else -> {
                    val msg = item.uiConversationMsg
                    "${item.type}:${msg.channelID}:${msg.channelType}"
                }
            }
        }

        /**
         * Any difference in these joined fields makes areContentsTheSame false. isSelect and isTop
         * are included, so selection and pin changes also produce a change event.
         */
        private fun buildContentSignature(item: ConversationMsg): String {
            val uiConversation = item.uiConversationMsg
            val channel = uiConversation.getWkChannel()
            val latestMsg = uiConversation.getWkMsg()
            return listOf<Any?>(
                item.type,
                item.isSelect,
                item.isTop,
                item.unReadCount,
                item.notice?.hashCode(),
                item.banner?.hashCode(),
                uiConversation.channelID,
                uiConversation.channelType,
                uiConversation.lastMsgSeq,
                uiConversation.clientMsgNo,
                uiConversation.lastMsgTimestamp,
                uiConversation.offsetMsgSeq,
                uiConversation.unreadCount,
                uiConversation.isDeleted,
                uiConversation.pageVersion,
                uiConversation.getReminderList()?.size,
                channel?.channelID,
                channel?.channelType,
                channel?.channelName,
                channel?.channelRemark,
                channel?.avatar,
                channel?.avatarCacheKey,
                channel?.top,
                channel?.mute,
                channel?.forbidden,
                channel?.status,
                channel?.user_status,
                channel?.follow,
                channel?.isDeleted,
                channel?.online,
                channel?.lastOffline,
                channel?.deviceFlag,
                channel?.version,
                channel?.getServerExtra(ChannelExtraKeys.signListV2),
                channel?.getServerExtra(ChannelExtraKeys.shortNo),
                latestMsg?.messageID,
                latestMsg?.messageSeq,
                latestMsg?.clientMsgNO,
                latestMsg?.timestamp,
                latestMsg?.type,
                latestMsg?.content,
                latestMsg?.status,
                latestMsg?.voiceStatus,
                latestMsg?.isDeleted,
                latestMsg?.pageVersion,
            ).joinToString("#")
        }

        /**
         * Sets the refresh flags on newItem and returns it as the payload. isRefreshStatus is
         * always true. Example: if only lastMsgTimestamp changed, isResetTime is true, the other
         * comparisons are false, and isRefreshStatus is still true.
         */
        private fun computeChangePayload(oldItem: ConversationMsg, newItem: ConversationMsg): ConversationMsg {
            val oldMsg = oldItem.uiConversationMsg
            val newMsg = newItem.uiConversationMsg

            newItem.isResetCounter = oldItem.unReadCount != newItem.unReadCount ||
                oldMsg.unreadCount != newMsg.unreadCount

            //时间
            newItem.isResetTime = oldMsg.lastMsgTimestamp != newMsg.lastMsgTimestamp

            //内容
            newItem.isResetContent = oldMsg.clientMsgNo != newMsg.clientMsgNo ||
                oldMsg.lastMsgSeq != newMsg.lastMsgSeq ||
                oldMsg.getWkMsg()?.messageID != newMsg.getWkMsg()?.messageID ||
                oldMsg.getWkMsg()?.clientMsgNO != newMsg.getWkMsg()?.clientMsgNO

            //提醒标签
            newItem.isResetReminders = oldMsg.getReminderList()?.size != newMsg.getReminderList()?.size

            //频道信息
            newItem.isRefreshChannelInfo = buildChannelFingerprint(oldItem) != buildChannelFingerprint(newItem)

            //频道头像
            newItem.isUpdateChannelAvatar = oldMsg.getWkChannel()?.avatar != newMsg.getWkChannel()?.avatar ||
                oldMsg.getWkChannel()?.avatarCacheKey != newMsg.getWkChannel()?.avatarCacheKey

            newItem.isRefreshStatus = true

            return newItem
        }

        /**
         * A key counts as moved whenever its index differs, so an insert at the top shifts every
         * row: old [A,B,C] and new [X,A,B,C] give 3 moves and 1 insert. A top insert above 65 or
         * more existing rows therefore exceeds the move limit.
         */
        private fun isLargeDiff(
            oldList: List<ConversationMsg>,
            newList: List<ConversationMsg>,
        ): Boolean {
            val oldIndices = oldList.withIndex().associate { buildItemKey(it.value) to it.index }
            val newIndices = newList.withIndex().associate { buildItemKey(it.value) to it.index }
            val inserts = newIndices.keys.count { it !in oldIndices }
            val removes = oldIndices.keys.count { it !in newIndices }
            val moves = newIndices.keys.count { key ->
                val oldIndex = oldIndices[key] ?: return@count false
                val newIndex = newIndices[key] ?: return@count false
                oldIndex != newIndex
            }
            return moves > MAX_DIFF_MOVE_COUNT || (inserts + removes) > MAX_DIFF_STRUCTURAL_CHANGE_COUNT
        }

        /**
         * Returns "" without a channel, so a channel appearing or disappearing counts as a change.
         */
        private fun buildChannelFingerprint(item: ConversationMsg): String {
            val ch = item.uiConversationMsg.getWkChannel() ?: return ""
            return listOf(
                ch.channelID,
                ch.channelType,
                ch.channelName,
                ch.channelRemark,
                ch.avatar,
                ch.avatarCacheKey,
                ch.top,
                ch.mute,
                ch.forbidden,
                ch.status,
                ch.user_status,
                ch.follow,
                ch.isDeleted,
                ch.online,
                ch.lastOffline,
                ch.deviceFlag,
                ch.version,
                ch.getServerExtra(ChannelExtraKeys.signListV2),
                ch.getServerExtra(ChannelExtraKeys.shortNo),
            ).joinToString("#")
        }
    }

    /**
     * Cancellations are not logged, because lifecycleScope cancels on destroy.
     */
    private fun logLaunchFailure(error: Throwable?) {
        if (error != null && error !is CancellationException) {
            WKLoggerUtils.getInstance().e("ConversationAdapter", "event=external_launch_failed", error)
        }
    }
}

/**
 * Turns on the VIP flag and sets a 48f image size, then returns the same view so the call can be
 * chained at each bind.
 */
fun AvatarView.applyVipAvatarStyle(): AvatarView {
    this.set_open_vip(true)
    this.setImageSize(48f)
    return this
}
