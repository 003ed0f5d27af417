/*
 * Binds the rows of a chat-picker list, where each ChooseChatEntity gets a checkbox, a title that
 * prefers the remark over the channel name, and an avatar. For channel type 2 it also shows ban,
 * full and frozen overlays. When the entity has no loaded channel, the row is cleared and a fetch
 * runs in the lifecycle scope. The result is rendered only if the avatar view's tag still points
 * at the same entity, since the holder may have been rebound in the meantime. Both convert
 * overloads end in bindChannelState, which adds sign badges and senior or VIP name styling.
 */
package com.chat.uikit.chat.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import com.obmeren.base.db.wkdb.manager.channel.ChannelHelp
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.base.help.GroupSeniorStateHelp
import com.chat.base.help.VipStateHelp
import com.chat.base.ui.components.AvatarView
import com.chat.base.ui.components.CheckBox
import com.chat.base.util.WKLogUtils
import com.chat.base.util.WKLoggerUtils
import com.chat.base.util.createCoroutineExceptionHandler
import com.chat.base.views.ChannelSignViews
import com.chat.uikit.R
import com.chat.uikit.chat.ChooseChatActivity
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

/**
 * The LifecycleCoroutineScope hosts the channel fetches started from convert, so those fetches are
 * cancelled when that lifecycle is destroyed.
 */
