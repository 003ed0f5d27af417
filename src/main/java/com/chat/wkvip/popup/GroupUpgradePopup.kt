/*
 * Bottom sheet offering one product for upgrading a group. onCreate looks up the group by
 * channelId and shows its avatar, display name and member count, then renders the product as a
 * single selectable option. The shared checked flag is set only through updateCheckedState, which
 * restyles the option and then enables or disables the button. Callers must assign channelId and
 * currentVipProductBean before the popup is created, and onUpgradeClick before the button can be
 * pressed.
 */
package com.chat.wkvip.popup

import android.content.Context
import android.text.TextUtils
import android.widget.Button
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMembersDbManager
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.model.VipProductBean
import com.chat.base.ext.click
import com.chat.base.ext.getCompatColor
import com.chat.payment.model.OrderInfo
import com.chat.wkvip.R
import com.chat.wkvip.databinding.PopupGroupUpgradeBinding
import com.brarelia.spannablex.buildSpannable
import com.lxj.xpopup.core.BottomPopupView

class GroupUpgradePopup(context: Context) : BottomPopupView(context) {

    private val binding by lazy { PopupGroupUpgradeBinding.bind(popupImplView) }

    override fun getImplLayoutId(): Int = R.layout.popup_group_upgrade

    var channelId = ""

    // channel type 2: group
    private val channel: WKChannel? by lazy {
        // Resolved once, on first access, so changing channelId later does not refresh it.
        ChannelRepository.getChannel(channelId, 2.toByte())
    }

    private val groupMemberCount by lazy {
        // Also cached after first read; shown below as the count followed by 人.
        ChannelMembersDbManager.getInstance().getMemberCount(channelId, 2.toByte())
    }

    lateinit var onUpgradeClick: (OrderInfo) -> Unit

    lateinit var currentVipProductBean: VipProductBean

    override fun onCreate() {
        super.onCreate()
        binding.run {
            // Because run is inline, this returns from onCreate itself, so with no stored group
            // nothing below is bound, not even the close button.
            val channel = channel ?: return

            avatarView.renderAvatar(channel)

            // A non-empty remark wins; an empty remark falls back to channelName.
            groupNameTv.text =
                if (TextUtils.isEmpty(channel.channelRemark)) channel.channelName else channel.channelRemark
            memberCountTv.text = "${groupMemberCount}人"

            closeImg.click {
                dismiss()
            }

            bindProduct(currentVipProductBean)

            firstOptionCl.setOnClickListener {
                // Each tap inverts the current flag and restyles the option and button.
                updateCheckedState(!checked)
            }

            // 初始选中状态由商品决定
            updateCheckedState(currentVipProductBean.defSelect)

            groupUpgradeBtn.click {
                // Unchecked clicks do nothing. The order carries the discounted price and uses the
                // group id as businessId.
                if (checked){
                    val order = OrderInfo(
                        productId = currentVipProductBean.productId,
                        productDesc = currentVipProductBean.title,
                        verifiedPrice = currentVipProductBean.discountPrice,
                        businessId = channelId
                    )
                    onUpgradeClick(order)
                }

            }

        }


    }

    var checked: Boolean = false

    /**
     * Checked shows a 2-width blue stroke and tint; unchecked sets stroke width 0. The button is
     * synced last so it follows the flag.
     */
    fun updateCheckedState(checked: Boolean) {
        this.checked = checked

        if (checked) {
            binding.firstOptionPriceTv.setTextColor(context.getCompatColor(R.color.blue_3F74FC))
            binding.firstOptionCl.setStrokeWidthColor(2f, context.getCompatColor(R.color.blue_3F74FC))
            binding.firstOptionCl.setBackgroundColor(context.getCompatColor(R.color.blue_1A))
        } else {
            binding.firstOptionPriceTv.setTextColor(context.getCompatColor(R.color.black_3C4047))
            binding.firstOptionCl.setStrokeWidthColor(0f, context.getCompatColor(R.color.blue_3F74FC))
            binding.firstOptionCl.setBackgroundColor(context.getCompatColor(R.color.vip_card))
        }

        updateButtonState(binding.groupUpgradeBtn)
    }

    fun bindProduct(
        bean: VipProductBean,
    ) {
        binding.run {
            giveDayTv.text = bean.title

            // A smaller ¥ (size 16) is followed by the discount price at size 22.
            firstOptionPriceTv.text = buildSpannable {
                "¥".size(16)
                bean.discountPrice.size(22)
            }
        }

    }

    fun updateButtonState(button: Button) {
        if (!checked) {
            button.isEnabled = false
            button.setBackgroundColor(context.getCompatColor(R.color.colorAccentDisabled))
        } else {
            button.isEnabled = true
            button.setBackgroundColor(context.getCompatColor(R.color.color_main))
        }
    }

}
