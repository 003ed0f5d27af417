package com.chat.uikit.state

import com.chat.uikit.fragment.chat.UnreadCountFlowManager

/** Asks the unread badge (home tab) to be counted again. */
object UIKitMessageBadgeState {

    @JvmStatic
    fun updateBadge() {
        UnreadCountFlowManager.postUnreadCountChanged("updateBadge")
    }
}
