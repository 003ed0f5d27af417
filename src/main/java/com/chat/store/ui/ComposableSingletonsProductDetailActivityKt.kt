/*
 * Supplies the product detail screen's retry label as one shared RowScope lambda, created once
 * with the object and passed to any row slot that needs it.
 */
package com.chat.store.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.chat.store.R

@Suppress("FunctionName")
internal object ComposableSingletonsProductDetailActivityKt {

    val retryText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.store_retry))
    }
}
