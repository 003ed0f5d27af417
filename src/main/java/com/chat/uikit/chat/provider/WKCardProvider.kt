package com.chat.uikit.chat.provider

import android.view.View
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import com.chat.base.entiry.WKChatIteMsgFromType
import com.chat.base.msgitem.WKChatBaseProvider
import com.chat.base.msgitem.WKUIChatMsgItemEntity
import com.chat.uikit.user.UserDetailActivity
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.message.content.WKCardContent
import com.chat.api.entity.user.ChannelSignV2Presentation
import com.chat.api.sign.SignV2Cache
import com.chat.base.ui.components.AvatarMembership
import com.chat.base.ui.components.AvatarView
import com.chat.base.ui.components.GoodNumberBadgeView
import com.chat.base.util.WKTimeUtils
import com.chat.base.utils.AndroidUtilities
import com.chat.base.views.BubbleLayout
import com.chat.base.views.ChannelSignV2RowView
import com.chat.base.views.bindChannelNumber
import com.chat.uikit.R

/**
 * Fills a card with its name, avatar and badges. The channel may be null when it is not known.
 */
fun bindCardView(
    view: View,
    content: WKCardContent,
    channel: WKChannel?
) {
    view.findViewById<TextView>(R.id.userNameTv).text = content.name
    val avatarView = view.findViewById<AvatarView>(R.id.userCardAvatarIv)
    avatarView.setImageSize(48f, 5f)
    if (channel != null) {
        avatarView.renderAvatar(channel)
    } else {
        // Without a channel, the avatar is rendered from the card's uid.
        avatarView.renderAvatar(content.uid, 1.toByte())
    }

    bindCardBadges(view, channel)
}

fun bindCardBadges(view: View, channel: WKChannel?) {
    val watermarkView = view.findViewById<ImageView>(R.id.cardTierWatermark)
    val nowSeconds = WKTimeUtils.getInstance().currentSeconds
    // A null channel resolves with vip 0 and expiry 0 against the current time in seconds.
    val membership = AvatarMembership.resolve(
        channel?.vip ?: 0,
        channel?.utalkExpired ?: 0L,
        nowSeconds
    )
    val watermarkRes: Int? = when (membership) {
        AvatarMembership.VIP -> com.chat.wkvip.R.drawable.vshiny
        AvatarMembership.UTALK -> com.chat.wkvip.R.drawable.ushiny
        AvatarMembership.NORMAL -> null
    }
    watermarkView.isVisible = watermarkRes != null
    // The drawable is cleared as well as hidden, so a view that is reused does not keep an earlier
    // watermark.
    if (watermarkRes == null) {
        watermarkView.setImageDrawable(null)
    } else {
        watermarkView.setImageResource(watermarkRes)
    }

    val presentation = ChannelSignV2Presentation.resolve(channel)
    val numberBadge = view.findViewById<GoodNumberBadgeView>(R.id.cardNumberBadge)
    // The number is always bound; whether it is shown depends only on isGoodNumber.
    bindChannelNumber(
        numberBadge,
        presentation.id.number,
        SignV2Cache.cacheState.value["poshNum"]
    )
    numberBadge.isVisible = presentation.id.isGoodNumber

    view.findViewById<ChannelSignV2RowView>(R.id.cardSigns).submit(
        presentation.badges,
        SignV2Cache.cacheState.value
    )
}

/**
 * Styles the bubble with no pointer, 6 on every corner radius and 10/8/10/5 dp padding.
 */
fun styleBubbleLayout(layout: BubbleLayout) {
    layout.lookLength = 0
    layout.setLTR(6)
    layout.setRTR(6)
    layout.setLDR(6)
    layout.setRDR(6)
    layout.setPadding(
        AndroidUtilities.dp(10f),
        AndroidUtilities.dp(8f),
        AndroidUtilities.dp(10f),
        AndroidUtilities.dp(5f)
    )
    // The gradient colors are given as signed ARGB ints.
    layout.setBubbleGradient(-462089, -3805962)
    // Redraws so the new shape and gradient show at once.
    layout.invalidate()
}

/**
 * A contact card (type 7): the card's name, avatar and badges in a bubble; tapping it opens the
 * person's details.
 */
class WKCardProvider : WKChatBaseProvider() {

    override val itemViewType: Int get() = 7

    override fun getChatViewItem(parentView: ViewGroup, from: WKChatIteMsgFromType): View {
        return LayoutInflater.from(context).inflate(R.layout.chat_item_card, parentView, false)
    }

    override fun setData(
        position: Int,
        itemView: View,
        uiChatMsgItemEntity: WKUIChatMsgItemEntity,
        type: WKChatIteMsgFromType,
    ) {
        val content = uiChatMsgItemEntity.wkMsg.baseContentMsgModel as? WKCardContent ?: return
        val channel = ChannelRepository.getChannel(content.uid, 1.toByte())
        bindCardView(itemView, content, channel)
        styleBubbleLayout(itemView.findViewById(R.id.contentLayout))
        itemView.findViewById<View>(R.id.cardView).setOnClickListener {
            val intent = Intent(context, UserDetailActivity::class.java)
            intent.putExtra("uid", content.uid)
            context.startActivity(intent)
        }
    }
}
