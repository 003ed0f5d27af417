/*
 * Maps the theme choice to and from its stored preference string.
 */
package com.chat.uikit.setting

enum class ThemeSettingMode(val preferenceValue: String) {
    Light("light"),
    Dark("dark");

    companion object {
        /**
         * Any value other than "dark", including empty or unknown ones, falls back to Light.
         */
        fun fromPreferenceValue(value: String): ThemeSettingMode =
            if (value == Dark.preferenceValue) Dark else Light
    }
}
