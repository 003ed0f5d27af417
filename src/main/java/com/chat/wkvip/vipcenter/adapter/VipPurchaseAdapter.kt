/*
 * Binds the list of purchasable VIP products: title, discount price, an optional struck-through
 * original price, an optional discount label and a privilege hint. The hint depends on whether
 * each item matches the product id set through setUChatProductId. One row at a time is marked
 * through itemView.isSelected, and setSelectedPosition rebinds only the rows whose selection
 * changed. Item ids come from the product id hash, so RecyclerView can match rows across data
 * changes.
 */
package com.chat.wkvip.vipcenter.adapter

import android.graphics.Paint
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.api.model.VipProductBean
import com.chat.base.ext.dp
import com.chat.wkvip.R
import com.chat.wkvip.vipcenter.model.isSelectedProduct

class VipPurchaseAdapter : BaseQuickAdapter<VipProductBean, BaseViewHolder>(
    layoutResId = R.layout.item_vip_purchase
) {

    /**
     * Starts at 0, so the first row shows as selected before any call.
     */
    private var selectedPosition: Int = 0
    private var uChatProductId: String? = null

    init {
        // Stable ids depend on getItemId.
        setHasStableIds(true)
    }

    override fun convert(helper: BaseViewHolder, item: VipProductBean) {
        helper.setText(R.id.tv_durationtime, item.title)
        helper.setText(R.id.tv_price, item.discountPrice)
        helper.setText(
            R.id.tv_privilege_hint,
            if (isSelectedProduct(item, uChatProductId)) R.string.enjoy_u_chat_privileges else R.string.enjoy_membership_privileges
        )
        // Despite its name, this holds the currency symbol string, not a context.
        val mContext = context.getString(R.string.currency_symbol)
        // For example, price "30" and discountPrice "25" show the symbol followed by 30, struck
        // through; an empty discountPrice or one equal to price hides the original price.
        if (item.discountPrice.isNotEmpty() && item.discountPrice != item.price) {
            helper.setText(R.id.tv_original_price, "$mContext${item.price}")
            helper.setVisible(R.id.tv_original_price, true)
            // The flag is ORed in, so the view's other paint flags are kept.
            helper.getView<TextView>(R.id.tv_original_price).paintFlags =
                helper.getView<TextView>(R.id.tv_original_price).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

            // 时长TextView上移
            val priceParams = helper.getView<TextView>(R.id.tv_durationtime).layoutParams as ViewGroup.MarginLayoutParams
            // Margins are set in both branches because recycled holders keep the layout values
            // from their last bind.
            priceParams.topMargin = 16.dp
            helper.getView<TextView>(R.id.tv_durationtime).layoutParams = priceParams

            // 价格TextView紧贴时长
            val originalPriceParams = helper.getView<TextView>(R.id.tv_price).layoutParams as ViewGroup.MarginLayoutParams
            originalPriceParams.topMargin = 0.dp
            helper.getView<TextView>(R.id.tv_price).layoutParams = originalPriceParams
        } else {
            helper.setVisible(R.id.tv_original_price, false)
            // 价格TextView垂直居中 - 通过调整margin实现
            val priceParams = helper.getView<TextView>(R.id.tv_durationtime).layoutParams as ViewGroup.MarginLayoutParams
            priceParams.topMargin = 24.dp
            helper.getView<TextView>(R.id.tv_durationtime).layoutParams = priceParams
            val originalPriceParams = helper.getView<TextView>(R.id.tv_price).layoutParams as ViewGroup.MarginLayoutParams
            originalPriceParams.topMargin = 4.dp
            helper.getView<TextView>(R.id.tv_price).layoutParams = originalPriceParams
        }

        if (item.discount.isNotEmpty()) {
            helper.setText(R.id.tv_discount_label, context.getString(R.string.limited_time_discount_format, item.discount))
            helper.setVisible(R.id.tv_discount_label, true)
        } else {
            helper.setVisible(R.id.tv_discount_label, false)
        }

        // Compares the holder's current adapter position with the stored selection on every bind.
        helper.itemView.isSelected = helper.bindingAdapterPosition == selectedPosition
    }

    fun setSelectedPosition(position: Int) {
        // Positions outside the data, such as -1, are stored but not notified; moving from 0 to 2
        // rebinds only rows 0 and 2.
        if (selectedPosition == position) return
        val oldPosition = selectedPosition
        selectedPosition = position

        if (oldPosition in 0 until data.size) {
            notifyItemChanged(oldPosition)
        }
        if (position in 0 until data.size) {
            notifyItemChanged(position)
        }
    }

    fun setUChatProductId(productId: String?) {
        if (uChatProductId == productId) return
        uChatProductId = productId
        // A full refresh, because the hint on any row may change when the id changes.
        notifyDataSetChanged()
    }

    override fun getItemId(position: Int): Long {
        // Products with equal productId get the same id; a position outside the list or a null
        // productId gives NO_ID.
        return data.getOrNull(position)?.productId?.hashCode()?.toLong() ?: RecyclerView.NO_ID
    }
}
