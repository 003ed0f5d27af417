/*
 * Tracks a user-detail setting load: not yet known, failed, or loaded with the stranger-message
 * flag.
 */
package com.chat.uikit.user

internal sealed class UserDetailTempSettingState {
    data object Unknown : UserDetailTempSettingState()
    data object Failed : UserDetailTempSettingState()

    data class Loaded(
        val allowsStrangerMessage: Boolean,
    ) : UserDetailTempSettingState()
}
