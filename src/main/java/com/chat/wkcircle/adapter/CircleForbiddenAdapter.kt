package com.chat.wkcircle.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.api.entity.circle.ForbiddenListModel
import com.chat.base.util.TimeUtil
import com.chat.circle.R

class CircleForbiddenAdapter :
    BaseQuickAdapter<ForbiddenListModel.ForbiddenBean, BaseViewHolder>(R.layout.item_circle_forbidden, null) {

    override fun convert(holder: BaseViewHolder, bean: ForbiddenListModel.ForbiddenBean) {
        holder.setText(R.id.tv_circle_name, bean.name)
        //设置禁言
        if (bean.prohibit_send_time != 0L) {
            holder.getView<TextView>(R.id.tv_no_publish).visibility = View.VISIBLE
            // Shown only when prohibit_send_time is nonzero. The text formats sendTime through
            // TimeUtil.INSTANCE.formatTimeSecond.
            holder.setText(R.id.tv_no_publish,
                String.format(context.getString(R.string.circle_no_publish), TimeUtil.INSTANCE.formatTimeSecond(this.context, bean.getSendTime())))
        } else {
            holder.getView<TextView>(R.id.tv_no_publish).visibility = View.GONE
        }
        if (bean.prohibit_view_time != 0L) {
            holder.getView<TextView>(R.id.tv_no_view).visibility = View.VISIBLE
            holder.setText(R.id.tv_no_view,
                String.format(context.getString(R.string.circle_no_view), TimeUtil.INSTANCE.formatTimeSecond(this.context,bean.getViewTime())))
        } else {
            holder.getView<TextView>(R.id.tv_no_view).visibility = View.GONE
        }
    }


    /**
     * Every position is its own view type, so a holder is only reused for the same position. The
     * branches above show each view when its time is set and hide it otherwise.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

}
