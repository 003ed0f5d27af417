/*
 * Adapts the home activity into a flow collector for security-mode countdown events. Each emitted
 * event goes unchanged to the activity's handler, so an instance can be passed straight to a
 * flow's collect.
 */
package com.chat.uikit

import com.chat.uikit.task.ProfileSecurityModeCountdownTaskManager
import kotlinx.coroutines.flow.FlowCollector

internal class CountdownEventCollector(
    private val activity: HomeActivity
) : FlowCollector<ProfileSecurityModeCountdownTaskManager.CountdownEvent> {

    override suspend fun emit(value: ProfileSecurityModeCountdownTaskManager.CountdownEvent) {
        onCountdownEvent(value)
    }

    private suspend fun onCountdownEvent(event: ProfileSecurityModeCountdownTaskManager.CountdownEvent) {
        activity.handleSecurityModeCountdownEvent(event)
    }
}
