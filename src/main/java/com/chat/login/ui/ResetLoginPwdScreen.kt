/*
 * Renders a password-reset form in Compose from a ResetLoginPwdUiState and reports every user
 * action through callbacks, without holding any form state of its own. Data flows one way: each
 * text field shows a value from the state, and edits go back to the caller only through the
 * matching callback, sometimes after a length check or formatting. ResetLoginPwdScreen builds the
 * layout: a title bar, an overview card, the form card, a submit button and a tip.
 * ResetLoginFormCard owns the three input fields and their error, visibility and countdown
 * displays. The exposed test tags let UI tests find the account, code, request-code, password and
 * submit controls.
 */
package com.chat.login.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.chat.compose.components.WKSubmitButton
import com.chat.compose.components.pageTopBar
import com.chat.login.R

/**
 * Test tag for the account field; the following internal constants tag the code field, the
 * request-code button, the password field and the submit button in the same way.
 */
internal const val RESET_LOGIN_ACCOUNT_TAG = "reset_login_account"

internal const val RESET_LOGIN_VERIFICATION_CODE_TAG = "reset_login_verification_code"

internal const val RESET_LOGIN_REQUEST_CODE_TAG = "reset_login_request_code"

internal const val RESET_LOGIN_PASSWORD_TAG = "reset_login_password"

internal const val RESET_LOGIN_SUBMIT_TAG = "reset_login_submit"

/**
 * Longest password the field passes on; longer edits are dropped in the password field's
 * onValueChange, not truncated.
 */
private const val PASSWORD_MAX_LENGTH = 20

/**
 * Account length cap used when state.isDefaultAccountType is true.
 */
private const val PHONE_MAX_LENGTH = 20

/**
 * Account length cap used when state.isDefaultAccountType is false.
 */
private const val EMAIL_MAX_LENGTH = 64

/**
 * Stateless screen: every value comes from state and every change goes out through a callback, so
 * the caller must feed updated state back or typed text will not appear. Submitting from the
 * keyboard and from the button both clear focus before calling onSubmitClick.
 */
@Composable
fun ResetLoginPwdScreen(
    state: ResetLoginPwdUiState,
    onBackClick: () -> Unit,
    onPhoneChange: (String) -> Unit,
    onCodeChange: (String) -> Unit,
    onPasswordChange: (String) -> Unit,
    onAgreementToggle: (Boolean) -> Unit,
    onSendCodeClick: () -> Unit,
    onSubmitClick: () -> Unit,
    onLoginClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Read once per composition so that IME Next can move focus down and submit can clear focus,
    // which hides the keyboard.
    val focusManager = LocalFocusManager.current
    // windowInsetsPadding consumes the safe-drawing insets it applies, so the following imePadding
    // does not add the keyboard height a second time.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(R.color.reset_login_surface))
            .windowInsetsPadding(WindowInsets.safeDrawing)
            .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The title bar sits outside the scrolling column, so it stays fixed while the form
        // scrolls.
        ResetLoginPwdTitleBar(title = state.title, onBackClick = onBackClick)
        // Scrolls the form so that the fields and submit button stay reachable when the keyboard
        // shrinks the space imePadding leaves.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(
                    start = 20.dp,
                    top = 16.dp,
                    end = 20.dp,
                    bottom = 32.dp,
                ),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            ResetLoginOverviewCard()
            // onImeNext moves focus from the account field to the code field and then to the
            // password field. onSubmit clears focus before submitting, like the button below.
            ResetLoginFormCard(
                state = state,
                onPhoneChange = onPhoneChange,
                onCodeChange = onCodeChange,
                onPasswordChange = onPasswordChange,
                onAgreementToggle = onAgreementToggle,
                onSendCodeClick = onSendCodeClick,
                onImeNext = { focusManager.moveFocus(FocusDirection.Down) },
                onSubmit = {
                    focusManager.clearFocus()
                    onSubmitClick()
                },
            )
            // Enabled only while state.isFormValid is true, the same condition the password field
            // checks before it submits on IME Done. onLoginClick is passed as onAnimationFinished
            // rather than called directly.
            WKSubmitButton(
                text = stringResource(com.chat.base.R.string.sure),
                state = state.submitButtonState,
                onClick = {
                    focusManager.clearFocus()
                    onSubmitClick()
                },
                enabled = state.isFormValid,
                onAnimationFinished = onLoginClick,
                modifier = Modifier
                    .padding(top = 4.dp)
                    .testTag(RESET_LOGIN_SUBMIT_TAG),
            )
            // Static security tip shown under the button whatever the form state.
            Text(
                text = stringResource(R.string.reset_login_pwd_security_tip),
                style = MaterialTheme.typography.bodySmall,
                color = colorResource(R.color.reset_login_text_secondary),
                modifier = Modifier.padding(horizontal = 4.dp),
            )
        }
    }
}

