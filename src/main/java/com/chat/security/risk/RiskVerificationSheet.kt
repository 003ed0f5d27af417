/*
 * Renders the bottom sheet that asks the user to confirm a risky action with a PIN, an email code
 * or an SMS code. RiskVerificationSheet picks a title from the state's method and places
 * VerificationContent inside SecurityVerificationBottomSheet. VerificationContent only reads
 * RiskVerificationState and reports taps and typing through the callbacks. The caller must pass
 * back updated state after onInputChanged, onSelect, onSubmit, onResend, onRefresh or onSetup, or
 * the sheet will not change. The content shows a header, an optional method picker, and then
 * either PIN entry or a column for setup, refresh or contact-code entry.
 */
package com.chat.security.risk

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.chat.compose.components.WKSubmitButton
import com.chat.compose.components.WKSubmitButtonState
import com.chat.compose.components.WKVerificationCodeField
import com.chat.security.R
import com.chat.security.center.SecurityRules
import com.chat.security.center.VerificationMethod
import com.chat.security.center.getMethodLabelResId
import com.chat.security.ui.SecurityCodeEntryContent
import com.chat.security.ui.SecurityVerificationBottomSheet

/**
 * Entry point for the risk sheet. actionResId names the action being confirmed, and the other
 * lambdas are forwarded unchanged to VerificationContent.
 */
@Composable
internal fun RiskVerificationSheet(
    state: RiskVerificationState,
    @StringRes actionResId: Int,
    onDismiss: () -> Unit,
    onInputChanged: (String) -> Unit,
    onSubmit: () -> Unit,
    onResend: () -> Unit,
    onSelect: (VerificationMethod) -> Unit,
    onRefresh: () -> Unit,
    onSetup: () -> Unit,
) {
    // This when is used as an expression, so it must cover every VerificationMethod value plus
    // null. A null method, meaning nothing has been chosen yet, gets the generic verify title.
    val title = when (state.method) {
        VerificationMethod.Pin -> R.string.security_code_verification_title
        VerificationMethod.Email -> R.string.sc_verify_email_title
        VerificationMethod.Phone -> R.string.sc_verify_phone_title
        null -> R.string.sc_verify_title
    }

    SecurityVerificationBottomSheet(
        onDismissRequest = onDismiss,
        title = stringResource(title),
        closeLabel = stringResource(R.string.sc_risk_close),
    ) {
        VerificationContent(
            state = state,
            actionResId = actionResId,
            onInputChanged = onInputChanged,
            onSubmit = onSubmit,
            onResend = onResend,
            onSelect = onSelect,
            onRefresh = onRefresh,
            onSetup = onSetup,
        )
    }
}

/**
 * Lays out the sheet body from state alone. The first Column always shows, and the PIN branch
 * returns early so that only non-PIN cases reach the lower Column.
 */
