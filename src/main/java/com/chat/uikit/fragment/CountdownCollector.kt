/*
 * Passes each event from the security mode countdown flow, unchanged and unfiltered, to the
 * profile fragment's handleCountdownEvent.
 */
package com.chat.uikit.fragment

import com.chat.uikit.task.ProfileSecurityModeCountdownTaskManager
import kotlinx.coroutines.flow.FlowCollector

internal class CountdownCollector(
    private val fragment: ProfileFragment
) : FlowCollector<ProfileSecurityModeCountdownTaskManager.CountdownEvent> {

    override suspend fun emit(value: ProfileSecurityModeCountdownTaskManager.CountdownEvent) {
        onCountdownEvent(value)
    }

    private fun onCountdownEvent(event: ProfileSecurityModeCountdownTaskManager.CountdownEvent) {
        fragment.handleCountdownEvent(event)
    }
}
