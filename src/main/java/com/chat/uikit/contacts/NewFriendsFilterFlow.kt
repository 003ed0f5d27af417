/*
 * Narrows a Boolean source to its true values; each collect call collects the source again through
 * a new NewFriendsFilterCollector.
 */
package com.chat.uikit.contacts

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class NewFriendsFilterFlow(
    private val source: Flow<Boolean>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(NewFriendsFilterCollector(collector))
    }
}