class ChooseChatAdapter(
    items: MutableList<ChooseChatActivity.ChooseChatEntity>?,
    private val lifecycleScope: LifecycleCoroutineScope
) : BaseQuickAdapter<ChooseChatActivity.ChooseChatEntity, BaseViewHolder>(
    R.layout.item_choose_chat_layout,
    items
) {
    override fun convert(holder: BaseViewHolder, item: ChooseChatActivity.ChooseChatEntity) {
        if (item == null) return
        val checkBox = holder.getView<CheckBox>(R.id.checkbox)
        checkBox.visibility = View.VISIBLE
        checkBox.setChecked(item.isChecked, true)
        val avatarView = holder.getView<AvatarView>(R.id.avatarView)
        // The entity is stored as a tag on the avatar view so the async branch below can compare
        // it by identity before drawing a fetched avatar into a view that may now belong to
        // another row.
        avatarView.setTag(R.id.avatarView, item)
        val channel = item.uiConversationMsg.wkChannel
        if (channel != null) {
            val remark =item.uiConversationMsg.wkChannel.channelRemark
            // TextUtils.isEmpty treats both null and "" as empty, so a missing remark falls back
            // to channelName.
            val name = if (TextUtils.isEmpty(remark)) item.uiConversationMsg.wkChannel.channelName else remark
            holder.setText(R.id.nameTv, name);
            avatarView.renderAvatar(channel)
            if(item.uiConversationMsg.wkChannel.channelType.toInt()==2){
                val isBanState = item.isBanned
                // 群是否被禁
                holder.setGone(R.id.banTv,!isBanState)
                holder.setGone(R.id.banLayout,!isBanState)
                holder.setGone(R.id.checkbox,isBanState)
                holder.setGone(R.id.img_checkbox,!isBanState)
                // Full status is shown only when the channel is not banned; for example, banned
                // and full gives isEntityState false, so both full-staffing views are hidden.
                var   isEntityState = !isBanState && item.isFull
                // 群是否满员
                holder.setGone(R.id.fullStaffingTv,!isEntityState)
                holder.setGone(R.id.fullStaffingLayout,!isEntityState)
                //群冻结隐藏选中框
                var isfrostofStateBox = item.isFrozen || item.isUnselectable
                // These two calls run after the ban pair above and target the same two views, so
                // frozen or unselectable decides checkbox visibility in the end; a banned channel
                // that is neither frozen nor unselectable ends with the checkbox shown.
                holder.setGone(R.id.checkbox,isfrostofStateBox)
                holder.setGone(R.id.img_checkbox,!isfrostofStateBox)

            }else{

                // For other channel types the ban, image-checkbox and full-staffing layouts are
                // hidden; the plain checkbox visibility is not set in this branch.
                holder.setGone(R.id.banLayout,true)
                holder.setGone(R.id.img_checkbox,true)
                holder.setGone(R.id.fullStaffingLayout,true)

            }

            // Logs the channel type and remark on every bind that has a loaded channel.
            WKLogUtils.e("ChooseChatAdapter","channelType:"+item.uiConversationMsg.channelType.toInt()+""+"item.uiConveursationMsg"+item.uiConversationMsg.wkChannel.channelRemark)
            //判断是否被禁强行入群
            if(item.isJoinForbidden){
                holder.setText(
                    R.id.fullStaffingTv,
                    context.getString(R.string.fullStaffingentity)
                )
            }else{
                holder.setText(
                    R.id.fullStaffingTv,
                    context.getString(R.string.fullStaffing)
                )
            }
        } else {
            // The fetch saves the channel as well as returning it; only the avatar is drawn from
            // the result, and only when the tag check below shows the view still belongs to this
            // entity.
            lifecycleScope.launch(createCoroutineExceptionHandler()) {
                val fetchedChannel = ChannelHelp.fetchChannelAndSave(
                    item.uiConversationMsg.channelID,
                    item.uiConversationMsg.channelType,
                    false,
                    "ChooseChatAdapter convert"
                )
                if (fetchedChannel != null && avatarView.getTag(R.id.avatarView) === item) {
                    avatarView.renderAvatar(fetchedChannel)
                }
            }.invokeOnCompletion { throwable ->
                if (throwable != null && throwable !is CancellationException) {
                    // Cancellation is not logged, because it is the normal outcome when the
                    // lifecycle ends before the fetch finishes.
                    WKLoggerUtils.getInstance().e("ChooseChatAdapter", "event=external_launch_failed", throwable)
                }
            }
            // While the channel is unknown, the row shows an empty name, hides every overlay and
            // shows the checkbox; the name is not filled in by the fetch above.
            holder.setText(R.id.nameTv, "")
            holder.setGone(R.id.banTv, true)
            holder.setGone(R.id.banLayout, true)
            holder.setGone(R.id.fullStaffingTv, true)
            holder.setGone(R.id.fullStaffingLayout, true)
            holder.setGone(R.id.checkbox, false)
        }
        // Runs for both branches, so sign and name styling are reapplied even when the channel is
        // still missing.
        bindChannelState(holder, item)
    }

    override fun convert(
        holder: BaseViewHolder,
        item: ChooseChatActivity.ChooseChatEntity,
        payloads: List<Any>
    ) {
        super.convert(holder, item, payloads)
        // Only the first payload is read, and only as a non-null signal; the checked state itself
        // comes from the bound item, not from the payload object.
        val payloadItem = payloads[0] as ChooseChatActivity.ChooseChatEntity?
        if (payloadItem != null) {
            holder.getView<CheckBox>(R.id.checkbox).setChecked(
                item != null && item.isChecked,
                true
            )
        }
        // A partial rebind also refreshes signs and name styling, not just the checkbox.
        bindChannelState(holder, item)
    }

    /**
     * Sign views receive the channel only when it is type 1 and null otherwise. Senior styling
     * applies to any loaded channel, and VIP name styling only to type 1.
     */
    fun bindChannelState(
        holder: BaseViewHolder,
        item: ChooseChatActivity.ChooseChatEntity?
    ) {
        val channelMsg = item?.uiConversationMsg
        val channel = channelMsg?.wkChannel
        ChannelSignViews.bind(
            holder.getView<ViewGroup>(R.id.llSvgLayout),
            channel?.takeIf { it.channelType.toInt() == 1 }
        )
        if (channel != null) {
            GroupSeniorStateHelp.setGroupSeniorStateView(
                channel,
                holder.getView<TextView>(R.id.nameTv),
                holder.getView<ImageView>(R.id.img_group_senior),
                isShowIcon = false
            )
            if (channel.channelType.toInt() == 1) {
                VipStateHelp.setUserVipView(channel, holder.getView<TextView>(R.id.nameTv))
            }
        }
    }

    /**
     * Lets outside callers launch work in the same scope the adapter uses for its fetches.
     */
    fun getLifecycleScope(): LifecycleCoroutineScope = lifecycleScope
}
