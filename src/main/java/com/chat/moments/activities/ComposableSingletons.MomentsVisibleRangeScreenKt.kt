/*
 * Renders the visible range screen with a fixed state of type 2 and partialExpanded true, with all
 * five callbacks wired to empty functions. A RowScope extension shows the base module's complete
 * label, and top-level properties hold both renders as composable lambdas.
 */
package com.chat.moments.activities

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import com.chat.base.R

/**
 * 朋友圈可见范围页面Compose预览
 */
@Composable
fun RowScope.renderCompleteText() {
    // R here is com.chat.base.R, not the moments module's R that the other files in this package
    // use.
    Text(text = stringResource(id = R.string.b_complete))
}

val `getCompleteTextLambda$moments_release`: @Composable RowScope.() -> Unit = { renderCompleteText() }

@Composable
fun renderVisibleRangePreview() {
    val uiState = VisibleRangeUiState(
        type = 2,
        partialExpanded = true,
    )

    visibleRangeScreen(
        state = uiState,
        onBack = remember { { onRangeStartClick() } },
        onSave = remember { { onRangeEndClick() } },
        onRangeSelected = remember { { value: Int -> onRangeStartChanged(value) } },
        onContactsRangeSelected = remember { { value: Int -> onRangeEndChanged(value) } },
        onToggleLabel = remember { { value: Int, time: String -> onRangeNoteChanged(value, time) } },
    )
}

val `getVisibleRangeLambda$moments_release`: @Composable () -> Unit = { renderVisibleRangePreview() }

private fun onRangeStartClick() {}

private fun onRangeEndClick() {}

private fun onRangeStartChanged(value: Int) {}

private fun onRangeEndChanged(value: Int) {}

private fun onRangeNoteChanged(value: Int, time: String) {}
