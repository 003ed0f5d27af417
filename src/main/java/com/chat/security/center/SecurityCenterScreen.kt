package com.chat.security.center

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource

import com.chat.compose.components.pageTopBar
import com.chat.security.R

@Composable
internal fun SecurityCenterContent(
    state: SecurityUiState,
    onAction: (SecurityAction) -> Unit,
    modifier: Modifier
) {
    val keyboardController = LocalFocusManager.current
    // Focus is cleared before the action is dispatched, so a focused field does not keep focus or
    // its keyboard into the next page. Keyed on both inputs so a new focus manager or callback is
    // picked up.
    val interact = remember(keyboardController, onAction) {
        { action: SecurityAction.Click ->
            keyboardController.clearFocus()
            onAction(action)
        }
    }
    // Bind pages are titled by target; for a PIN, the Edit operation selects the update title
    // rather than the set-up heading.
    val titleRes = when (state.page) {
        SecurityPage.Center -> R.string.sc_center
        SecurityPage.Intro -> R.string.sc_setup
        SecurityPage.Password -> R.string.sc_password_title
        SecurityPage.Choose -> R.string.sc_choose_title
        SecurityPage.Bind -> when (state.target) {
            VerificationMethod.Phone -> R.string.sc_verify_phone_title
            VerificationMethod.Email -> R.string.sc_verify_email_title
            VerificationMethod.Pin -> if (state.operation == SecurityOperation.Edit) R.string.sc_update_pin else R.string.sc_pin_heading
        }

        SecurityPage.Defaults -> R.string.sc_default_title
        SecurityPage.Done -> R.string.sc_finish_setup
        SecurityPage.Detail -> getMethodLabelResId(state.target)
        SecurityPage.Operations -> R.string.sc_operations
        SecurityPage.Help -> R.string.sc_help
    }
    val page = state.page
    val method = state.target
    // The insets padding consumes the safe drawing insets, which include the keyboard, so
    // imePadding after it adds only what is still unconsumed.
    Column(
        modifier
            .fillMaxSize()
            .background(colorResource(R.color.sc_background))
            .windowInsetsPadding(WindowInsets.safeDrawing)
            .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The center page passes no title text, and its top bar holds the help action instead.
        val centerTitle = if (state.page == SecurityPage.Center) "" else stringResource(titleRes)
        val backText = stringResource(R.string.sc_back)
        // Remembered so the top bar gets the same lambda across recompositions while interact is
        // unchanged.
        val goBack = remember(interact) { { interact(SecurityAction.Click.Back) } }
        pageTopBar(centerTitle, backText, goBack) {
            // Only the center page offers the help action in the top bar.
            if (state.page == SecurityPage.Center) {
                val clickHelp = remember(interact) { { interact(SecurityAction.Click.Help) } }
                TextButton(clickHelp) { Text(stringResource(R.string.sc_help), maxLines = 1) }
            }
        }
        // The content key comes from statePair, so only a change in that pair slides the page.
        // Other state changes recompose the current page in place.
        AnimatedContent(
            state,
            Modifier
                .weight(1f)
                .fillMaxWidth()
                .clipToBounds(),
            {
                // Slide the other way when navigating back.
                val forward = if (targetState.isReturning) -1 else 1
                (slideInHorizontally(tween(280)) { size -> forward * size } togetherWith
                        slideOutHorizontally(tween(280)) { size -> -forward * size }) using null
            },
            label = "security_page",
            contentKey = { state -> statePair(state) }
        ) { state ->
            SecurityPageContent(page, method, onAction, keyboardController, this@AnimatedContent, state)
        }
    }
}

/**
 * Text and container colors match in every field state; only the border and label follow focus,
 * disable and error.
 */
