package com.chat.uikit.chat

import com.chat.api.sign.CachedSignV2
import kotlinx.coroutines.flow.FlowCollector

/** Keeps the cached sign assets and redraws the header signs with them. */
class SignsCollector(
    private val activity: ChatActivity,
) : FlowCollector<Map<String, CachedSignV2>> {
    override suspend fun emit(value: Map<String, CachedSignV2>) {
        activity.cachedSignsByType = value
        activity.renderHeaderSigns()
    }
}