@Composable
private fun VerificationContent(
    state: RiskVerificationState,
    @StringRes actionResId: Int,
    onInputChanged: (String) -> Unit,
    onSubmit: () -> Unit,
    onResend: () -> Unit,
    onSelect: (VerificationMethod) -> Unit,
    onRefresh: () -> Unit,
    onSetup: () -> Unit,
) {
    val method = state.method

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The action's own string is formatted into the sc_risk_current_action template, so that
        // template must take one string argument.
        Text(
            text = stringResource(R.string.sc_risk_current_action, stringResource(actionResId)),
            color = colorResource(R.color.sc_text),
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
        )
        Text(
            text = stringResource(R.string.sc_risk_once_hint),
            color = colorResource(R.color.sc_secondary),
            fontSize = 15.sp,
        )
        // The picker appears only after the config has loaded, when no setup is needed and there
        // is more than one method. With a single available method there is nothing to choose, so
        // no rows are drawn.
        if (state.loaded && !state.needsSetup && state.config.availableMethods.size > 1) {
            Column(
                modifier = Modifier.selectableGroup(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                state.config.availableMethods.forEach { item ->
                    val selected = state.method == item
                    // The whole row is the click target, with Role.RadioButton and a minimum
                    // height of 48dp. Rows are disabled while loading or blocked, so the method
                    // cannot change while a request is pending or verification is blocked.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .testTag("risk_method_${item.name}")
                            .selectable(
                                selected = selected,
                                enabled = !state.loading && !state.blocked,
                                role = Role.RadioButton,
                                onClick = { onSelect(item) },
                            )
                            .heightIn(min = 48.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                    ) {
                        // onClick is null so that taps go to the row's selectable modifier; the
                        // radio only draws the selected state.
                        RadioButton(
                            selected = state.method == item,
                            onClick = null,
                            enabled = !state.loading && !state.blocked,
                        )
                        Text(
                            text = stringResource(getMethodLabelResId(item)),
                            modifier = Modifier.padding(start = 12.dp),
                            color = colorResource(R.color.sc_text),
                        )
                    }
                }
            }
        }
    }

    // PIN entry uses its own component, which submits as soon as the code is complete and shows
    // its own loading state and error. The return skips the lower Column, so the spinner and error
    // text there never appear for PIN.
    if (state.loaded && !state.needsSetup && method == VerificationMethod.Pin) {
        SecurityCodeEntryContent(
            code = state.input,
            onCodeChanged = onInputChanged,
            onCodeComplete = { onSubmit() },
            enabled = !state.blocked,
            loading = state.loading,
            errorMessage = state.error,
        )
        return
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // For email, phone, setup and unloaded states, the spinner sits above any error text while
        // loading is true.
        if (state.loading) {
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                strokeWidth = 2.dp,
            )
        }
        // The error text shows in every non-PIN branch below, including setup and the empty else
        // case.
        state.error?.let {
            Text(text = it, color = colorResource(R.color.sc_red))
        }
        when {
            // needsSetup is checked first, so it wins even when the config is loaded and a method
            // is selected.
            state.needsSetup -> {
                Text(
                    text = stringResource(R.string.sc_risk_setup_needed),
                    color = colorResource(R.color.sc_text),
                )
                WKSubmitButton(
                    text = stringResource(R.string.sc_go_setup),
                    state = WKSubmitButtonState.Idle,
                    onClick = onSetup,
                )
            }

            // Refresh is offered only when nothing has loaded and the sheet is neither blocked nor
            // loading. For example, loaded=false with blocked=true falls through to else, leaving
            // only the error text, if there is one.
            !state.loaded && !state.blocked && !state.loading -> {
                WKSubmitButton(
                    text = stringResource(R.string.sc_refresh),
                    state = WKSubmitButtonState.Idle,
                    onClick = onRefresh,
                )
            }

            // Here method is smart-cast to non-null, so getAddressFor and the placeholder when get
            // a concrete method.
            state.loaded && method != null -> {
                // Shows the selected method's address from the config, masked by
                // SecurityRules.maskContact, so the user can see where the code went.
                Text(
                    text = SecurityRules.maskContact(state.config.getAddressFor(method)),
                    color = colorResource(R.color.sc_text),
                )
                WKVerificationCodeField(
                    value = state.input,
                    onValueChange = onInputChanged,
                    placeholder = stringResource(
                        when (method) {
                            VerificationMethod.Pin -> R.string.sc_code_placeholder
                            VerificationMethod.Email -> R.string.sc_email_code_placeholder
                            VerificationMethod.Phone -> R.string.sc_sms_code_placeholder
                        }
                    ),
                    resendLabel = if (state.retrySeconds > 0) {
                        stringResource(R.string.sc_resend, state.retrySeconds)
                    } else {
                        stringResource(R.string.sc_send)
                    },
                    onResendClick = onResend,
                    modifier = Modifier.testTag("risk_contact_code"),
                    enabled = !state.loading && !state.blocked,
                    resendEnabled = state.canVerify,
                    isError = state.error != null,
                )
                // Continue is enabled only when not loading, not blocked, and the input passes
                // SecurityRules.isValidCode for the selected method. While loading it shows the
                // Loading button state.
                WKSubmitButton(
                    text = stringResource(R.string.sc_risk_verify_continue),
                    state = if (state.loading) WKSubmitButtonState.Loading else WKSubmitButtonState.Idle,
                    onClick = onSubmit,
                    modifier = Modifier.testTag("risk_verify_submit"),
                    enabled = !state.loading &&
                        !state.blocked &&
                        SecurityRules.isValidCode(state.input, method),
                )
            }

            else -> {}
        }
    }
}
