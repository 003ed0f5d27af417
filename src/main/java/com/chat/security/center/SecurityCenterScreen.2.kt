package com.chat.security.center

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.chat.security.R

/**
 * Error text uses the same colour as the other states, and every border and container is
 * transparent.
 */
@Composable
fun verificationCardFieldColors(): TextFieldColors = OutlinedTextFieldDefaults.colors(
    focusedTextColor = colorResource(R.color.sc_secondary),
    unfocusedTextColor = colorResource(R.color.sc_secondary),
    disabledTextColor = colorResource(R.color.sc_secondary),
    errorTextColor = colorResource(R.color.sc_secondary),
    focusedContainerColor = Color.Transparent,
    unfocusedContainerColor = Color.Transparent,
    disabledContainerColor = Color.Transparent,
    errorContainerColor = Color.Transparent,
    cursorColor = colorResource(R.color.sc_blue),
    focusedBorderColor = Color.Transparent,
    unfocusedBorderColor = Color.Transparent,
    disabledBorderColor = Color.Transparent,
    errorBorderColor = Color.Transparent
)

@Composable
private fun ContactVerificationCard(
    state: SecurityUiState,
    enabled: Boolean,
    onSendCode: (String) -> Unit,
    onSaveDefault: (Int) -> Unit
) {
    // This theme override reaches only the card's content: primary becomes blue and bodyLarge
    // becomes 18sp.
    MaterialTheme(
        colorScheme = MaterialTheme.colorScheme.copy(primary = colorResource(R.color.sc_blue)),
        typography = MaterialTheme.typography.copy(
            bodyLarge = MaterialTheme.typography.bodyLarge.copy(fontSize = 18.sp)
        )
    ) {
        ContactVerificationContent(
            state = state,
            enabled = enabled,
            onSendCode = onSendCode,
            onSaveDefault = onSaveDefault
        )
    }
}

@Composable
private fun CenterContent(
    state: SecurityUiState,
    onSetup: (Page) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 22.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The tint checks only isSet, so it stays blue while the status is still loading.
        HeroIcon(
            iconRes = R.drawable.sc_shield,
            tintRes = if (state.configuration.isSet) R.color.sc_green else R.color.sc_blue
        )
        Text(
            text = stringResource(
                when {
                    // The loading check comes first so that a configuration not yet loaded is
                    // shown as pending, not as "not set".
                    !state.isStatusLoaded -> R.string.sc_status_pending
                    state.configuration.isSet -> R.string.sc_set
                    else -> R.string.sc_not_set
                }
            ),
            color = colorResource(if (state.configuration.isSet) R.color.sc_green else R.color.sc_secondary),
            fontSize = 11.sp
        )
        Text(
            text = stringResource(if (state.configuration.isSet) R.string.sc_protected else R.string.sc_hero_title),
            color = colorResource(R.color.sc_text),
            fontSize = 21.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center
        )
        Caption(if (state.configuration.isSet) R.string.sc_protected_desc else R.string.sc_hero_desc, true)
        // The setup button appears only once the status is loaded and the configuration is not
        // set, so it never flashes during loading.
        if (state.isStatusLoaded && !state.configuration.isSet) {
            // Remembering the lambda keyed on onSetup gives submit the same instance across
            // recompositions. A new one is created only when onSetup changes.
            val onClick = remember(onSetup) { { onSetup(Page.Method) } }
            // Any completed step switches the label to resume, e.g. one done step of three still
            // reads as resume.
            submit(
                textRes = if (state.configuration.completedSteps.isEmpty()) R.string.sc_setup else R.string.sc_resume_setup,
                state = state,
                onClick = onClick
            )
        }
    }
}

// Offset that scales a size by the given direction.
fun forwardOffset(direction: Int, size: Int): Int = direction * size

// Offset that scales a size by the opposite of the given direction.
fun backwardOffset(direction: Int, size: Int): Int = -direction * size

// Key that identifies the content shown for a state.
fun contentKeyOf(state: SecurityUiState): Any = state.page to state.target
