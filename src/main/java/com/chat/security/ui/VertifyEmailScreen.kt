/*
 * Draws the email verification page as a stateless composable that only reads a
 * VertifyEmailUiState and reports user actions through lambdas, so the caller owns all state
 * changes. Text typed into the code field is cleaned before onCodeChange gets it. The field's
 * trailing button shows a spinner, a countdown or a get-code label, depending on the state.
 * Submitting, from either the button or the keyboard's Done key, needs canVerifyCode to be true.
 * onSubmitFinished fires once the submit button's animation ends. The tag constants mark nodes so
 * UI tests can find them.
 */
package com.chat.security.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.chat.compose.components.WKSubmitButton
import com.chat.compose.components.pageTopBar
import com.chat.security.R
import com.chat.security.center.SecurityRules

/**
 * Test tag on the code input field; UI tests look the field up by this exact string.
 */
const val VERTIFY_EMAIL_CODE_TAG = "vertify_email_code"

/**
 * Test tag on the get-code TextButton inside the field's trailing slot.
 */
const val VERTIFY_EMAIL_GET_CODE_TAG = "vertify_email_get_code"

/**
 * Test tag on the submit button.
 */
const val VERTIFY_EMAIL_SUBMIT_TAG = "vertify_email_submit"

/**
 * Test tag on the clickable "try other" text; that node exists only while showAlternative is true.
 */
const val VERTIFY_EMAIL_ALTERNATIVE_TAG = "vertify_email_alternative"

/**
 * 页面正文。
 *
 * 它不创建 ViewModel，只展示传入的状态并把点击事件上抛。
 */
@Composable
internal fun VertifyEmailScreen(
    state: VertifyEmailUiState,
    onBack: () -> Unit,
    onCodeChange: (String) -> Unit,
    onGetCode: () -> Unit,
    onSubmit: () -> Unit,
    onAlternativeVerification: () -> Unit,
    onSubmitFinished: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Clearing focus before onSubmit closes the keyboard, so it does not cover the result of the
    // submit.
    val focusManager = LocalFocusManager.current
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(R.color.chat_pwd_surface))
            .windowInsetsPadding(WindowInsets.safeDrawing)
            .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The title bar stays above the weighted column, so it is not scrolled or stretched with
        // the body.
        VertifyEmailTitleBar(onBack = onBack)

        // weight(1f) lets this column take all height left under the title bar within the outer
        // column.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // 正文距标题栏 34dp。
            Spacer(
                modifier = Modifier.height(34.dp),
            )
            Text(
                text = stringResource(R.string.vertify_email),
                color = colorResource(R.color.chat_pwd_text_primary),
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
            )
            Text(
                text = stringResource(R.string.vertify_email_description),
                modifier = Modifier.padding(top = 10.dp),
                color = colorResource(com.chat.base.R.color.color999),
                fontSize = 14.sp,
            )
            Text(
                text = state.maskedEmail,
                modifier = Modifier.padding(top = 8.dp),
                color = colorResource(R.color.chat_pwd_text_primary),
                fontSize = 17.sp,
                fontWeight = FontWeight.Medium,
            )

            // Because the callback only gets filtered text, the state is never given letters or
            // extra digits. For example, pasting "a1-2b3" sends "123". Input longer than
            // SecurityRules.EMAIL_CODE_LENGTH is cut to that length.
            OutlinedTextField(
                value = state.code,
                // 只保留 ASCII 数字，最多 6 位。
                onValueChange = { value -> onCodeChange(value.filter { it in '0'..'9' }.take(SecurityRules.EMAIL_CODE_LENGTH)) },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 28.dp)
                    .testTag(VERTIFY_EMAIL_CODE_TAG),
                readOnly = false,
                placeholder = { Text(text = stringResource(com.chat.base.R.string.enter_verf_code)) },
                trailingIcon = {
                    TextButton(
                        onClick = onGetCode,
                        modifier = Modifier.testTag(VERTIFY_EMAIL_GET_CODE_TAG),
                        enabled = state.isSubmittable,
                    ) {
                        // While a code is being requested, the spinner replaces the label, even if
                        // a countdown is also running.
                        if (state.isRequestingCode) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(18.dp),
                                strokeWidth = 2.dp,
                            )
                        } else {
                            // A positive retryAfterSeconds shows the countdown string; for
                            // example, 42 is formatted into R.string.vertify_email_countdown. Zero
                            // or any negative value falls back to the plain get-code label.
                            val label = if (state.retryAfterSeconds > 0) {
                                stringResource(
                                    R.string.vertify_email_countdown,
                                    state.retryAfterSeconds,
                                )
                            } else {
                                stringResource(com.chat.base.R.string.get_verf_code)
                            }
                            Text(
                                text = label,
                                fontSize = 14.sp,
                            )
                        }
                    }
                },
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Done,
                ),
                keyboardActions = KeyboardActions(
                    onDone = {
                        if (state.canVerifyCode) {
                            // The Done key uses the same canVerifyCode check as the submit
                            // button's enabled flag, so the keyboard cannot submit a code the
                            // button would refuse.
                            focusManager.clearFocus()
                            onSubmit()
                        }
                    },
                ),
                singleLine = true,
                shape = RoundedCornerShape(6.dp),
            )

            // Progress display comes from state.submitButtonState. onAnimationFinished hands
            // control back through onSubmitFinished, so any step after a submit waits for the
            // button animation to end.
            WKSubmitButton(
                text = stringResource(com.chat.base.R.string.commit),
                state = state.submitButtonState,
                enabled = state.canVerifyCode,
                modifier = Modifier
                    .padding(top = 20.dp)
                    .testTag(VERTIFY_EMAIL_SUBMIT_TAG),
                onClick = {
                    focusManager.clearFocus()
                    onSubmit()
                },
                onAnimationFinished = onSubmitFinished,
            )

            // The alternative link is added only when the state asks for it. While
            // isCheckingAlternative is true, it stays visible but cannot be clicked, which blocks
            // repeated checks.
            if (state.showAlternative) {
                EmailAlternativeVerification(
                    enabled = !state.isCheckingAlternative,
                    onClick = onAlternativeVerification,
                    modifier = Modifier
                        .padding(top = 12.dp)
                        .align(Alignment.CenterHorizontally),
                )
            }
        }
    }
}

