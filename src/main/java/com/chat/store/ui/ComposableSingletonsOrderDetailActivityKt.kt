/*
 * Holds the order detail screen's retry label as one RowScope lambda, built once with the object
 * and reused wherever a row slot takes it.
 */
package com.chat.store.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.chat.store.R

@Suppress("FunctionName")
internal object ComposableSingletonsOrderDetailActivityKt {

    val retryText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.store_retry))
    }
}
