/*
 * Binds note search results, one row per channel, showing the avatar, name, a match summary and an
 * optional label. The stored search key starts as null and is replaced through updateSearchKey,
 * which rebinds every row. Personal chats go through a status check before the avatar is shown,
 * and personal chats with follow not equal to 1 get the temporary label.
 */
package com.chat.uikit.search

import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.api.entity.chanel.WKChannelType
import com.chat.api.entity.message.WKMessageSearchResult
import com.chat.base.ext.dp
import com.chat.base.ui.Theme
import com.chat.base.ui.components.AvatarView
import com.chat.base.utils.StringUtils
import com.chat.uikit.R
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily

/**
 * 搜索聊天笔记结果
 */
class SearchNoteAdapter : BaseQuickAdapter<WKMessageSearchResult, BaseViewHolder>(R.layout.item_search_result_layout) {
    /**
     * Stays null until updateSearchKey is called, and is read on every bind.
     */
    private var searchKey:String?=null

    public override fun convert(holder: BaseViewHolder, item: WKMessageSearchResult) {
        val avatarView = holder.getView<AvatarView>(R.id.avatarView)
        // The avatar settings are applied on every bind, so recycled rows always match.
        avatarView.set_open_vip(true)
        avatarView.setImageSize(40f)
        val showStatus= holder.getView<ShapeableImageView>(R.id.bannedimg)
        showStatus.shapeAppearanceModel = showStatus.shapeAppearanceModel
            .toBuilder()
            .setAllCorners(CornerFamily.ROUNDED, 8.dp.toFloat())
            .build()
        // WKChannelType.PERSONAL: personal chat
        if(item.wkChannel.channelType== WKChannelType.PERSONAL) {
            // Only active, non-destroyed personal chats show their avatar. Otherwise the status
            // image replaces it.
            if (item.wkChannel.user_status == 1 && item.wkChannel.is_destroy != 1) {
                showStatus.visibility = View.GONE
                avatarView.visibility = View.VISIBLE
                avatarView.renderAvatar(item.wkChannel)
            } else {
                showStatus.visibility = View.VISIBLE
                avatarView.visibility = View.GONE
            }
        }else{
            // Group and other channel types skip the status check and always show the avatar.
            showStatus.visibility = View.GONE
            avatarView.visibility = View.VISIBLE
            avatarView.renderAvatar(item.wkChannel)
        }
        holder.setText(R.id.nameTv,if (TextUtils.isEmpty(item.wkChannel.channelRemark)) item.wkChannel.channelName else item.wkChannel.channelRemark)
        // With more than one match, only the count is shown. For example, 3 is formatted into the
        // total-count string instead of showing a note excerpt.
        if(item.messageCount>1){ // 匹配到多条
            holder.setText(R.id.contentTv,String.format(context.getString(R.string.total_search_note_count),item.messageCount))
        }else{
            // As in message results, only the first line of the trimmed text is used, and only
            // when that text contains a newline.
            val noteContent = if (item.searchableWord.trim().contains("\n")) {
                item.searchableWord.trim().substringBefore("\n")
            } else {
                item.searchableWord ?: ""
            }
            val note = StringUtils.findSearch(Theme.colorAccount, noteContent, searchKey)
            val spannableStringBuilder = SpannableStringBuilder(context.getString(R.string.notetype) + " ")
            spannableStringBuilder.append(note)
            holder.setText(R.id.contentTv, spannableStringBuilder)
        }

        val labelTv = holder.getView<TextView>(R.id.labelTv)

        // The label is shown only for personal chats whose follow value is not 1. All other rows
        // hide it, which also clears it from recycled rows.
        if (item.wkChannel.follow != 1 && item.wkChannel.channelType== WKChannelType.PERSONAL) {
            labelTv.visibility = View.VISIBLE
            labelTv.setBackgroundResource(R.drawable.btn_frame_3f74fc)
            labelTv.text = context.getString(R.string.temporary)
            labelTv.setTextColor(ContextCompat.getColor(context,R.color.c3F74FC))
        } else {
            labelTv.visibility = View.GONE
        }
    }

    fun updateSearchKey(key:String?){
        this.searchKey =key
        notifyItemRangeChanged(0,itemCount)
    }

}
