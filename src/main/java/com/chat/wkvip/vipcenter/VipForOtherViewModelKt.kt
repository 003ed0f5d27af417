/*
 * Decides the search outcome from the channel record and the basic user info in a fixed order, and
 * builds the recipient when nothing blocks it.
 */
@file:JvmName("VipForOtherViewModelKt")

package com.chat.wkvip.vipcenter

import com.chat.api.entity.chanel.ChannelInfoEntity
import com.chat.api.model.UserBasicBean

fun ChannelInfoEntity.toSearchState(query: String, user: UserBasicBean): RecipientSearchState {
    // The first match wins, so is_destroy 1 together with user_status 0 gives DESTROYED; only a
    // matching channel_id with user_status 1 passes.
    val resourceError = when {
        this.is_destroy == 1 -> RecipientError.DESTROYED
        this.user_status == 0 -> RecipientError.BANNED
        this.channel?.channel_id == user.uid && this.user_status == 1 -> null
        this.channel?.channel_id == user.uid -> RecipientError.UNAVAILABLE
        else -> RecipientError.UNAVAILABLE
    }
    if (resourceError != null) {
        return RecipientSearchState(query = query, error = resourceError)
    }

    return RecipientSearchState(
        query = query,
        recipient = RechargeRecipient(
            uid = user.uid,
            name = this.name.orEmpty().ifBlank { user.name },
            avatar = this.logo,
        ),
    )
}