@Composable
private fun securityFieldColors() = OutlinedTextFieldDefaults.colors(
    focusedTextColor = colorResource(R.color.sc_text),
    unfocusedTextColor = colorResource(R.color.sc_text),
    disabledTextColor = colorResource(R.color.sc_text),
    errorTextColor = colorResource(R.color.sc_text),
    focusedContainerColor = colorResource(R.color.sc_card),
    unfocusedContainerColor = colorResource(R.color.sc_card),
    disabledContainerColor = colorResource(R.color.sc_card),
    errorContainerColor = colorResource(R.color.sc_card),
    focusedBorderColor = colorResource(R.color.sc_blue).copy(.5f),
    unfocusedBorderColor = colorResource(R.color.sc_line),
    disabledBorderColor = colorResource(R.color.sc_line),
    errorBorderColor = colorResource(R.color.sc_red),
    focusedLabelColor = colorResource(R.color.sc_blue),
    unfocusedLabelColor = colorResource(R.color.sc_secondary),
    disabledLabelColor = colorResource(R.color.sc_secondary),
    errorLabelColor = colorResource(R.color.sc_red),
    focusedPlaceholderColor = colorResource(R.color.sc_placeholder),
    unfocusedPlaceholderColor = colorResource(R.color.sc_placeholder),
    disabledPlaceholderColor = colorResource(R.color.sc_placeholder),
    errorPlaceholderColor = colorResource(R.color.sc_placeholder)
)

private fun getMethodShortResId(method: VerificationMethod) = when (method) {
    VerificationMethod.Phone -> R.string.sc_phone_short
    VerificationMethod.Email -> R.string.sc_email_short
    VerificationMethod.Pin -> R.string.sc_pin_short
}

fun getMethodLabelResId(method: VerificationMethod) = when (method) {
    VerificationMethod.Phone -> R.string.sc_phone
    VerificationMethod.Email -> R.string.sc_email
    VerificationMethod.Pin -> R.string.sc_pin
}

/**
 * This when is an expression, so it must cover every SecurityError. A new error will not compile
 * until it is given a message here.
 */
fun getErrorMessageResId(error: SecurityError) = when (error) {
    SecurityError.Unavailable -> R.string.sc_error_unavailable
    SecurityError.StatusIncomplete -> R.string.sc_status_incomplete
    SecurityError.StatusInvalid -> R.string.sc_status_invalid
    SecurityError.AuthNotConfirmed -> R.string.sc_auth_not_confirmed
    SecurityError.AccountMismatch -> R.string.sc_account_mismatch
    SecurityError.SessionExpired -> R.string.sc_session_expired
    SecurityError.Unsupported -> R.string.sc_unsupported
    SecurityError.PasswordRequired -> R.string.sc_password_required
    SecurityError.PasswordLimited -> R.string.sc_password_limited
    SecurityError.Password -> R.string.sc_error_password
    SecurityError.SendUnavailable -> R.string.sc_send_unavailable
    SecurityError.Contact -> R.string.sc_error_contact
    SecurityError.Cooldown -> R.string.sc_error_cooldown
    SecurityError.DailyLimit -> R.string.sc_error_limit
    SecurityError.EmailCodeFormat -> R.string.sc_error_email_format
    SecurityError.CodeFormat -> R.string.sc_error_format
    SecurityError.CodeMissing -> R.string.sc_error_missing
    SecurityError.CodeExpired -> R.string.sc_error_expired
    SecurityError.CodeUsed -> R.string.sc_error_used
    SecurityError.CodeWrong -> R.string.sc_error_code
    SecurityError.PinWrong -> R.string.sc_error_pin
    // A frozen state shows the locked description rather than a separate error string.
    SecurityError.Frozen -> R.string.sc_locked_desc
    SecurityError.PinWeak -> R.string.sc_error_weak
    SecurityError.PinFormat -> R.string.sc_pin_format
    SecurityError.PinMismatch -> R.string.sc_error_mismatch
}

/**
 * A PIN has no address to show, so its summary is the set label with the PIN name. Phone and email
 * show their masked contact.
 */
@Composable
private fun methodSummary(configuration: SecurityConfiguration, method: VerificationMethod) = if (method == VerificationMethod.Pin)
    "${stringResource(R.string.sc_set)} · ${stringResource(R.string.sc_pin)}"
else SecurityRules.maskContact(configuration.getAddressFor(method))
