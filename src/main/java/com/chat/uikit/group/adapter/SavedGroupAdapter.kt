/*
 * Binds GroupInfo rows for three list sources, named by the companion constants. Each row shows
 * the remark or else the name, and a group avatar whose cache key comes from a ChannelRepository
 * lookup. The delete long-press popup is set only for saved groups, and senior-group styling is
 * applied. In search mode the name is then re-set with the key highlighted. setSearchKey does not
 * refresh rows, so a new key shows only as rows are rebound.
 */
package com.chat.uikit.group.adapter

import android.text.TextUtils
import com.chat.api.entity.chanel.WKChannelType
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.api.entity.chanel.GroupInfo
import com.chat.base.entity.PopupMenuItem
import com.chat.base.help.GroupSeniorStateHelp
import com.chat.base.ui.Theme
import com.chat.base.ui.components.AvatarView
import com.chat.base.utils.StringUtils
import com.chat.base.utils.WKDialogUtils
import com.chat.uikit.R
import java.util.Objects

/**
 * source is fixed per adapter and chooses the popup and highlight behaviour. When
 * onRemoveSavedGroup is null, the delete menu item does nothing.
 */
class SavedGroupAdapter(
    val source: Int = 0,
    private val onRemoveSavedGroup: ((GroupInfo) -> Unit)? = null
) : BaseQuickAdapter<GroupInfo, BaseViewHolder>(R.layout.item_group_layout) {

    private var searchKey = ""

    companion object {
        const val SOURCE_SAVE_GROUP = 0
        const val SOURCE_JOINED_GROUP = 1
        const val SOURCE_SEARCH_GROUP = 2
    }



    override fun convert(holder: BaseViewHolder, item: GroupInfo) {
        holder.setText(
            R.id.nameTv,
            if (TextUtils.isEmpty(item.remark)) item.name else item.remark
        )

        val avatarView = holder.getView<AvatarView>(R.id.avatarView)
        avatarView.setImageSize(40F, 8F)

        // get channel info
        val channel =
            item.groupNo?.let { ChannelRepository.getChannel(it, WKChannelType.GROUP) }
        avatarView.renderAvatar(
            item.groupNo,
            WKChannelType.GROUP,
            channel?.avatarCacheKey
        )

        // prepare popup menu items
        val popList = ArrayList<PopupMenuItem>()
        // The menu is rebuilt on every bind, so its callback captures this row's current item.
        popList.add(PopupMenuItem(Objects.requireNonNull(context.getString(R.string.delete)), 0
        ) { onRemoveSavedGroup?.invoke(item) })
        // Because source is constant for the adapter, every row either gets the popup or none
        // does.
        if (source == SOURCE_SAVE_GROUP) // Only the "Saved Groups" list can be deleted
            WKDialogUtils.getInstance().setViewLongClickPopup(holder.getView(R.id.contentLayout), popList)

        applyGroupSeniorState(item, holder, source)

        // This runs after the plain name and the senior styling are set, replacing nameTv's text
        // with the highlighted version for search results.
        if (source == SOURCE_SEARCH_GROUP) {
            val content = if (TextUtils.isEmpty(item.remark)) item.name else item.remark
            val highlightedName = StringUtils.findSearch(Theme.colorAccount, content, searchKey)
            holder.setText(R.id.nameTv, highlightedName)
        }
    }

    /**
     * No rows are notified here, so existing rows keep their old highlight until they are rebound.
     */
    fun setSearchKey(searchKey: String) {
        this.searchKey = searchKey
    }

    /**
     * Only groupType == 1 takes the senior path; null or any other value sets the regular text
     * color, hides the senior icon and returns. On the senior path the name color is changed
     * except when source is 2 (search), and the senior icon is set.
     */
    fun applyGroupSeniorState(item: GroupInfo, holder: BaseViewHolder, source: Int) {
        // check group level first
        if (item.groupType == null || item.groupType != 1) {
            // regular group
            holder.setTextColorRes(R.id.nameTv, R.color.colorDark)
            holder.setGone(R.id.img_group_senior, true)
            return
        }

        // advanced group
        if (source != 2) GroupSeniorStateHelp.setGroupSeniorColor(holder.getView(R.id.nameTv))
        GroupSeniorStateHelp.setGroupIcon(holder.getView(R.id.img_group_senior))
    }
}
