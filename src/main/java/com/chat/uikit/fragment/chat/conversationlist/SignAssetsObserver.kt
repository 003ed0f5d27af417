package com.chat.uikit.fragment.chat.conversationlist

import com.chat.api.sign.SignV2Cache

/**
 * Collects cached sign assets and forwards them to the adapter.
 */
class SignAssetsObserver(
    private val fragment: ConversationArchiveFragment
) {
    suspend fun observe() {
        // Suspends until cacheState completes or the calling coroutine is cancelled.
        SignV2Cache.cacheState
            .collect(SignAssetsCollector(fragment.conversationAdapter))
    }
}
