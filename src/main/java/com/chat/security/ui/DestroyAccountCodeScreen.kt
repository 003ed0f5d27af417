/*
 * Renders the verification-code step of account destruction as a stateless Compose page: a top
 * bar, a warning card with the masked identity, an input card with a request-code button inside
 * the field, and a danger-coloured submit button. Every value shown is read from
 * DestroyAccountCodeUiState, and every user action goes out through a callback, so the field only
 * changes once the caller writes new text back into state.code. Two plain helpers choose the
 * expected code length and reduce raw input to digits. Test tags mark the identity text, the
 * input, the request button and the submit button for UI tests.
 */
package com.chat.security.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.chat.compose.components.WKSubmitButton
import com.chat.compose.components.WKSubmitButtonState
import com.chat.compose.components.pageTopBar
import com.chat.security.R

/**
 * Expected code lengths: a phone account gets a 4-digit code and an email account a 6-digit one.
 * codeLengthCore picks between these two values, and the preview uses the phone length.
 */
internal const val PHONE_DESTROY_CODE_LENGTH = 4
internal const val EMAIL_DESTROY_CODE_LENGTH = 6
/**
 * These tags are attached with Modifier.testTag so UI tests can find the nodes. Changing a value
 * breaks any test that looks the node up by its old string.
 */
internal const val DESTROY_ACCOUNT_CODE_INPUT_TAG = "destroy_account_code_input"
internal const val DESTROY_ACCOUNT_CODE_REQUEST_TAG = "destroy_account_code_request"
internal const val DESTROY_ACCOUNT_CODE_SUBMIT_TAG = "destroy_account_code_submit"
internal const val DESTROY_ACCOUNT_CODE_IDENTITY_TAG = "destroy_account_code_identity"

@Composable
fun DestroyAccountCodeTitleBar(
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Only passes the page title and the back-button content description into the shared
    // pageTopBar. The modifier from the caller is forwarded unchanged.
    pageTopBar(
        title = stringResource(R.string.destroy_account_code_page_title),
        backContentDescription =
            stringResource(R.string.destroy_account_back),
        onBackClick = onBackClick,
        modifier = modifier,
    )
}

@Composable
fun DestroyAccountVerificationCard(
    state: DestroyAccountCodeUiState,
    modifier: Modifier = Modifier,
) {
    // Warning card: the security icon sits on the left and three lines of text sit on the right.
    // The description and identity text come from the state.
    Surface(
        modifier = modifier.fillMaxWidth(),
        color = colorResource(R.color.destroy_account_warning_background),
        shape = RoundedCornerShape(16.dp),
    ) {
        Row(
            modifier = Modifier.padding(18.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .background(
                        color = colorResource(R.color.security_account_card_background),
                        shape = RoundedCornerShape(14.dp),
                    ),
                contentAlignment = Alignment.Center,
            ) {
                // The content description is null, so screen readers treat the icon as decorative
                // and skip it.
                Image(
                    painter = painterResource(R.mipmap.icon_security),
                    contentDescription = null,
                    modifier = Modifier.size(30.dp),
                )
            }
            Spacer(modifier = Modifier.width(14.dp))
            // weight(1f) gives the text column whatever width is left after the 48dp icon box and
            // the 14dp spacer. Long text therefore wraps instead of pushing past the card.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(5.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = stringResource(R.string.destroy_account_code_verify_title),
                    color = colorResource(R.color.security_account_danger),
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium,
                )
                // The description text follows isEmailAccount, so it matches the code length that
                // codeLengthCore gives for the same flag.
                Text(
                    text = stringResource(
                        if (state.isEmailAccount) {
                            R.string.destroy_account_code_email_desc
                        } else {
                            R.string.destroy_account_code_phone_desc
                        },
                    ),
                    color = colorResource(R.color.security_account_text_secondary),
                    style = MaterialTheme.typography.bodySmall,
                )
                // ifBlank also catches text made only of whitespace. For example, both "" and "  "
                // show the unknown-identity string instead of an empty line.
                Text(
                    text = state.maskedIdentity.ifBlank {
                        stringResource(R.string.destroy_account_unknown_identity)
                    },
                    modifier = Modifier.testTag(DESTROY_ACCOUNT_CODE_IDENTITY_TAG),
                    color = colorResource(R.color.security_account_text_primary),
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.bodyLarge,
                    textAlign = TextAlign.Start,
                )
            }
        }
    }
}

/**
 * Lays out the whole page from one state object. Back, code edits, code requests and submission
 * are each handed to the matching callback, and the screen itself holds no state beyond scroll
 * position.
 */
