package com.chat.uikit.setting

import org.junit.Assert.assertEquals
import org.junit.Test

/** The general settings page shows the stored theme key and font scale as its rows read them. */
class GeneralSettingUiStateTest {

    @Test
    fun storedThemeAndFontScaleBecomeTheRowValues() {
        val dark = GeneralSettingUiState.create(theme = "dark", language = "English", fontScale = 1.25f)
        assertEquals(GeneralSettingUiState(GeneralThemePreference.Dark, "English", 125), dark)

        // An unset scale (0) reads as the default 100 %, any other key as the light theme.
        val unset = GeneralSettingUiState.create(theme = "light", language = "", fontScale = 0f)
        assertEquals(GeneralSettingUiState(GeneralThemePreference.Light, "", 100), unset)
    }
}
