package com.chat.security.center

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.chat.compose.components.verificationCodeField
import com.chat.security.R
import com.chat.security.ui.WKSecurityComposeTheme

internal fun onVerificationMethodSelected(onAction: (SecurityAction) -> Unit, method: VerificationMethod) {
    onAction(SecurityAction.Select(method))
}

// Every verification method; methods that are already configured are shown as set and disabled.
@Composable
private fun MethodSetupList(
    state: SecurityUiState,
    onAction: (SecurityAction) -> Unit,
) {
    Column(modifier = Modifier.selectableGroup()) {
        // Rows follow enum declaration order, so reordering the enum reorders the list.
        VerificationMethod.entries.forEach { method ->
            val label = if (method in state.configuration.availableMethods) {
                stringResource(R.string.sc_set)
            } else {
                stringResource(getMethodDescriptionRes(method))
            }
            // Only Pin carries the recommended tag. Rows are disabled while loading as well as
            // once configured.
            MethodRow(
                method = method,
                label = label,
                selected = method in state.selectedMethods,
                recommendedRes = if (method == VerificationMethod.Pin) R.string.sc_recommended else null,
                enabled = !state.isLoading && method !in state.configuration.availableMethods,
                onClick = { onVerificationMethodSelected(onAction, method) },
            )
        }
    }
}

@Composable
private fun SelectedMethodList(
    state: SecurityUiState,
    onAction: (SecurityAction) -> Unit,
) {
    // Lists only the configured methods, in enum declaration order, whatever state.selectedMethods
    // holds.
    val selectedMethods = VerificationMethod.entries.filter {
        it in state.configuration.availableMethods
    }
    // The row matching defaultMethod shows as selected, and tapping any row makes that method the
    // default.
    selectedMethods.forEach { method ->
        MethodRow(
            method = method,
            label = methodSummary(state.configuration, method),
            selected = method == state.defaultMethod,
            enabled = !state.isLoading,
            onClick = { selectDefault(onAction, method) },
        )
    }
}

@Composable
private fun HelpOperationsRow(onClick: () -> Unit) {
    ActionRow(
        titleRes = R.string.sc_operations,
        descRes = R.string.sc_operations_desc,
        iconRes = R.drawable.sc_info,
        onClick = onClick,
    )
}

@Composable
private fun SetupPromptBody(onSetup: () -> Unit, onDismiss: () -> Unit) {
    // Padding sits outside the width cap, so the content is at most 350dp wide. On a 390dp screen,
    // 30dp on each side leaves 330dp, which is under the cap.
    securitySetupPromptContent(
        onSetup,
        onDismiss,
        Modifier
            .padding(horizontal = 30.dp)
            .widthIn(max = 350.dp)
            .fillMaxWidth(),
    )
}

@Composable
fun CodeInput(
    state: SecurityUiState,
    onAction: (SecurityAction) -> Unit,
    onClick: (SecurityAction.Click) -> Unit,
    error: SecurityError?,
    inCard: Boolean = false,
) {
    // Any non-null error marks the field as errored, not only a format error.
    verificationCodeField(
        value = state.code,
        onValueChange = { onInputChanged(onAction, it) },
        placeholder = stringResource(
            if (state.target == VerificationMethod.Email) {
                // Only an Email target gets the email placeholder. Every other target uses the
                // generic one.
                R.string.sc_email_code_placeholder
            } else {
                R.string.sc_code_placeholder
            }
        ),
        label = if (inCard) null else stringResource(R.string.sc_code),
        actionText = if (state.resendSeconds > 0L) {
            // A positive resendSeconds shows a countdown label. At zero the label switches to
            // send. Whether the action can be tapped is set separately by canSendCode.
            stringResource(R.string.sc_resend, state.resendSeconds)
        } else {
            stringResource(R.string.sc_send)
        },
        onActionClick = { sendCode(onClick) },
        modifier = Modifier.fillMaxWidth().testTag("sc_code"),
        enabled = !state.isLoading,
        actionEnabled = state.canSendCode,
        isError = error != null,
        placeholderColor = colorResource(R.color.sc_placeholder),
        colors = if (inCard) verificationCardFieldColors() else securityFieldColors(),
        shape = RoundedCornerShape(13.dp),
    )
    // Inside a card the field has no label, and the error text is inset 16dp to line up with the
    // card.
    Column(modifier = if (inCard) Modifier.padding(horizontal = 16.dp) else Modifier) {
        // A format error is shown with the message that fits the target method.
        ErrorText(
            if (error == SecurityError.CodeFormat) SecurityRules.codeFormatError(state.target) else error,
            state.errorMessage,
        )
    }
}

internal fun onSubmitPasswordClicked(onAction: (SecurityAction) -> Unit) {
    onAction(SecurityAction.Click.SubmitPassword)
}

internal fun onRefreshClicked(onAction: (SecurityAction) -> Unit) {
    onAction(SecurityAction.Click.Refresh)
}

internal fun onSetupClicked(onAction: (SecurityAction) -> Unit) {
    onAction(SecurityAction.Click.Setup)
}

internal fun onDefaultsClicked(onAction: (SecurityAction) -> Unit) {
    onAction(SecurityAction.Click.Defaults)
}

internal fun onChooseNextClicked(onAction: (SecurityAction) -> Unit) {
    onAction(SecurityAction.Click.ChooseNext)
}

/**
 * Sends the same Input action as onInputChanged.
 */
internal fun onCodeChanged(onAction: (SecurityAction) -> Unit, value: String) {
    onAction(SecurityAction.Input(value))
}

/**
 * Dispatches Method, which is a different action from the Select sent by
 * onVerificationMethodSelected.
 */
internal fun onMethodSelected(onAction: (SecurityAction) -> Unit, method: VerificationMethod) {
    onAction(SecurityAction.Method(method))
}

internal fun onInputChanged(onAction: (SecurityAction) -> Unit, value: String) {
    onAction(SecurityAction.Input(value))
}

@Preview(showBackground = true, widthDp = 390, heightDp = 844)
@Composable
fun CenterPreview() {
    WKSecurityComposeTheme {
        // Pin and Biometrics are configured, with Pin as the default.
        SecurityCenterContent(
            state = defaultSecurityUiState().copy(
                route = SecurityRoute.Main,
                configuration = SecurityConfiguration(
                    pinEnabled = true,
                    biometricsEnabled = true,
                    phone = "+1 555 0100",
                    email = "person@example.com",
                    availableMethods = listOf(VerificationMethod.Pin, VerificationMethod.Biometrics),
                    setupAllowed = true,
                ),
                defaultMethod = VerificationMethod.Pin,
            ),
            onAction = {},
            onSetupRequired = {},
        )
    }
}

@Preview(showBackground = true, widthDp = 360, heightDp = 800, uiMode = UI_MODE_NIGHT_YES)
@Composable
fun CenterDarkPreview() {
    WKSecurityComposeTheme {
        // Opens on the Pin route with Pin as the target.
        SecurityCenterContent(
            state = defaultSecurityUiState().copy(
                route = SecurityRoute.Pin,
                target = VerificationMethod.Pin,
            ),
            onAction = {},
            onSetupRequired = {},
        )
    }
}
