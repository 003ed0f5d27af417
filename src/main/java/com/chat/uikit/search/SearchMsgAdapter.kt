/*
 * Binds message search results into rows that use the same layout and avatar and label rules as
 * the channel list. setSearchKey stores the query, and convert reads it only to highlight the
 * message snippet, not the title. Each row shows the channel's remark or name, then either a
 * matched-message count or a one-line snippet, with a note prefix for notes.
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

class SearchMsgAdapter : BaseQuickAdapter<WKMessageSearchResult, BaseViewHolder>(R.layout.item_search_result_layout) {
    private var searchKey: String? = null
    fun setSearchKey(searchKey: String?) {
        this.searchKey = searchKey
        // Redraws all current rows so their snippets pick up the new key's highlighting.
        notifyItemRangeChanged(0, itemCount)
    }

    override fun convert(holder: BaseViewHolder, data: WKMessageSearchResult) {
        val avatarView = holder.getView<AvatarView>(R.id.avatarView)
        avatarView.set_open_vip(true)
        avatarView.setImageSize(40f)
        val  view = holder.getView<ShapeableImageView>(R.id.bannedimg)
        val diameter = 8.dp

        view.shapeAppearanceModel = view.shapeAppearanceModel
            .toBuilder()
            .setAllCorners(0, diameter.toFloat())
            .build()
        // Same avatar rule as the channel list: for channelType PERSONAL, bannedimg replaces the avatar
        // unless user_status is 1 and is_destroy is not 1.
        if (data.wkChannel.channelType == WKChannelType.PERSONAL) {
            if (data.wkChannel.user_status == 1 && data.wkChannel.is_destroy != 1) {
                view.visibility = View.GONE
                avatarView.visibility = View.VISIBLE
                avatarView.renderAvatar(data.wkChannel)
            }else{
                view.visibility = View.VISIBLE
                avatarView.visibility = View.GONE
            }
        }else{
            view.visibility = View.GONE
            avatarView.visibility = View.VISIBLE
            avatarView.renderAvatar(data.wkChannel)
        }

        // The title is never highlighted here: it is the remark when non-empty, else the channel
        // name.
        holder.setText(R.id.nameTv, if (TextUtils.isEmpty(data.wkChannel.channelRemark)) data.wkChannel.channelName else data.wkChannel.channelRemark)
        // With more than one matching message, the row shows the formatted total_search_msg_count
        // string instead of a snippet. A count of 1 or less falls through to the snippet.
        if (data.messageCount > 1) {
            holder.setText(
                R.id.contentTv,
                String.format(context.getString(R.string.total_search_msg_count), data.messageCount)
            )
        } else {
            // content
            var shownText = data.searchableWord
            // Only the first line is kept, e.g. "hi\nthere" shows "hi". The newline test uses the
            // trimmed text but the split does not, so " \nabc" trims to "abc", finds no newline,
            // and is shown whole.
            shownText = if (data.searchableWord.trim()
                    .contains("\n")) data.searchableWord.split("\n").toTypedArray()[0] else data.searchableWord
            if (shownText == null) shownText = ""
            val contentStr = StringUtils.findSearch(Theme.colorAccount, shownText, searchKey)
            // Note results get the R.string.notetype text and a space before the highlighted
            // snippet; other results show the snippet alone.
            if(data.isNote){
                val sBuilder = SpannableStringBuilder(context.getString(R.string.notetype) + " ") // 使用 SpannableStringBuilder
                sBuilder.append(contentStr)
                holder.setText(R.id.contentTv, sBuilder)
            }else{
                holder.setText(R.id.contentTv, contentStr)
            }

        }
        val labelTv = holder.getView<TextView>(R.id.labelTv)
        // The label is shown for unfollowed channelType PERSONAL channels and hidden otherwise, which
        // also clears recycled rows.
        if (data.wkChannel.follow != 1 && data.wkChannel.channelType == WKChannelType.PERSONAL) {
            labelTv.visibility = View.VISIBLE
            labelTv.setBackgroundResource(R.drawable.btn_frame_3f74fc)
            labelTv.text =labelTv.context.getString(R.string.temporary)
            labelTv.setTextColor(ContextCompat.getColor(labelTv.context, R.color.c3F74FC))
        }else  labelTv.visibility = View.GONE
    }
}
