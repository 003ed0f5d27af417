package com.chat.security.center

import android.text.InputType
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.chat.security.R

@Composable
private fun Group(content: @Composable ColumnScope.() -> Unit) {
    // A full-width rounded card that stacks its children vertically.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(13.dp),
        color = colorResource(R.color.sc_card),
        content = { Column(content = content) },
    )
}

@Composable
private fun Heading(text: String, centered: Boolean = false) {
    // heading() lets screen-reader users jump between section titles.
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .semantics { heading() },
        color = colorResource(R.color.sc_text),
        fontSize = 27.sp,
        fontWeight = FontWeight.SemiBold,
        textAlign = if (centered) TextAlign.Center else TextAlign.Start,
        lineHeight = 35.sp,
    )
}

@Composable
fun HeroIcon(
    @DrawableRes iconRes: Int,
    tintRes: Int = R.color.sc_blue,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .size(68.dp)
            .background(colorResource(R.color.sc_blue_tile), RoundedCornerShape(21.dp)),
        contentAlignment = Alignment.Center,
    ) {
        // A null description makes accessibility services skip this icon, so any meaning has to
        // come from nearby text.
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(36.dp),
            tint = colorResource(tintRes),
        )
    }
}

@Composable
private fun SecurityField(
    value: String,
    onValueChange: (String) -> Unit,
    @StringRes labelRes: Int,
    @StringRes hintRes: Int,
    isPassword: Boolean,
    isEnabled: Boolean,
    maxLength: Int,
    digitsOnly: Boolean,
    multiline: Boolean,
    keyboardType: Int,
    error: SecurityError?,
    helperText: String?
) {
    // Starts masked. It lives only as long as this field stays in composition, so the field
    // returns masked after it leaves and comes back.
    val visiblePassword = remember { mutableStateOf(false) }
    // Resolved here because the semantics lambda is not composable and cannot call stringResource
    // itself.
    val label = stringResource(labelRes)
    val keyboardOptions = KeyboardOptions(
        keyboardType = when {
            // A digits-only field gets the numeric keypad even when it is a password, unless the
            // caller asked for the phone pad. A phone pad is shown only when digitsOnly is false
            // and the field is not a password.
            keyboardType != InputType.TYPE_CLASS_PHONE && digitsOnly -> KeyboardType.NumberPassword
            isPassword -> KeyboardType.Password
            keyboardType == InputType.TYPE_CLASS_NUMBER || digitsOnly -> KeyboardType.NumberPassword
            keyboardType == InputType.TYPE_CLASS_PHONE -> KeyboardType.Phone
            else -> KeyboardType.Text
        },
        autoCorrect = false,
        imeAction = ImeAction.Done,
    )

    Box {
        OutlinedTextField(
            value = value,
            onValueChange = { newValue ->
                // Keep only ASCII digits when requested, then cap the length
                var cleaned = newValue
                if (digitsOnly) {
                    // Filtering runs before the length cap, so only digits count toward maxLength:
                    // "12a34" with maxLength 3 yields "123". maxLength must not be negative, since
                    // take() throws on a negative count.
                    cleaned = cleaned.filter { it in '0'..'9' }
                }
                onValueChange(cleaned.take(maxLength))
            },
            modifier = Modifier
                .fillMaxWidth()
                .semantics { contentDescription = label },
            enabled = isEnabled,
            singleLine = !multiline,
            maxLines = if (multiline) 2 else 1,
            minLines = if (multiline) 2 else 1,
            label = { Text(text = stringResource(labelRes)) },
            supportingText = when {
                // An error replaces the helper text, and the two are never shown together.
                error != null -> {
                    { Text(error.message()) }
                }
                helperText != null -> {
                    { Text(text = helperText) }
                }
                else -> null
            },
            visualTransformation = when {
                // Masking applies only to password fields that have not been toggled visible.
                // Other fields always show plain text.
                isPassword && !visiblePassword.value -> PasswordVisualTransformation()
                else -> VisualTransformation.None
            },
            trailingIcon = if (isPassword) {
                {
                    // Follows isEnabled, so the visibility cannot be toggled while the field is
                    // disabled.
                    IconButton(
                        onClick = {
                            visiblePassword.value = !visiblePassword.value
                        },
                        enabled = isEnabled,
                    ) {
                        Icon(
                            painter = painterResource(
                                if (visiblePassword.value) com.chat.base.R.mipmap.icon_see
                                else com.chat.base.R.mipmap.icon_browse_off,
                            ),
                            tint = colorResource(R.color.sc_secondary),
                            modifier = Modifier.size(20.dp),
                            contentDescription = if (visiblePassword.value) {
                                // Describes what a tap will do, not the current state: while the
                                // text is visible, the button offers to hide it.
                                stringResource(R.string.hide_password)
                            } else {
                                stringResource(R.string.show_password)
                            }
                        )
                    }
                }
            } else null,
            shape = RoundedCornerShape(12.dp),
            colors = when (error) {
                // The error style turns the border, cursor and focused label red. The unfocused
                // label and container keep their normal colors.
                null -> OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = colorResource(R.color.sc_blue),
                    unfocusedBorderColor = colorResource(R.color.sc_border),
                    focusedContainerColor = colorResource(R.color.sc_input),
                    unfocusedContainerColor = colorResource(R.color.sc_input),
                    cursorColor = colorResource(R.color.sc_blue),
                    focusedLabelColor = colorResource(R.color.sc_blue),
                    unfocusedLabelColor = colorResource(R.color.sc_secondary),
                )
                else -> OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = colorResource(R.color.sc_red),
                    unfocusedBorderColor = colorResource(R.color.sc_red),
                    focusedContainerColor = colorResource(R.color.sc_input),
                    unfocusedContainerColor = colorResource(R.color.sc_input),
                    cursorColor = colorResource(R.color.sc_red),
                    focusedLabelColor = colorResource(R.color.sc_red),
                    unfocusedLabelColor = colorResource(R.color.sc_secondary),
                )
            },
            keyboardOptions = keyboardOptions,
        )
    }
}
