/*
 * Lets the user pick a light or dark theme and writes the choice only after they confirm it. The
 * screen's state lives in two Compose state fields. onCreate seeds the mode from the stored
 * preference, and the callbacks then change only that state. A save with a changed mode opens the
 * dialog, and only the dialog's confirm stores the mode, applies it and closes the page. The
 * activity is added to ActManagerUtils in onCreate and removed in onDestroy.
 */
package com.chat.uikit.setting

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.chat.base.ui.Theme
import com.chat.base.utils.ActManagerUtils
import com.chat.base.utils.language.WKMultiLanguageUtil
import com.chat.uikit.user.UIKitComposeTheme

/**
 * 主题设置
 * Picks light or dark; saving stores the choice and applies it as the app's night mode.
 */
class WKThemeSettingActivity : AppCompatActivity() {
    /**
     * Both fields are Compose state, so each assignment recomposes ThemeSettingScreen. The Light
     * default is replaced in onCreate before setContent, so the first frame already shows the
     * stored theme.
     */
    private var mode by mutableStateOf(ThemeSettingMode.Light)
    private var showSaveDialog by mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WKMultiLanguageUtil.getInstance().setConfiguration()
        ActManagerUtils.getInstance().addActivity(this)
        // The mode is converted from the stored preference value here and converted back through
        // preferenceValue when saving or comparing.
        mode = ThemeSettingMode.fromPreferenceValue(Theme.getTheme())
        setContent {
            UIKitComposeTheme {
                ThemeSettingScreen(
                    mode = mode,
                    showSaveDialog = showSaveDialog,
                    onBack = ::finish,
                    onModeSelected = { mode = it },
                    onSave = {
                        // Saving the mode already in use needs no confirmation.
                        if (mode.preferenceValue == Theme.getTheme()) finish() else showSaveDialog = true
                    },
                    onSaveDialogCancel = { showSaveDialog = false },
                    onSaveDialogConfirm = {
                        showSaveDialog = false
                        Theme.setTheme(mode.preferenceValue)
                        Theme.applyTheme()
                        finish()
                    },
                )
            }
        }
    }

    override fun onDestroy() {
        // This undoes the addActivity call in onCreate, so the manager drops the page once it is
        // gone.
        ActManagerUtils.getInstance().removeActivity(this)
        super.onDestroy()
    }
}
