/*
 * Shows a group channel's avatar, display name and member count above a two-column grid of
 * subscription products, lets the user pick one, and reports the pick as an order. Callers must
 * set channelId and call setProductList before the popup is created, because onCreate reads the
 * lazy channel and member count once and gives the grid whatever models holds at that moment. The
 * click handler keeps currentPremiumGroupSubscriptionsItemData and each item's selected flag in
 * step, redraws cells by index and refreshes the expiry text and button. The subscribe button
 * turns the selected product into an OrderInfo for onSubscribeClick.
 */
package com.chat.wkvip.popup

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.widget.Button
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMembersDbManager
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.model.VipProductBean
import com.chat.base.ext.click
import com.chat.base.ext.dp
import com.chat.base.ext.getCompatColor
import com.chat.payment.model.OrderInfo
import com.chat.wkvip.R
import com.chat.wkvip.databinding.ItemPremiumGroupSubscriptionsBinding
import com.chat.wkvip.databinding.PopupPremiumGroupSubscriptionsBinding
import com.drake.brv.annotaion.DividerOrientation
import com.drake.brv.utils.divider
import com.drake.brv.utils.grid
import com.drake.brv.utils.setup
import com.brarelia.spannablex.buildSpannable
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PremiumGroupSubscriptionsPopup(context: Context) :
    Hilt_PremiumGroupSubscriptionsPopup(context) {
    override fun getImplLayoutId() = R.layout.popup_premium_group_subscriptions
    /**
     * Read on first access by the lazy channel and member count and later used as businessId, so
     * changing it after onCreate does not reload the header.
     */
    var channelId = ""
    /**
     * Must be assigned before the user presses subscribe with a product selected, or the lateinit
     * access throws.
     */
    lateinit var onSubscribeClick: (OrderInfo) -> Unit
    private val binding: PopupPremiumGroupSubscriptionsBinding by lazy {
        PopupPremiumGroupSubscriptionsBinding.bind(
            popupImplView,
        )
    }

    // channel type 2: group
    private val channel: WKChannel? by lazy {
        ChannelRepository.getChannel(
            channelId,
            2.toByte(),
        )
    }

    /**
     * Queried once and shown with the 人 suffix, for example 35 becomes "35人".
     */
    private val groupMemberCount by lazy {
        ChannelMembersDbManager.getInstance().getMemberCount(
            channelId,
            2.toByte(),
        )
    }
    /**
     * setProductList replaces this list outright; only the list present when onCreate runs is
     * bound to the grid.
     */
    private var models = listOf<PremiumGroupSubscriptionsItemData>()
    /**
     * Null means nothing is chosen: the subscribe click is then ignored and updateSubscribeButton
     * disables the button.
     */
    private var currentPremiumGroupSubscriptionsItemData: PremiumGroupSubscriptionsItemData? = null

    override fun onCreate() {
        super.onCreate()
        // If no group channel is found, onCreate returns here, so the close button, grid and
        // subscribe handler are never set up.
        val channel = channel ?: return
        binding.avatarView.renderAvatar(channel)
        // A non-empty remark wins over the channel name.
        val name =
            if (TextUtils.isEmpty(channel.channelRemark)) {
                channel.channelName
            } else {
                channel.channelRemark
            }
        binding.groupNameTv.text = name
        binding.memberCountTv.text = "${groupMemberCount}人"
        binding.closeImg.click {
            dismiss()
        }
        binding.premiumGroupSubscriptionsRv.grid(
            2,
        ).divider {
            setDivider(12.dp)
            orientation = DividerOrientation.GRID
        }.setup {
            addType<PremiumGroupSubscriptionsItemData>(R.layout.item_premium_group_subscriptions)
            onBind {
                val model = getModel<PremiumGroupSubscriptionsItemData>()
                val itemBinding = getBinding<ItemPremiumGroupSubscriptionsBinding>()
                itemBinding.dayTv.text = model.dayLabel
                itemBinding.discountedPriceTv.text = model.priceText
                // Selected cells get a blue price, a 2f blue stroke and a light blue fill; others
                // revert to black text, no stroke and the card colour.
                if (model.selected) {
                    itemBinding.discountedPriceTv.setTextColor(
                        context.getCompatColor(
                            R.color.blue_3F74FC,
                        ),
                    )
                    itemBinding.cl.setStrokeWidthColor(
                        2f,
                        context.getCompatColor(R.color.blue_3F74FC),
                    )
                    itemBinding.cl.setBackgroundColor(
                        context.getCompatColor(
                            R.color.blue_1A,
                        ),
                    )
                } else {
                    itemBinding.discountedPriceTv.setTextColor(
                        context.getCompatColor(R.color.black_3C4047),
                    )
                    itemBinding.cl.setStrokeWidthColor(
                        0f,
                        context.getCompatColor(R.color.blue_3F74FC),
                    )
                    itemBinding.cl.setBackgroundColor(
                        context.getCompatColor(
                            R.color.vip_card,
                        ),
                    )
                }
                // The label is shown only for products marked as a valuable offer.
                itemBinding.labelTv.visibility =
                    if (model.proGroupTimeEnlarge.isValuableOffer) View.VISIBLE else View.GONE
            }
            onClick(R.id.cl) {
                val currentData = getModel<PremiumGroupSubscriptionsItemData>()
                // First pick: there is no previous cell to clear, so only the new one is marked
                // and redrawn.
                if (currentPremiumGroupSubscriptionsItemData == null) {
                    currentData.selected = true
                    currentPremiumGroupSubscriptionsItemData = currentData
                    notifyItemChanged(currentData.index)
                    binding.subscriptionEndDate.text = currentData.expiryText
                    updateSubscribeButton(binding.subscribeButton)
                    return@onClick
                }

                // Tapping the already selected item changes nothing.
                if (currentPremiumGroupSubscriptionsItemData == currentData) return@onClick

                // The old item is unmarked and redrawn first; index doubles as adapter position
                // because setProductList numbers items in list order.
                currentPremiumGroupSubscriptionsItemData!!.selected = false
                notifyItemChanged(currentPremiumGroupSubscriptionsItemData!!.index)

                currentData.selected = true
                notifyItemChanged(currentData.index)
                currentPremiumGroupSubscriptionsItemData = currentData
                binding.subscriptionEndDate.text = currentData.expiryText
                updateSubscribeButton(binding.subscribeButton)
            }
        }.models = models
        // Default pick: the first product with defSelect. Its selected flag is already true from
        // the constructor default, so only the tracking field and button need updating.
        models.firstOrNull { it.proGroupTimeEnlarge.defSelect }?.let {
            currentPremiumGroupSubscriptionsItemData = it
            updateSubscribeButton(binding.subscribeButton)
        }
        binding.subscribeButton.click {
            val model = currentPremiumGroupSubscriptionsItemData ?: return@click
            onSubscribeClick(
                OrderInfo(
                    model.proGroupTimeEnlarge.productId,
                    model.proGroupTimeEnlarge.title,
                    model.proGroupTimeEnlarge.discountPrice,
                    businessId = channelId,
                ),
            )
        }
    }

    /**
     * Each product keeps its list position as index, e.g. the third bean gets index 2, which the
     * click handler uses for notifyItemChanged.
     */
    fun setProductList(list: List<VipProductBean>) {
        models =
            list.mapIndexed { index, bean ->
                PremiumGroupSubscriptionsItemData(bean, index)
            }
    }

    /**
     * Enabled with the main colour only while a product is selected, otherwise disabled and
     * greyed.
     */
    private fun updateSubscribeButton(button: Button) {
        if (currentPremiumGroupSubscriptionsItemData == null) {
            button.isEnabled = false
            button.setBackgroundColor(
                context.getCompatColor(
                    R.color.colorAccentDisabled,
                ),
            )
        } else {
            button.isEnabled = true
            button.setBackgroundColor(
                context.getCompatColor(
                    R.color.color_main,
                ),
            )
        }
    }

    /**
     * selected starts from the product's defSelect and is then changed in place by the click
     * handler.
     */
    data class PremiumGroupSubscriptionsItemData(
        val proGroupTimeEnlarge: VipProductBean,
        val index: Int,
        var selected: Boolean = proGroupTimeEnlarge.defSelect,
    ) {
        val dayLabel: String
            get() = "${proGroupTimeEnlarge.value}天"

        /**
         * Renders "¥" at size 12 followed by the discount price at size 18.
         */
        val priceText: SpannableStringBuilder
            get() =
                buildSpannable {
                    "¥".size(12)
                    proGroupTimeEnlarge.discountPrice.size(18)
                }

        val expiryText: String
            get() = "订阅至：${proGroupTimeEnlarge.expireTime}"
    }
}
