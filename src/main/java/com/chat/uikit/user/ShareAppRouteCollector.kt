/*
 * Turns share-screen events into user messages: a successful bind shows the supplied success text,
 * and a load failure shows its message only when that message is not blank, so empty failures stay
 * silent.
 */
package com.chat.uikit.user

import com.chat.uikit.user.viewmodel.ShareAppEvent
import kotlinx.coroutines.flow.FlowCollector

private class ShareAppRouteCollector(
    private val onMessage: (String) -> Unit,
    private val bindSuccessMessage: String,
) : FlowCollector<ShareAppEvent> {
    override suspend fun emit(value: ShareAppEvent) {
        when (value) {
            ShareAppEvent.BindInviterSucceeded -> onMessage(bindSuccessMessage)
            is ShareAppEvent.LoadFailed -> {
                if (value.message.isNotBlank()) {
                    onMessage(value.message)
                }
            }
        }
    }
}
