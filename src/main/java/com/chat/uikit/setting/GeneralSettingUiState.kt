package com.chat.uikit.setting

import androidx.compose.runtime.Immutable
import kotlin.math.roundToInt

@Immutable
data class GeneralSettingUiState(
    val themePreference: GeneralThemePreference = GeneralThemePreference.Light,
    val languageName: String = "",
    val fontScalePercent: Int = 100,
) {
    companion object {
        fun create(theme: String, language: String, fontScale: Float): GeneralSettingUiState =
            GeneralSettingUiState(
                themePreference = GeneralThemePreference.fromKey(theme),
                languageName = language,
                fontScalePercent = if (fontScale > 0.5f) (fontScale * 100).roundToInt() else 100,
            )
    }
}
