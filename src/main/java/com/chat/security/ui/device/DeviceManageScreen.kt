/*
 * Renders the device-lock settings page in Compose and turns device entities into list models.
 * DeviceManageScreen keeps no state of its own: it reads a DeviceManageUiState and reports each
 * user action through callbacks, so whoever owns that state decides what toggling, tapping or
 * confirming does. Entities go through toDeviceUiModels to get a stableKey each, and that key then
 * serves as the LazyColumn item key, the deletingKey match, a test-tag suffix and the lookup in
 * removeDevice. The protection card is always shown, while the device section depends on
 * isDeviceLockEnabled and the delete dialog on pendingDevice.
 */
package com.chat.security.ui.device

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.chat.compose.components.pageTopBar
import com.chat.compose.components.switchControl
import com.chat.security.R
import com.chat.security.entity.DeviceEntity
import com.chat.security.ui.WKSecurityComposeTheme

/**
 * These tags let UI tests find the switch, the progress indicators, each device card and the
 * dialog's confirm button; renaming one breaks any test that looks it up by the old string.
 */
internal const val DEVICE_LOCK_SWITCH_TAG: String = "device_lock_switch"
internal const val DEVICE_LOCK_UPDATING_TAG: String = "device_lock_updating"
internal const val DEVICE_LIST_LOADING_TAG: String = "device_list_loading"
/**
 * A device card's full tag is this prefix followed by its stableKey, so the tag for the first
 * entry with device id "a" is "device_item_a#0".
 */
internal const val DEVICE_ITEM_TAG_PREFIX: String = "device_item_"
internal const val DEVICE_DELETE_LOADING_TAG: String = "device_delete_loading"
internal const val DEVICE_DELETE_CONFIRM_TAG: String = "device_delete_confirm"

@Composable
internal fun DeviceManageTitleBar(
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    pageTopBar(
        title = stringResource(R.string.device_manager),
        backContentDescription = stringResource(R.string.device_manage_back),
        onBackClick = onBackClick,
        modifier = modifier
    )
}

/**
 * Shows the lock state and its switch; the caller owns both flags and must flip
 * isDeviceLockEnabled itself after onToggleChanged, because the switch only reflects the value it
 * is given.
 */
