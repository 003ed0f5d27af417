/*
 * Holds back a change of page or target until the soft keyboard is gone. The incoming state is
 * passed straight through while page and target match; on a change, the effect clears focus, hides
 * the keyboard, waits for the IME inset to reach zero, then shows the newest state.
 */
package com.chat.security.center

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import kotlinx.coroutines.flow.first

@Composable
fun rememberSecurityDisplayState(state: SecurityUiState): SecurityUiState {
    val displayState = remember { mutableStateOf(state) }
    // Read after the wait, so the state shown is the latest, not the one captured at launch.
    val latestState = rememberUpdatedState(state)
    val focusManager = LocalFocusManager.current
    val keyboard = LocalSoftwareKeyboardController.current
    val insets = WindowInsets.ime
    val density = LocalDensity.current
    val stableContent = displayState.value.page == state.page && displayState.value.target == state.target

    SideEffect {
        if (stableContent) {
            displayState.value = state
        }
    }

    // 切换页面时先收起键盘，待输入法完全收起后再更新展示状态
    LaunchedEffect(state.page, state.target, state.isLoading) {
        // Skipped while loading; a change of isLoading relaunches the effect.
        if (!stableContent && !state.isLoading) {
            focusManager.clearFocus(force = true)
            keyboard?.hide()
            snapshotFlow { insets.getBottom(density) }
                .first { it == 0 }
            displayState.value = latestState.value
        }
    }

    return if (stableContent) {
        state
    } else {
        // Keeps the old page on screen, marked loading, until the keyboard has closed.
        displayState.value.copy(isLoading = true)
    }
}
