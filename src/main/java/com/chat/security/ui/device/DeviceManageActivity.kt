/*
 * Shows a device management screen built in Compose, with state and events supplied by
 * DeviceManageViewModel. onCreate picks system bar styles from dark mode, locks the screen to
 * portrait, applies the language configuration and registers the activity with ActManagerUtils,
 * and onDestroy removes it again. The composable collects uiState for rendering and handles
 * one-off events only while the screen is started: messages become toasts, and ExitLogin posts to
 * the "exit_login" bus. UI callbacks are passed straight to view-model methods.
 */
package com.chat.security.ui.device

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.chat.base.ui.Theme
import com.chat.base.util.WKToastUtils
import com.chat.base.utils.ActManagerUtils
import com.chat.base.utils.language.WKMultiLanguageUtil
import com.chat.security.ui.WKSecurityComposeTheme
import com.jeremyliao.liveeventbus.LiveEventBus

class DeviceManageActivity : AppCompatActivity() {
    private val viewModel: DeviceManageViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        val darkMode = Theme.getDarkModeStatus(this)
        // Light mode uses a white navigation scrim, with the half-transparent dark scrim as the
        // fallback where icons cannot be tinted dark; dark mode keeps both bars transparent.
        enableEdgeToEdge(
            statusBarStyle = if (darkMode) SystemBarStyle.dark(Color.TRANSPARENT) else SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT),
            navigationBarStyle = if (darkMode) SystemBarStyle.dark(Color.TRANSPARENT) else SystemBarStyle.light(Color.WHITE, Color.argb(128, 27, 27, 27)),
        )
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        WKMultiLanguageUtil.getInstance().setConfiguration()
        // Paired with removeActivity in onDestroy, so the manager never holds this activity after
        // it is destroyed.
        ActManagerUtils.getInstance().addActivity(this)

        setContent {
            DeviceManageComposeScreen(darkMode)
        }
    }

    override fun onDestroy() {
        ActManagerUtils.getInstance().removeActivity(this)
        super.onDestroy()
    }

    @Composable
    private fun DeviceManageComposeScreen(darkMode: Boolean) {
        WKSecurityComposeTheme(darkMode) {
            val uiState by viewModel.uiState.collectAsStateWithLifecycle()
            val lifecycleOwner = LocalLifecycleOwner.current

            LaunchedEffect(viewModel, lifecycleOwner) {
                // Collection is cancelled when the screen stops and restarts when it starts again,
                // so no toast or logout signal is handled in the background.
                lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    viewModel.events.collect { event ->
                        when (event) {
                            is DeviceManageEvent.ShowMessage -> showMessage(event.message)
                            DeviceManageEvent.ExitLogin -> LiveEventBus.get<Any>("exit_login").post(0)
                        }
                    }
                }
            }

            DeviceManageScreen(
                uiState = uiState,
                onBackClick = { finish() },
                onToggleChanged = viewModel::updateDeviceLock,
                onDeviceClick = viewModel::selectDevice,
                onDeleteRequested = viewModel::dismissDialog,
                onDeleteConfirmed = viewModel::confirmDelete,
            )
        }
    }

    private fun showMessage(message: String) {
        // Blank messages are dropped, so an empty toast is never shown.
        if (message.isNotBlank()) {
            WKToastUtils.getInstance().showToastNormal(message)
        }
    }
}
