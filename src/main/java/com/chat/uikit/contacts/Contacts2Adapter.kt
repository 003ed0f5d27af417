/*
 * Binds FriendUIEntity rows into a single contacts row layout through BaseQuickAdapter. A full
 * bind sets the checkbox from isCanCheck and check, and shows a 40dp banned image instead of the
 * avatar when the channel is destroyed or user_status is 0. It also shows the remark, or the name
 * when the remark is empty, and fills the channel sign views. A letter header appears only on the
 * first row whose pinyin initial matches the row's own. A bind with payloads refreshes only the
 * checkbox, the sign views and the VIP name styling.
 */
package com.chat.uikit.contacts

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.api.entity.chanel.WKChannel
import com.chat.base.help.VipStateHelp
import com.chat.base.ui.components.AvatarView
import com.chat.base.ui.components.CheckBoxContacts
import com.chat.base.util.WKLoggerUtils
import com.chat.base.utils.AndroidUtilities
import com.chat.base.views.ChannelSignViews
import com.chat.uikit.R

class Contacts2Adapter :
    BaseQuickAdapter<FriendUIEntity, BaseViewHolder>(R.layout.item_contacts_layout2) {
    override fun convert(holder: BaseViewHolder, item: FriendUIEntity) {
        val checkBoxContacts = holder.getView<CheckBoxContacts>(R.id.checkBox)
        checkBoxContacts.isEnabled = item.isCanCheck
        // A row that cannot be checked is always shown unchecked, whatever item.check holds.
        if (item.isCanCheck) {
            checkBoxContacts.setChecked(item.check, false)
        } else {
            checkBoxContacts.setChecked(false, false)
        }
        holder.setTextColor(R.id.nameTv, ContextCompat.getColor(context, R.color.colorDark))
        val avatarView = holder.getView<AvatarView>(R.id.avatarView)
        val bannedimg = holder.getView<ImageView>(R.id.bannedimg)
        val wkChannel: WKChannel? = item.channel
        // Both branches set the visibility of the banned image and the avatar, because recycled
        // holders can keep these values from an earlier row.
        if (wkChannel != null && (wkChannel.is_destroy == 1 || wkChannel.user_status == 0)) {
            bannedimg.visibility = View.VISIBLE
            avatarView.visibility = View.GONE
            bannedimg.layoutParams.width = AndroidUtilities.dp(40f)
            bannedimg.layoutParams.height = AndroidUtilities.dp(40f)
        } else {
            bannedimg.visibility = View.GONE
            avatarView.visibility = View.VISIBLE
        }
        // The avatar is rendered even when it is hidden behind the banned image.
        avatarView.renderAvatar(item.channel)
        holder.setText(
            R.id.nameTv,
            if (TextUtils.isEmpty(item.channel.channelRemark)) item.channel.channelName else item.channel.channelRemark
        )
        val llSvgLayout = holder.getView<LinearLayout>(R.id.llSvgLayout)
        ChannelSignViews.bind(llSvgLayout, item.channel)

        //如果是第一次出现
        if (holder.bindingAdapterPosition
            == getPositionForSection(item.pying.substring(0, 1))
        ) {
            // For example, if the first row starting with "z" has pying "zhang", that row shows
            // the header "z" and later "z" rows hide it. The header shows the row's own first
            // character, while the lookup ignores case.
            holder.setGone(R.id.pyTv, false)
            holder.setText(R.id.pyTv, item.pying.substring(0, 1))
        } else {
            holder.setGone(R.id.pyTv, true)
        }
        bindVipView(holder, item)
    }

    /**
     * Partial-update path. The base class call runs first, then only the views that the payload
     * can change are updated.
     */
    override fun convert(holder: BaseViewHolder, item: FriendUIEntity, payloads: List<Any>) {
        super.convert(holder, item, payloads)
        // Only the first payload is read. A null entity skips the checkbox update. Enabling
        // depends on entity.isCanCheck, but the checked value comes from item.check.
        val entity = payloads[0] as FriendUIEntity?
        WKLoggerUtils.getInstance().d("ContactsAdapter", "convert payloads: $entity")
        if (entity != null) {
            val checkBoxContacts =
                holder.getView<CheckBoxContacts>(R.id.checkBox)
            // Unlike the full bind, this path passes true as the second setChecked argument.
            if (!entity.isCanCheck) {
                checkBoxContacts.isEnabled = false
                checkBoxContacts.setChecked(false, true)
                holder.setTextColor(R.id.nameTv, ContextCompat.getColor(context, R.color.colorDark))
            } else {
                checkBoxContacts.visibility = View.VISIBLE
                checkBoxContacts.isEnabled = true
                checkBoxContacts.setChecked(item.check, true)
                holder.setTextColor(R.id.nameTv, ContextCompat.getColor(context, R.color.colorDark))
            }
        }
        // The sign views and VIP styling are rebound on every payload, even when the checkbox is
        // skipped.
        val llSvgLayout = holder.getView<ViewGroup>(R.id.llSvgLayout)
        ChannelSignViews.bind(llSvgLayout, item.channel)
        bindVipView(holder, item)
    }

    /**
     * Hands the row's channel and name TextView to VipStateHelp, with textPrimaryColor as the
     * colour resource. The item is asserted non-null.
     */
    fun bindVipView(holder: BaseViewHolder, item: FriendUIEntity?) {
        val nameTV = holder.getView<TextView>(R.id.nameTv)
        VipStateHelp.setUserVipView(
            item!!.channel,
            nameTV,
            R.color.textPrimaryColor
        )
    }

    /**
     * Scans the whole list on every call, so each full bind costs time in proportion to the list
     * size.
     */
    private fun getPositionForSection(section: String): Int {
        for (i in 0 until data.size) {
            val pingYin = data[i].pying
            // Compares only the first character of each row's pying, ignoring case, and returns
            // the first match.
            if (section.equals(pingYin.substring(0, 1), ignoreCase = true)) {
                return i
            }
        }
        // Returns -1 when no row starts with the letter.
        return -1
    }
}
