package com.chat.uikit.chat.adapter

/** When a payload bind of a conversation row must redraw the name with its VIP state. */
object ConversationVipRefreshPolicy {
    /** The VIP state is part of the channel info, so a changed channel redraws the name. */
    fun shouldRefreshNameState(isRefreshChannelInfo: Boolean): Boolean = isRefreshChannelInfo
}
