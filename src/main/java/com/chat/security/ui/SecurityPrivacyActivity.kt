/*
 * Hosts the security and privacy settings screen in Compose, backed by SecurityPrivacyViewModel.
 * onCreate sets up system bars, language and activity registration, then renders
 * SecurityPrivacyScreen from the view model's uiState. Preference changes go straight to the view
 * model, and the two entries open ScreenSaverActivity and BlackListActivity. One-shot events come
 * back through a separate stream and become toasts. onResume asks the view model to sync state, so
 * changes made elsewhere show up on return.
 */
package com.chat.security.ui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.chat.base.ui.Theme
import com.chat.base.util.WKToastUtils
import com.chat.base.utils.ActManagerUtils
import com.chat.base.utils.language.WKMultiLanguageUtil

class SecurityPrivacyActivity : AppCompatActivity() {
    private val viewModel by viewModels<SecurityPrivacyViewModel>()

    /**
     * Blank or whitespace-only messages are dropped, so no empty toast appears.
     */
    private fun showMessage(message: String) {
        if (message.isNotBlank()) {
            WKToastUtils.getInstance().showToastNormal(message)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read once, before super.onCreate; the same value drives both system bar styles and the
        // Compose theme, so a later dark-mode change shows only after the activity is recreated.
        val isDarkMode = Theme.getDarkModeStatus(this)
        enableEdgeToEdge(
            statusBarStyle = if (isDarkMode) {
                SystemBarStyle.dark(Color.TRANSPARENT)
            } else {
                SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
            },
            navigationBarStyle = if (isDarkMode) {
                SystemBarStyle.dark(Color.TRANSPARENT)
            } else {
                SystemBarStyle.light(
                    Color.WHITE,
                    Color.argb(128, 27, 27, 27),
                )
            },
        )
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        WKMultiLanguageUtil.getInstance().setConfiguration()
        // Registration is paired with removeActivity in onDestroy.
        ActManagerUtils.getInstance().addActivity(this)
        setContent {
            WKSecurityComposeTheme(darkTheme = isDarkMode) {
                val uiState by viewModel.uiState.collectAsStateWithLifecycle()
                val lifecycleOwner = LocalLifecycleOwner.current

                // Keyed on view model and lifecycle owner; repeatOnLifecycle collects events only
                // while STARTED, cancelling collection in the background and restarting it on
                // return.
                LaunchedEffect(viewModel, lifecycleOwner) {
                    lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                        viewModel.events.collect { event ->
                            when (event) {
                                is SecurityPrivacyEvent.ShowMessage -> showMessage(event.message)
                            }
                        }
                    }
                }

                SecurityPrivacyScreen(
                    state = uiState,
                    onBack = { finish() },
                    onScreenSaverClick = {
                        startActivity(Intent(this, ScreenSaverActivity::class.java))
                    },
                    onBlacklistClick = {
                        startActivity(Intent(this, BlackListActivity::class.java))
                    },
                    onPreferenceChanged = viewModel::updatePreference,
                )
            }
        }
    }

    override fun onDestroy() {
        ActManagerUtils.getInstance().removeActivity(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including coming back from the screen-saver or blacklist screens
        // opened here.
        viewModel.syncState()
    }
}
