/*
 * Holds small composables for the recharge screen: two private ones render UCoinRechargeScreen
 * with fixed states and no-op callbacks, and one shows the retry string resource inside a row.
 */
package com.chat.store.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.chat.store.R
import com.chat.store.domain.StoreRechargeOption

@Composable
private fun previewRechargeCatalog() {
    // A single hard-coded option gives the screen a non-empty list to render.
    val state = RechargeCatalogState(
        false,
        options = listOf(StoreRechargeOption("preview_only", "UCoin", 100, "10.00"))
    )
    UCoinRechargeScreen(state, {}, {}) {}
}

@Composable
internal fun RowScope.retryLabel() {
    Text(stringResource(R.string.store_retry))
}

@Composable
private fun emptyRechargeCatalog() {
    UCoinRechargeScreen(RechargeCatalogState(false), {}, {}) {}
}
