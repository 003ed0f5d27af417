/*
 * Draws a password-check screen in Compose that holds no state of its own: it shows what
 * VertifyPwdUiState holds and passes every user action to the caller through callbacks. Typed text
 * goes out through onPasswordChange, and the field only shows the new text once the caller puts it
 * back into state.password. Submission can start from the keyboard's Done key or from the submit
 * button, and both paths are gated by the same state.canSubmit() check. The title bar and the
 * test-tag constants at the end let tests find each interactive node.
 */
package com.chat.security.ui

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.chat.compose.components.WKSubmitButton
import com.chat.compose.components.pageTopBar
import com.chat.security.R

@Composable
fun VertifyPwdScreen(
    state: VertifyPwdUiState,
    onBack: () -> Unit,
    onPasswordChange: (String) -> Unit,
    onPasswordVisibilityClick: () -> Unit,
    onSubmit: () -> Unit,
    onSuccess: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Read during composition so that the keyboard and button callbacks below can clear focus
    // before submitting, which takes focus off the text field.
    val focusManager = LocalFocusManager.current

    // The background is applied before the insets padding, so its colour also fills the system-bar
    // area, while the content itself stays inside the safe drawing region and above the soft
    // keyboard.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(R.color.chat_pwd_surface))
            .windowInsetsPadding(WindowInsets.safeDrawing)
            .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The title comes from the operation carried in state, so the same screen can show a
        // different heading per operation.
        VertifyPwdTitleBar(titleRes = state.operation.titleRes, onBack = onBack)
        // weight(1f) gives this inner column all the height left below the title bar.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(28.dp))
            Image(
                painter = painterResource(R.mipmap.ic_accountbind),
                contentDescription = null,
                modifier = Modifier.size(64.dp)
            )
            Text(
                text = stringResource(R.string.vertify_loginpwd),
                modifier = Modifier.padding(top = 14.dp),
                color = colorResource(R.color.chat_pwd_text_primary),
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = stringResource(R.string.vertify_loginpwd_desc),
                modifier = Modifier.padding(top = 8.dp),
                color = colorResource(R.color.security_account_text_secondary),
                fontSize = 14.sp
            )
            // The field is fully controlled: it shows only state.password, and each keystroke is
            // forwarded unchanged to onPasswordChange, so if the caller does not write the new
            // text back, the typed characters never appear.
            OutlinedTextField(
                value = state.password,
                onValueChange = onPasswordChange,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 30.dp)
                    .testTag(VERTIFY_PWD_INPUT_TAG),
                placeholder = {
                    Text(text = stringResource(R.string.vertify_loginpwd))
                },
                trailingIcon = {
                    val contentDescriptionRes = if (state.isPasswordVisible) {
                        // The description names the action the button will take, not the current
                        // mode, so "hide" is used while the password is shown.
                        R.string.hide_password
                    } else {
                        R.string.show_password
                    }

                    IconButton(
                        onClick = onPasswordVisibilityClick,
                        modifier = Modifier.testTag(VERTIFY_PWD_VISIBILITY_TAG)
                    ) {
                        Icon(
                            painter = painterResource(
                                if (state.isPasswordVisible) {
                                    // The icon and the masking below both follow the same
                                    // isPasswordVisible flag, so the icon always matches what the
                                    // field displays.
                                    com.chat.base.R.mipmap.icon_see
                                } else {
                                    com.chat.base.R.mipmap.icon_browse_off
                                }
                            ),
                            contentDescription = stringResource(contentDescriptionRes),
                            modifier = Modifier.size(22.dp),
                            tint = colorResource(R.color.security_account_text_secondary)
                        )
                    }
                },
                visualTransformation = if (state.isPasswordVisible) {
                    // None shows the text as typed; otherwise PasswordVisualTransformation masks
                    // each character on screen while state.password still holds the real text.
                    VisualTransformation.None
                } else {
                    PasswordVisualTransformation()
                },
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Password,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(
                    onDone = {
                        if (state.canSubmit()) {
                            // Done is ignored unless canSubmit() passes, so pressing it with an
                            // unacceptable value leaves focus and the keyboard in place and calls
                            // nothing.
                            focusManager.clearFocus()
                            // Called only after focus is cleared, the same order the submit button
                            // uses.
                            onSubmit()
                        }
                    }
                ),
                singleLine = true,
                shape = RoundedCornerShape(10.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = colorResource(R.color.chat_pwd_text_primary),
                    unfocusedTextColor = colorResource(R.color.chat_pwd_text_primary),
                    cursorColor = colorResource(com.chat.base.R.color.color_main),
                    focusedBorderColor = colorResource(com.chat.base.R.color.color_main),
                    unfocusedBorderColor = colorResource(R.color.chat_pwd_outline)
                )
            )
            // enabled uses the same canSubmit() check as the Done key, so the two submit paths
            // agree. onSuccess is passed only as onAnimationFinished, so this screen never calls
            // it directly.
            WKSubmitButton(
                text = stringResource(com.chat.base.R.string.commit),
                state = state.submitButtonState,
                enabled = state.canSubmit(),
                modifier = Modifier
                    .padding(top = 22.dp)
                    .testTag(VERTIFY_PWD_SUBMIT_TAG),
                onClick = {
                    focusManager.clearFocus()
                    onSubmit()
                },
                onAnimationFinished = onSuccess
            )
        }
    }
}

/**
 * Wraps pageTopBar with a string-resource title, a fixed back-button description and the title
 * test tag, so tests can find the heading by VERTIFY_PWD_TITLE_TAG.
 */
@Composable
fun VertifyPwdTitleBar(
    @StringRes titleRes: Int,
    onBack: () -> Unit,
    modifier: Modifier = Modifier
) {
    pageTopBar(
        title = stringResource(titleRes),
        backContentDescription = stringResource(R.string.vertify_loginpwd_back),
        onBack = onBack,
        modifier = modifier,
        titleModifier = Modifier.testTag(VERTIFY_PWD_TITLE_TAG),
    )
}

/**
 * Previews at a 360×800 dp phone size with the password hidden, so the masked field and the "show
 * password" icon are what appear.
 */
@Preview(showBackground = true, widthDp = 360, heightDp = 800)
@Composable
fun VertifyPwdScreenPreview() {
    WKSecurityComposeTheme {
        // All callbacks are no-ops, so typing or tapping in the preview changes nothing on screen.
        VertifyPwdScreen(
            state = VertifyPwdUiState(
                operation = AccountBindOperation.VerifyPassword,
                password = "password",
                isPasswordVisible = false
            ),
            onBack = {},
            onPasswordChange = {},
            onPasswordVisibilityClick = {},
            onSubmit = {},
            onSuccess = {}
        )
    }
}

/**
 * Public so tests can look up nodes by these strings; changing a value breaks any test that finds
 * a node by the old string.
 */
const val VERTIFY_PWD_INPUT_TAG = "vertify_pwd_input"
const val VERTIFY_PWD_SUBMIT_TAG = "vertify_pwd_submit"
const val VERTIFY_PWD_TITLE_TAG = "vertify_pwd_title"
const val VERTIFY_PWD_VISIBILITY_TAG = "vertify_pwd_visibility"
