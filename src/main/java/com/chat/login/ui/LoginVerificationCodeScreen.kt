/*
 * Renders the device verification code page by mapping a LoginVerificationCodeUiState onto the
 * shared WKVerificationCodePage and passing user events to the caller's callbacks. The screen
 * keeps no state of its own: the masked account, code, resend countdown, loading flags and error
 * text are all read from the state passed in. Both submit paths clear focus before calling
 * onSubmit. The keyboard done path also requires the state to report a valid code.
 */
package com.chat.login.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource

import com.chat.base.R as WkR
import com.chat.compose.components.WKSubmitButtonState
import com.chat.compose.components.WKVerificationCodePage
import com.chat.login.R

/**
 * 设备验证码页
 */
@Composable
fun LoginVerificationCodeScreen(
    state: LoginVerificationCodeUiState,
    onBack: () -> Unit,
    onCodeChange: (String) -> Unit,
    onResend: () -> Unit,
    onSubmit: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The focus manager is captured here so both submit lambdas can dismiss the keyboard before
    // calling onSubmit.
    val focusManager = LocalFocusManager.current
    // The color is resolved once and reused for the cursor, border and label of the code field in
    // its error state.
    val errorColor = colorResource(R.color.login_account_error)
    WKVerificationCodePage(
        title = stringResource(R.string.login_device_verification_title),
        backContentDescription = stringResource(R.string.login_device_verification_back),
        headline = stringResource(R.string.login_device_verification_heading),
        description = stringResource(R.string.login_auth_desc, stringResource(R.string.app_name)),
        account = state.maskedIdentity,
        code = state.verificationCode,
        codePlaceholder = stringResource(R.string.hint_verfi),
        resendLabel = if (state.resendSeconds > 0) "${state.resendSeconds} s" else stringResource(
            WkR.string.get_verf_code
        ),
        submitText = stringResource(WkR.string.sure),
        onCodeChange = onCodeChange,
        onResendClick = onResend,
        onSubmitClick = {
            focusManager.clearFocus()
            onSubmit()
        },
        onBackClick = onBack,
        modifier = modifier,
        submitEnabled = !state.isSubmitting,
        submitState = if (state.isSubmitting) {
            // While submitting, the button shows loading and submitEnabled is false at the same
            // time.
            WKSubmitButtonState.Loading
        } else {
            WKSubmitButtonState.Idle
        },
        resendEnabled = state.canResendCode,
        resendLoading = state.isRequestingCode,
        codeFieldColors = OutlinedTextFieldDefaults.colors(
            errorCursorColor = errorColor,
            errorBorderColor = errorColor,
            errorLabelColor = errorColor,
        ),
        isError = state.verificationCodeError.isNotBlank(),
        supportingText = state.verificationCodeError.takeIf { it.isNotBlank() }?.let { text ->
            @Composable {
                // This lambda is only built for a non-blank error, so a blank error passes null as
                // supportingText.
                Text(
                    text = text,
                    color = colorResource(R.color.login_account_error),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        },
        // Keyboard "done": submit only when the code is complete
        onDone = {
            if (state.isVerificationCodeValid) {
                // Unlike the button, done does nothing when isVerificationCodeValid is false,
                // which also covers a running code request or submission.
                focusManager.clearFocus()
                onSubmit()
            }
        },
    )
}
