/*
 * Shows two login dialogs: a prompt with a title, a formatted description and a Next button, and a
 * form that collects an API host and port. On confirm, the form passes both fields to
 * normalizeApiUrl. A null result shows an inline error; a URL hides the keyboard and goes to
 * onUpdate. The host text, port text and error message are saved across recreation, and any edit
 * clears the error. Neither dialog closes itself: the caller hides it from onDismiss, onNext or
 * onUpdate. The public tag constants let UI tests find the dialogs and their controls.
 */
package com.chat.login.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.chat.compose.components.WKSubmitButton
import com.chat.compose.components.WKSubmitButtonState
import com.chat.login.R
import java.net.URI

/**
 * Used as the port field's placeholder and as the port normalizeApiUrl falls back to when that
 * field is blank, so the hint matches the value actually used.
 */
private const val DEFAULT_API_PORT = "8090"

/**
 * Port 0 is excluded. The lower bound also rejects the -1 that URI.port reports when an address
 * has no port.
 */
private const val MIN_PORT: Int = 1

private const val MAX_PORT: Int = 65535

/**
 * Caps typing at five digits. Values such as 99999 still get through here and are rejected later
 * by the MAX_PORT range check.
 */
private const val MAX_PORT_LENGTH: Int = 5

/**
 * Test tags for the API dialog's surface, fields and buttons, applied with Modifier.testTag.
 */
const val UPDATE_API_DIALOG_TAG: String = "update_api_dialog"

const val UPDATE_API_HOST_TAG: String = "update_api_host"

const val UPDATE_API_PORT_TAG: String = "update_api_port"

const val UPDATE_API_CONFIRM_TAG: String = "update_api_confirm"

const val UPDATE_API_CANCEL_TAG: String = "update_api_cancel"

/**
 * Test tags for the auth dialog's surface and its Next button.
 */
const val LOGIN_AUTH_DIALOG_TAG: String = "login_auth_dialog"

const val LOGIN_AUTH_NEXT_TAG: String = "login_auth_next"

/**
 * Calls onDismiss on a back press or an outside tap and onNext from the button. The button always
 * stays Idle, so it never shows progress between taps.
 */