/**
 * Thin wrapper that supplies a localized back-button description to pageTopBar.
 */
@Composable
private fun ResetLoginPwdTitleBar(
    title: String,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    pageTopBar(
        title = title,
        backContentDescription = stringResource(R.string.reset_login_pwd_back),
        onBackClick = onBackClick,
        modifier = modifier,
    )
}

/**
 * Decorative card with no inputs or callbacks. It shows three fixed step labels and a tip string.
 */
@Composable
private fun ResetLoginOverviewCard(
    modifier: Modifier = Modifier,
) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = colorResource(R.color.reset_login_hero_background),
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Labels are resolved inside composition and drawn as equal-looking chips in a
                // Row, in the order they are listed here.
                listOf(
                    stringResource(R.string.reset_login_pwd_overview_verify),
                    stringResource(R.string.reset_login_pwd_overview_set_password),
                    stringResource(R.string.reset_login_pwd_overview_complete),
                ).forEach { label ->
                    Surface(
                        shape = RoundedCornerShape(8.dp),
                        color = colorResource(R.color.reset_login_card_background),
                    ) {
                        Text(
                            text = label,
                            color = colorResource(R.color.reset_login_text_primary),
                            style = MaterialTheme.typography.labelMedium,
                            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                        )
                    }
                }
            }
            Text(
                text = stringResource(R.string.reset_login_pwd_overview_tip),
                color = colorResource(R.color.reset_login_text_secondary),
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

/**
 * Lays out the account, verification-code and password fields in one column. Each field's error
 * flag comes from whether the matching error string in state is blank.
 */
@Composable
private fun ResetLoginFormCard(
    state: ResetLoginPwdUiState,
    onPhoneChange: (String) -> Unit,
    onCodeChange: (String) -> Unit,
    onPasswordChange: (String) -> Unit,
    onAgreementToggle: (Boolean) -> Unit,
    onSendCodeClick: () -> Unit,
    onImeNext: () -> Unit,
    onSubmit: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        color = colorResource(R.color.reset_login_card_background),
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // An account error string that is empty or only whitespace counts as no error, because
            // the check uses isBlank.
            val accountValue = state.account
            val canEditAccount = state.canEditAccount
            val hasAccountError = !state.accountError.isBlank()
            // Reads state.isDefaultAccountType to choose the label, length cap, prefix and
            // keyboard together, so all four switch at once when the account type changes. When
            // canEditAccount is false, the field takes the disabled colors from
            // resetLoginTextFieldColors.
            OutlinedTextField(
                value = accountValue,
                onValueChange = { value ->
                    val maxLength = if (state.isDefaultAccountType) PHONE_MAX_LENGTH else EMAIL_MAX_LENGTH
                    if (value.length <= maxLength) {
                        // An edit is forwarded only if its whole length fits the cap for the
                        // current account type. For example, with a cap of 20, pasting 25
                        // characters sends nothing, and the field keeps showing the old
                        // state.account. onPhoneChange receives the edit for both account types.
                        onPhoneChange(value)
                    }
                },
                enabled = canEditAccount,
                readOnly = false,
                label = {
                    Text(
                        text = stringResource(
                            if (state.isDefaultAccountType) {
                                R.string.reset_login_pwd_phone_label
                            } else {
                                R.string.reset_login_pwd_email_label
                            },
                        ),
                    )
                },
                prefix = if (state.isDefaultAccountType) {
                    {
                        // The country-code prefix appears only for the default account type. It is
                        // drawn beside the input and is not part of the value sent to
                        // onPhoneChange.
                        Text(
                            text = state.countryCodeLabel,
                            color = colorResource(R.color.reset_login_text_primary),
                        )
                    }
                } else null,
                supportingText = if (hasAccountError) {
                    {
                        // Supporting text exists only while there is an account error. Passing
                        // null otherwise means no empty slot is reserved under the field.
                        Text(
                            text = state.accountError,
                            style = MaterialTheme.typography.bodySmall,
                            color = colorResource(R.color.login_account_error),
                        )
                    }
                } else null,
                isError = hasAccountError,
                keyboardOptions = KeyboardOptions(
                    keyboardType = if (state.isDefaultAccountType) {
                        // A phone keyboard for the default type and an email keyboard otherwise.
                        // Both use Next to move on to the code field.
                        KeyboardType.Phone
                    } else {
                        KeyboardType.Email
                    },
                    imeAction = ImeAction.Next,
                ),
                keyboardActions = KeyboardActions(onNext = { onImeNext() }),
                singleLine = true,
                shape = RoundedCornerShape(10.dp),
                colors = resetLoginTextFieldColors(),
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag(RESET_LOGIN_ACCOUNT_TAG),
            )
            val hasVerificationCodeError = !state.verificationCodeError.isBlank()
            // There is no length check here. Every edit is first passed through
            // formatVerificationCode with the account type, and the result goes to onCodeChange.
            OutlinedTextField(
                value = state.verificationCode,
                onValueChange = { value ->
                    onCodeChange(formatVerificationCode(value, state.isDefaultAccountType))
                },
                readOnly = false,
                label = { Text(stringResource(com.chat.base.R.string.verification_code)) },
                trailingIcon = {
                    TextButton(
                        onClick = onSendCodeClick,
                        enabled = state.isSubmittable,
                        colors = ButtonDefaults.textButtonColors(
                            contentColor = colorResource(com.chat.base.R.color.color_main),
                            disabledContentColor = colorResource(R.color.reset_login_text_secondary),
                        ),
                        modifier = Modifier.testTag(RESET_LOGIN_REQUEST_CODE_TAG),
                    ) {
                        // While a code request is in progress, an 18 dp spinner replaces the
                        // button text. Whether the button is enabled still depends only on
                        // state.isSubmittable.
                        if (state.isRequestingCode) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(18.dp),
                                strokeWidth = 2.dp,
                            )
                        } else {
                            // With resendSeconds at 45, the countdown string is formatted with 45.
                            // At zero or below, the plain get-code text is shown instead.
                            Text(
                                text = if (state.resendSeconds > 0) {
                                    stringResource(R.string.reset_login_pwd_countdown, state.resendSeconds)
                                } else {
                                    stringResource(com.chat.base.R.string.get_verf_code)
                                },
                                style = MaterialTheme.typography.labelLarge,
                            )
                        }
                    }
                },
                supportingText = if (hasVerificationCodeError) {
                    {
                        Text(
                            text = state.verificationCodeError,
                            style = MaterialTheme.typography.bodySmall,
                            color = colorResource(R.color.login_account_error),
                        )
                    }
                } else null,
                isError = hasVerificationCodeError,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Next,
                ),
                keyboardActions = KeyboardActions(onNext = { onImeNext() }),
                singleLine = true,
                shape = RoundedCornerShape(10.dp),
                colors = resetLoginTextFieldColors(),
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag(RESET_LOGIN_VERIFICATION_CODE_TAG),
            )
            // This flag drives only the field's error styling. The supporting text below makes its
            // own check for a blank error.
            val hasPasswordError = !state.passwordError.isBlank()
            // Capped at PASSWORD_MAX_LENGTH like the account field: an edit longer than 20
            // characters is ignored, not cut down.
            OutlinedTextField(
                value = state.password,
                onValueChange = { value ->
                    if (value.length <= PASSWORD_MAX_LENGTH) {
                        onPasswordChange(value)
                    }
                },
                readOnly = false,
                label = { Text(stringResource(com.chat.base.R.string.new_password)) },
                trailingIcon = {
                    IconButton(onClick = { onAgreementToggle(!state.passwordVisible) }) {
                        // The visibility button calls onAgreementToggle with the inverse of
                        // state.passwordVisible, so the caller must update passwordVisible for the
                        // icon and masking to change. The icon and its content description both
                        // flip with that flag.
                        Icon(
                            painter = painterResource(
                                if (state.passwordVisible) {
                                    com.chat.base.R.mipmap.icon_see
                                } else {
                                    com.chat.base.R.mipmap.icon_browse_off
                                },
                            ),
                            contentDescription = stringResource(
                                if (state.passwordVisible) {
                                    R.string.reset_login_pwd_hide_password
                                } else {
                                    R.string.reset_login_pwd_show_password
                                },
                            ),
                            modifier = Modifier.size(22.dp),
                            tint = colorResource(R.color.reset_login_text_secondary),
                        )
                    }
                },
                supportingText = {
                    Text(
                        text = if (state.passwordError.isBlank()) {
                            // Supporting text is always present: the password hint while there is
                            // no error, otherwise the error text in the error color. Because of
                            // this, the field's height does not change when an error appears.
                            stringResource(R.string.reset_login_pwd_password_tip)
                        } else {
                            state.passwordError
                        },
                        color = if (state.passwordError.isBlank()) {
                            colorResource(R.color.reset_login_text_secondary)
                        } else {
                            colorResource(R.color.login_account_error)
                        },
                    )
                },
                isError = hasPasswordError,
                visualTransformation = if (state.passwordVisible) {
                    // The password is masked unless state.passwordVisible is true. Masking changes
                    // only what is drawn; the value sent to onPasswordChange is the real text.
                    VisualTransformation.None
                } else {
                    PasswordVisualTransformation()
                },
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Password,
                    imeAction = ImeAction.Done,
                ),
                keyboardActions = KeyboardActions(onDone = { if (state.isFormValid) onSubmit() }),
                singleLine = true,
                shape = RoundedCornerShape(10.dp),
                colors = resetLoginTextFieldColors(),
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag(RESET_LOGIN_PASSWORD_TAG),
            )
        }
    }
}

