/*
 * Renders PublishMomentsScreen with a text-publishing title, send enabled and not loading, empty
 * send and back handlers, and a content slot holding a full-size Column on the theme surface
 * color. Top-level properties keep both composables as lambdas.
 */
package com.chat.moments.activities

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * 朋友圈发布页面Compose预览
 */
val `getColumnLambda$moments_release`: @Composable () -> Unit = { renderPublishColumnPreview() }

@Composable
fun renderPublishColumnPreview() {
    // The Column has no children, so the content area shows only the surface background.
    Column(
        modifier = Modifier.fillMaxSize().background(color = MaterialTheme.colorScheme.surface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {}
}

@Composable
fun renderPublishTextPreview() {
    PublishMomentsScreen(
        title = "发布文字",
        sendEnabled = true,
        sendLoading = false,
        onSend = remember { { onPublishClick() } },
        onBack = remember { { onCancelClick() } },
        content = `getColumnLambda$moments_release`,
    )
}

val `getPublishTextLambda$moments_release`: @Composable () -> Unit = { renderPublishTextPreview() }

private fun onPublishClick() {}

private fun onCancelClick() {}
