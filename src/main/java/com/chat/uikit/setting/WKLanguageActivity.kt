/*
 * Hosts LanguageSettingScreen and keeps the chosen option as Compose state, read from
 * WKMultiLanguageUtil's languageType in onCreate. Selecting a different option stores its
 * preference value, applies the language configuration again and recreates the activity, so its
 * texts are rebuilt in the new language.
 */
package com.chat.uikit.setting

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.chat.base.util.SPUtils
import com.chat.base.utils.ActManagerUtils
import com.chat.base.utils.language.WKMultiLanguageUtil
import com.chat.uikit.user.UIKitComposeTheme

/**
 * 多语言
 * Picks the app language (or following the system); the choice is stored as the language type
 * and applied to the app's configuration at once.
 */
class WKLanguageActivity : AppCompatActivity() {
    private var option by mutableStateOf(LanguageSettingOption.FollowSystem)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WKMultiLanguageUtil.getInstance().setConfiguration()
        ActManagerUtils.getInstance().addActivity(this)
        // fromPreferenceValue maps the stored int back to an option, so the screen opens with the
        // current choice selected.
        option = LanguageSettingOption.fromPreferenceValue(WKMultiLanguageUtil.getInstance().languageType)
        setContent {
            UIKitComposeTheme {
                LanguageSettingScreen(
                    option = option,
                    onFollowSystemOption = { select(LanguageSettingOption.FollowSystem) },
                    onLanguageSelect = ::select,
                    onDismiss = ::finish,
                )
            }
        }
    }

    private fun select(selected: LanguageSettingOption) {
        // Picking the option already shown returns early, with no write and no recreate.
        if (selected == option) return
        option = selected
        // The key WKMultiLanguageUtil reads the language type from.
        SPUtils.putInt("wk_language_type", selected.preferenceValue)
        WKMultiLanguageUtil.getInstance().setConfiguration()
        // recreate runs onCreate again, which reads the stored value back into option and applies
        // the configuration before drawing.
        recreate()
    }

    override fun onDestroy() {
        ActManagerUtils.getInstance().removeActivity(this)
        super.onDestroy()
    }
}