@Composable
fun DestroyAccountCodeScreen(
    state: DestroyAccountCodeUiState,
    onBackClick: () -> Unit,
    onCodeChange: (String) -> Unit,
    onRequestCode: () -> Unit,
    onSubmit: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Used to drop focus, which hides the keyboard, just before onSubmit runs. Both the Done key
    // and the submit button do this.
    val focusManager = LocalFocusManager.current
    // safeDrawing insets keep the page clear of the system bars and cutouts. imePadding then
    // shrinks the page when the keyboard opens, so the scrolling area below still fits.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(R.color.security_account_background))
            .windowInsetsPadding(WindowInsets.safeDrawing)
            .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        DestroyAccountCodeTitleBar(onBackClick = onBackClick)

        // weight(1f) makes this column fill the height below the top bar. verticalScroll lets its
        // cards and the button scroll into view when that height is too small, for example while
        // the keyboard is open.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 28.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            DestroyAccountVerificationCard(state = state)

            Surface(
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(R.color.security_account_card_background),
                shape = RoundedCornerShape(14.dp),
            ) {
                Column(
                    modifier = Modifier.padding(18.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = stringResource(R.string.destroy_account_code_input_title),
                        modifier = Modifier.semantics { heading() },
                        color = colorResource(R.color.security_account_text_primary),
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.titleMedium,
                    )
                    // The field shows state.code exactly and passes raw keyboard text straight to
                    // onCodeChange without filtering. normalizeCodeCore is the helper for reducing
                    // that text to digits. The field is disabled while isSubmitting is true.
                    OutlinedTextField(
                        value = state.code,
                        onValueChange = onCodeChange,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 16.dp)
                            .testTag(DESTROY_ACCOUNT_CODE_INPUT_TAG),
                        enabled = !state.isSubmitting,
                        placeholder = {
                            Text(
                                text = stringResource(
                                    R.string.destroy_account_code_hint,
                                    state.maxCodeLength,
                                ),
                            )
                        },
                        singleLine = true,
                        shape = RoundedCornerShape(10.dp),
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Number,
                            imeAction = ImeAction.Done,
                        ),
                        keyboardActions = KeyboardActions(
                            onDone = {
                                if (state.isCodeSubmittable) {
                                    // The Done key submits only when isCodeSubmittable is true.
                                    // This is the same flag that enables the submit button, so the
                                    // keyboard cannot submit a code the button would refuse.
                                    focusManager.clearFocus()
                                    onSubmit()
                                }
                            },
                        ),
                        trailingIcon = {
                            TextButton(
                                onClick = onRequestCode,
                                modifier = Modifier.testTag(DESTROY_ACCOUNT_CODE_REQUEST_TAG),
                                enabled = state.canRequestCode,
                            ) {
                                // While a code request is in flight, a small spinner replaces the
                                // label. Whether the button can be tapped depends only on
                                // canRequestCode.
                                if (state.isRequestingCode) {
                                    CircularProgressIndicator(
                                        modifier = Modifier.size(18.dp),
                                        strokeWidth = 2.dp,
                                    )
                                } else {
                                    Text(
                                        text = if (state.retryAfterSeconds > 0) {
                                            stringResource(
                                                R.string.destroy_account_code_countdown,
                                                state.retryAfterSeconds,
                                            )
                                        } else {
                                            // This label is read from the base module's resources,
                                            // not from the security module's R.
                                            stringResource(com.chat.base.R.string.get_verf_code)
                                        },
                                    )
                                }
                            }
                        },
                    )
                    Text(
                        text = stringResource(R.string.destroy_account_code_notice),
                        modifier = Modifier.padding(top = 12.dp),
                        color = colorResource(R.color.security_account_text_secondary),
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }

            // The button shows Loading while isSubmitting is true and Idle otherwise. Whether it
            // can be tapped comes only from isCodeSubmittable.
            WKSubmitButton(
                text = stringResource(R.string.destroy_account_code_submit),
                state = if (state.isSubmitting) WKSubmitButtonState.Loading else WKSubmitButtonState.Idle,
                onClick = {
                    focusManager.clearFocus()
                    onSubmit()
                },
                enabled = state.isCodeSubmittable,
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag(DESTROY_ACCOUNT_CODE_SUBMIT_TAG),
                color = colorResource(R.color.security_account_danger),
            )
        }
    }
}

/**
 * true returns 6 (EMAIL_DESTROY_CODE_LENGTH) and false returns 4 (PHONE_DESTROY_CODE_LENGTH).
 */
fun codeLengthCore(isEmailAccount: Boolean): Int {
    return if (isEmailAccount) EMAIL_DESTROY_CODE_LENGTH else PHONE_DESTROY_CODE_LENGTH
}

// Keeps only ASCII digits, cut to at most maxLength characters.
fun normalizeCodeCore(raw: String, maxLength: Int): String {
    // The filter drops non-ASCII digits as well as letters and spaces. coerceAtLeast(0) turns a
    // negative maxLength into 0, because take would throw on a negative count. For example, "12a3
    // 45" with maxLength 4 filters to "12345", then take returns "1234". With maxLength -2 the
    // result is "".
    return raw.filter { it in '0'..'9' }.take(maxLength.coerceAtLeast(0))
}

/**
 * Previews a phone account on a 360x800 canvas, with the 4-digit length and a masked number. The
 * other state fields keep their defaults, and all callbacks do nothing.
 */
@Preview(showBackground = true, widthDp = 360, heightDp = 800)
@Composable
fun DestroyAccountCodeScreenPreview() {
    WKSecurityComposeTheme {
        DestroyAccountCodeScreen(
            state = DestroyAccountCodeUiState(
                maskedIdentity = "138****8888",
                isEmailAccount = false,
                maxCodeLength = PHONE_DESTROY_CODE_LENGTH,
            ),
            onBackClick = {},
            onCodeChange = {},
            onRequestCode = {},
            onSubmit = {},
        )
    }
}
