package com.chat.uikit.setting

/**
 * Every flag defaults to false, so optional rows start hidden.
 */
data class SettingUiState(
    val openedFromLogin: Boolean = false,
    val hasNewVersion: Boolean = false,
    val showNetworkTest: Boolean = false,
    val showMessageBackup: Boolean = false,
    val showMessageRecovery: Boolean = false,
    val showClearMessages: Boolean = false,
    val showModules: Boolean = false,
    val showDocumentEncryption: Boolean = false,
    val documentEncryptionEnabled: Boolean = false,
) {
    // Only shown when the settings screen was not opened from the login flow.
    val showAccountSettings: Boolean
        get() = !openedFromLogin

    /**
     * Hidden with account settings when opened from the login flow.
     */
    val showLogout: Boolean
        get() = !openedFromLogin
}
