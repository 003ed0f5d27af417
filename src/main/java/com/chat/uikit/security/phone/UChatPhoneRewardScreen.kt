/*
 * Shows a screen where the user enters a verification code for a masked phone number, can ask for
 * the code again, and submits it to verify and claim. UChatPhoneRewardRoute connects a
 * UChatPhoneRewardViewModel to the stateless UChatPhoneRewardScreen. It reads uiState as Compose
 * state and forwards one-off events to navigation callbacks. The screen draws only from that state
 * and reports typing, resend, submit and the end of the button animation back through lambdas. The
 * view model's emitPendingSuccess is called from the submit button's onAnimationFinished callback,
 * so it runs only after that animation has played.
 */
package com.chat.uikit.security.phone

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.chat.compose.components.WKSubmitButton
import com.chat.compose.components.WKSubmitButtonState
import com.chat.compose.components.pageTopBar
import com.chat.compose.components.WKVerificationCodeField
import com.chat.uikit.R
import com.chat.uikit.user.UIKitComposeTheme

/**
 * Stateful entry point: the caller supplies the view model and reacts to the back button, to a
 * sent code and to a successful claim, which carries a message.
 */
@Composable
fun UChatPhoneRewardRoute(
    viewModel: UChatPhoneRewardViewModel,
    onBack: () -> Unit,
    onCodeSent: () -> Unit,
    onClaimSucceeded: (String) -> Unit
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, and each
    // new state value recomposes the screen.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // Keyed on viewModel, so collection is cancelled and restarted only if a different view model
    // instance is passed in, not on every recomposition.
    LaunchedEffect(viewModel) {
        viewModel.events.collect { event ->
            when (event) {
                // A CodeSent event goes to onCodeSent, while a ClaimSucceeded event passes its
                // message on to onClaimSucceeded.
                UChatPhoneRewardEvent.CodeSent -> onCodeSent()
                is UChatPhoneRewardEvent.ClaimSucceeded -> onClaimSucceeded(event.message)
            }
        }
    }

    // Method references keep the screen unaware of the view model, which lets the preview drive it
    // with plain state and empty lambdas.
    UChatPhoneRewardScreen(
        uiState = uiState,
        onBack = onBack,
        onCodeChange = viewModel::updateCode,
        onResend = viewModel::requestCode,
        onVerify = viewModel::verifyCode,
        onSuccessAnimationComplete = viewModel::emitPendingSuccess
    )
}

@Composable
private fun UChatPhoneRewardScreen(
    uiState: UChatPhoneRewardUiState,
    onBack: () -> Unit,
    onCodeChange: (String) -> Unit,
    onResend: () -> Unit,
    onVerify: () -> Unit,
    onSuccessAnimationComplete: () -> Unit
) {
    // Focus is cleared before verifying so the soft keyboard closes when a submission starts.
    val focusManager = LocalFocusManager.current

    // Safe-drawing insets plus imePadding keep the content clear of the system bars and lift it
    // above the keyboard.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.share_app_surface))
            .windowInsetsPadding(WindowInsets.safeDrawing)
            .imePadding(),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        pageTopBar(
            title = stringResource(R.string.uchat_phone_reward_title),
            backText = stringResource(R.string.uchat_phone_reward_back),
            onBackClick = onBack,
            titleColor = colorResource(R.color.colorDark)
        )

        // weight(1f) gives the content column all the height left below the top bar.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = 20.dp),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            Spacer(modifier = Modifier.height(34.dp))
            Text(
                text = stringResource(R.string.uchat_phone_reward_heading),
                color = colorResource(R.color.share_app_text_primary),
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = stringResource(R.string.uchat_phone_reward_description),
                modifier = Modifier.padding(top = 10.dp),
                color = colorResource(R.color.color999),
                fontSize = 14.sp
            )
            Text(
                text = uiState.maskedPhone,
                modifier = Modifier.padding(top = 8.dp),
                color = colorResource(R.color.share_app_text_primary),
                fontSize = 17.sp,
                fontWeight = FontWeight.Medium
            )

            // For example, retryAfterSeconds = 42 gives the countdown string formatted with 42,
            // while 0 or a negative value gives the plain get-code label. Whether the resend
            // button is enabled comes separately from canResendCode.
            val resendText = if (uiState.retryAfterSeconds > 0) {
                stringResource(R.string.uchat_phone_reward_resend_countdown, uiState.retryAfterSeconds)
            } else {
                stringResource(R.string.uchat_phone_reward_get_code)
            }
            WKVerificationCodeField(
                value = uiState.code,
                onValueChange = onCodeChange,
                placeholder = stringResource(R.string.uchat_phone_reward_code_hint),
                resendLabel = resendText,
                resendEnabled = uiState.canResendCode,
                resendLoading = uiState.isRequestingCode,
                onResendClick = onResend,
                placeholderColor = colorResource(R.color.share_app_text_hint),
                onDone = {
                    if (uiState.canSubmit) {
                        // The keyboard Done action submits only when canSubmit is true, matching
                        // the submit button's enabled flag, so both ways of submitting follow the
                        // same gate.
                        focusManager.clearFocus()
                        onVerify()
                    }
                },
                modifier = Modifier.padding(top = 28.dp)
            )

            // A null errorMessage draws no error line at all.
            uiState.errorMessage?.let { message ->
                // A blank error falls back to the generic failure text
                Text(
                    text = if (message.isBlank()) {
                        stringResource(R.string.uchat_phone_reward_verify_failed)
                    } else {
                        message
                    },
                    modifier = Modifier.padding(top = 8.dp),
                    color = colorResource(R.color.color_FA5151),
                    fontSize = 12.sp
                )
            }

            // The click handler has no canSubmit check of its own and depends on enabled =
            // canSubmit. onAnimationFinished hands control back to the view model after the
            // submitButtonState animation ends.
            WKSubmitButton(
                text = stringResource(R.string.uchat_phone_reward_verify_and_claim),
                state = uiState.submitButtonState,
                onClick = {
                    focusManager.clearFocus()
                    onVerify()
                },
                modifier = Modifier.padding(top = 20.dp),
                enabled = uiState.canSubmit,
                onAnimationFinished = onSuccessAnimationComplete
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun UChatPhoneRewardScreenPreview() {
    // The preview sets only maskedPhone, so every other field keeps its default from
    // UChatPhoneRewardUiState, and it is wrapped in the UI kit theme so the colour and string
    // resources resolve.
    UIKitComposeTheme {
        UChatPhoneRewardScreen(
            uiState = UChatPhoneRewardUiState(
                maskedPhone = "+86 138****0000"
            ),
            onBack = {},
            onCodeChange = {},
            onResend = {},
            onVerify = {},
            onSuccessAnimationComplete = {}
        )
    }
}
