/*
 * Shows a popup for picking and paying for a group upgrade package. It loads the group's channel
 * and member count by channelId, fills the header, and lists the products from setProductList in a
 * two-column grid. setProductList and channelId must both be set before onCreate, because the grid
 * and the lazy lookups read them only once. The selected item is held in currentPaidPackageModel
 * and in each item's isSelected flag. Item clicks move the selection, refresh the affected rows
 * and the pay button, and the pay button turns the selection into an OrderInfo for onSuccessClick.
 */
package com.chat.wkvip.popup

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMembersDbManager
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.model.VipProductBean
import com.chat.base.ext.click
import com.chat.base.ext.dp
import com.chat.base.ext.getCompatColor
import com.chat.payment.model.OrderInfo
import com.chat.wkvip.R
import com.chat.wkvip.databinding.ItemGroupMemberExpandedBinding
import com.chat.wkvip.databinding.PopupGroupMembersExpandedBinding
import com.drake.brv.BindingAdapter
import com.drake.brv.annotaion.DividerOrientation
import com.drake.brv.utils.divider
import com.drake.brv.utils.grid
import com.drake.brv.utils.setup
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class GroupMembersExpandedPopup (context: Context):Hilt_GroupMembersExpandedPopup(context){
    /**
     * Read only on first access of the lazy channel and groupMemberCount, so changing it after
     * onCreate has no effect.
     */
    var channelId: String = ""
    private var models: List<GroupMembersExpandedItemData> = emptyList()

    /**
     * The one selected package; null means no package is chosen and the pay button is shown
     * disabled.
     */
    private var currentPaidPackageModel: GroupMembersExpandedItemData? = null
    private val binding by lazy { inflateBinding() }

    /**
     * Must be assigned before the pay button is clicked with a selection, or the lateinit access
     * throws.
     */
    lateinit var onSuccessClick: (OrderInfo) -> Unit
    override fun getImplLayoutId(): Int {
        return R.layout.popup_group_members_expanded
    }
    private fun inflateBinding(): PopupGroupMembersExpandedBinding =
        PopupGroupMembersExpandedBinding.bind(
            popupImplView
        )
    /**
     * Loaded once; if it is null, onCreate returns early and leaves the header, grid and both
     * click handlers unset, including close.
     */
    private val channel by lazy { loadChannel() }
    // channel type 2: group
    private fun loadChannel(): WKChannel? =
        ChannelRepository.getChannel(
            channelId,
            2
        )
    private val groupMemberCount by lazy { loadGroupMemberCount() }
    private fun loadGroupMemberCount(): Int =
        ChannelMembersDbManager.getInstance().getMemberCount(
            channelId,
            2
        )
     fun setProductList(models: List<VipProductBean>) {
        // index stores the list position so notifyItemChanged can refresh the right row. defSelect
        // also seeds isSelected, so default packages render highlighted.
        this.models = models.mapIndexed { index, productBean ->
            GroupMembersExpandedItemData(
                productBean.productId,
                productBean.value,
                productBean.title,
                productBean.price,
                productBean.discountPrice,
                productBean.discount,
                productBean.defSelect,
                index,
                productBean.defSelect
            )
        }
    }

     /**
      * Instances are changed in place by onMemberClick. Equality covers every field, and index
      * differs per item, so two items never compare equal even when their product fields match.
      */
     data class GroupMembersExpandedItemData(
         val productId: String,
         val value: String,
         val title: String,
         val price: String,
         val discountPrice: String,
         val discount: String,
         var defSelect: Boolean,
         val index: Int,
         var isSelected: Boolean
    ) {
        /**
         * Uses the discounted price, so a discountPrice of "30" gives the label ending in ￥30.
         */
        fun getPayButtonText(): String = "确定支付￥$discountPrice"          }

    override fun onCreate() {
        super.onCreate()
        val channel = channel ?: return
        binding.run {
            avatarView.renderAvatar(channel)
            // A non-empty remark takes precedence over the channel name.
            groupNameTv.text =
                if (TextUtils.isEmpty(channel.channelRemark)) channel.channelName else channel.channelRemark
            memberCountTv.text = "${groupMemberCount}人"
            closeImg.click { onCloseClick(it) }
            groupMembersExpandedRv.grid(2)
                .divider {
                    setDivider(12.dp)
                    orientation = DividerOrientation.GRID
                }
                .setup { setupAdapter(this@run, this, it) }
                .models = models
            // Only the first default package becomes the current selection. With none,
            // updatePayButton is not called, and the button keeps its layout state until the first
            // item click.
            models.firstOrNull { it.defSelect }?.let {
                currentPaidPackageModel = it
                updatePayButton(groupUpgradeBtn)
            }
            groupUpgradeBtn.click{
                onUpgradeClick(it)
            }
        }
    }

    private fun updatePayButton(button: Button){
        val curSelectCheackData = currentPaidPackageModel
        if (curSelectCheackData == null){
            button.isEnabled = false
            button.setBackgroundColor(context.getCompatColor(com.chat.wkvip.R.color.colorAccentDisabled))
            button.text = "确定支付"
        } else {
            button.isEnabled = true
            button.setBackgroundColor(context.getCompatColor(com.chat.wkvip.R.color.color_main))
            button.text = curSelectCheackData.getPayButtonText()
        }
    }

    private fun onCloseClick(view:View){
        dismiss()
    }

    private fun onUpgradeClick(view:View){
        // Does nothing without a selection. The order carries the discounted price, a null fourth
        // argument and the group's channelId.
        val curSelectCheackData = currentPaidPackageModel ?: return
        val productId = curSelectCheackData.productId
        val title = curSelectCheackData.title
        val price = curSelectCheackData.discountPrice
        val orderInfo = OrderInfo(
            productId,
            title,
            price,
            null,
            channelId
        )
        onSuccessClick(orderInfo)
    }
    private   fun setupAdapter(binding: PopupGroupMembersExpandedBinding, adp: BindingAdapter, rv: RecyclerView) {
        adp.addType<GroupMembersExpandedItemData>(R.layout.item_group_member_expanded)
        adp.onBind {
            bindMemberItem()
        }
        // Only taps on the item's text view select a package.
        adp.onClick(R.id.itemGroupMemberExpandedTv) {
            onMemberClick(binding)
        }
    }
    
    private fun BindingAdapter.BindingViewHolder.bindMemberItem() {
        val itemData = getModel<GroupMembersExpandedItemData>()
        // Binds the item view once and caches it in the holder, so recycled holders reuse the same
        // binding.
        val bindItemGroupMemberExpandedBinding = if (viewBinding == null) {
            ItemGroupMemberExpandedBinding.bind(
                itemView
            ).apply { viewBinding = this }
        } else {
            viewBinding as ItemGroupMemberExpandedBinding
        }
        bindItemGroupMemberExpandedBinding.run {
            itemGroupMemberExpandedTv.text = itemData.value
            // Selected items get blue text, a 2f blue stroke and a light blue fill. Unselected
            // items get a zero-width stroke and the card background.
            if (itemData.isSelected){
                itemGroupMemberExpandedTv.setTextColor(itemGroupMemberExpandedTv.context.getCompatColor(com.chat.wkvip.R.color.blue_3F74FC))
                itemGroupMemberExpandedTv.setStrokeWidthColor(2f,itemGroupMemberExpandedTv.context.getCompatColor(com.chat.wkvip.R.color.blue_3F74FC))
                itemGroupMemberExpandedTv.setBackgroundColor(itemGroupMemberExpandedTv.context.getCompatColor(com.chat.wkvip.R.color.blue_1A))
            } else{
                itemGroupMemberExpandedTv.setTextColor(itemGroupMemberExpandedTv.context.getCompatColor(com.chat.wkvip.R.color.black_3C4047))
                itemGroupMemberExpandedTv.setStrokeWidthColor(0f,itemGroupMemberExpandedTv.context.getCompatColor(com.chat.wkvip.R.color.blue_3F74FC))
                itemGroupMemberExpandedTv.setBackgroundColor(itemGroupMemberExpandedTv.context.getCompatColor(com.chat.wkvip.R.color.vip_card))
            }
        }
    }

    private fun BindingAdapter.BindingViewHolder.onMemberClick(binding: PopupGroupMembersExpandedBinding) {
        val itemDara = getModel<GroupMembersExpandedItemData>()
        itemDara.let {
            val currentSelectedData = currentPaidPackageModel

            // On the first pick only the new row needs refreshing; it.index matches the adapter
            // position because the grid holds the models in list order.
            if(currentSelectedData == null) {
                it.isSelected = true
                currentPaidPackageModel = it
                adapter.notifyItemChanged(it.index)
                updatePayButton(binding.groupUpgradeBtn)
            }else if (currentSelectedData != it) {
                currentSelectedData.isSelected = false
                adapter.notifyItemChanged(currentSelectedData.index)
                it.isSelected = true
                adapter.notifyItemChanged(it.index)
                currentPaidPackageModel = it
                updatePayButton(binding.groupUpgradeBtn)
            }
        }
    }
    

}
