/*
 * Holds recharge catalog screen state, starting as loading with no options.
 */
package com.chat.store.ui

import com.chat.store.domain.StoreRechargeOption

data class RechargeCatalogState(
    val loading: Boolean = true,
    val failed: Boolean = false,
    val options: List<StoreRechargeOption> = emptyList(),
)
