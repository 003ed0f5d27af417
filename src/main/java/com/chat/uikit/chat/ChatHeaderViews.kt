package com.chat.uikit.chat

import com.chat.api.entity.chanel.ChannelSignV2
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.sign.CachedSignV2
import com.chat.base.views.bindChannelNumber
import com.chat.uikit.contacts.setOnlineStatus
import com.chat.uikit.databinding.ChatTitleLayoutBinding
import com.chat.uikit.utils.UserAvatarPolicy

internal fun bindHeaderSubtitle(
    binding: ChatTitleLayoutBinding,
    channel: WKChannel,
    currentUID: String,
) {
    // Anything other than a person profile: do not change behavior (do not show online / do not clear).
    if (channel.channelType != 1.toByte()) return

    // Online status only for user_status 1, not destroyed, and allowed by the policy; otherwise
    // the subtitle is emptied and hidden.
    if (channel.user_status == 1 &&
        channel.is_destroy != 1 &&
        UserAvatarPolicy.shouldShowOnlineStatus(channel, currentUID)
    ) {
        setOnlineStatus(binding.subtitleTv, channel)
    } else {
        binding.subtitleTv.text = ""
        binding.subtitleTv.visibility = android.view.View.GONE
    }
    binding.subtitleCountTv.visibility = android.view.View.GONE
    // Copied after the branch so the container follows whatever visibility setOnlineStatus or the
    // else branch left on subtitleTv.
    binding.subtitleView.visibility = binding.subtitleTv.visibility
    binding.avatarView.updateOnlineStatus(
        UserAvatarPolicy.createRenderModel(
            channel = channel,
            currentUID = currentUID,
            isSelf = false,
        ),
    )
}

internal fun bindHeaderSigns(
    binding: ChatTitleLayoutBinding,
    signs: List<ChannelSignV2>,
    currentUid: String,
    cachedSignsByType: Map<String, CachedSignV2>,
) {
    val presentation = ChatHeaderSigns.fromChannelSigns(signs, currentUid)
    // No "poshNum" sign, so the number view is released and hidden.
    if (presentation.number == null) {
        binding.goodNumberView.release()
        binding.goodNumberView.visibility = android.view.View.GONE
    } else {
        binding.goodNumberView.bindChannelNumber(
            value = presentation.number,
            cachedSign = cachedSignsByType["poshNum"],
        )
        binding.goodNumberView.visibility = android.view.View.VISIBLE
    }
    binding.legacyNumberView.submit(presentation.legacyNumbers, cachedSignsByType)
    // 20f / 24f scales badges to about 0.83.
    binding.llSvgLayout.badgeScale = 20f / 24f
    binding.llSvgLayout.submit(presentation.badges, cachedSignsByType)
}
