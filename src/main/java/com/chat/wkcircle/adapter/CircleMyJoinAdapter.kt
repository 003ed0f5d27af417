/*
 * Binds rows of circles the user has joined: a rounded cover sized to the avatar view's height,
 * sign badges via MyCircleSignUi, the name, the synopsis and, when positive, the remaining send
 * and view restriction times. updateStatus then uses ban, circle_role, prohibit_send and
 * prohibit_view to decide which status labels and buttons show, and it dims banned rows. Each
 * JoinViewHolder carries its own coroutine Job, which is cancelled when the view is recycled.
 * DiffCallback matches items by id plus circle_no and compares their contents with equals.
 */
package com.chat.wkcircle.adapter

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.DiffUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.api.CircleConst
import com.chat.api.entity.circle.CircleMyCircleListModel.CircleManageItem
import com.chat.api.ext.buildResizeUrl
import com.chat.api.ext.toFullUrl
import com.chat.base.glide.GlideLoader
import com.chat.base.util.TimeUtil
import com.chat.circle.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CircleMyJoinAdapter(private val lifecycleScope: LifecycleCoroutineScope) :
    BaseQuickAdapter<CircleManageItem, CircleMyJoinAdapter.JoinViewHolder>(R.layout.item_circle_my_join) {

    /**
     * The Job lives on the holder, so it belongs to the reused view, not to an item, and
     * cancelling it on recycle stops work aimed at that view.
     */
    inner class JoinViewHolder(view: View) : BaseViewHolder(view) {
        var countdownJob: Job? = null
    }

    override fun convert(holder: JoinViewHolder, item: CircleManageItem) {
        val avatar = holder.getView<ImageView>(R.id.circleAvatar)
        // The cover URL is expanded to a full URL and then resized to the avatar view's layout
        // height before it is loaded with rounded corners.
        GlideLoader.round(
            context,
            item.cover_path.toFullUrl().buildResizeUrl(height = avatar.layoutParams.height),
            avatar,
            12,
        )
        MyCircleSignUi.bind(holder, item)
        holder.setText(R.id.circleName, item.name)
        holder.setText(R.id.circleDesc, item.synopsis)
        // Text is written only when the remaining time is positive; whether the label is shown is
        // decided afterwards in updateStatus, which runs on every bind.
        if (item.getSendTime() > 0) {
            holder.setText(
                R.id.statusTextViewPublish,
                String.format(context.getString(R.string.circle_no_publish), TimeUtil.INSTANCE.formatTimeSecond(context, item.getSendTime()))
            )
        }
        if (item.getViewTime() > 0) {
            holder.setText(
                R.id.statusTextViewView,
                String.format(context.getString(R.string.circle_no_view), TimeUtil.INSTANCE.formatTimeSecond(context, item.getViewTime()))
            )
        }
        updateStatus(holder, item)
    }

    private fun updateStatus(holder: JoinViewHolder, item: CircleManageItem) {
        // For a banned circle, the exit button shows unless circle_role is OWNER, both restriction
        // labels hide, the ban label shows and the share button hides.
        if (item.ban == CircleConst.Ban.Yes.type) {
            holder.setText(R.id.joinButton, context.getString(R.string.circle_exit))
            holder.setGone(R.id.joinButton, item.circle_role == CircleConst.Role.OWNER.type)
            holder.setGone(R.id.statusTextViewView, true)
            holder.setGone(R.id.statusTextViewPublish, true)
            holder.setGone(R.id.statusTextViewBan, false)
            holder.setGone(R.id.shareButton, true)
        } else {
            // For a circle that is not banned, each restriction label hides when its flag equals
            // the allowed value; for example, prohibit_send equal to CanSend.Yes.type hides the
            // publish label. Enter and share always show in this case.
            holder.setGone(R.id.statusTextViewPublish, item.prohibit_send == CircleConst.CanSend.Yes.type)
            holder.setGone(R.id.statusTextViewView, item.prohibit_view == CircleConst.CanView.Yes.type)
            holder.setGone(R.id.statusTextViewBan, true)
            holder.setText(R.id.joinButton, context.getString(R.string.circle_enter))
            holder.setGone(R.id.shareButton, false)
            holder.setGone(R.id.joinButton, false)
        }
        // Alpha is set on every bind in both cases because rows are reused, so a row that moves
        // from a banned item to a normal one goes back to 1f instead of keeping 0.5f.
        val alpha = if (item.ban == CircleConst.Ban.Yes.type) 0.5f else 1f
        holder.getView<View>(R.id.circleAvatar).alpha = alpha
        holder.getView<View>(R.id.circleName).alpha = alpha
        holder.getView<View>(R.id.circleDesc).alpha = alpha
    }

    private fun startCountdown(holder: JoinViewHolder, item: CircleManageItem) {
        holder.countdownJob?.cancel()
        holder.countdownJob = lifecycleScope.launch {
            while (item.getSendTime() > 0 || item.getViewTime() > 0) {
                if (item.getSendTime() > 0) {
                    holder.setText(
                        R.id.statusTextViewPublish,
                        String.format(
                            context.getString(R.string.circle_no_publish),
                            TimeUtil.INSTANCE.formatTimeSecond(context, item.getSendTime())
                        )
                    )
                }
                if (item.getViewTime() > 0) {
                    holder.setText(
                        R.id.statusTextViewView,
                        String.format(
                            context.getString(R.string.circle_no_view),
                            TimeUtil.INSTANCE.formatTimeSecond(context, item.getViewTime())
                        )
                    )
                }
                delay(60_000)
                if (item.getSendTime() > 0) {
                    item.prohibit_send_time -= 60
                }
                if (item.getViewTime() > 0) {
                    item.prohibit_view_time -= 60
                }
            }
        }
    }

    override fun onViewRecycled(holder: JoinViewHolder) {
        super.onViewRecycled(holder)
        // Stops any job still tied to this holder before the view is bound to another item.
        holder.countdownJob?.cancel()
    }

    class DiffCallback : DiffUtil.ItemCallback<CircleManageItem>() {
        override fun areItemsTheSame(
            oldItem: CircleManageItem,
            newItem: CircleManageItem
        ): Boolean {
            // Both id and circle_no must match, so an item whose id matches but whose circle_no
            // differs counts as a removal plus an insertion, not as a change.
            return oldItem.id == newItem.id && oldItem.circle_no == newItem.circle_no
        }

        override fun areContentsTheSame(
            oldItem: CircleManageItem,
            newItem: CircleManageItem
        ): Boolean {
            // Relies on CircleManageItem's equals; when it returns false for the same item,
            // DiffUtil reports a change and the row is bound again.
            return oldItem == newItem
        }

    }
}
