/*
 * Lists the language choices for settings, each tying a stored preference integer to a short badge
 * text and title and description strings; fromPreferenceValue turns a stored integer back into its
 * choice.
 */
package com.chat.uikit.setting

import androidx.annotation.StringRes
import com.chat.base.R

/**
 * The stored value is preferenceValue, not the ordinal: declaration order runs 0, 2, 3, 1, so
 * reordering entries leaves stored values intact.
 */
enum class LanguageSettingOption(
    val preferenceValue: Int,
    val badge: String,
    @param:StringRes val titleRes: Int,
    @param:StringRes val descriptionRes: Int
) {
    FollowSystem(
        0,
        "A",
        R.string.setting_language_auto,
        com.chat.uikit.R.string.language_setting_follow_system_desc
    ),
    SimplifiedChinese(
        2,
        "\u7b80",
        R.string.setting_simplified_chinese,
        com.chat.uikit.R.string.language_setting_simplified_desc
    ),
    TraditionalChinese(
        3,
        "\u7e41",
        R.string.setting_traditional_chinese,
        com.chat.uikit.R.string.language_setting_traditional_desc
    ),
    English(
        1,
        "EN",
        R.string.setting_language_english,
        com.chat.uikit.R.string.language_setting_english_desc
    );

    companion object {
        fun fromPreferenceValue(value: Int): LanguageSettingOption {
            // An unknown value such as 7 falls back to FollowSystem.
            return entries.firstOrNull { it.preferenceValue == value } ?: FollowSystem
        }
    }
}
