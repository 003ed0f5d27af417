/*
 * Binds each group member entry into a list row: the shown name (remark first), a search
 * highlight, a banned image or the avatar, the online state, a role badge and VIP styling. A
 * ChannelSignListLoader built over the current members' UIDs is attached when the adapter joins a
 * RecyclerView and detached when it leaves. setSearchKey stores the key and rebinds every row, so
 * convert re-highlights names. An exception during binding is caught and printed, which can leave
 * that row partly bound.
 */
package com.chat.uikit.group.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.api.entity.channelmember.WKChannelMember
import com.chat.base.help.VipStateHelp
import com.chat.base.ui.Theme
import com.chat.base.ui.components.AvatarView
import com.chat.base.ui.components.RoundTextView
import com.chat.base.utils.StringUtils
import com.chat.base.views.ChannelSignListLoader
import com.chat.base.views.ChannelSignViews
import com.chat.uikit.R
import com.chat.uikit.enity.AllGroupMemberEntity

class AllMembersAdapter : BaseQuickAdapter<AllGroupMemberEntity, BaseViewHolder>(R.layout.item_all_members_layout) {
    private var searchKey: String? = null
    /**
     * The lambda reads data each time it runs, so the UID list follows whatever list the adapter
     * holds at that moment rather than a snapshot.
     */
    private val signLoader = ChannelSignListLoader(this) { data.map { it.channelMember.memberUID } }
    override fun convert(holder: BaseViewHolder, item: AllGroupMemberEntity) {
           try {
               val llSvgLayout = holder.getView<ViewGroup>(R.id.llSvgLayout)
               val channelMember = item.channelMember
               ChannelSignViews.bindMember(llSvgLayout, channelMember)
               // A non-empty remark wins: remark "Boss" with name "Alice" shows "Boss", and an
               // empty remark falls back to memberName.
               val memberName: String = if (TextUtils.isEmpty(channelMember.memberRemark)) {
                   channelMember.memberName
               } else {
                   channelMember.memberRemark
               }
               // Highlighting runs only for a non-null, non-empty key, and it matches against the
               // shown name, so a remark is searched instead of the member's own name.
               if (!TextUtils.isEmpty(searchKey)) {
                   val highlightedName = StringUtils.findSearch(Theme.colorAccount, memberName, searchKey)
                   holder.setText(R.id.nameTv, highlightedName)
               } else {
                   holder.setText(R.id.nameTv, memberName)
               }
               val bannedimg = holder.getView<ImageView>(R.id.bannedimg)
               val avatarView = holder.getView<AvatarView>(R.id.avatarView)
               // Destroyed or disabled members show the banned image instead of the avatar
               if (channelMember.is_destroy == 1 || channelMember.user_status == 0) {
                   bannedimg.visibility = View.VISIBLE
                   avatarView.visibility = View.GONE
               } else {
                   bannedimg.visibility = View.GONE
                   avatarView.visibility = View.VISIBLE
               }
              avatarView.setImageSize(56f,8f)
               // There are three display cases: onLine == 1 shows the spot and hides timeTv;
               // otherwise a non-empty lastOnlineTime goes into the avatar's online text;
               // otherwise timeTv carries the last-seen line. Each branch sets every view's
               // visibility because recycled rows keep what an earlier item left behind.
               if (item.onLine == 1) {
                   avatarView.spotView.visibility = View.VISIBLE
                   avatarView.getOnlineTv().visibility = View.GONE
                   holder.setGone(R.id.timeTv, true)
               } else {
                   avatarView.spotView.visibility = View.GONE
                   if (!TextUtils.isEmpty(item.lastOnlineTime)) {
                       avatarView.getOnlineTv().visibility =View.VISIBLE
                       avatarView.getOnlineTv().text = item.lastOnlineTime
                       holder.setGone(R.id.timeTv, true)
                   } else {
                       avatarView.getOnlineTv().visibility = View.GONE
                       // This gives the label, a space and lastOfflineTime; if that value is null
                       // the text contains "null", but the next line hides timeTv whenever
                       // lastOfflineTime is null or empty.
                       val content = String.format("%s %s", context.getString(R.string.last_seen_time), item.lastOfflineTime)
                       holder.setText(R.id.timeTv, content)
                       holder.setGone(R.id.timeTv, TextUtils.isEmpty(item.lastOfflineTime))
                   }
               }
               avatarView.renderAvatar(channelMember)
               val roleTv = holder.getView<RoundTextView>(R.id.roleTv)
               // Role 1 gets the owner badge and 2 the manager badge. Any other role hides the
               // badge, so a recycled row does not show a stale one.
               when (channelMember.role) {
                   1 -> {
                       roleTv.visibility = View.VISIBLE
                       roleTv.setText(R.string.group_owner)
                       roleTv.setBackGroundColor(ContextCompat.getColor(context, R.color.colorFFC107))
                   }
                   2 -> {
                       roleTv.visibility = View.VISIBLE
                       roleTv.setText(R.string.group_manager)
                       roleTv.setBackGroundColor(ContextCompat.getColor(context, R.color.colorAccent))
                   }
                   else -> {
                       roleTv.visibility = View.GONE
                   }
               }
               // This runs after nameTv has its final text, so the VIP styling is applied to the
               // name as it will be shown.
               applyVipStatus(holder, channelMember, avatarView)
           } catch (e: Exception) {
               e.printStackTrace()
           }
    }

    fun setSearchKey(searchKey: String?) {
        this.searchKey = searchKey
        // Every row is rebound, because any name may need a highlight added or removed, including
        // when the key is cleared to null.
        notifyItemRangeChanged(0, itemCount)
    }

    fun applyVipStatus(holder: BaseViewHolder, channelMember: WKChannelMember, avatarView: AvatarView) {
        avatarView.synChannelMemberVipStatus(channelMember)
        VipStateHelp.setUserVipView(channelMember, holder.getView(R.id.nameTv), R.color.textPrimaryColor)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The sign loader is attached after the base adapter has attached itself.
        signLoader.attach(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // The sign loader is detached before the base adapter releases the RecyclerView, reversing
        // the attach order.
        signLoader.detach()
        super.onDetachedFromRecyclerView(recyclerView)
    }
}
