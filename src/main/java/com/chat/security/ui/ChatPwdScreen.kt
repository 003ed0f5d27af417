/*
 * Renders a form that asks for the current login password and a new numeric chat password entered
 * twice, and passes every edit and submission to callbacks supplied by the caller. ChatPwdScreen
 * takes all field values and the submit enablement from ChatPwdUiState, so a field only changes
 * when the caller turns a callback value into a new state. Before their callbacks see the input,
 * both chat-password fields keep only digits and cut it to CHAT_PASSWORD_LENGTH. The keyboard Next
 * action moves focus down through the fields, and both Done and the button clear focus before
 * submitting.
 */
package com.chat.security.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.chat.compose.components.pageTopBar
import com.chat.compose.components.WKSubmitButton
import com.chat.security.R

/**
 * Builds a title bar above a weighted form column, with two headings, three masked fields and a
 * submit button. Of the three fields, only the login password is forwarded to the caller
 * unfiltered.
 */
@Composable
internal fun ChatPwdScreen(
    state: ChatPwdUiState,
    onBack: () -> Unit,
    onLoginPwdChange: (String) -> Unit,
    onChatPwdChange: (String) -> Unit,
    onConfirmPwdChange: (String) -> Unit,
    onSubmit: () -> Unit,
    onSubmitFinished: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Read once per composition and captured by every keyboard and click lambda below, so Next,
    // Done and the button all act on the same focus owner.
    val focusManager = LocalFocusManager.current
    // The safeDrawing insets keep content clear of system bars, and imePadding shrinks the column
    // while the keyboard is open so the lower fields can stay above it.
    Column(
        modifier =
            modifier
                .fillMaxSize()
                .background(colorResource(R.color.chat_pwd_surface))
                .windowInsetsPadding(WindowInsets.safeDrawing)
                .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ChatPwdTitleBar(onBack = onBack)
        // Weight 1f gives this column all height left under the title bar, so the form starts
        // right below it.
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(modifier = Modifier.height(34.dp))
            Text(
                text = stringResource(R.string.check_login_pwd),
                color = colorResource(R.color.chat_pwd_text_primary),
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
            )
            Text(
                text = stringResource(R.string.check_login_pwd_desc),
                modifier = Modifier.padding(top = 10.dp),
                color = colorResource(com.chat.base.R.color.color999),
                fontSize = 14.sp,
            )

            // Uses the plain Password keyboard, and its text goes to onLoginPwdChange untouched,
            // so letters and any length are allowed here.
            ChatPwdTextField(
                value = state.loginPassword,
                onValueChange = onLoginPwdChange,
                hint = stringResource(R.string.hint_login_pwd),
                keyboardType = KeyboardType.Password,
                imeAction = ImeAction.Next,
                keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) }),
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(top = 28.dp)
                        .testTag(CHAT_PWD_LOGIN_PASSWORD_TAG),
            )
            // Input is filtered before the callback: pasting "12a34567" filters to "1234567", and
            // taking six characters leaves "123456". The NumberPassword keyboard only suggests
            // digits, so this filter is what guarantees them.
            ChatPwdTextField(
                value = state.chatPassword,
                onValueChange = { onChatPwdChange(it.extractDigits()) },
                hint = stringResource(R.string.hint_chat_pwd),
                keyboardType = KeyboardType.NumberPassword,
                imeAction = ImeAction.Next,
                keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) }),
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp)
                        .testTag(CHAT_PWD_PASSWORD_TAG),
            )
            // Done submits only when state.canSubmit is true. Otherwise the action does nothing,
            // and focus and the keyboard stay where they are.
            ChatPwdTextField(
                value = state.confirmChatPassword,
                onValueChange = { onConfirmPwdChange(it.extractDigits()) },
                hint = stringResource(R.string.hint_chat_pwd_again),
                keyboardType = KeyboardType.NumberPassword,
                imeAction = ImeAction.Done,
                keyboardActions = KeyboardActions(onDone = {
                    if (state.canSubmit) {
                        // Focus is cleared before onSubmit so the keyboard closes before the
                        // caller starts any work.
                        focusManager.clearFocus()
                        onSubmit()
                    }
                }),
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp)
                        .testTag(CHAT_PWD_CONFIRM_PASSWORD_TAG),
            )
            // The button uses the same canSubmit flag as the Done action, so both ways of
            // submitting are enabled together. onSubmitFinished is handed over as the button's
            // animation-finished callback.
            WKSubmitButton(
                text = stringResource(com.chat.base.R.string.sure),
                state = state.submitButtonState,
                onClick = {
                    focusManager.clearFocus()
                    onSubmit()
                },
                modifier =
                    Modifier
                        .padding(top = 20.dp)
                        .testTag(CHAT_PWD_SUBMIT_TAG),
                enabled = state.canSubmit,
                onAnimationFinished = onSubmitFinished,
            )
        }
    }
}

/**
 * The preview uses a default ChatPwdUiState and callbacks that do nothing, so typing in it changes
 * no field.
 */
@Preview(showBackground = true)
@Composable
private fun ChatPwdScreenPreview() {
    WKSecurityComposeTheme {
        ChatPwdScreen(
            state = ChatPwdUiState(),
            onBack = {},
            onLoginPwdChange = {},
            onChatPwdChange = {},
            onConfirmPwdChange = {},
            onSubmit = {},
            onSubmitFinished = {},
        )
    }
}

/**
 * Every field masks its text with PasswordVisualTransformation and stays on one line. The hint is
 * shown only as a placeholder, not as a floating label.
 */
@Composable
private fun ChatPwdTextField(
    value: String,
    onValueChange: (String) -> Unit,
    hint: String,
    keyboardType: KeyboardType,
    imeAction: ImeAction,
    keyboardActions: KeyboardActions,
    modifier: Modifier = Modifier,
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        placeholder = {
            Text(
                text = hint,
                color = colorResource(R.color.chat_pwd_text_hint),
                fontSize = 15.sp,
            )
        },
        visualTransformation = PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = imeAction),
        keyboardActions = keyboardActions,
        singleLine = true,
        shape = RoundedCornerShape(6.dp),
    )
}

/**
 * Wraps pageTopBar with this screen's title and back description, and sends back presses straight
 * to onBack.
 */
@Composable
private fun ChatPwdTitleBar(
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    pageTopBar(
        title = stringResource(R.string.chat_pwd),
        backContentDescription = stringResource(R.string.chat_pwd_back),
        onBack = onBack,
        modifier = modifier,
    )
}

// Keeps only digits, capped at the chat password length.
private fun String.extractDigits(): String = filter { it.isDigit() }.take(CHAT_PASSWORD_LENGTH)

/**
 * These tags are public constants so UI tests can find each field and the button by the same
 * strings used here.
 */
const val CHAT_PWD_LOGIN_PASSWORD_TAG = "chat_pwd_login_password"

const val CHAT_PWD_PASSWORD_TAG = "chat_pwd_password"

const val CHAT_PWD_CONFIRM_PASSWORD_TAG = "chat_pwd_confirm_password"

const val CHAT_PWD_SUBMIT_TAG = "chat_pwd_submit"

/**
 * This is the most digits extractDigits keeps for the chat password and its confirmation. Any
 * extra digits are dropped while typing.
 */
private const val CHAT_PASSWORD_LENGTH = 6

private const val LOGIN_PASSWORD_MIN_LENGTH = 6
