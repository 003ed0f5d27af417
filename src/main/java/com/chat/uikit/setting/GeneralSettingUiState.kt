/*
 * Immutable values for the general settings screen. create converts the raw stored theme key and
 * font scale into display form.
 */
package com.chat.uikit.setting

import androidx.compose.runtime.Immutable
import kotlin.math.roundToInt

@Immutable
data class GeneralSettingUiState(
    val theme: GeneralThemePreference = GeneralThemePreference.Light,
    val language: String = "",
    val fontScale: Int = 100,
) {
    companion object {
        fun create(theme: String, language: String, fontScale: Float): GeneralSettingUiState =
            GeneralSettingUiState(
                theme = GeneralThemePreference.fromKey(theme),
                language = language,
                fontScale = if (fontScale > 0.5f) (fontScale * 100).roundToInt() else 100,
            )
    }
}
