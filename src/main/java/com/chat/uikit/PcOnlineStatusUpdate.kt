/*
 * Forwards a PC online state value unchanged to the conversations fragment.
 */
package com.chat.uikit

import com.chat.uikit.fragment.chat.ConversationsFragment

internal fun updatePcOnlineStatus(
    fragment: ConversationsFragment,
    pcState: Int
) {
    fragment.updatePcOnlineState(pcState)
}
