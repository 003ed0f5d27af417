/*
 * Draws the domain settings page from a DomainConfigUiState supplied by the caller.
 * DomainConfigScreen adds the background, the safe-drawing insets and the title bar.
 * DomainConfigContent then lays out a LazyColumn of four keyed items: an overview card, the API
 * card, the long-connection card and a notice. Both address cards come from DomainAddressCard,
 * which pairs a switch with a text field. The switch state also enables the field, so an address
 * can be edited only while its custom option is on. No validation happens here: the error flags
 * arrive in the state and only decide whether the error text is shown.
 */
package com.chat.uikit.setting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.chat.compose.components.pageTopBar
import com.chat.uikit.R

/**
 * The domain settings page: a custom API address and a custom long-connection address, each
 * with a switch that turns it on. Stateless; every edit goes back through the callbacks.
 */
@Composable
fun DomainConfigScreen(
    state: DomainConfigUiState,
    onBack: () -> Unit,
    onApiDomainChange: (String) -> Unit,
    onLongDomainChange: (String) -> Unit,
    onApiEnabledChange: (Boolean) -> Unit,
    onLongEnabledChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The insets apply to the whole column, so both the title bar and the list stay clear of the
    // system bars and cutouts.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(R.color.homeColor))
            .windowInsetsPadding(WindowInsets.safeDrawing),
    ) {
        // The title bar's back action calls onBack, leaving it to the caller to close the page.
        pageTopBar(
            stringResource(R.string.domain_config),
            stringResource(com.chat.base.R.string.page_back),
            onBack,
            Modifier,
        )
        DomainConfigContent(
            state,
            onBack,
            onApiDomainChange,
            onLongDomainChange,
            onApiEnabledChange,
            onLongEnabledChange,
        )
    }
}

/** The list under the title bar: overview, the two address cards, the notice. */
@Composable
internal fun DomainConfigContent(
    state: DomainConfigUiState,
    onBack: () -> Unit,
    onApiDomainChange: (String) -> Unit,
    onLongDomainChange: (String) -> Unit,
    onApiEnabledChange: (Boolean) -> Unit,
    onLongEnabledChange: (Boolean) -> Unit,
) {
    // A 20dp gap separates the cards, and the 32dp bottom padding leaves space under the notice
    // when the list is scrolled to the end.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 32.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
    ) {
        // Each item has a stable key, so the lazy list keeps each card's identity across
        // recompositions; the overview's content is fixed.
        item(key = "overview", content = ComposableSingletonsDomainConfigScreen.lambda2)
        item(key = "api") {
            // The label follows the switch: useCustomApi true shows domain_config_api_enabled, and
            // false shows domain_config_api_disabled.
            DomainAddressCard(
                enabled = state.useCustomApi,
                enabledText = stringResource(
                    if (state.useCustomApi) R.string.domain_config_api_enabled else R.string.domain_config_api_disabled
                ),
                value = state.apiDomain,
                isError = state.apiDomainError,
                errorText = stringResource(R.string.domain_config_api_format_error),
                onEnabledChange = onApiEnabledChange,
                onValueChange = onApiDomainChange,
            )
        }
        item(key = "ws") {
            // The same card, built for the long-connection address with its own state fields and
            // callbacks, so the two settings change independently.
            DomainAddressCard(
                enabled = state.useCustomLongConnection,
                enabledText = stringResource(
                    if (state.useCustomLongConnection) R.string.domain_config_ws_enabled else R.string.domain_config_ws_disabled
                ),
                value = state.longConnectionDomain,
                isError = state.longConnectionDomainError,
                errorText = stringResource(R.string.domain_config_ws_format_error),
                onEnabledChange = onLongEnabledChange,
                onValueChange = onLongDomainChange,
            )
        }
        item(key = "notice", content = ComposableSingletonsDomainConfigScreen.lambda3)
    }
}

/** The overview card at the top of the domain list. */
@Composable
internal fun DomainConfigItem() {
    // Uses the same white surface with 16dp corners as the address cards, so the overview matches
    // them.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = colorResource(R.color.white),
        content = ComposableSingletonsDomainConfigScreen.lambda1,
    )
}

/**
 * One address setting: a labelled switch row above a single-line field. The field shows the value
 * it is given and sends each edit back through onValueChange, so typed text appears only after the
 * caller passes it back in as value.
 */
@Composable
private fun DomainAddressCard(
    enabled: Boolean,
    enabledText: String,
    value: String,
    isError: Boolean,
    errorText: String,
    onEnabledChange: (Boolean) -> Unit,
    onValueChange: (String) -> Unit,
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = colorResource(R.color.white),
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Weight 1 lets the label take the remaining width, which pushes the switch to the end
            // of the row.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = enabledText,
                    modifier = Modifier.weight(1f),
                    color = colorResource(R.color.colorDark),
                    style = MaterialTheme.typography.bodyLarge,
                )
                Switch(checked = enabled, onCheckedChange = onEnabledChange)
            }
            // enabled follows the switch, so with the option off the field is greyed out and takes
            // no input while still showing the stored address.
            OutlinedTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier.fillMaxWidth(),
                enabled = enabled,
                singleLine = true,
                isError = isError,
                supportingText = if (isError) {
                    { Text(text = errorText) }
                } else {
                    // With null, no supporting text is shown, so the error text appears under the
                    // field only while isError is true.
                    null
                },
            )
        }
    }
}
