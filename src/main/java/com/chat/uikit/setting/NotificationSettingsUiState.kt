/*
 * Holds the four notification switches as immutable Compose UI state. fromUserInfo builds it from
 * the user's stored setting, and updatePreference returns a copy with only the switch a
 * NotificationPreference picks changed.
 */
package com.chat.uikit.setting

import androidx.compose.runtime.Immutable

import com.chat.base.entiry.UserInfoEntity

@Immutable
data class NotificationSettingsUiState(
    val receiveNewMessages: Boolean = false,
    val showMessageDetail: Boolean = false,
    val soundEnabled: Boolean = false,
    val vibrationEnabled: Boolean = false
) {
    companion object {
        /**
         * A flag counts as on only when it equals 1, so 0 or any other value reads as off; for
         * example, voice_on = 1 and shock_on = 0 give soundEnabled true and vibrationEnabled
         * false.
         */
        fun fromUserInfo(setting: UserInfoEntity): NotificationSettingsUiState {
            val userSetting = setting.setting
            return NotificationSettingsUiState(
                receiveNewMessages = userSetting.new_msg_notice == 1,
                showMessageDetail = userSetting.msg_show_detail == 1,
                soundEnabled = userSetting.voice_on == 1,
                vibrationEnabled = userSetting.shock_on == 1
            )
        }
    }

    fun updatePreference(type: NotificationPreference, value: Boolean): NotificationSettingsUiState {
        // The when covers every enum constant with no else, so a new constant will not compile
        // until it gets a branch here.
        return when (type) {
            NotificationPreference.NEW_MESSAGE -> copy(receiveNewMessages = value)
            NotificationPreference.MESSAGE_DETAIL -> copy(showMessageDetail = value)
            NotificationPreference.SOUND -> copy(soundEnabled = value)
            NotificationPreference.VIBRATION -> copy(vibrationEnabled = value)
        }
    }
}

/**
 * The four message-notice switches; apiKey is the field of the user's setting the server takes
 * (the same names the local user setting stores).
 */
enum class NotificationPreference(val apiKey: String) {
    NEW_MESSAGE("new_msg_notice"),
    MESSAGE_DETAIL("msg_show_detail"),
    SOUND("voice_on"),
    VIBRATION("shock_on"),
}