@Composable
internal fun LoginAuthDialog(
    title: String,
    desc: String,
    onDismiss: () -> Unit,
    onNext: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Dialog(onDismissRequest = onDismiss) {
        Surface(
            modifier = modifier
                .fillMaxWidth()
                .testTag(LOGIN_AUTH_DIALOG_TAG),
            shape = RoundedCornerShape(20.dp),
            color = colorResource(R.color.reset_login_card_background),
        ) {
            Column(
                modifier = Modifier.padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Decorative only: a null contentDescription keeps screen readers from announcing
                // it.
                Image(
                    painter = painterResource(R.mipmap.auth_icon),
                    contentDescription = null,
                    modifier = Modifier.size(52.dp),
                )
                // Marked as a heading so accessibility services can navigate to it directly.
                Text(
                    text = title,
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .semantics { heading() },
                    color = MaterialTheme.colorScheme.onSurface,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.SemiBold,
                )
                // desc is inserted into the login_auth_desc format string rather than shown raw.
                Text(
                    text = stringResource(R.string.login_auth_desc, desc),
                    modifier = Modifier.padding(top = 10.dp),
                    color = colorResource(R.color.reset_login_text_secondary),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium,
                )
                WKSubmitButton(
                    text = stringResource(R.string.next),
                    state = WKSubmitButtonState.Idle,
                    modifier = Modifier
                        .padding(top = 22.dp)
                        .testTag(LOGIN_AUTH_NEXT_TAG),
                    onClick = onNext,
                )
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun LoginAuthDialogPreview() {
    // Light theme (false) with sample values, so the layout can be previewed without a caller.
    WKLoginComposeTheme(false) {
        LoginAuthDialog(
            title = "Device not recognized",
            desc = "Redmi Note 14 Pro plus 5G",
            onDismiss = {},
            onNext = {},
        )
    }
}

/**
 * initialAddress and initialPort are read only on first composition. The saved state has no keys,
 * so later changes to these arguments do not reset the fields.
 */
@Composable
internal fun UpdateApiDialog(
    onDismiss: () -> Unit,
    onUpdate: (String) -> Unit,
    modifier: Modifier = Modifier,
    initialAddress: String = "",
    initialPort: String = "",
) {
    // TextFieldValue.Saver keeps both the text and the selection across recreation. The cursor
    // starts at the end of the prefilled text.
    var host by rememberSaveable(stateSaver = TextFieldValue.Saver) {
        mutableStateOf(TextFieldValue(initialAddress, TextRange(initialAddress.length)))
    }
    var port by rememberSaveable(stateSaver = TextFieldValue.Saver) {
        mutableStateOf(TextFieldValue(initialPort, TextRange(initialPort.length)))
    }
    // null means no error row is composed. The message text is saved too, so it survives rotation.
    var error by rememberSaveable { mutableStateOf<String?>(null) }
    // Resolved during composition because stringResource is composable and cannot be called inside
    // the onClick lambda.
    val invalidMessage = stringResource(R.string.update_api_invalid)
    val addressFocusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current

    // The Unit key runs this once when the dialog enters composition, focusing the host field and
    // opening the keyboard. The keyboard call is skipped when no controller is available.
    LaunchedEffect(Unit) {
        addressFocusRequester.requestFocus()
        keyboardController?.show()
    }

    Dialog(onDismissRequest = onDismiss) {
        Surface(
            modifier = modifier
                .fillMaxWidth()
                .testTag(UPDATE_API_DIALOG_TAG),
            shape = RoundedCornerShape(20.dp),
            color = colorResource(R.color.reset_login_card_background),
        ) {
            Column(
                modifier = Modifier.padding(
                    start = 20.dp,
                    top = 22.dp,
                    end = 20.dp,
                    bottom = 16.dp,
                ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = stringResource(R.string.update_api),
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .semantics { heading() },
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.SemiBold,
                )
                // Host text is kept as typed; trimming and scheme handling happen only on confirm.
                OutlinedTextField(
                    value = host,
                    onValueChange = {
                        host = it
                        error = null
                    },
                    modifier = Modifier
                        .padding(top = 20.dp)
                        .fillMaxWidth()
                        .focusRequester(addressFocusRequester)
                        .testTag(UPDATE_API_HOST_TAG),
                    label = { Text(text = "IP") },
                    placeholder = { Text(text = "127.0.0.1") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri),
                    singleLine = true,
                    shape = RoundedCornerShape(12.dp),
                    colors = loginDialogTextFieldColors(),
                )
                OutlinedTextField(
                    value = port,
                    onValueChange = {
                        // Keep digits only, capped to the longest valid port, cursor at the end
                        val digits = it.text.filter(Char::isDigit).take(MAX_PORT_LENGTH)
                        port = TextFieldValue(digits, TextRange(digits.length))
                        error = null
                    },
                    modifier = Modifier
                        .padding(top = 12.dp)
                        .fillMaxWidth()
                        .testTag(UPDATE_API_PORT_TAG),
                    label = { Text(text = "Port") },
                    placeholder = { Text(text = DEFAULT_API_PORT) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                    shape = RoundedCornerShape(12.dp),
                    colors = loginDialogTextFieldColors(),
                )
                // Shown only after a failed confirm and removed by the next edit of either field.
                error?.let {
                    Text(
                        text = it,
                        modifier = Modifier
                            .padding(start = 4.dp, top = 8.dp, end = 4.dp),
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                WKSubmitButton(
                    text = stringResource(com.chat.base.R.string.sure),
                    state = WKSubmitButtonState.Idle,
                    modifier = Modifier
                        .padding(top = 20.dp)
                        .testTag(UPDATE_API_CONFIRM_TAG),
                    onClick = {
                        val newApiUrl = normalizeApiUrl(host.text, port.text)
                        if (newApiUrl == null) {
                            error = invalidMessage
                        } else {
                            keyboardController?.hide()
                            onUpdate(newApiUrl)
                        }
                    },
                )
                // Cancel calls the same onDismiss as a back press or an outside tap.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top,
                ) {
                    TextButton(
                        onClick = onDismiss,
                        modifier = Modifier.testTag(UPDATE_API_CANCEL_TAG),
                    ) {
                        Text(text = stringResource(com.chat.base.R.string.cancle))
                    }
                }
            }
        }
    }
}

/**
 * Shared by both text fields so their borders and cursor match: the primary color when focused and
 * the outline color otherwise.
 */
@Composable
private fun loginDialogTextFieldColors() = OutlinedTextFieldDefaults.colors(
    focusedBorderColor = MaterialTheme.colorScheme.primary,
    unfocusedBorderColor = colorResource(R.color.reset_login_outline),
    cursorColor = MaterialTheme.colorScheme.primary,
)

/**
 * Builds a normalized `scheme://host:port` API address from the raw inputs,
 * or returns null when the address or port is invalid.
 */
internal fun normalizeApiUrl(
    rawAddress: String,
    rawPort: String,
): String? {
    val address = rawAddress.trim().trimEnd('/')
    if (address.isBlank()) return null

    // Blank uses 8090, and non-numbers or values outside 1..65535 return null. This runs before
    // the address is parsed, so a bad port field fails even when the address names its own port.
    val port = rawPort.trim()
        .ifBlank { DEFAULT_API_PORT }
        .toIntOrNull()
        ?.takeIf { it in MIN_PORT..MAX_PORT }
        ?: return null

    val withScheme = when {
        address.startsWith("http://", ignoreCase = true) -> address
        address.startsWith("https://", ignoreCase = true) -> address
        else -> "http://$address"
    }

    // A malformed string makes the URI constructor throw, which becomes null. The host is null
    // when the authority cannot be read as a server host, which also returns null.
    val uri = runCatching { URI(withScheme) }.getOrNull() ?: return null
    val host = uri.host?.takeIf(String::isNotBlank) ?: return null
    // A valid port written in the address wins over the port field
    val normalizedPort = uri.port.takeIf { it in MIN_PORT..MAX_PORT } ?: port

    return runCatching {
        URI(
            uri.scheme.lowercase(),
            null,
            host,
            normalizedPort,
            null,
            null,
            null,
        ).toString()
    }.getOrNull()
}

@Preview(showBackground = true)
@Composable
private fun UpdateApiDialogPreview() {
    // Prefilled with a sample host and the default port so the filled-in state can be previewed.
    WKLoginComposeTheme(false) {
        UpdateApiDialog(
            initialAddress = "127.0.0.1",
            initialPort = DEFAULT_API_PORT,
            onDismiss = {},
            onUpdate = {},
        )
    }
}
