/*
 * Collects the countdown flow into a CountdownCollector for this fragment, suspending while it
 * collects.
 */
package com.chat.uikit.fragment

import com.chat.uikit.task.ProfileSecurityModeCountdownTaskManager

internal suspend fun ProfileFragment.observeCountdown() {
    ProfileSecurityModeCountdownTaskManager.countdownFlow.collect(
        CountdownCollector(fragment = this@observeCountdown)
    )
}
