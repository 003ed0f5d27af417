package com.chat.security.center

import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.chat.security.R

@Composable
fun CenterContent(state: SecurityUiState, onAction: (SecurityAction)->Unit, onClick: (SecurityAction.Click)->Unit) {
    Text(stringResource(R.string.sc_center), color = colorResource(R.color.sc_text), fontSize = 32.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 8.dp, bottom = 6.dp).semantics { heading() })
    Surface(shape = RoundedCornerShape(20.dp), color = colorResource(R.color.sc_card)) {
        // The whole status card is one tap target that emits Click.Center.
        Column(Modifier.clickable { onClick(SecurityAction.Click.Center) }) { CurrentStatusRows(state) }
    }
    SectionLabel(R.string.sc_methods)
    Group { MethodRows(state, onAction) }
    // The manage-centers row waits until status has loaded and at least one method is available,
    // so it is never offered for an empty list.
    if (state.isStatusLoaded && state.configuration.availableMethods.isNotEmpty()) {
        Group { ActionRow(R.string.sc_manage_centers, null, R.drawable.sc_grid) { onClick(SecurityAction.Click.Operations) } }
    }
    Caption(R.string.sc_methods_hint, centered = false)
    Caption(R.string.sc_privacy_note, centered = true)
}

@Composable
fun ColumnScope.CurrentStatusRows(state: SecurityUiState) {
    Summary(R.string.sc_current_status, stringResource(R.string.sc_set))
    Summary(R.string.sc_current_contact, methodSummary(state.configuration, state.target))
    // With no selected method, this summary shows an empty value instead of a label.
    Summary(R.string.sc_default_title, state.configuration.selectedMethod?.let { method -> stringResource(method.labelResId) }.orEmpty())
}

@Composable
fun Caption(@StringRes textRes: Int, centered: Boolean = false) {
    Text(stringResource(textRes), Modifier.fillMaxWidth(), color = colorResource(R.color.sc_secondary), fontSize = 12.sp,
        textAlign = if (centered) TextAlign.Center else TextAlign.Start, lineHeight = 20.sp)
}

@Composable
fun BindingContent(state: SecurityUiState, onAction: (SecurityAction)->Unit, onClick: (SecurityAction.Click)->Unit) {
    // The step indicator appears only during first-time setup, never while editing.
    if (state.operation == SecurityOperation.Setup) Steps(3)
    if (state.target == VerificationMethod.Pin) {
        Intro(if (state.operation == SecurityOperation.Edit) R.string.sc_update_pin else R.string.sc_pin_heading, R.string.sc_pin_hint, R.drawable.sc_key)
        // A PIN mismatch is reported under the confirmation field, every other error under the PIN field
        SecurityField(state.input, { onAction(SecurityAction.Input(it)) }, R.string.sc_pin_short, R.string.sc_pin_placeholder, secret = true, numeric = true, maxLength = 6, enabled = !state.isLoading,
            errorRes = state.errorState.takeUnless { it == SecurityError.PinMismatch },
            errorText = state.errorMessage)
        SecurityField(state.confirmationText, { onAction(SecurityAction.Confirmation(it)) }, R.string.sc_pin_confirm, R.string.sc_pin_confirm_placeholder, secret = true, numeric = true, maxLength = 6, enabled = !state.isLoading,
            errorRes = state.errorState.takeIf { it == SecurityError.PinMismatch })
    } else {
        HeroIcon(state.target.iconResId)
        Heading(stringResource(if (state.operation == SecurityOperation.Edit) R.string.sc_edit_heading else R.string.sc_bind_heading, stringResource(state.target.shortResId)))
        Caption(if (state.operation == SecurityOperation.Edit) R.string.sc_edit_desc else R.string.sc_bind_desc)
        val addressBlank = state.configuration.addressFor(state.target).isBlank()
        // The zone field appears only when binding a phone that has no stored address yet. Editing
        // a phone that is already bound skips it.
        if (state.target == VerificationMethod.Phone && addressBlank) {
            SecurityField(state.zone, { onAction(SecurityAction.Zone(it)) }, R.string.sc_zone, R.string.sc_zone_hint, numeric = true, enabled = !state.isLoading)
        }
        ContactVerificationCard(state, onAction, onClick, addressBlank)
        Caption(R.string.sc_code_validity_hint)
    }
    // For a PIN, submit needs a valid PIN and a non-empty confirmation; the two are not compared
    // here, and a mismatch comes back as PinMismatch. Other methods need a code that is valid for
    // the target.
    submit(if (state.operation == SecurityOperation.Edit) R.string.sc_verify_save else R.string.sc_confirm_setup, state,
        { onClick(SecurityAction.Click.SubmitBinding) },
        enabled = if (state.target == VerificationMethod.Pin) SecurityRules.isValidPin(state.input) && state.confirmationText.isNotEmpty()
        else SecurityRules.isValidCode(state.input, state.target))
}

@Composable
fun ColumnScope.SetDefaultRow(state: SecurityUiState, onAction: (SecurityAction) -> Unit, onClick: (SecurityAction.Click)->Unit) {
    // The set-default row is hidden when the target is already the selected method.
    if (state.target != state.configuration.selectedMethod) {
        // Default(target) is sent before the SaveDefault click, so the selection is dispatched
        // ahead of the save request.
        ActionRow(R.string.sc_set_default, iconRes = R.drawable.sc_check, onClick = { onAction(SecurityAction.Default(state.target)); onClick(SecurityAction.Click.SaveDefault) })
    }
    ActionRow(if (state.target == VerificationMethod.Pin) R.string.sc_update_pin else R.string.sc_reauthenticate,
        if (state.target == VerificationMethod.Pin) R.string.sc_risk_management_requirement else R.string.sc_edit_requirement,
        state.target.iconResId) { onClick(SecurityAction.Click.Edit) }
}
