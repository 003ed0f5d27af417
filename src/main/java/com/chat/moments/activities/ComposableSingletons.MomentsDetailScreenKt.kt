/*
 * Renders MomentsDetailScreen with an empty back handler and a content slot that centers the
 * localized detail string over the full area in the onSurfaceVariant color; top-level properties
 * hold both composables as lambdas.
 */
package com.chat.moments.activities

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.chat.moments.R

/**
 * 动态详情页面Compose预览
 */
@Composable
fun renderDetailText() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(text = stringResource(id = R.string.detail_moments), color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

val `getDetailTextLambda$moments_release`: @Composable () -> Unit = { renderDetailText() }

@Composable
fun renderDetailScreenPreview() {
    // The content slot gets the stored lambda property, not a new lambda, so the same instance is
    // passed on every call.
    MomentsDetailScreen(
        onBackClick = remember { { onNoOpClick() } },
        content = `getDetailTextLambda$moments_release`,
    )
}

val `getDetailScreenLambda$moments_release`: @Composable () -> Unit = { renderDetailScreenPreview() }

private fun onNoOpClick() {}
