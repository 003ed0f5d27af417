package com.chat.uikit.fragment

import com.chat.api.sign.CachedSignV2
import kotlinx.coroutines.flow.FlowCollector

/**
 * Every cache emission triggers a re-render for the channel the fragment currently shows.
 */
class SignCacheCollector(private val fragment: ProfileFragment) : FlowCollector<Map<String, CachedSignV2>> {
    override suspend fun emit(value: Map<String, CachedSignV2>) {
        // The emitted map is not used; the fragment re-renders from its own state.
        fragment.refreshBadges()
    }
}
