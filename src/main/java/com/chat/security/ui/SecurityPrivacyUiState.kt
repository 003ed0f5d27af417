package com.chat.security.ui

import androidx.compose.runtime.Immutable

@Immutable
data class SecurityPrivacyUiState(
    val friendValidation: Boolean = false,
    val phoneSearch: Boolean = false,
    val idSearch: Boolean = false,
    val receiveStrangerMessages: Boolean = false,
    val receiveStrangerCalls: Boolean = false,
    val showIdSearch: Boolean = true,
    val updatingPreferences: Set<SecurityPrivacyPreference> = emptySet(),
) {
    /**
     * Sets one field without the stranger message/call coupling. Other preferences in
     * withPreferenceAndVisibility also land here. showIdSearch and updatingPreferences are never
     * changed by it.
     */
    fun withPreference(preference: SecurityPrivacyPreference, value: Boolean): SecurityPrivacyUiState =
        when (preference) {
            SecurityPrivacyPreference.FRIEND_VALIDATION -> copy(friendValidation = value)
            SecurityPrivacyPreference.PHONE_SEARCH -> copy(phoneSearch = value)
            SecurityPrivacyPreference.ID_SEARCH -> copy(idSearch = value)
            SecurityPrivacyPreference.STRANGER_MESSAGES -> copy(receiveStrangerMessages = value)
            SecurityPrivacyPreference.STRANGER_CALLS -> copy(receiveStrangerCalls = value)
        }

    // Stranger calls depend on stranger messages: turning messages off also turns calls off,
    // turning calls on also turns messages on.
    fun withPreferenceAndVisibility(
        preference: SecurityPrivacyPreference,
        value: Boolean,
    ): SecurityPrivacyUiState =
        when (preference) {
            SecurityPrivacyPreference.STRANGER_MESSAGES ->
                if (value) {
                    // Turning messages on leaves calls as they were.
                    copy(receiveStrangerMessages = true)
                } else {
                    copy(receiveStrangerMessages = false, receiveStrangerCalls = false)
                }
            SecurityPrivacyPreference.STRANGER_CALLS ->
                if (value) {
                    // For example, messages=false and calls=false with calls set to true gives
                    // both true.
                    copy(receiveStrangerMessages = true, receiveStrangerCalls = true)
                } else {
                    // Turning calls off leaves messages unchanged.
                    copy(receiveStrangerCalls = false)
                }
            else -> withPreference(preference, value)
        }
}
