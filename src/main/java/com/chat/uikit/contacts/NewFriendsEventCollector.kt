/*
 * Routes NewFriendsEvent values from a flow to UI callbacks: ShowMessage goes to onMessage and
 * ShowVip goes to onShowVip.
 */
package com.chat.uikit.contacts

import kotlinx.coroutines.flow.FlowCollector

private class NewFriendsEventCollector<T>(
    private val onMessage: (String) -> Unit,
    private val onShowVip: () -> Unit
) : FlowCollector<NewFriendsEvent> {
    override suspend fun emit(value: NewFriendsEvent) {
        handleEvent(value)
    }

    private suspend fun handleEvent(value: NewFriendsEvent) {
        when (value) {
            is NewFriendsEvent.ShowMessage -> {
                // Blank or whitespace-only messages are dropped here, so onMessage never receives
                // empty text.
                if (value.message.isBlank()) return
                onMessage(value.message)
            }

            NewFriendsEvent.ShowVip -> onShowVip()
        }
    }
}
