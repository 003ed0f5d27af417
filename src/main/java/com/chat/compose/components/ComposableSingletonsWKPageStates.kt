/*
 * Holds three preview blocks for page states: a WKEmptyState with a no-data message, a
 * WKPageLoading sized 160 dp, and the empty-page background image.
 */
package com.chat.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.chat.base.R

internal object ComposableSingletonsWKPageStates {
    internal val emptyDataPreview: @Composable () -> Unit = {
        WKEmptyState(message = "暂无数据")
    }

    internal val emptyStateIconPreview: @Composable () -> Unit = {
        WKPageLoading(modifier = Modifier.size(160.dp))
    }

    internal val emptyBackgroundImage: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.mipmap.ic_empty_bg),
            contentDescription = null,
        )
    }
}
