/*
 * Binds message search hits to rows, each showing the sender's avatar, name, message text and
 * time. Note messages show a label plus the first line of their searchable text; other messages
 * show their display content. The sender is first looked up as a channel, then as a channel
 * member, and finally by the raw sender UID. The current search key is stored in the adapter and
 * read on every bind, so changing it requires rebinding the rows.
 */
package com.chat.uikit.search

import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import com.chat.base.global.WKMsgContentType
import com.obmeren.base.db.wkdb.manager.channel.ChannelHelp
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMemberHelp
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.api.entity.message.WKMsg
import com.chat.base.ext.dp
import com.chat.base.ui.Theme
import com.chat.base.ui.components.AvatarView
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKTimeUtils
import com.chat.base.utils.StringUtils
import com.chat.uikit.R
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily

/**
 * 搜索消息结果适配器
 */
class SearchMsgResultAdapter(
    private var searchKey: String,
    list: List<WKMsg>?
) : BaseQuickAdapter<WKMsg, BaseViewHolder>(R.layout.item_search_msg_result_layout, list?.toMutableList()) {

    public override fun convert(holder: BaseViewHolder, item: WKMsg) {
        // Messages without a content model show an empty content line.
        val baseMessageContent = item.baseContentMsgModel
        
        // WK_NOTE: note message
        if (baseMessageContent?.type == WKMsgContentType.WK_NOTE) {
            // The first line is taken only when the trimmed text contains a newline. For example,
            // "a\nb" shows "a", while "  x  " is kept untrimmed as "  x  ".
            val searchableWord = item.searchableWord
            val noteContent = if (searchableWord.trim().contains("\n")) {
                searchableWord.trim().substringBefore("\n")
            } else {
                item.searchableWord ?: ""
            }
            // The note text is passed to StringUtils.findSearch with the accent color and the
            // current key, and the resulting span is appended after the label.
            val note = StringUtils.findSearch(Theme.colorAccount, noteContent, searchKey)
            val spannableStringBuilder = SpannableStringBuilder(context.getString(R.string.notetype) + " ")
            spannableStringBuilder.append(note)
            holder.setText(R.id.contentTv, spannableStringBuilder)
        } else {
            // Null content models and empty display content both clear the row's text, so a
            // recycled row keeps no old content.
            if (!TextUtils.isEmpty(baseMessageContent?.displayContent)) {
                val contentSpanned = StringUtils.findSearch(Theme.colorAccount, item.baseContentMsgModel.displayContent, searchKey)
                holder.setText(R.id.contentTv, contentSpanned)
            } else {
                holder.setText(R.id.contentTv, "")
            }
        }

        val avatarView: AvatarView = holder.getView(R.id.avatarView)
        val showStatus: ShapeableImageView = holder.getView(R.id.bannedimg)
        // Each bind rebuilds the status image's shape with all corners rounded to 8dp.
        showStatus.shapeAppearanceModel = showStatus.shapeAppearanceModel
            .toBuilder()
            .setAllCorners(CornerFamily.ROUNDED, 8.dp.toFloat())
            .build()
        val channel = with(ChannelHelp) { item.resolveMessageFrom() }
        if (channel != null) {
            // Only a channel with user_status 1 that is not destroyed gets a rendered avatar.
            // Otherwise the status image takes the avatar's place.
            if (channel.user_status == 1 && channel.is_destroy != 1) {
                showStatus.visibility = View.GONE
                avatarView.visibility = View.VISIBLE
                avatarView.renderAvatar(channel)
            } else {
                showStatus.visibility = View.VISIBLE
                avatarView.visibility = View.GONE
            }
            // The name falls back from remark to channel name to an empty string, so an empty
            // remark never hides a real name.
            holder.setText(R.id.fromNameTv, channel.channelRemark.takeIf { !TextUtils.isEmpty(it) }
                ?: channel.channelName.takeIf { !TextUtils.isEmpty(it) }
                ?: "")
        } else {
            // Visibility is reset here because a recycled row may still be showing the status
            // image from a previous item.
            showStatus.visibility = View.GONE
            avatarView.visibility = View.VISIBLE
            val member = ChannelMemberHelp.getFromMember(item)
            if (member != null) {
                // A member with no UID cannot render an avatar, so it shows the default avatar and
                // the pending-sync text.
                if (member.memberUID.isNullOrEmpty()) {
                    avatarView.showDefaultAvatar()
                    holder.setText(R.id.fromNameTv, context.getString(R.string.channel_wait_sycn))
                } else {
                    avatarView.renderAvatar(member.memberUID, 1)
                    holder.setText(R.id.fromNameTv, member.memberName)
                }
            } else {
                if (!TextUtils.isEmpty(item.fromUID)) {
                    // For the user's own messages, the locally stored name is shown instead of the
                    // pending-sync text.
                    if (item.fromUID == UserSpUtils.uid) {
                        holder.setText(R.id.fromNameTv, UserSpUtils.name)
                    } else {
                        holder.setText(R.id.fromNameTv, context.getString(R.string.channel_wait_sycn))
                    }
                    avatarView.renderAvatar(item.fromUID, 1)
                } else {
                    holder.setText(R.id.fromNameTv, context.getString(R.string.channel_wait_sycn))
                }
            }
        }
        // The timestamp is in seconds and is converted to milliseconds, so 5 becomes 5000.
        holder.setText(R.id.timeTv, WKTimeUtils.getInstance().getTimeString(item.timestamp * 1000L, context))
    }

    /**
     * 更新搜索关键词
     */
    fun updateSearchKey(key: String) {
        searchKey = key
        // Every row is rebound so that the new key is applied to the visible text.
        notifyItemRangeChanged(0, itemCount)
    }
}
