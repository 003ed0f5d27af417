/*
 * Renders rows of circle join requests awaiting review, each with the applicant's avatar, name, a
 * fixed apply caption and the user's sign badges. A ChannelSignListLoader is built over this
 * adapter with a lambda that returns the uids of the current data list. The loader is attached and
 * detached together with the adapter's RecyclerView, while convert binds each row's badges through
 * ChannelSignViews.
 */
package com.chat.wkcircle.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.api.entity.circle.CircleMemberReviewListModel
import com.chat.base.ui.components.AvatarView
import com.chat.base.views.ChannelSignListLoader
import com.chat.base.views.ChannelSignViews
import com.chat.circle.R

/**
 * Circle members awaiting review of their join request.
 */
class CircleMemberReviewAdapter : BaseQuickAdapter<CircleMemberReviewListModel.CircleMemberReviewItem, BaseViewHolder>(R.layout.item_circle_member_review) {

    private fun showSignList(holder: BaseViewHolder, item: CircleMemberReviewListModel.CircleMemberReviewItem) {
        val svgLayout = holder.getView<ViewGroup>(R.id.llSvgLayout)
        // Binds the row's badge container from the item's uid and sign_list_v2 each time convert
        // runs for this row.
        ChannelSignViews.bindUser(svgLayout, item.uid, item.sign_list_v2)
    }

    override fun convert(holder: BaseViewHolder, item: CircleMemberReviewListModel.CircleMemberReviewItem) {
        holder.getView<AvatarView>(R.id.circleAvatar).renderAvatar(item.uid, 1)
        holder.setText(R.id.circleName, item.user_name)
        holder.setText(R.id.circleDesc, R.string.circle_apply_joni)
        showSignList(holder, item)
    }

    /**
     * The lambda reads data when it is called, not when the loader is built, so the uids follow
     * the list as it stands at that moment.
     */
    private val signLoader = ChannelSignListLoader(this) { data.map { it.uid } }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        signLoader.attach(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        signLoader.detach()
        super.onDetachedFromRecyclerView(recyclerView)
    }
}
