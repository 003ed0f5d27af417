/*
 * Groups a channel, group member, invite display name, verCode and waiting flag; every field
 * defaults to null or false.
 */
package com.chat.uikit.chat.kotlin.viewmodel

import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.channelmember.WKChannelMember

data class UserDetailLocalSnapshot(
    val channel: WKChannel? = null,
    val groupMember: WKChannelMember? = null,
    val inviteDisplayName: String? = null,
    val verCode: String? = null,
    val isApplyWaiting: Boolean = false,
)
