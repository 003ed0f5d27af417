package com.chat.moments.activities

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * 朋友圈设置页面Compose预览
 */
@Composable
fun renderPreview() {
    // Only showToMeToggle is set; every other field keeps its default.
    val uiState = MomentSettingUiState(
        showToMeToggle = true,
    )

    // Handlers are remembered, so recomposition passes the same no-op instances.
    MomentSettingScreen(
        uiState = uiState,
        onRangeClick = remember { { onNoOpClick() } },
        onToMeChanged = remember { { value -> onFirstToggleChanged(value) } },
        onDateChanged = remember { { value -> onSecondToggleChanged(value) } },
    )
}

val `getPreviewLambda$moments_release`: @Composable () -> Unit = { renderPreview() }

private fun onNoOpClick() {}

private fun onFirstToggleChanged(value: Boolean) {}

private fun onSecondToggleChanged(value: Boolean) {}
