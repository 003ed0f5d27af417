/*
 * Hosts a Compose cache-manager screen whose state comes from CacheManagerViewModel. onCreate sets
 * the system bar styles from the dark-mode status before super.onCreate, locks the screen to
 * portrait, applies the language configuration and registers with ActManagerUtils, which onDestroy
 * undoes. The UI collects uiState and forwards retry and clear actions to the view model, passing
 * the activity as context. A size refresh starts on every onCreate, so a recreated activity
 * measures again.
 */
package com.chat.uikit.setting

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.chat.base.ui.Theme
import com.chat.base.utils.ActManagerUtils
import com.chat.base.utils.language.WKMultiLanguageUtil
import com.chat.uikit.user.UIKitComposeTheme

class CacheManagerActivity : AppCompatActivity() {

    private val viewModel: CacheManagerViewModel by viewModels()

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, CacheManagerActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val initStatus = Theme.getDarkModeStatus(this@CacheManagerActivity)
        // In dark mode both bars are transparent; in light mode the status bar is transparent and
        // the navigation bar is white with a translucent dark scrim.
        enableEdgeToEdge(
            statusBarStyle = if (initStatus) SystemBarStyle.dark(Color.TRANSPARENT) else SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT),
            navigationBarStyle = if (initStatus) SystemBarStyle.dark(Color.TRANSPARENT) else SystemBarStyle.light(
                Color.WHITE,
                Color.argb(0x80, 0x1b, 0x1b, 0x1b)
            )
        )
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        WKMultiLanguageUtil.getInstance().setConfiguration()
        ActManagerUtils.getInstance().addActivity(this)

        setContent {
            UIKitComposeTheme {
                // collectAsStateWithLifecycle collects only while the activity is at least
                // STARTED, so state updates reach the screen only while it is visible.
                val uiState by viewModel.uiState.collectAsStateWithLifecycle()
                CacheManagerRoute(
                    state = uiState,
                    onBackClick = { finish() },
                    onRetryClick = { viewModel.refreshCacheSizes(this) },
                    onClearCategory = { category -> viewModel.clearCache(this, category) },
                )
            }
        }

        viewModel.refreshCacheSizes(this)
    }

    override fun onDestroy() {
        ActManagerUtils.getInstance().removeActivity(this)
        super.onDestroy()
    }
}
