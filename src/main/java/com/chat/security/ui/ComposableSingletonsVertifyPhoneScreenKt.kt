/*
 * Previews the phone verification screen with a sample zone and masked number.
 */
package com.chat.security.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun VertifyPhonePreview() {
    // Every callback is empty, so the preview ignores all input.
    VertifyPhoneScreen(
        state = VertifyPhoneUiState(
            zone = "+86",
            maskedPhone = "186****0006"
        ),
        onBack = {},
        onCodeChange = {},
        onSubmitCode = {},
        onTryAlternative = {},
        onRequestCode = {},
        onAlternativeBind = {}
    )
}
