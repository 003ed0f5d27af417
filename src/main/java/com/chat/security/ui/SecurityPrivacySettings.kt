/*
 * Keeps the five privacy switches as an immutable value and builds changed copies from it, either
 * one preference at a time or several in one call. Setting a stranger preference here changes only
 * that one field.
 */
package com.chat.security.ui

/**
 * 隐私设置的当前内容。
 */
data class SecurityPrivacySettings(
    val friendValidation: Boolean = false,
    val phoneSearch: Boolean = false,
    val idSearch: Boolean = false,
    val receiveStrangerMessages: Boolean = false,
    val receiveStrangerCalls: Boolean = false,
) {
    /**
     * Each preference maps to exactly one field, and the other fields are copied unchanged.
     */
    fun withPreference(preference: SecurityPrivacyPreference, value: Boolean): SecurityPrivacySettings =
        when (preference) {
            SecurityPrivacyPreference.FRIEND_VALIDATION -> copy(friendValidation = value)
            SecurityPrivacyPreference.PHONE_SEARCH -> copy(phoneSearch = value)
            SecurityPrivacyPreference.ID_SEARCH -> copy(idSearch = value)
            SecurityPrivacyPreference.STRANGER_MESSAGES -> copy(receiveStrangerMessages = value)
            SecurityPrivacyPreference.STRANGER_CALLS -> copy(receiveStrangerCalls = value)
        }

    /**
     * The fold starts from this object, so an empty map returns it unchanged.
     */
    fun withPreferences(values: Map<SecurityPrivacyPreference, Boolean>): SecurityPrivacySettings =
        values.entries.fold(this) { current, (preference, value) -> current.withPreference(preference, value) }
}
