package com.chat.uikit.fragment

import com.chat.api.entity.chanel.WKChannel
import com.chat.base.util.UserSpUtils
import com.chat.uikit.R

internal fun ProfileFragment.applyVisibleProfileState(
    name: String,
    avatarUrl: String,
    channel: WKChannel
) {
    updateNameText(name)
    // The ID line is rebuilt from signalnumbers, not from channel data.
    binding.nameFay.text = getString(R.string.profile_user_id, signalnumbers)
    // A blank URL keeps the previously stored avatar.
    if (avatarUrl.isNotBlank()) {
        UserSpUtils.userInfo.avatar = avatarUrl
    }
    applyChannel(channel)
}
