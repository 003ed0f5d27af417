/*
 * Supplies the placeholder text for the empty e-mail code field. It also previews the e-mail
 * verification screen with a sample masked address and callbacks that do nothing.
 */
package com.chat.security.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

import com.chat.security.R

/** Placeholder shown in the empty e-mail code field. */
internal val emailCodePlaceholder: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.sc_email_code_placeholder),
        color = colorResource(R.color.chat_pwd_text_hint),
        fontSize = 15.sp
    )
}

@Preview
@Composable
private fun VertifyEmailScreenPreview() {
    // Only maskedEmail is set, so every other VertifyEmailUiState field keeps its default; all six
    // callbacks are empty, so taps do nothing.
    VertifyEmailScreen(
        state = VertifyEmailUiState(
            maskedEmail = "ab****@example.com"
        ),
        onBack = {},
        onCodeChange = {},
        onSubmit = {},
        onAlternativeVerification = {},
        onGetCode = {},
        onSubmitFinished = {}
    )
}
