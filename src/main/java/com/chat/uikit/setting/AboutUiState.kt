/*
 * Immutable snapshot of version, update, device and test-tools password dialog fields; defaults
 * give empty strings, zero, null device info and false flags.
 */
package com.chat.uikit.setting

import androidx.compose.runtime.Immutable

/**
 * Compose treats instances as unchanging, so each update needs a new instance, such as one made by
 * copy().
 */
@Immutable
data class AboutUiState(
    val versionName: String = "",
    val versionCode: Int = 0,
    val hasNewVersion: Boolean = false,
    val deviceInfo: String? = null,
    val testToolsEnabled: Boolean = false,
    val showTestToolsPasswordDialog: Boolean = false,
    val testToolsPassword: String = "",
    val testToolsPasswordError: Boolean = false
)
