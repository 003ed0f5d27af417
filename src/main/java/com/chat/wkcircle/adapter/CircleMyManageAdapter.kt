/*
 * Binds each row of a list of circles the user manages: rounded cover, sign, name, synopsis,
 * remaining restriction times, and a review or ban state. convert fills the data fields first,
 * then hands off to updateStatus. updateStatus uses the review, ban and prohibition flags to
 * decide which status lines show, whether the edit and review actions are enabled, and how
 * strongly the row is dimmed. Each holder can own a countdown Job started on the lifecycle scope
 * given to the constructor, and onViewRecycled cancels that job. DiffCallback treats two items as
 * the same row only when both id and circle_no match.
 */
package com.chat.wkcircle.adapter

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.DiffUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.api.CircleConst
import com.chat.api.entity.circle.CircleMyCircleListModel
import com.chat.api.ext.buildResizeUrl
import com.chat.api.ext.toFullUrl
import com.chat.base.glide.GlideLoader
import com.chat.base.util.TimeUtil
import com.chat.circle.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CircleMyManageAdapter(private val lifecycleScope: LifecycleCoroutineScope) :
    BaseQuickAdapter<CircleMyCircleListModel.CircleManageItem, CircleMyManageAdapter.CircleViewHolder>(
        R.layout.item_circle_my_manage
    ) {

    inner class CircleViewHolder(view: View) : BaseViewHolder(view) {
        /**
         * Coroutine job tied to this holder; it is cancelled when the holder is recycled, so it
         * stops touching a row that now shows another item.
         */
        var countdownJob: Job? = null
    }

    override fun convert(holder: CircleViewHolder, item: CircleMyCircleListModel.CircleManageItem) {
        // 头像
        val imageView = holder.getView<ImageView>(R.id.circleAvatar)
        // Requests the cover resized to the avatar view's layout height and rounds its corners
        // with a radius of 12.
        GlideLoader.round(
            context,
            item.cover_path.toFullUrl().buildResizeUrl(imageView.layoutParams.height),
            imageView,
            12
        )

        MyCircleSignUi.bind(holder, item)

        // 基本信息
        holder.setText(R.id.circleName, item.name)
        holder.setText(R.id.circleDesc, item.synopsis)

        // 倒计时文本
        if (item.getSendTime() > 0) {
            // The resource string is a format template, and the formatted remaining time is
            // inserted into it.
            val string =
                String.format(
                    context.getString(com.chat.circle.R.string.circle_no_publish),
                    TimeUtil.INSTANCE.formatTimeSecond(context, item.getSendTime())
                )
            holder.setText(
                R.id.statusTextViewPublish,
                string
            )
        }
        if (item.getViewTime() > 0) {
            val string =
                String.format(
                    context.getString(com.chat.circle.R.string.circle_no_view),
                    TimeUtil.INSTANCE.formatTimeSecond(context, item.getViewTime())
                )
            holder.setText(
                R.id.statusTextViewView,
                string
            )
        }
        // Runs last so that visibility, enabled state and dimming describe the same item whose
        // texts were just set.
        updateStatus(item, holder)
    }

    /**
     * 开始倒计时
     */
    private fun startCountdown(
        holder: CircleViewHolder,
        item: CircleMyCircleListModel.CircleManageItem
    ) {
        // 取消上一个倒计时任务
        holder.countdownJob?.cancel()

        holder.countdownJob = lifecycleScope.launch {
            while (item.getSendTime() > 0 || item.getViewTime() > 0) {
                if (item.getSendTime() > 0) {
                    item.prohibit_send_time = item.prohibit_send_time - 60
                    val formatTimeSecond = TimeUtil.INSTANCE.formatTimeSecond(context, item.getSendTime())
                    holder.setText(
                        R.id.statusTextViewPublish,
                        String.format(
                            context.getString(com.chat.circle.R.string.circle_no_publish),
                            formatTimeSecond
                        )
                    )
                }
                if (item.getViewTime() > 0) {
                    item.prohibit_view_time = item.prohibit_view_time - 60
                    val formatTimeSecond = TimeUtil.INSTANCE.formatTimeSecond(context, item.getViewTime())
                    holder.setText(
                        R.id.statusTextViewView,
                        String.format(
                            context.getString(com.chat.circle.R.string.circle_no_view),
                            formatTimeSecond
                        )
                    )
                }
                delay(60 * 1000L)
            }
        }
    }

    override fun onViewRecycled(holder: CircleViewHolder) {
        super.onViewRecycled(holder)
        // Stops the countdown so a coroutine launched for an earlier item cannot keep calling
        // setText on a holder now reused for another row.
        holder.countdownJob?.cancel()
    }

    class DiffCallback : DiffUtil.ItemCallback<CircleMyCircleListModel.CircleManageItem>() {
        override fun areItemsTheSame(
            oldItem: CircleMyCircleListModel.CircleManageItem,
            newItem: CircleMyCircleListModel.CircleManageItem
        ): Boolean {
            // Both id and circle_no must match, so an item whose circle_no changes under the same
            // id is handled as one row removed and another inserted.
            return oldItem.id == newItem.id && oldItem.circle_no == newItem.circle_no
        }

        override fun areContentsTheSame(
            oldItem: CircleMyCircleListModel.CircleManageItem,
            newItem: CircleMyCircleListModel.CircleManageItem
        ): Boolean {
            // Relies on the item's equals, so any field that differs makes DiffUtil rebind that
            // row.
            return oldItem == newItem
        }
    }

    /** 审核状态根据数据更新 */
    private fun updateStatus(
        item: CircleMyCircleListModel.CircleManageItem,
        holder: BaseViewHolder
    ) {
        // A review value matching none of the three types leaves the edit label empty.
        val text = when {
            item.review == CircleConst.Review.REVIEWING.type -> {
                context.getString(R.string.circle_reviewing)
            }

            item.review == CircleConst.Review.FAIL.type -> {
                context.getString(R.string.circle_review_failed)
            }

            item.review == CircleConst.Review.PASS.type -> {
                context.getString(R.string.circle_edit)
            }

            else -> ""
        }

        holder.setText(R.id.tvEdit, text)
        // These defaults are the disabled, half-transparent state; only a passed and unbanned
        // circle switches enable on and alpha to 1.
        var showReview = true
        var showViewDot = false
        var showBan = false
        var showPublish = false
        var showView = false
        var enable = false
        var alpha = 0.5f

        // Example: review PASS, ban not Yes, prohibit_send No and need_review Yes gives the dot
        // and the publish line shown, actions enabled and alpha 1. PASS with ban Yes shows only
        // the ban line and hides the dot even when need_review is Yes, and the row stays dimmed
        // and disabled. Any other review value also hides tvReview.
        if (item.review == CircleConst.Review.PASS.type) {
            showViewDot = item.need_review == CircleConst.HasApply.Yes.type
            if (item.ban == CircleConst.Ban.Yes.type) {
                showBan = true
                showViewDot = false
            } else {
                showPublish = item.prohibit_send == CircleConst.CanSend.No.type
                showView = item.prohibit_view == CircleConst.CanView.No.type
                enable = true
                alpha = 1f
            }
        } else {
            showReview = false
        }

        holder.setGone(
            R.id.tvReview, !showReview
        )
        holder.setEnabled(R.id.tvEdit, enable)
        holder.setEnabled(R.id.tvReview, enable)
        // Each alpha is set on every bind, so a recycled row never keeps the opacity of the item
        // it showed before.
        holder.getView<View>(R.id.circleAvatar).alpha = alpha
        holder.getView<View>(R.id.circleName).alpha = alpha
        holder.getView<View>(R.id.circleDesc).alpha = alpha
        holder.getView<View>(R.id.tvReview).alpha = alpha
        holder.getView<View>(R.id.viewDot).alpha = alpha
        holder.getView<View>(R.id.tvEdit).alpha = alpha


        holder.setGone(
            R.id.viewDot, !showViewDot
        )

        holder.setGone(
            R.id.statusTextViewBan, !showBan
        )

        holder.setGone(
            R.id.statusTextViewPublish, !showPublish
        )

        holder.setGone(
            R.id.statusTextViewView, !showView
        )
    }
}
