/*
 * Collects the sign cache state, letting the fragment refresh its badges on each emitted map.
 */
package com.chat.uikit.fragment

import com.chat.api.sign.SignV2Cache

class SignCacheObserverTask(private val fragment: ProfileFragment) {
    suspend operator fun invoke() {
        SignV2Cache.cacheState.collect(SignCacheCollector(fragment))
    }
}
