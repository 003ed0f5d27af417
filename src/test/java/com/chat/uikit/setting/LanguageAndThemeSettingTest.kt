/*
 * Opens the language and theme settings screens and drives them through ComposeTree clicks on the
 * text of string resources. It then checks the stored choice and its effect on the whole app.
 * Choosing English must store language type 1 and switch the app's first locale to en. Choosing
 * dark, saving and confirming must store "dark", set the default night mode to MODE_NIGHT_YES and
 * finish the screen.
 */
package com.chat.uikit.setting

import androidx.appcompat.app.AppCompatDelegate
import com.chat.base.base.BaseApp
import com.chat.base.ui.Theme
import com.chat.base.utils.language.WKMultiLanguageUtil
import com.chat.uikit.ComposeTree
import com.chat.uikit.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The language and theme pages store the choice and apply it to the app. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class LanguageAndThemeSettingTest {

    /**
     * Declared as a getter, so each use reads the current application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    @Config(qualifiers = "w400dp-h1200dp") // the whole list on screen
    fun choosingEnglishStoresItAndSwitchesTheAppLocale() {
        val activity = Robolectric.buildActivity(WKLanguageActivity::class.java).setup().get()

        // The label is read from the app's own resources, so the click target matches the text the
        // screen renders.
        ComposeTree(activity).click(app.getString(com.chat.base.R.string.setting_language_english))

        assertEquals(1, WKMultiLanguageUtil.getInstance().languageType)
        assertEquals("en", app.resources.configuration.locales[0].language)
    }

    @Test
    fun confirmedDarkThemeIsStoredAndAppliedAsNightMode() {
        val activity = Robolectric.buildActivity(WKThemeSettingActivity::class.java).setup().get()
        val screen = ComposeTree(activity)

        // The clicks follow the screen's order: choose the dark option, save, then press the
        // dialog's confirm button.
        screen.click(app.getString(R.string.dark_night))
        screen.click(app.getString(R.string.theme_setting_save_short))
        screen.click(app.getString(R.string.theme_setting_dialog_confirm))

        assertEquals("dark", Theme.getTheme())
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertTrue(activity.isFinishing)
    }
}
