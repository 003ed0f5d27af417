/*
 * Collects the refresh-conversation flow, handing each event to a RefreshEventCollector that
 * carries the caller's scope, and suspends while collection runs.
 */
package com.chat.uikit.fragment.chat.conversationlist

import com.obmeren.base.db.wkdb.flow.ConversationFlowManager
import kotlinx.coroutines.CoroutineScope

internal class RefreshConversationFlowListener(
    private val fragment: ConversationArchiveFragment
) {

    suspend fun collectRefreshEvents(scope: CoroutineScope) {
        ConversationFlowManager.refreshConversationFlow.collect(RefreshEventCollector(fragment, scope))
    }
}
