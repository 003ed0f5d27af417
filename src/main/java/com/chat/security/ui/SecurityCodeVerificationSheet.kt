/*
 * Shows a six-digit passcode entry inside a full-height modal bottom sheet.
 * SecurityCodeVerificationSheet places the optional placeholder and SecurityCodeEntryContent
 * inside SecurityVerificationBottomSheet. The caller owns the code string: each key press sends
 * the new string back through onCodeChanged, and the caller is expected to pass it back in as
 * code. The sheet window uses the secure flag, so its contents are kept out of screenshots and
 * screen recordings. Its close button animates the sheet away before it calls onDismissRequest.
 */
package com.chat.security.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.SecureFlagPolicy

import com.chat.base.R as BaseR
import com.chat.security.R

import kotlinx.coroutines.launch

/**
 * Reusable Compose security verification sheet content.
 */
@Composable
fun SecurityCodeVerificationSheet(
    code: String,
    onCodeChanged: (String) -> Unit,
    onCodeComplete: (String) -> Unit,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    loading: Boolean = false,
    errorMessage: String? = null,
    placeholder: @Composable () -> Unit = {},
) {
    // The placeholder is drawn inside the sheet's scrolling column, below the title row and above
    // the hint, indicator and keypad.
    SecurityVerificationBottomSheet(
        onDismissRequest = onDismissRequest,
        modifier = modifier,
    ) {
        placeholder()
        SecurityCodeEntryContent(
            code = code,
            onCodeChanged = onCodeChanged,
            onCodeComplete = onCodeComplete,
            enabled = enabled,
            loading = loading,
            errorMessage = errorMessage,
        )
    }
}

/**
 * Hosts any content under a centered heading with a close button, inside a modal sheet that has no
 * drag handle and a secure window.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SecurityVerificationBottomSheet(
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    title: String = stringResource(R.string.security_code_verification_title),
    closeLabel: String = stringResource(R.string.security_code_verification_close),
    content: @Composable () -> Unit,
) {
    // With partial expansion skipped, the sheet opens fully, and hide() takes it straight to
    // hidden with no half-open step.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val coroutineScope = rememberCoroutineScope()
    val shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)

    // With no drag handle, the close button is the only visible exit. Back presses, scrim taps and
    // swipes still reach onDismissRequest through ModalBottomSheet itself.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        modifier = modifier,
        sheetState = sheetState,
        shape = shape,
        containerColor = colorResource(R.color.security_account_background),
        tonalElevation = 0.dp,
        dragHandle = null,
        properties = ModalBottomSheetProperties(
            securePolicy = SecureFlagPolicy.SecureOn,
        ),
    ) {
        // Vertical scrolling keeps the keypad reachable when the content is taller than the sheet,
        // for example at large font scales.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // The wide horizontal padding is applied on both sides so the title stays centered
                // and wraps before it reaches the close button pinned at the top end.
                Text(
                    text = title,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(horizontal = 56.dp, vertical = 16.dp)
                        .semantics { heading() },
                    color = colorResource(R.color.security_account_text_primary),
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.ExtraBold,
                    textAlign = TextAlign.Center,
                )
                IconButton(
                    onClick = {
                        // Animate the sheet out before notifying the caller.
                        coroutineScope.launch {
                            sheetState.hide()
                            // hide() suspends until the animation ends. The visibility check makes
                            // the caller hear about the dismissal only if the sheet really ended
                            // up hidden.
                            if (!sheetState.isVisible) {
                                onDismissRequest()
                            }
                        }
                    },
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(end = 4.dp)
                        .testTag(SECURITY_CODE_CLOSE_TAG),
                ) {
                    Icon(
                        painter = painterResource(BaseR.mipmap.base_icon_close),
                        contentDescription = closeLabel,
                        modifier = Modifier.size(24.dp),
                        tint = colorResource(R.color.security_account_text_secondary),
                    )
                }
            }
            // The caller's content sits below the title row in the same scrolling column.
            content()
        }
    }
}

/**
 * Stateless entry UI. It only reads code, enabled, loading and errorMessage, and it reports every
 * edit through the callbacks without keeping any state of its own.
 */
