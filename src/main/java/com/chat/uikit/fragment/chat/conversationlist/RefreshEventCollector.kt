/*
 * Passes each refresh event, together with the scope given at construction, to the fragment's
 * delegateRefreshEvent. Unlike the clear-message collector, it does no readiness check here.
 */
package com.chat.uikit.fragment.chat.conversationlist

import com.obmeren.base.db.wkdb.flow.RefreshConversationEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class RefreshEventCollector(
    private val fragment: ConversationArchiveFragment,
    private val refreshScope: CoroutineScope
) : FlowCollector<RefreshConversationEvent> {

    override suspend fun emit(value: RefreshConversationEvent) {
        handleRefreshEvent(value)
    }

    private suspend fun handleRefreshEvent(event: RefreshConversationEvent) {
        fragment.delegateRefreshEvent(event, refreshScope)
    }
}
