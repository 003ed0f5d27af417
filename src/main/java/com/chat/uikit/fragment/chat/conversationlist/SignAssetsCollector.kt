/*
 * Passes every emitted map of cached sign assets, keyed by string, straight to the adapter's
 * submitSignAssets exactly as it was received.
 */
package com.chat.uikit.fragment.chat.conversationlist

import com.chat.api.sign.CachedSignV2
import com.chat.uikit.chat.adapter.ConversationAdapter
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards cached sign assets to the conversation adapter.
 */
class SignAssetsCollector(
    private val adapter: ConversationAdapter
) : FlowCollector<Map<String, CachedSignV2>> {
    override suspend fun emit(assets: Map<String, CachedSignV2>) {
        adapter.submitSignAssets(assets)
    }
}
