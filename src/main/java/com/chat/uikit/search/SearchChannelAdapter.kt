/*
 * Binds channel search results into rows of item_search_result_layout, one row per
 * WKChannelSearchResult. setSearchKey stores the query, and that key is the only state shared with
 * convert. Each convert call picks the avatar or bannedimg, sets the remark-or-name title, fills
 * an optional content line from a matching member name or short number, and shows or hides the
 * label.
 */
package com.chat.uikit.search

import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.api.entity.chanel.ChannelExtraKeys
import com.chat.api.entity.chanel.WKChannelSearchResult
import com.chat.api.entity.chanel.WKChannelType
import com.chat.base.ext.dp
import com.chat.base.ui.Theme
import com.chat.base.ui.components.AvatarView
import com.chat.base.utils.StringUtils
import com.chat.uikit.R
import com.google.android.material.imageview.ShapeableImageView

class SearchChannelAdapter : BaseQuickAdapter<WKChannelSearchResult, BaseViewHolder>(R.layout.item_search_result_layout) {
    private var searchKey: String? = null
    fun setSearchKey(searchKey: String?) {
        this.searchKey = searchKey
        // Rebinding every current row lets the titles and content lines update for the new key
        // without new data; with no items, nothing is redrawn.
        notifyItemRangeChanged(0, itemCount)
    }

    override fun convert(holder: BaseViewHolder, data: WKChannelSearchResult) {
        val avatarView = holder.getView<AvatarView>(R.id.avatarView)
        avatarView.set_open_vip(true)
        avatarView.setImageSize(40f)
        val view = holder.getView<ShapeableImageView>(R.id.bannedimg)
        val diameter = 8.dp

        // Every bind rounds all corners of bannedimg by 8dp (corner family 0), so each recycled
        // view gets the same shape.
        view.shapeAppearanceModel = view.shapeAppearanceModel
            .toBuilder()
            .setAllCorners(0, diameter.toFloat())
            .build()
        // For channelType PERSONAL, the avatar shows only when user_status is 1 and the channel is not
        // destroyed; otherwise bannedimg takes its place. Each branch sets both views because
        // recycled holders keep the visibility from their last row.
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
        var name: CharSequence?
        if (TextUtils.isEmpty(searchKey)) {
            // With no key, the remark wins over the channel name whenever it is non-empty, and
            // nothing is highlighted.
            name = if (TextUtils.isEmpty(data.wkChannel.channelRemark)) data.wkChannel.channelName else data.wkChannel.channelRemark
            holder.setText(R.id.nameTv, name)
        } else {
            var shownName = data.wkChannel.channelRemark
            if (TextUtils.isEmpty(shownName)) shownName = data.wkChannel.channelName
            // Same remark-then-name choice as above, but passed through StringUtils.findSearch
            // with Theme.colorAccount and the current key.
            name = StringUtils.findSearch(Theme.colorAccount, shownName, searchKey)
            holder.setText(R.id.nameTv, name)
        }
        // A matched member name fills contentTv with the R.string.contian text, a space, then the
        // name run through findSearch.
        if (!TextUtils.isEmpty(data.containMemberName)) {
            val contentStr = StringUtils.findSearch(Theme.colorAccount,data.containMemberName, searchKey)
            val sBuilder = SpannableStringBuilder(context.getString(R.string.contian) + " ") // 使用 SpannableStringBuilder
            sBuilder.append(contentStr)
            holder.setText(R.id.contentTv, sBuilder)
        }
        //短号搜索
        val shortNo = data.wkChannel.getServerExtra(ChannelExtraKeys.shortNo)
        // False when the key is null or empty. Otherwise this is a case-insensitive substring
        // test, e.g. key "ab" against short number "xAB9" gives true.
        val shortNoContains = searchKey?.takeIf { it.isNotEmpty() }?.let { shortNo.contains(it, ignoreCase = true) } ?: false
        // This runs after the member-name block, so when both match, the "ID:" short-number text
        // replaces the member-name text.
        if (!TextUtils.isEmpty(shortNo) && shortNoContains) {
            val contentStr = StringUtils.findSearch(Theme.colorAccount, shortNo, searchKey)
            val sBuilder = SpannableStringBuilder("ID:") // 使用 SpannableStringBuilder
            sBuilder.append(contentStr)
            holder.setText(R.id.contentTv, sBuilder)
        }
        // contentTv is hidden only when there is no member name and no short-number match. For
        // example, an empty member name with a matching short number keeps the "ID:" line visible.
        holder.setGone(
            R.id.contentTv,
            TextUtils.isEmpty(data.containMemberName) && !shortNoContains
        )

        val labelTv = holder.getView<TextView>(R.id.labelTv)
        // The label shows only for channelType PERSONAL channels whose follow is not 1. The else branch
        // hides it again on recycled rows.
        if (data.wkChannel.follow != 1 && data.wkChannel.channelType == WKChannelType.PERSONAL) {
            labelTv.visibility = View.VISIBLE
            labelTv.setBackgroundResource(R.drawable.btn_frame_3f74fc)
            labelTv.text = context.getString(R.string.temporary)
            labelTv.setTextColor(ContextCompat.getColor(context, R.color.c3F74FC))
        }else  labelTv.visibility = View.GONE
    }
}
