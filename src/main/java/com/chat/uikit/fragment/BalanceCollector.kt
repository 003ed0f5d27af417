/*
 * Writes each store state it receives into the profile fragment's balance text. If the fragment's
 * binding or balance view is null, the update is dropped without error.
 */
package com.chat.uikit.fragment

import com.chat.store.domain.StoreState
import kotlinx.coroutines.flow.FlowCollector

internal class BalanceCollector(
    private val fragment: ProfileFragment
) : FlowCollector<StoreState> {

    override suspend fun emit(value: StoreState) {
        showBalance(value)
    }

    private suspend fun showBalance(state: StoreState) {
        // Show a dash until the balance is ready.
        fragment.binding?.profileBalance?.text = if (state.balanceAvailable) {
            state.balance.toString()
        } else {
            "—"
        }
    }
}
