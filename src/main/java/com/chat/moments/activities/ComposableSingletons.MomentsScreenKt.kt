/*
 * Renders MomentsScreen with an expanded top bar that carries the camera mipmap as its action
 * icon, empty handlers for back, action click and long click, and a content slot that fills the
 * area with the theme surface color. Top-level properties hold both composables as lambdas.
 */
package com.chat.moments.activities

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.chat.moments.R

/**
 * 朋友圈页面Compose预览
 */
@Composable
fun renderTopBarPreview() {
    val topBarState = MomentsTopBarState(
        collapsed = false,
        actionIconRes = R.mipmap.floating_camera,
    )

    MomentsScreen(
        topBarState = topBarState,
        onBack = remember { { onTopBarActionOne() } },
        onActionClick = remember { { onTopBarActionTwo() } },
        onActionLongClick = remember { { onTopBarActionThree() } },
        content = `getBackgroundLambda$moments_release`,
    )
}

val `getBackgroundLambda$moments_release`: @Composable () -> Unit = { renderBackgroundBox() }

@Composable
fun renderBackgroundBox() {
    Box(Modifier.fillMaxSize().background(color = MaterialTheme.colorScheme.surface))
}

val `getTopBarLambda$moments_release`: @Composable () -> Unit = { renderTopBarPreview() }

private fun onTopBarActionOne() {}

private fun onTopBarActionTwo() {}

private fun onTopBarActionThree() {}
