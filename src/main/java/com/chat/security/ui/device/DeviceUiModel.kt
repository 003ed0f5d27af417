/*
 * Describes one listed device, with its delete id and current-device flag.
 */
package com.chat.security.ui.device

data class DeviceUiModel(
    val stableKey: String,
    val deviceId: String,
    val name: String,
    val model: String,
    val lastLogin: String,
    val isCurrent: Boolean,
)
