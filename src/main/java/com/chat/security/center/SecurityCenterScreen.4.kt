package com.chat.security.center

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.chat.security.R

@Composable
fun SecurityCenterScreen(
    state: SecurityUiState,
    onAction: (SecurityAction) -> Unit,
    modifier: Modifier = Modifier
) {
    val displayState = rememberSecurityDisplayState(state)
    // Actions from the content are checked against the live state before they reach onAction, so a
    // tap on a page or target that has since changed is dropped.
    SecurityCenterContent(
        state = displayState,
        onAction = { action -> dispatchIfCurrent(displayState, state, action, onAction) },
        modifier = modifier
    )
}

@Composable
private fun Group(content: @Composable ColumnScope.() -> Unit) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        color = colorResource(R.color.sc_card)
    ) {
        Column(content = content)
    }
}

// Forwards the action only while the displayed state still shows the live page and target.
private fun dispatchIfCurrent(
    current: SecurityUiState,
    live: SecurityUiState,
    action: SecurityAction,
    onAction: (SecurityAction) -> Unit
) {
    // Only page and target are compared; differences in contact value, loading or error never
    // block an action.
    if (current.page == live.page && current.target == live.target) onAction(action)
}

@Composable
private fun MethodSummary(state: SecurityUiState, scope: ColumnScope) = with(scope) {
    // With no default method the summary value is an empty string.
    Summary(
        R.string.sc_default_title,
        state.configuration.defaultMethod?.let { stringResource(getMethodLabelResId(it)) }.orEmpty()
    )
    // Methods are listed in VerificationMethod.entries order, not the order of boundMethods, and
    // each appears at most once. No bound methods gives an empty summary.
    Summary(
        R.string.sc_bound_methods,
        VerificationMethod.entries
            .filter { it in state.configuration.boundMethods }
            .map { stringResource(getMethodLabelResId(it)) }
            .joinToString(" / ")
    )
}

private fun selectDefault(onAction: (SecurityAction) -> Unit, method: VerificationMethod) {
    onAction(SecurityAction.Default(method))
}

private fun saveDefault(onClick: (SecurityAction.Click) -> Unit) {
    onClick(SecurityAction.Click.SaveDefault)
}

private fun contactChanged(onAction: (SecurityAction) -> Unit, value: String) {
    onAction(SecurityAction.Contact(value))
}

private fun sendCode(onClick: (SecurityAction.Click) -> Unit) {
    onClick(SecurityAction.Click.SendCode)
}

@Composable
fun ContactVerificationCard(
    state: SecurityUiState,
    onAction: (SecurityAction) -> Unit,
    onClick: (SecurityAction.Click) -> Unit,
    editable: Boolean
) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("sc_contact_code_card"),
        shape = RoundedCornerShape(14.dp),
        color = colorResource(R.color.sc_card)
    ) {
        Column {
            // Any target other than Phone gets the email label and, below, the email keyboard.
            Text(
                text = stringResource(
                    if (state.target == VerificationMethod.Phone) R.string.sc_bound_phone
                    else R.string.sc_bound_email
                ),
                modifier = Modifier.padding(16.dp, 14.dp, 16.dp, 0.dp),
                color = colorResource(R.color.sc_secondary),
                fontSize = 14.sp
            )
            val contactErrorShown = state.errorState == SecurityError.Contact
            // The field is disabled while loading. When not editable it is read-only but stays
            // enabled.
            OutlinedTextField(
                value = state.contactValue,
                onValueChange = { value -> contactChanged(onAction, value) },
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("sc_contact"),
                enabled = !state.isLoading,
                readOnly = !editable,
                placeholder = { ContactPlaceholderText(state) },
                isError = contactErrorShown,
                keyboardOptions = KeyboardOptions(
                    keyboardType = if (state.target == VerificationMethod.Phone) KeyboardType.Phone else KeyboardType.Email
                ),
                singleLine = true,
                colors = verificationCardFieldColors()
            )
            Column(modifier = Modifier.padding(horizontal = 16.dp)) {
                ErrorText(state.errorState?.takeIf { it == SecurityError.Contact }, state.errorMessage)
            }
            HorizontalDivider(thickness = 0.5.dp, color = colorResource(R.color.sc_line))
            Text(
                text = stringResource(R.string.sc_code),
                modifier = Modifier.padding(16.dp, 14.dp, 16.dp, 0.dp),
                color = colorResource(R.color.sc_secondary),
                fontSize = 14.sp
            )
            // An error other than Contact shows here, and the contact field shows only Contact, so
            // each error appears in exactly one place. The code input stays editable even when the
            // contact field is read-only.
            CodeInput(
                state = state,
                onAction = onAction,
                onClick = onClick,
                error = state.errorState?.takeUnless { it == SecurityError.Contact },
                editable = true
            )
        }
    }
}
