/*
 * Wraps a downstream collector and passes on only true values, so each false is dropped before it
 * reaches that collector.
 */
package com.chat.uikit.contacts

import kotlinx.coroutines.flow.FlowCollector

internal class NewFriendsFilterCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        emitWhen(value)
    }

    private suspend fun emitWhen(shouldEmit: Boolean) {
        if (!shouldEmit) return
        collector.emit(shouldEmit)
    }
}