/**
 * Shared color set for all three fields. Focus uses the main color, errors use the account-error
 * color, and the disabled colors apply only to the account field, the one field whose enabled
 * state comes from state.
 */
@Composable
private fun resetLoginTextFieldColors(): TextFieldColors = OutlinedTextFieldDefaults.colors(
    focusedTextColor = colorResource(R.color.reset_login_text_primary),
    unfocusedTextColor = colorResource(R.color.reset_login_text_primary),
    disabledTextColor = colorResource(R.color.reset_login_text_secondary),
    cursorColor = colorResource(com.chat.base.R.color.color_main),
    errorCursorColor = colorResource(R.color.login_account_error),
    focusedBorderColor = colorResource(com.chat.base.R.color.color_main),
    unfocusedBorderColor = colorResource(R.color.reset_login_outline),
    disabledBorderColor = colorResource(R.color.reset_login_outline),
    errorBorderColor = colorResource(R.color.login_account_error),
    focusedLabelColor = colorResource(com.chat.base.R.color.color_main),
    unfocusedLabelColor = colorResource(R.color.reset_login_text_secondary),
    disabledLabelColor = colorResource(R.color.reset_login_text_secondary),
    errorLabelColor = colorResource(R.color.login_account_error),
)

/**
 * Design-time preview at 360 by 800 dp with empty code and password and an editable account. All
 * callbacks are no-ops, so typing in the preview changes nothing.
 */
@Preview(showBackground = true, widthDp = 360, heightDp = 800)
@Composable
private fun ResetLoginPwdScreenPreview() {
    // Wraps the screen in the login theme so that the preview uses the same typography as
    // MaterialTheme inside it.
    WKLoginComposeTheme {
        // The preview state sets accountType to 1 and leaves every other state field at its
        // default.
        ResetLoginPwdScreen(
            state = ResetLoginPwdUiState(
                accountType = 1,
                account = "reset.user@mail.example",
                verificationCode = "",
                password = "",
                canEditAccount = true,
                isRequestingCode = false,
            ),
            onBackClick = {},
            onPhoneChange = {},
            onCodeChange = {},
            onPasswordChange = {},
            onAgreementToggle = {},
            onSendCodeClick = {},
            onSubmitClick = {},
            onLoginClick = {},
        )
    }
}
