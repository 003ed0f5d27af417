/*
 * Renders the phone verification step as a stateless Compose screen that reads everything from
 * VertifyPhoneUiState and reports user actions through callbacks. Layout is delegated to
 * WKVerificationCodePage. Typed input is reduced to a digit prefix before it reaches onCodeChange,
 * so the state holder only ever sees filtered codes. Both the submit button and the keyboard Done
 * action clear focus before calling onSubmitCode. An alternative-verification link appears below
 * the form when showAlternative is set.
 */
package com.chat.security.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.chat.compose.components.WKVerificationCodePage
import com.chat.security.R
import com.chat.security.center.SecurityRules
import com.chat.base.R as BaseR

/**
 * Holds no state of its own, so every change must come back through state from the caller for the
 * screen to update.
 */
@Composable
internal fun VertifyPhoneScreen(
    state: VertifyPhoneUiState,
    onBack: () -> Unit,
    onCodeChange: (String) -> Unit,
    onRequestCode: () -> Unit,
    onSubmitCode: () -> Unit,
    onTryAlternative: () -> Unit,
    onAlternativeBind: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Captured at composition so both submit paths can dismiss the keyboard before handing off to
    // onSubmitCode.
    val focusManager = LocalFocusManager.current
    // For the account line, zone "+86" and maskedPhone "138****1234" join as "+86 138****1234". A
    // blank part is dropped first, so a missing zone leaves no leading space.
    WKVerificationCodePage(
        title = stringResource(R.string.vertify_phone),
        backContentDescription = stringResource(R.string.vertify_phone_back),
        headline = stringResource(R.string.vertify_phone),
        description = stringResource(R.string.vertify_phone_description),
        account = listOf(state.zone, state.maskedPhone).filter { it.isNotBlank() }.joinToString(" "),
        code = state.code,
        onCodeChange = { value -> onCodeChange(extractDigitsPrefix(value)) },
        codePlaceholder = stringResource(R.string.hint_verfi),
        resendLabel = if (state.retryAfterSeconds > 0) {
            // While retryAfterSeconds is positive the label shows the countdown, for example 60
            // formatted into the countdown string. At zero or below it falls back to the get-code
            // label. Whether tapping works depends separately on canRequestCode.
            stringResource(R.string.vertify_phone_countdown, state.retryAfterSeconds)
        } else {
            stringResource(BaseR.string.get_verf_code)
        },
        onResendClick = onRequestCode,
        submitText = stringResource(BaseR.string.commit),
        submitState = state.submitButtonState,
        onSubmitFinished = onAlternativeBind,
        onSubmitClick = {
            focusManager.clearFocus()
            onSubmitCode()
        },
        onBackClick = onBack,
        modifier = modifier,
        resendEnabled = state.canRequestCode,
        resendLoading = state.isRequestingCode,
        submitEnabled = state.canSubmit,
        keyboardType = KeyboardType.Ascii,
        backgroundColor = colorResource(R.color.chat_pwd_surface),
        titleColor = colorResource(R.color.chat_pwd_text_primary),
        placeholderColor = colorResource(BaseR.color.color999),
        descriptionColor = colorResource(R.color.chat_pwd_text_hint),
        codeFieldModifier = Modifier.testTag(VERTIFY_PHONE_CODE_TAG),
        submitButtonModifier = Modifier.testTag(VERTIFY_PHONE_SUBMIT_TAG),
        onDone = {
            if (state.canSubmit) {
                // Done submits only when canSubmit is true, the same flag that enables the button,
                // so the keyboard cannot submit a code the button would refuse.
                focusManager.clearFocus()
                onSubmitCode()
            }
        },
        bottomContent = {
            if (state.showAlternative) {
                // Clicks are disabled while isCheckingAlternative is true, so repeated taps cannot
                // start another check while one is running.
                AlternativeVerification(
                    enabled = !state.isCheckingAlternative,
                    onClick = onTryAlternative,
                    modifier = Modifier
                        .padding(top = 12.dp)
                        .align(Alignment.CenterHorizontally),
                )
            }
        },
    )
}

/**
 * Shows a 60-second countdown with the alternative link visible; all other state fields keep their
 * defaults.
 */
@Preview(
    showBackground = true,
    widthDp = 360,
    heightDp = 800,
)
@Composable
fun VertifyPhoneScreenPreview() {
    WKSecurityComposeTheme {
        VertifyPhoneScreen(
            state = VertifyPhoneUiState(
                maskedPhone = "138****1234",
                zone = "+86",
                retryAfterSeconds = 60,
                showAlternative = true,
            ),
            onBack = {},
            onCodeChange = {},
            onRequestCode = {},
            onSubmitCode = {},
            onTryAlternative = {},
            onAlternativeBind = {},
        )
    }
}

/**
 * Places a grey prompt next to a tappable link. The link is marked as Role.Button for
 * accessibility and ignores taps when enabled is false.
 */
@Composable
fun AlternativeVerification(
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = stringResource(R.string.vertify_notavailable),
            color = colorResource(BaseR.color.c888A95),
            fontSize = 14.sp,
        )
        Text(
            text = stringResource(R.string.tryother),
            modifier = Modifier
                .clickable(enabled = enabled, role = Role.Button, onClick = onClick)
                .testTag(VERTIFY_PHONE_ALTERNATIVE_TAG),
            color = colorResource(BaseR.color.button_stroke),
            fontSize = 14.sp,
        )
    }
}

// Keeps only the ASCII digits of the input, at most the first four.
fun extractDigitsPrefix(value: String): String =
    value.filter { it in '0'..'9' }.take(SecurityRules.SMS_CODE_LENGTH)

/**
 * Identifiers attached through testTag; the screen applies the alternative, code and submit tags
 * to its nodes.
 */
const val VERTIFY_PHONE_ALTERNATIVE_TAG = "vertify_phone_alternative"
const val VERTIFY_PHONE_CODE_TAG = "vertify_phone_code"
const val VERTIFY_PHONE_SUBMIT_TAG = "vertify_phone_submit"
const val VERTIFY_PHONE_GET_CODE_TAG = "vertify_phone_get_code"