@Composable
internal fun DeviceProtectionCard(
    isDeviceLockEnabled: Boolean,
    isSwitchUpdating: Boolean,
    onToggleChanged: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        color = colorResource(R.color.security_account_hero_background),
        shape = RoundedCornerShape(16.dp)
    ) {
        Column(modifier = Modifier.padding(18.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(
                    modifier = Modifier
                        .size(48.dp)
                        .clip(RoundedCornerShape(14.dp))
                        .background(colorResource(R.color.security_account_icon_background)),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painter = painterResource(R.mipmap.icon_security),
                        contentDescription = null,
                        modifier = Modifier.size(30.dp)
                    )
                }
                Spacer(modifier = Modifier.width(14.dp))
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    Text(
                        text = stringResource(R.string.device_lock),
                        color = colorResource(R.color.security_account_text_primary),
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.SemiBold
                    )
                    // The status line and its colour both follow isDeviceLockEnabled: the main
                    // accent colour when on, the secondary text colour when off.
                    Text(
                        text = stringResource(
                            if (isDeviceLockEnabled) R.string.device_status_open else R.string.device_status_close
                        ),
                        color = colorResource(
                            if (isDeviceLockEnabled) com.chat.base.R.color.color_main else R.color.security_account_text_secondary
                        ),
                        style = MaterialTheme.typography.labelMedium
                    )
                }
                // While an update is in flight, a small spinner appears beside the switch and the
                // switch is disabled below, so a second toggle cannot be sent before the first one
                // settles.
                if (isSwitchUpdating) {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .padding(horizontal = 10.dp)
                            .size(20.dp)
                            .testTag(DEVICE_LOCK_UPDATING_TAG),
                        strokeWidth = 2.dp
                    )
                }
                switchControl(
                    checked = isDeviceLockEnabled,
                    onCheckedChange = onToggleChanged,
                    modifier = Modifier.testTag(DEVICE_LOCK_SWITCH_TAG),
                    enabled = !isSwitchUpdating
                )
            }
            // The description string takes the app name as its format argument.
            Text(
                text = stringResource(R.string.device_lock_desc, stringResource(R.string.app_name)),
                modifier = Modifier.padding(top = 14.dp),
                color = colorResource(R.color.security_account_text_secondary),
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

/**
 * Returns the state without the matching entry, paired with the entry that was removed, or the
 * same state and null when nothing matches, so the caller can tell whether anything was deleted. A
 * match needs both stableKey and deviceId to agree, and only the first match is removed. For
 * example, removing "a#1" from keys [a#0, a#1, b#0] leaves [a#0, b#0].
 */
fun DeviceManageUiState.removeDevice(model: DeviceUiModel): Pair<DeviceManageUiState, DeviceUiModel?> {
    val index = deviceList.indexOfFirst {
        it.stableKey == model.stableKey && it.deviceId == model.deviceId
    }
    if (index < 0) return this to null

    val removed = deviceList[index]
    // The list is copied before removeAt, and the new list is put into a copy of the state, so the
    // receiver's list is left as it was.
    val nextList = deviceList.toMutableList().apply { removeAt(index) }
    return copy(deviceList = nextList) to removed
}

fun List<DeviceEntity>.toDeviceUiModels(): List<DeviceUiModel> {
    // Repeated device ids get a per-id counter so that list keys stay unique.
    val keyUsageCount = mutableMapOf<String, Int>()
    // Output order and size match the input, one model per entity.
    return map { entity ->
        val deviceId = entity.device_id.orEmpty()
        // The counter is read before it is bumped, so ids [a, a, b] get keys a#0, a#1, b#0. Each
        // key contains "#", so none can equal the fixed LazyColumn keys such as "protection" or
        // "loading".
        val usageIndex = keyUsageCount[deviceId] ?: 0
        keyUsageCount[deviceId] = usageIndex + 1
        // Every text field falls back to an empty string, and the card hides empty ones. isCurrent
        // is true only when self is exactly 1; any other value, null included, counts as not
        // current.
        DeviceUiModel(
            stableKey = "$deviceId#$usageIndex",
            deviceId = deviceId,
            name = entity.device_name.orEmpty(),
            model = entity.device_model.orEmpty(),
            lastLogin = entity.last_login.orEmpty(),
            isCurrent = entity.self == 1
        )
    }
}

/**
 * One row in the device list; clicking is turned off while this device is being deleted, so a
 * second delete cannot be started from the same card.
 */
@Composable
private fun DeviceCard(
    model: DeviceUiModel,
    isDeleting: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        color = colorResource(R.color.security_account_card_background),
        shape = RoundedCornerShape(14.dp)
    ) {
        Row(
            modifier = Modifier
                .clickable(
                    enabled = !isDeleting,
                    role = Role.Button,
                    onClick = onClick
                )
                .defaultMinSize(minHeight = 76.dp)
                .padding(horizontal = 16.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(com.chat.base.R.mipmap.device_web_other),
                contentDescription = null,
                modifier = Modifier.size(36.dp)
            )
            Spacer(modifier = Modifier.width(14.dp))
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // A blank name shows the unknown-device string. fill = false lets the name
                    // shrink to its text, so the current-device badge sits right after it, and a
                    // long name is cut with an ellipsis before it pushes the badge out.
                    Text(
                        text = model.name.ifBlank { stringResource(R.string.device_unknown) },
                        modifier = Modifier.weight(1f, fill = false),
                        color = colorResource(R.color.security_account_text_primary),
                        style = MaterialTheme.typography.bodyLarge,
                        fontWeight = FontWeight.Medium,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    if (model.isCurrent) {
                        Text(
                            text = stringResource(R.string.device_current),
                            modifier = Modifier
                                .padding(start = 8.dp)
                                .clip(RoundedCornerShape(6.dp))
                                .background(colorResource(R.color.security_account_hero_background))
                                .padding(horizontal = 7.dp, vertical = 3.dp),
                            color = MaterialTheme.colorScheme.primary,
                            style = MaterialTheme.typography.labelSmall
                        )
                    }
                }
                // The model line and the last-login line are left out entirely when blank, so a
                // card with neither shows only the name.
                if (model.model.isNotBlank()) {
                    Text(
                        text = model.model,
                        color = colorResource(R.color.security_account_text_secondary),
                        style = MaterialTheme.typography.bodySmall,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                if (model.lastLogin.isNotBlank()) {
                    Text(
                        text = stringResource(R.string.device_last_login, model.lastLogin),
                        color = colorResource(R.color.security_account_text_secondary),
                        style = MaterialTheme.typography.labelSmall,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
            // The trailing slot shows either the delete spinner or the arrow, never both.
            if (isDeleting) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .padding(start = 12.dp)
                        .size(20.dp)
                        .testTag(DEVICE_DELETE_LOADING_TAG),
                    strokeWidth = 2.dp
                )
            } else {
                Icon(
                    painter = painterResource(com.chat.base.R.mipmap.ic_arrow_right),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 12.dp)
                        .size(16.dp),
                    tint = colorResource(R.color.security_account_arrow)
                )
            }
        }
    }
}

/**
 * Placeholder shown when the lock is on, loading has finished and the list is empty.
 */
@Composable
internal fun DeviceEmptyCard(modifier: Modifier = Modifier) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        color = colorResource(R.color.security_account_card_background),
        shape = RoundedCornerShape(14.dp)
    ) {
        Text(
            text = stringResource(R.string.device_empty),
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp),
            color = colorResource(R.color.security_account_text_secondary),
            style = MaterialTheme.typography.bodySmall
        )
    }
}

