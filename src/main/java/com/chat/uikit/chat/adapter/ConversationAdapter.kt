package com.chat.uikit.chat.adapter

import com.chat.base.ui.components.AvatarView

fun AvatarView.applyVipAvatarStyle(): AvatarView {
    // Turns on VIP rendering at a fixed 48f image size and returns the same view for chaining.
    this.set_open_vip(true)
    this.setImageSize(48f)
    return this
}
