package com.chat.security.ui.device

/**
 * State of the device-management screen. deletingKey is the stableKey of the device whose delete
 * request is running; pendingDevice is the device whose delete dialog is open.
 */
data class DeviceManageUiState(
    val isDeviceLockEnabled: Boolean = false,
    val deviceList: List<DeviceUiModel> = emptyList(),
    val loading: Boolean = false,
    val switchUpdating: Boolean = false,
    val deletingKey: String? = null,
    val pendingDevice: DeviceUiModel? = null,
)
