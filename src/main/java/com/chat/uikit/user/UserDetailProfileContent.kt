/*
 * Sealed type with exactly three cases (a WKChannel, a WKChannelMember, or neither), so an
 * exhaustive `when` needs no else branch.
 */
package com.chat.uikit.user

import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.channelmember.WKChannelMember

sealed interface UserDetailProfileContent {
    data class Channel(val channel: WKChannel) : UserDetailProfileContent

    data class MemberFallback(val member: WKChannelMember) : UserDetailProfileContent

    data object Missing : UserDetailProfileContent
}
