package com.chat.uikit.user

import androidx.compose.material3.SheetState

/**
 * Hides the sheet first if it is showing, then runs the current callback.
 */
private suspend fun androidx.compose.runtime.State<() -> Unit>.dismissWithAnimation(
    sheetState: SheetState,
) {
    if (sheetState.isVisible) {
        sheetState.hide()
    }
    value()
}
