/*
 * Stores the given unlock price and duration on the fragment, then has it handle the current event
 * from the security mode countdown manager.
 */
package com.chat.uikit.fragment

import com.chat.uikit.task.ProfileSecurityModeCountdownTaskManager

class UChatUnlockPriceTask(
    private val fragment: ProfileFragment,
    private val price: String,
    private val duration: String
) {
    suspend operator fun invoke() {
        fragment.uChatUnlockPrice = price
        fragment.uChatUnlockDuration = duration
        // Both fields are set before this call, so it runs after the fragment holds the new price
        // and duration.
        fragment.handleCountdownEvent(ProfileSecurityModeCountdownTaskManager.getCountdownEvent())
    }
}
