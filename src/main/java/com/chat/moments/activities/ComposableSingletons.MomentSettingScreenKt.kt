/*
 * Renders the moment settings screen from a fixed state with hideMy set to true and every callback
 * wired to an empty function; a top-level property exposes that render as a composable lambda.
 */
package com.chat.moments.activities

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * 朋友圈设置页面Compose预览
 */
@Composable
fun renderPreview() {
    val uiState = MomentSettingUiState(
        hideMy = true,
    )

    MomentSettingScreen(
        state = uiState,
        onBackClick = remember { { onNoOpClick() } },
        onHideMyChanged = remember { { value: Boolean -> onFirstToggleChanged(value) } },
        onHideHisChanged = remember { { value: Boolean -> onSecondToggleChanged(value) } },
    )
}

val `getPreviewLambda$moments_release`: @Composable () -> Unit = { renderPreview() }

private fun onNoOpClick() {}

private fun onFirstToggleChanged(value: Boolean) {}

private fun onSecondToggleChanged(value: Boolean) {}
