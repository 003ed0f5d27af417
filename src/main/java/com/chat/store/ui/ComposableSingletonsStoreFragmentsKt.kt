/*
 * Collects the store fragments' row labels as RowScope lambdas, each showing a single string
 * resource in Text and each created once with the object.
 */
package com.chat.store.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.chat.store.R

@Suppress("FunctionName")
internal object ComposableSingletonsStoreFragmentsKt {

    val retryText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.store_retry))
    }

    val refreshFailedText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.store_refresh_failed))
    }

    /**
     * Renders the same store_retry string as retryText, as its own value.
     */
    val listRetryText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.store_retry))
    }

    val backToTopText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.store_back_to_top))
    }

    /**
     * Uses its own balance failure string rather than the one in refreshFailedText.
     */
    val balanceRefreshFailedText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.store_balance_refresh_failed))
    }
}
