package com.chat.security.ui

import androidx.compose.runtime.Immutable

@Immutable
data class SecurityPrivacyUiState(
    val isFriendValidation: Boolean = false,
    val isPhoneSearch: Boolean = false,
    val isIdSearch: Boolean = false,
    val isReceiveStrangerMessages: Boolean = false,
    val isReceiveStrangerCalls: Boolean = false,
    val isShowIdSearch: Boolean = true,
    val updatingPreferenceSet: Set<SecurityPrivacyPreference> = emptySet(),
) {
    /**
     * Sets one field without the stranger message/call coupling. Other preferences in
     * withPreferenceAndVisibility also land here. isShowIdSearch and updatingPreferenceSet are never
     * changed by it.
     */
    fun withPreference(preference: SecurityPrivacyPreference, value: Boolean): SecurityPrivacyUiState =
        when (preference) {
            SecurityPrivacyPreference.FRIEND_VALIDATION -> copy(isFriendValidation = value)
            SecurityPrivacyPreference.PHONE_SEARCH -> copy(isPhoneSearch = value)
            SecurityPrivacyPreference.ID_SEARCH -> copy(isIdSearch = value)
            SecurityPrivacyPreference.STRANGER_MESSAGES -> copy(isReceiveStrangerMessages = value)
            SecurityPrivacyPreference.STRANGER_CALLS -> copy(isReceiveStrangerCalls = value)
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
                    copy(isReceiveStrangerMessages = true)
                } else {
                    copy(isReceiveStrangerMessages = false, isReceiveStrangerCalls = false)
                }
            SecurityPrivacyPreference.STRANGER_CALLS ->
                if (value) {
                    // For example, messages=false and calls=false with calls set to true gives
                    // both true.
                    copy(isReceiveStrangerMessages = true, isReceiveStrangerCalls = true)
                } else {
                    // Turning calls off leaves messages unchanged.
                    copy(isReceiveStrangerCalls = false)
                }
            else -> withPreference(preference, value)
        }
}
