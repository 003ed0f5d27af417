package com.chat.security.center

import android.content.res.Configuration
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.chat.security.R
import com.chat.security.ui.WKSecurityComposeTheme

/**
 * Placeholder text of the contact verification card, naming the verification method.
 */
@Composable
private fun ContactPlaceholderText(state: SecurityUiState) {
    val methodText = stringResource(getMethodShortResId(state.target))
    Text(text = stringResource(R.string.sc_contact_placeholder, methodText))
}

/**
 * Labelled single-line input. Numeric fields accept only digits, and input is cut to maxLength
 * before it reaches onValueChange.
 */
@Composable
fun SecurityField(
    value: String,
    onValueChange: (String) -> Unit,
    @StringRes labelResId: Int,
    @StringRes hintResId: Int,
    isPassword: Boolean = false,
    isNumeric: Boolean = false,
    maxLength: Int = Int.MAX_VALUE,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    keyboardType: KeyboardType = KeyboardType.Text,
    error: SecurityError? = null,
    errorText: String? = null,
) {
    // Visibility is local to this field and starts hidden each time the field enters composition.
    var passwordVisible by remember { mutableStateOf(false) }
    val labelText = stringResource(labelResId)

    val labelStyle = MaterialTheme.typography.bodyLarge.copy(fontSize = 16.sp, letterSpacing = 0.sp)

    // Text is masked only for password fields whose toggle is off; other fields ignore
    // passwordVisible.
    val visualTransformation =
        if (isPassword && !passwordVisible) {
            PasswordVisualTransformation()
        } else {
            VisualTransformation.None
        }

    val effectiveKeyboardType =
        when {
            // isNumeric wins over isPassword and over the keyboardType argument, so a numeric
            // password field gets the number-password keyboard.
            isNumeric -> KeyboardType.NumberPassword
            isPassword -> KeyboardType.Password
            else -> keyboardType
        }

    val fieldColors = securityFieldColors()

    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text(
            text = labelText,
            modifier = Modifier.padding(start = 2.dp, bottom = 8.dp),
            color = colorResource(R.color.sc_secondary),
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium,
        )

        // Non-digits are stripped before the length cap, so they never count toward maxLength:
        // with maxLength 4, pasting "12a345" becomes "12345", then "1234".
        OutlinedTextField(
            value = value,
            onValueChange = { newValue ->
                val filtered = if (isNumeric) newValue.filter(Char::isDigit) else newValue
                onValueChange(if (filtered.length > maxLength) filtered.take(maxLength) else filtered)
            },
            modifier =
                Modifier
                    .fillMaxWidth()
                    .heightIn(min = 56.dp)
                    .semantics(mergeDescendants = false) { applyContentDescription(labelText, this) }
                    .testTag(
                        when {
                            // The label check comes first, so the confirmation field keeps its own
                            // tag even when it is also a password field.
                            labelResId == R.string.sc_pin_confirm -> "sc_confirmation"
                            isPassword -> "sc_password"
                            else -> "sc_contact"
                        },
                    ),
            enabled = enabled,
            readOnly = readOnly,
            textStyle = labelStyle,
            placeholder = { SecurityFieldLabel(hintResId = hintResId, labelResId = labelResId) },
            // Only password fields get the visibility toggle
            trailingIcon =
                if (isPassword) {
                    {
                        VisibilityToggle(enabled = enabled, isPasswordVisible = passwordVisible, onToggle = { passwordVisible = it })
                    }
                } else {
                    null
                },
            isError = error != null,
            visualTransformation = visualTransformation,
            keyboardOptions = KeyboardOptions(keyboardType = effectiveKeyboardType),
            singleLine = true,
            shape = RoundedCornerShape(12.dp),
            colors = fieldColors,
        )
        ErrorText(error = error, errorText = errorText)
    }
}

@Composable
fun ErrorText(
    error: SecurityError?,
    errorText: String? = null,
) {
    // Nothing is shown without an error, even if errorText is set; the field's error outline also
    // depends only on error.
    if (error == null) return
    // A caller-supplied errorText replaces the message derived from the error.
    val text = errorText ?: stringResource(errorMessageResId(error))
    Text(
        text = text,
        modifier =
            Modifier
                .padding(top = 8.dp)
                .testTag("sc_error"),
        color = colorResource(R.color.sc_red),
        fontSize = 12.sp,
    )
}

/**
 * The second preview checks a narrow 320dp width with 1.3x font scale in night mode.
 */
@Preview(showBackground = true, widthDp = 390)
@Preview(
    showBackground = true,
    widthDp = 320,
    fontScale = 1.3f,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
)
@Composable
fun EmailVerificationCardPreview() {
    WKSecurityComposeTheme {
        CenterPreview(
            SecurityUiState(
                target = VerificationMethod.EMAIL,
                targetValue = "user@example.com",
                contextMessage = SecurityContextMessage.EXPORT,
                isCodeSent = true,
            ),
            isStuffEnabled = true,
            verificationCode = "12 0",
            testTagSuffix = "no-modifier",
        )
    }
}
