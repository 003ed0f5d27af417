/*
 * Shows a Compose FAQ screen built from the faq.json content read through JsonReaderUtil. onCreate
 * styles the system bars for dark or light mode and registers the activity with ActManagerUtils.
 * It then parses the JSON into FaqContent, substitutes the app name for its placeholder and passes
 * the result to FaqScreen. onDestroy removes the registration.
 */
package com.chat.uikit.setting

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import com.chat.base.ui.Theme
import com.chat.base.util.AppInfoUtils
import com.chat.base.utils.ActManagerUtils
import com.chat.base.utils.JsonReaderUtil
import com.chat.base.utils.language.WKMultiLanguageUtil
import com.chat.uikit.R
import com.chat.uikit.user.UIKitComposeTheme

class FaqActivity : AppCompatActivity() {

    companion object {
        private const val FAQ_ASSET_NAME = "faq.json"

        fun start(context: Context) {
            val starter = Intent(context, FaqActivity::class.java)
            context.startActivity(starter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val isDark = Theme.getDarkModeStatus(this)
        val statusBarStyle = if (isDark) {
            SystemBarStyle.dark(Color.TRANSPARENT)
        } else {
            SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
        }
        val navigationBarStyle = if (isDark) {
            SystemBarStyle.dark(Color.TRANSPARENT)
        } else {
            // In light mode the navigation bar gets a white scrim, with a half-transparent dark
            // scrim as the fallback where dark bar icons cannot be drawn.
            SystemBarStyle.light(Color.WHITE, Color.argb(128, 27, 27, 27))
        }
        enableEdgeToEdge(statusBarStyle = statusBarStyle, navigationBarStyle = navigationBarStyle)
        super.onCreate(savedInstanceState)
        WKMultiLanguageUtil.getInstance().setConfiguration()
        // Paired with removeActivity in onDestroy, so each registered instance is dropped when it
        // is destroyed.
        ActManagerUtils.getInstance().addActivity(this)

        // A blank name from AppInfoUtils falls back to the app_name string resource.
        val appName = AppInfoUtils.getAppName(this).ifBlank { getString(R.string.app_name) }
        // A null parse result becomes an empty FaqContent, so the screen gets an empty title and
        // no items.
        val content = (JsonReaderUtil.parseJsonToObject(this, FAQ_ASSET_NAME, FaqContent::class.java)
            ?: FaqContent())
            .replaceAppName(appName)

        setContent {
            UIKitComposeTheme {
                // finish is passed as a callback so the screen can close the activity.
                FaqScreen(content, ::finish)
            }
        }
    }

    override fun onDestroy() {
        ActManagerUtils.getInstance().removeActivity(this)
        super.onDestroy()
    }
}
