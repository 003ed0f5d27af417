/*
 * Feeds storeRepository's state flow into a BalanceCollector for this fragment.
 */
package com.chat.uikit.fragment

internal suspend fun ProfileFragment.observeStoreState() {
    storeRepository.state.collect(BalanceCollector(fragment = this@observeStoreState))
}