/**
 * The test tag sits on the inner row, so tests find the loading state through
 * DEVICE_LIST_LOADING_TAG and not through the card surface.
 */
@Composable
internal fun DeviceLoadingCard(modifier: Modifier = Modifier) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        color = colorResource(R.color.security_account_card_background),
        shape = RoundedCornerShape(14.dp)
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 14.dp)
                .testTag(DEVICE_LIST_LOADING_TAG),
            verticalAlignment = Alignment.CenterVertically
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(18.dp),
                strokeWidth = 2.dp
            )
            Text(
                text = stringResource(R.string.device_loading),
                modifier = Modifier.padding(start = 10.dp),
                color = colorResource(R.color.security_account_text_secondary),
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

/**
 * Confirmation for deleting one device. Tapping outside, pressing back and the cancel button all
 * call onDismiss, and only the confirm button calls onConfirm.
 */
@Composable
private fun DeleteDeviceDialog(
    model: DeviceUiModel,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = onConfirm,
                modifier = Modifier.testTag(DEVICE_DELETE_CONFIRM_TAG)
            ) {
                Text(stringResource(R.string.device_delete))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(stringResource(R.string.device_delete_cancel))
            }
        },
        title = {
            Text(stringResource(R.string.security_account_delete_device_title))
        },
        text = {
            Text(
                if (model.isCurrent) {
                    stringResource(R.string.device_delete_current_message, model.lastLogin)
                } else {
                    stringResource(R.string.device_delete_message, model.lastLogin)
                }
            )
        },
        containerColor = colorResource(R.color.security_account_card_background),
        titleContentColor = colorResource(R.color.security_account_text_primary),
        textContentColor = colorResource(R.color.security_account_text_secondary)
    )
}

/**
 * Stateless screen: the lock switch goes to onToggleChanged, a card tap to onDeviceClick, and the
 * dialog buttons to onDeleteConfirmed and onDeleteRequested.
 */
