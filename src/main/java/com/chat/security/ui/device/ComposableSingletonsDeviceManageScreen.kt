/*
 * Small private composables supply pieces of a device management screen: a loading row, an
 * empty-list message, dialog and button texts, and a section label. Text comes from string
 * resources in both the base and the security R classes, and colors come from the security module.
 * The preview builds a DeviceManageUiState with device lock enabled and two DeviceUiModel entries.
 * It wires every screen callback to a no-op function, so interacting with the preview changes
 * nothing.
 */
package com.chat.security.ui.device

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import com.chat.base.R

import kotlin.collections.listOf

// No-op callbacks used by the preview.
private fun onBackClicked() = Unit

/**
 * Takes the new switch state and discards it.
 */
private fun onToggleChanged(enabled: Boolean) = Unit

/**
 * Takes the clicked device and ignores it.
 */
private fun onDeviceClicked(device: DeviceUiModel) = Unit

private fun onDeleteRequested() = Unit

private fun onDeleteConfirmed() = Unit

@Composable
private fun LoadingRow() {
    // Centers the spinner and its text on one vertical line inside 28dp of padding.
    Row(Modifier.padding(28.dp), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
        // The test tag device_list_loading gives UI tests a fixed handle for finding the spinner.
        CircularProgressIndicator(Modifier.size(20.dp).testTag("device_list_loading"), strokeWidth = 2.dp)
        androidx.compose.foundation.layout.Spacer(Modifier.width(10.dp))
        // loading_now comes from the base module's R, while the color comes from the security
        // module's R.
        Text(stringResource(R.string.loading_now), color = colorResource(com.chat.security.R.color.security_account_text_secondary), style = MaterialTheme.typography.bodyMedium)
    }
}

@Composable
private fun EmptyDeviceText() {
    Text(stringResource(com.chat.security.R.string.device_empty), Modifier.padding(24.dp), color = colorResource(com.chat.security.R.color.security_account_text_secondary), style = MaterialTheme.typography.bodyMedium)
}

@Composable
private fun RowScope.CancelButtonText() {
    // The RowScope receiver means this can only be called from Row-scoped content.
    Text(stringResource(R.string.cancel))
}

@Composable
private fun DeleteTitleText() {
    Text(stringResource(com.chat.security.R.string.device_delete_title))
}

@Composable
private fun androidx.compose.foundation.lazy.LazyItemScope.DeviceSectionHeader() {
    // Only delegates to DeviceLoadingCard; the LazyItemScope receiver restricts calls to lazy list
    // item content.
    DeviceLoadingCard()
}

@Composable
private fun RowScope.DeleteDeviceText() {
    // Uses the danger color to set the delete action apart from the neutral cancel text.
    Text(stringResource(com.chat.security.R.string.delete_device), color = colorResource(com.chat.security.R.color.security_account_danger))
}

@Composable
private fun androidx.compose.foundation.lazy.LazyItemScope.DeviceSectionFooter() {
    DeviceEmptyCard()
}

@Composable
private fun androidx.compose.foundation.lazy.LazyItemScope.AuthByLoginDeviceLabel() {
    // Marked as a heading for accessibility services; mergeDescendants = false stops child
    // semantics being merged into this node.
    Text(
        stringResource(com.chat.security.R.string.auth_by_login_device),
        modifier = androidx.compose.ui.Modifier
            .padding(start = 4.dp)
            .semantics(mergeDescendants = false) { heading() },
        color = colorResource(com.chat.security.R.color.security_account_text_secondary),
        style = MaterialTheme.typography.labelLarge,
        fontWeight = androidx.compose.ui.text.font.FontWeight.Medium,
    )
}

@Composable
private fun DeviceManageScreenPreview() {
    // Each lambda forwards to the matching no-op above, so the device list, toggle and delete
    // callbacks have no effect here.
    DeviceManageScreen(
        uiState = DeviceManageUiState(
            isDeviceLockEnabled = true,
            deviceList = listOf(
                DeviceUiModel("phone#0", "phone", "Android Phone", "Pixel 9 Pro", "2026-07-24 10:30", true),
                DeviceUiModel("web#0", "web", "Web", "Chrome on macOS", "2026-07-23 18:20", false),
            ),
        ),
        onBackClick = { onBackClicked() },
        onToggleChanged = { onToggleChanged(it) },
        onDeviceClick = { onDeviceClicked(it) },
        onDeleteRequested = { onDeleteRequested() },
        onDeleteConfirmed = { onDeleteConfirmed() },
    )
}
