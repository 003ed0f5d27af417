/*
 * Pairs a channel with a display name string held alongside it.
 */
package com.chat.moments.activities

import com.chat.api.entity.chanel.WKChannel

data class PrivacyUserItem(
    val channel: WKChannel,
    val displayName: String,
)
