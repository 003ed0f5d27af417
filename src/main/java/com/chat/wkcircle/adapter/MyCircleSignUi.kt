/*
 * Fills the sign section of a my-circle row. It shows the sign badges, an expiry header and a
 * formatted date when an expiry is set, and an expired status when the model reports one.
 */
package com.chat.wkcircle.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.api.entity.circle.CircleMyCircleListModel
import com.chat.base.ext.dateFormat
import com.chat.base.views.ChannelSignViews
import com.chat.circle.R
import java.util.Date

internal object MyCircleSignUi {
    fun bind(holder: BaseViewHolder, model: CircleMyCircleListModel.CircleManageItem) {
        ChannelSignViews.bindUser(
            group = holder.getView(R.id.circleSignBadge),
            uid = "",
            signs = model.sign_list_v2,
        )

        // circle_sign_expire_at is in seconds, hence the * 1000 below. A value of 0 or less hides
        // the header and clears the date text.
        val hasExpiry = model.circle_sign_expire_at > 0
        holder.setGone(R.id.signExpiryHeader, !hasExpiry)
        // The expired status follows isCircleSignExpired, separately from hasExpiry.
        holder.setGone(R.id.signExpiryStatus, !model.isCircleSignExpired())
        holder.setText(
            R.id.signExpiryDate,
            if (hasExpiry) {
                holder.itemView.context.getString(
                    R.string.circle_sign_expired_time,
                    dateFormat(
                        Date(model.circle_sign_expire_at * 1000L),
                        holder.itemView.context.getString(R.string.my_circle_expiry_date_format),
                    ),
                )
            } else {
                ""
            },
        )
    }
}
