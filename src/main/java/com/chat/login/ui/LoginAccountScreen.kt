/*
 * Draws the account login page from LoginAccountUiState in three steps chosen by uiState.step,
 * showing only the parts each step needs. AccountInput shows the account type tabs, the account
 * field with its country code and the agreement row. The two later steps show the entered account
 * as read-only text; NewAccountRegistration adds the code and invitation fields, and both later
 * steps show the password field. The header, submit button and error texts are shared, every
 * change goes out through the callbacks, and testTag names let UI tests find each control.
 */
package com.chat.login.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.chat.compose.components.WKSubmitButton
import com.chat.login.R

/**
 * The account login page. Step AccountInput asks for the phone (with its country code) or email
 * and the agreement; ExistingAccountLogin asks for the password; NewAccountRegistration asks for
 * the code sent to the account, an optional invitation code and a password. Every input and click
 * goes to the activity through the callbacks; all content comes from [uiState].
 */
@Composable
internal fun loginAccountScreen(
    uiState: LoginAccountUiState,
    appName: String,
    onBackClick: () -> Unit,
    onChooseCountry: () -> Unit,
    onChangeAccountType: (Int) -> Unit,
    onChangePhone: (String) -> Unit,
    onChangeEmail: (String) -> Unit,
    onRequestCode: () -> Unit,
    onAgreementChange: (Boolean) -> Unit,
    onOpenPrivacy: () -> Unit,
    onOpenAgreement: () -> Unit,
    onChangeCode: (String) -> Unit,
    onPasswordVisibilityChange: (Boolean) -> Unit,
    onChangeInvitationCode: (String) -> Unit,
    onChangePassword: (String) -> Unit,
    onSubmit: () -> Unit,
    onForgotPassword: () -> Unit,
    onLogoClick: () -> Unit,
    onServerAddressClick: () -> Unit,
    onOpenSettings: () -> Unit,
    onSuccessAnimationFinished: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Read once, so every branch below uses the same step in this composition.
    val step = uiState.step
    // Scrolls vertically so the later steps, with up to three fields, still fit on small screens;
    // safeDrawing padding keeps the content clear of the system bars and cutouts.
    Column(
        modifier = modifier
            .fillMaxSize()
            .windowInsetsPadding(WindowInsets.safeDrawing)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 24.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // The back button appears only in the two later steps.
            if (step != LoginAccountStep.AccountInput) {
                TextButton(onClick = onBackClick, modifier = Modifier.testTag("login_back")) {
                    Text(stringResource(R.string.choose_area_code_back))
                }
            }
            // Pushes the settings button to the right edge.
            Spacer(Modifier.weight(1f))
            TextButton(onClick = onOpenSettings, modifier = Modifier.testTag("login_settings")) {
                Text(stringResource(R.string.setting))
            }
        }
        // The app name doubles as a tap target that reports through onLogoClick.
        Text(
            text = appName,
            fontSize = 28.sp,
            style = MaterialTheme.typography.headlineMedium,
            modifier = Modifier
                .clickable(onClick = onLogoClick)
                .testTag("login_logo"),
        )
        // The server address is drawn only while showServerAddress is set, and tapping it calls
        // onServerAddressClick.
        if (uiState.showServerAddress) {
            Text(
                text = uiState.serverAddress,
                color = MaterialTheme.colorScheme.primary,
                modifier = Modifier
                    .clickable(onClick = onServerAddressClick)
                    .testTag("login_server_address"),
            )
        }
        if (step == LoginAccountStep.AccountInput) {
            // Without email login there are no tabs, and the field stays in whichever account type
            // uiState holds.
            if (uiState.emailLoginEnabled) {
                // The tab index and the values sent to onChangeAccountType line up: 0 is phone and
                // 1 is email.
                TabRow(selectedTabIndex = if (uiState.isPhoneAccount) 0 else 1) {
                    Tab(
                        selected = uiState.isPhoneAccount,
                        onClick = { onChangeAccountType(0) },
                        text = { Text(stringResource(R.string.reset_login_pwd_phone_label)) },
                    )
                    Tab(
                        selected = !uiState.isPhoneAccount,
                        onClick = { onChangeAccountType(1) },
                        text = { Text(stringResource(R.string.reset_login_pwd_email_label)) },
                    )
                }
            }
            // One field serves both account types: its callback, label and keyboard switch with
            // isPhoneAccount, so on the email tab edits go to onChangeEmail and the field shows
            // activeAccount as an email.
            OutlinedTextField(
                value = uiState.activeAccount,
                onValueChange = if (uiState.isPhoneAccount) onChangePhone else onChangeEmail,
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("login_account"),
                singleLine = true,
                label = {
                    Text(
                        stringResource(
                            if (uiState.isPhoneAccount) R.string.reset_login_pwd_phone_label
                            else R.string.reset_login_pwd_email_label
                        )
                    )
                },
                prefix = if (uiState.isPhoneAccount) {
                    {
                        // The country code prefix is shown only for phone accounts, and tapping it
                        // calls onChooseCountry.
                        Text(
                            text = uiState.countryCodeLabel,
                            modifier = Modifier
                                .clickable(onClick = onChooseCountry)
                                .testTag("login_country_code")
                                .padding(end = 8.dp),
                        )
                    }
                } else null,
                isError = uiState.accountError.isNotEmpty(),
                supportingText = errorText(uiState.accountError),
                keyboardOptions = KeyboardOptions(
                    keyboardType = if (uiState.isPhoneAccount) KeyboardType.Phone else KeyboardType.Email
                ),
            )
            // Agreement checkbox with links to the user agreement and the privacy policy.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Checkbox(
                    checked = uiState.agreementChecked,
                    onCheckedChange = onAgreementChange,
                    modifier = Modifier.testTag("login_agreement"),
                )
                Text(stringResource(R.string.agree))
                TextButton(onClick = onOpenAgreement) { Text(stringResource(R.string.kit_user_agreement)) }
                TextButton(onClick = onOpenPrivacy) { Text(stringResource(R.string.kit_privacy_policy)) }
            }
            // The agreement error line shows only while agreementError is non-empty.
            if (uiState.agreementError.isNotEmpty()) {
                Text(uiState.agreementError, color = MaterialTheme.colorScheme.error)
            }
        } else {
            // Later steps show the account as text: country code label +86 and phone 12345 give
            // "+86 12345", while an email is shown alone.
            Text(
                text = (if (uiState.isPhoneAccount) uiState.countryCodeLabel + " " else "") + uiState.activeAccount,
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.testTag("login_account_label"),
            )
        }
        // Only a new account enters a verification code and an optional invitation code.
        if (step == LoginAccountStep.NewAccountRegistration) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                OutlinedTextField(
                    value = uiState.verificationCode,
                    onValueChange = onChangeCode,
                    modifier = Modifier
                        .weight(1f)
                        .testTag("login_code"),
                    singleLine = true,
                    label = { Text(stringResource(R.string.verification_code)) },
                    isError = uiState.verificationCodeError.isNotEmpty(),
                    supportingText = errorText(uiState.verificationCodeError),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                )
                // The request-code button is enabled by isNewAccountSubmittable, separately from
                // the submit button.
                TextButton(
                    onClick = onRequestCode,
                    enabled = uiState.isNewAccountSubmittable,
                    modifier = Modifier.testTag("login_request_code"),
                ) {
                    // While resendSeconds is above 0 the button shows the countdown text with that
                    // number, for example 42; at 0 it offers to send a new code.
                    Text(
                        if (uiState.resendSeconds > 0) {
                            stringResource(R.string.reset_login_pwd_countdown, uiState.resendSeconds.toString())
                        } else {
                            stringResource(R.string.get_verf_code)
                        }
                    )
                }
            }
            OutlinedTextField(
                value = uiState.invitationCode,
                onValueChange = onChangeInvitationCode,
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("login_invitation_code"),
                singleLine = true,
                label = { Text(stringResource(R.string.my_invite_hint)) },
                isError = uiState.invitationCodeError.isNotEmpty(),
                supportingText = errorText(uiState.invitationCodeError),
            )
        }
        // Both later steps ask for the password; the account step never shows it.
        if (step != LoginAccountStep.AccountInput) {
            OutlinedTextField(
                value = uiState.password,
                onValueChange = onChangePassword,
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("login_password"),
                singleLine = true,
                label = { Text(stringResource(R.string.hint_login_pwd)) },
                visualTransformation = if (uiState.passwordVisible) {
                    // A visible password is drawn as typed; otherwise each character is masked,
                    // and the value held in uiState is the same in both cases.
                    VisualTransformation.None
                } else {
                    PasswordVisualTransformation()
                },
                trailingIcon = {
                    TextButton(onClick = { onPasswordVisibilityChange(!uiState.passwordVisible) }) {
                        // The trailing button sends the opposite of passwordVisible, and its label
                        // names the action a tap will take.
                        Text(
                            stringResource(
                                if (uiState.passwordVisible) R.string.hide_password else R.string.show_password
                            )
                        )
                    }
                },
                isError = uiState.passwordError.isNotEmpty(),
                supportingText = errorText(uiState.passwordError),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            )
        }
        // Extra gap above the submit button, added to the column's 12 dp spacing.
        Spacer(Modifier.height(8.dp))
        // The label is "next" on the first step and the login text afterwards; whether it is
        // enabled and its loading or result state come from uiState, and its onAnimationFinished
        // is wired to onSuccessAnimationFinished.
        WKSubmitButton(
            text = stringResource(if (step == LoginAccountStep.AccountInput) R.string.next else R.string.login_sure),
            state = uiState.submitButtonState,
            onClick = onSubmit,
            enabled = uiState.isSubmitEnabled,
            modifier = Modifier
                .fillMaxWidth()
                .testTag("login_submit"),
            onAnimationFinished = onSuccessAnimationFinished,
        )
        // The forgot-password link appears only for an existing account, right-aligned under the
        // button.
        if (step == LoginAccountStep.ExistingAccountLogin) {
            Text(
                text = stringResource(R.string.reset_login_pwd_overview_title),
                color = MaterialTheme.colorScheme.primary,
                textAlign = TextAlign.End,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = onForgotPassword)
                    .testTag("login_forgot_password"),
            )
        }
    }
}

/**
 * Returns null for an empty message, so the field gets no supporting-text slot; otherwise the slot
 * holds the message in the error colour.
 */
private fun errorText(message: String): (@Composable () -> Unit)? =
    if (message.isEmpty()) null else {
        { Text(message, color = MaterialTheme.colorScheme.error) }
    }