@Composable
internal fun DeviceManageScreen(
    uiState: DeviceManageUiState,
    onBackClick: () -> Unit,
    onToggleChanged: (Boolean) -> Unit,
    onDeviceClick: (DeviceUiModel) -> Unit,
    onDeleteRequested: () -> Unit,
    onDeleteConfirmed: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The safeDrawing insets keep the title bar and list clear of system bars and cutouts, and the
    // background is applied before that padding, so it still fills the area behind them.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(R.color.security_account_background))
            .windowInsetsPadding(WindowInsets.safeDrawing)
    ) {
        DeviceManageTitleBar(onBackClick = onBackClick)
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(
                start = 16.dp,
                top = 16.dp,
                end = 16.dp,
                bottom = 32.dp
            ),
            verticalArrangement = Arrangement.spacedBy(20.dp)
        ) {
            // The fixed keys here and the device stableKeys share one key space in this
            // LazyColumn, where keys must be unique.
            item(key = "protection") {
                DeviceProtectionCard(
                    isDeviceLockEnabled = uiState.isDeviceLockEnabled,
                    isSwitchUpdating = uiState.switchUpdating,
                    onToggleChanged = onToggleChanged
                )
            }
            // The device list is only shown while the device lock is on.
            if (uiState.isDeviceLockEnabled) {
                item(key = "device_section_title") {
                    Text(stringResource(R.string.device_auth_by_login_device))
                }
                // Loading takes priority over emptiness, so the empty card appears only once
                // loading is false and the list really has no entries.
                if (uiState.loading) {
                    item(key = "loading") {
                        DeviceLoadingCard()
                    }
                } else if (uiState.deviceList.isEmpty()) {
                    item(key = "empty") {
                        DeviceEmptyCard()
                    }
                } else {
                    // Keying items by stableKey keeps each card's composition tied to its device
                    // when entries are removed or reordered, and contentType lets all device rows
                    // reuse the same slots.
                    items(
                        items = uiState.deviceList,
                        key = { device -> device.stableKey },
                        contentType = { "device" }
                    ) { device ->
                        val isDeleting = uiState.deletingKey == device.stableKey
                        DeviceCard(
                            model = device,
                            isDeleting = isDeleting,
                            onClick = { onDeviceClick(device) },
                            modifier = Modifier.testTag(DEVICE_ITEM_TAG_PREFIX + device.stableKey)
                        )
                    }
                }
            }
        }
    }
    // The dialog is composed outside the Column and shows whenever pendingDevice is set, even when
    // the lock is off. It goes away only when the state owner clears pendingDevice; its dismiss
    // and cancel actions are routed to onDeleteRequested.
    uiState.pendingDevice?.let { pendingDevice ->
        DeleteDeviceDialog(
            model = pendingDevice,
            onDismiss = onDeleteRequested,
            onConfirm = onDeleteConfirmed
        )
    }
}

/**
 * Preview with the lock on, loading off and two hand-built devices, the first marked current, so
 * both the badge and a plain card render; every callback is a no-op.
 */
@Preview(showBackground = true, widthDp = 360, heightDp = 800)
@Composable
private fun DeviceManageScreenPreview() {
    WKSecurityComposeTheme {
        DeviceManageScreen(
            uiState = DeviceManageUiState(
                isDeviceLockEnabled = true,
                deviceList = listOf(
                    DeviceUiModel(
                        stableKey = "current#0",
                        deviceId = "current",
                        name = "Pixel 8 Pro",
                        model = "Pixel 8 Pro",
                        lastLogin = "05-30 09:16",
                        isCurrent = true
                    ),
                    DeviceUiModel(
                        stableKey = "ipad#0",
                        deviceId = "ipad",
                        name = "iPad Pro",
                        model = "Sam 的 iPad Pro",
                        lastLogin = "05-28 08:42",
                        isCurrent = false
                    )
                )
            ),
            onBackClick = {},
            onToggleChanged = {},
            onDeviceClick = {},
            onDeleteRequested = {},
            onDeleteConfirmed = {}
        )
    }
}
