/*
 * Checks dark mode two ways: getDarkModeStatus follows the night qualifier of the Robolectric
 * configuration. A theme saved with setTheme becomes AppCompat's default night mode once
 * applyTheme runs.
 */
package com.chat.base.ui

import com.chat.base.base.BaseApp
import androidx.appcompat.app.AppCompatDelegate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class ThemeTest {

    @Test
    @Config(qualifiers = "night")
    fun nightConfigurationIsDark() {
        assertTrue(Theme.getDarkModeStatus(RuntimeEnvironment.getApplication()))
    }

    @Test
    @Config(qualifiers = "notnight")
    fun savedDarkThemeTurnsNightModeOn() {
        // The notnight qualifier makes the status false before any theme is applied, so the later
        // MODE_NIGHT_YES can only come from the saved choice.
        assertFalse(Theme.getDarkModeStatus(RuntimeEnvironment.getApplication()))
        Theme.setTheme(Theme.DARK_MODE)
        Theme.applyTheme()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // Switching back to LIGHT_MODE checks the mapping in the other direction and leaves the
        // process-wide default in light mode for later tests.
        Theme.setTheme(Theme.LIGHT_MODE)
        Theme.applyTheme()
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
    }
}