@Composable
fun SecurityCodeEntryContent(
    code: String,
    onCodeChanged: (String) -> Unit,
    onCodeComplete: (String) -> Unit,
    enabled: Boolean,
    loading: Boolean,
    errorMessage: String?,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.security_code_verification_hint),
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 12.dp),
            color = colorResource(R.color.security_account_text_secondary),
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center,
        )

        // Clamping keeps the indicator to at most six filled positions even if the caller passes a
        // longer string. For example, an eight-character code still shows six.
        PasscodeIndicator(
            digitCount = code.length.coerceIn(0, 6),
            modifier = Modifier
                .padding(horizontal = 20.dp, vertical = 12.dp)
                .widthIn(max = 360.dp),
        )

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 48.dp)
                .padding(horizontal = 20.dp, vertical = 8.dp),
            contentAlignment = Alignment.Center,
        ) {
            // Loading takes priority over an error message. When neither applies the box is empty,
            // but its minimum height keeps the keypad from jumping as messages come and go.
            when {
                loading -> Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(18.dp),
                        strokeWidth = 2.dp,
                    )
                    Text(
                        text = stringResource(R.string.security_code_verification_loading),
                        color = colorResource(R.color.security_account_text_secondary),
                        style = MaterialTheme.typography.bodySmall,
                    )
                }

                // A polite live region makes screen readers announce a newly shown error without
                // interrupting current speech. Blank or null messages show nothing.
                !errorMessage.isNullOrBlank() -> Text(
                    text = errorMessage,
                    modifier = Modifier.semantics { liveRegion = LiveRegionMode.Polite },
                    color = colorResource(R.color.security_account_danger),
                    style = MaterialTheme.typography.bodySmall,
                    textAlign = TextAlign.Center,
                )
            }
        }

        // Digit keys turn off once six digits are entered, and delete turns off while the code is
        // empty. Both turn off while loading or when the sheet is disabled.
        NumericKeypad(
            enabled = enabled && !loading && code.length < 6,
            deleteEnabled = enabled && !loading && code.isNotEmpty(),
            onDigit = { digit ->
                if (enabled && !loading && code.length < 6) {
                    val updatedCode = code + digit
                    onCodeChanged(updatedCode)
                    // Completion fires only on the press that reaches exactly six digits, and only
                    // after onCodeChanged. For example, "12345" plus "6" calls
                    // onCodeChanged("123456") and then onCodeComplete("123456").
                    if (updatedCode.length == 6) {
                        onCodeComplete(updatedCode)
                    }
                }
            },
            onDelete = {
                if (enabled && !loading) {
                    // Dropping the last character of an empty string gives an empty string, so a
                    // delete on an empty code reports "" again.
                    onCodeChanged(code.dropLast(1))
                }
            },
        )
    }
}

/**
 * Tag on the close button so UI tests can find and click it.
 */
const val SECURITY_CODE_CLOSE_TAG = "security_code_close"

/**
 * Three previews: default width, a narrow width with larger fonts, and night mode.
 */
@Preview(showBackground = true, widthDp = 360)
@Preview(showBackground = true, widthDp = 320, fontScale = 1.3f)
@Preview(showBackground = true, widthDp = 360, uiMode = android.content.res.Configuration.UI_MODE_NIGHT_YES)
@Composable
fun SecurityCodeEntryPreview() {
    WKSecurityComposeTheme {
        Surface(color = colorResource(BaseR.color.colorSheetMenuBg)) {
            // Sample state: two digits entered plus an error, so the filled indicator and the
            // error text both render.
            SecurityCodeEntryContent(
                code = "08",
                onCodeChanged = {},
                onCodeComplete = {},
                enabled = true,
                loading = false,
                errorMessage = "Passcode must be 6 digits.",
                modifier = Modifier.padding(vertical = 16.dp),
            )
        }
    }
}
