/*
 * Empty-state placeholder for the props list, plus a cancel label for row-scoped button slots.
 */
package com.chat.store.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import com.chat.compose.components.WKEmptyState
import com.chat.store.R

/**
 * Unlike emptyOrdersState, which fills the parent viewport, this takes full width and a fixed
 * 320dp height, so its size doesn't depend on screen height.
 */
val emptyPropsState: @Composable LazyItemScope.() -> Unit = {
    WKEmptyState(
        text = stringResource(R.string.store_props_empty),
        modifier = Modifier
            .fillMaxWidth()
            .height(320.dp)
    )
}

val cancelText: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit = {
    Text(stringResource(R.string.store_cancel))
}
