/*
 * Turns a stored theme key into a preference. Only the exact string "dark" gives Dark, and
 * anything else gives Light.
 */
package com.chat.uikit.setting

enum class GeneralThemePreference {
    Light,
    Dark,
    ;

    companion object {
        fun fromKey(theme: String): GeneralThemePreference =
            if (theme == "dark") {
                Dark
            } else {
                Light
            }
    }
}
