/*
 * Holds a preview of DestroyAccountCodeScreen as one stored composable lambda, given a masked
 * identity, a 42-second retry wait and four empty callbacks.
 */
package com.chat.security.ui

import androidx.compose.runtime.Composable

internal object ComposableSingletonsDestroyAccountCodeScreenKt {
    // Preview content with no-op callbacks
    val previewLambda: @Composable () -> Unit = {
        DestroyAccountCodeScreen(
            DestroyAccountCodeUiState(maskedIdentity = "138****5678", retryAfterSeconds = 42),
            {},
            {},
            {},
            {},
        )
    }
}
