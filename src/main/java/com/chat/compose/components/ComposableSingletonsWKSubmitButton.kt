/*
 * Renders a preview column of four WKSubmitButtons, one per WKSubmitButtonState: Idle, Loading,
 * Success and Failure, in that order.
 */
package com.chat.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsWKSubmitButton {
    /**
     * Every button shares the same label and an empty onClick, so the only visible difference
     * between rows is how each state is drawn.
     */
    internal val preview: @Composable () -> Unit = {
        Column(
            modifier = Modifier.padding(24.dp),
            verticalArrangement = Arrangement.Top,
        ) {
            WKSubmitButton(
                text = "确认",
                state = WKSubmitButtonState.Idle,
                onClick = { },
            )
            Spacer(modifier = Modifier.height(16.dp))
            WKSubmitButton(
                text = "确认",
                state = WKSubmitButtonState.Loading,
                onClick = { },
            )
            Spacer(modifier = Modifier.height(16.dp))
            WKSubmitButton(
                text = "确认",
                state = WKSubmitButtonState.Success,
                onClick = { },
            )
            Spacer(modifier = Modifier.height(16.dp))
            WKSubmitButton(
                text = "确认",
                state = WKSubmitButtonState.Failure,
                onClick = { },
            )
        }
    }
}
