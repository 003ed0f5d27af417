package com.chat.security.center

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.chat.security.R

// Forwards the action only while the same page and method are still shown.
private fun dispatchIfCurrent(
    state: SecurityUiState,
    page: SecurityPage,
    method: VerificationMethod,
    onAction: (SecurityAction) -> Unit,
    action: SecurityAction,
) {
    // Both page and method must still match; a changed method on the same page also drops the
    // action.
    if (state.page == page && state.activeMethod == method) {
        onAction(action)
    }
}

private fun clearFocusAndDispatch(
    focusManager: FocusManager,
    onAction: (SecurityAction) -> Unit,
    click: SecurityAction.Click,
) {
    // Focus is cleared before the click is dispatched, so a focused input gives it up before the
    // action is handled.
    focusManager.clearFocus()
    onAction(click)
}

@Composable
private fun CenterContent(
    state: SecurityUiState,
    onAction: (SecurityAction) -> Unit,
) = Column(modifier = Modifier.fillMaxWidth()) {
    // One row is shown for every VerificationMethod entry in declaration order, including methods
    // not in availableMethods.
    VerificationMethod.entries.forEach { method ->
        MethodRow(
            method = method,
            detail = if (state.configuration.availableMethods.contains(method)) {
                // Only configured methods get the per-configuration summary; others fall back to
                // their static description.
                methodSummary(state.configuration, method)
            } else {
                stringResource(method.descriptionRes)
            },
            status = when {
                // Until the status has loaded, every row shows the unknown status, even ones that
                // would read as not set; available methods show no status.
                !state.isStatusLoaded -> stringResource(R.string.sc_status_unknown)
                state.configuration.availableMethods.contains(method) -> null
                else -> stringResource(R.string.sc_not_set)
            },
            badgeRes = if (method == state.configuration.selectedMethod) R.string.sc_default else null,
            enabled = !state.isLoading && state.isStatusLoaded,
            onClick = { onMethodSelected(onAction, method) },
        )
    }
}

@Composable
private fun ActionRow(
    @StringRes title: Int,
    @StringRes subtitle: Int? = null,
    @DrawableRes iconRes: Int,
    statusText: String? = null,
    onClick: (() -> Unit)? = null,
) {
    // The clickable is applied before the padding, so the padded area is also tappable; rows
    // without onClick get no click role.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (onClick != null) Modifier.clickable(role = Role.Button, onClick = onClick) else Modifier)
            .padding(14.dp)
            .heightIn(min = 36.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        IconTile(iconRes = iconRes)
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(3.dp),
        ) {
            Text(
                text = stringResource(title),
                color = colorResource(R.color.sc_text),
                fontSize = 16.sp,
            )
            subtitle?.let {
                Text(
                    text = stringResource(it),
                    color = colorResource(R.color.sc_secondary),
                    fontSize = 12.sp,
                    lineHeight = 18.sp,
                )
            }
        }
        // Status text is capped at 96dp so it cannot push the title column out.
        statusText?.let {
            Text(
                text = it,
                modifier = Modifier.widthIn(max = 96.dp),
                color = colorResource(R.color.sc_secondary),
                fontSize = 12.sp,
            )
        }
        // The arrow marks clickable rows only.
        if (onClick != null) Arrow()
    }
    HorizontalDivider(
        modifier = Modifier.padding(start = 57.dp),
        thickness = 0.5.dp,
        color = colorResource(R.color.sc_line),
    )
}

@Composable
private fun Arrow() {
    Icon(
        painter = painterResource(com.chat.base.R.mipmap.ic_arrow_right),
        contentDescription = null,
        modifier = Modifier.size(16.dp),
        tint = colorResource(R.color.sc_secondary),
    )
}

private fun onStartPasswordClick(raw: (SecurityAction) -> Unit) {
    raw(SecurityAction.Click.StartPassword)
}

private fun onCenterClick(raw: (SecurityAction) -> Unit) {
    raw(SecurityAction.Click.Center)
}