/**
 * Wraps pageTopBar with this page's title. The two string resources, the back callback and the
 * modifier are passed by position, so their order must match pageTopBar's parameters.
 */
@Composable
private fun VertifyEmailTitleBar(
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    pageTopBar(
        stringResource(R.string.vertify_email),
        stringResource(R.string.vertify_email_back),
        onBack,
        modifier,
    )
}

/**
 * “不可用”提示为灰色，“试试其他方法”使用 base 模块的主题色 `@color/button_stroke` 并可点击。
 */
@Composable
private fun EmailAlternativeVerification(
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The grey notice and the clickable prompt sit in one row. Only the second Text reacts to
    // clicks.
    Row(modifier = modifier) {
        Text(
            text = stringResource(R.string.vertify_notavailable),
            color = colorResource(com.chat.base.R.color.c888A95),
            fontSize = 14.sp,
        )
        // Role.Button lets accessibility services announce this text as a button. When enabled is
        // false, the click handler is not active.
        Text(
            text = stringResource(R.string.tryother),
            modifier = Modifier
                .clickable(
                    enabled = enabled,
                    role = Role.Button,
                    onClick = onClick,
                )
                .testTag(VERTIFY_EMAIL_ALTERNATIVE_TAG),
            color = colorResource(com.chat.base.R.color.button_stroke),
            fontSize = 14.sp,
        )
    }
}

/**
 * The fixed 360×800 dp size gives the preview a full page, including the weighted body area.
 */
@Preview(
    showBackground = true,
    heightDp = 800,
    widthDp = 360,
)
@Composable
private fun VertifyEmailScreenPreview() {
    // WKSecurityComposeTheme wraps the screen so the preview renders inside the module's theme.
    WKSecurityComposeTheme {
        // Apart from the masked email, every field keeps its VertifyEmailUiState default, and all
        // callbacks do nothing. The preview therefore shows the initial look with no interaction.
        VertifyEmailScreen(
            state = VertifyEmailUiState(maskedEmail = "u******r@qq.com"),
            onBack = {},
            onCodeChange = {},
            onGetCode = {},
            onSubmit = {},
            onAlternativeVerification = {},
            onSubmitFinished = {},
        )
    }
}
