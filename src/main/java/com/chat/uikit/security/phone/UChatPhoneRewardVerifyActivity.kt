/*
 * Hosts the phone reward verification screen with edge-to-edge system bars matched to dark mode
 * and a Compose route in the app theme. Route callbacks turn a sent code or a successful claim
 * into toasts, and a successful claim or a back press closes the screen.
 */
package com.chat.uikit.security.phone

import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import com.chat.base.ui.Theme
import com.chat.base.util.WKToastUtils
import com.chat.base.utils.ActManagerUtils
import com.chat.base.utils.language.WKMultiLanguageUtil
import com.chat.uikit.R
import com.chat.uikit.user.UIKitComposeTheme

class UChatPhoneRewardVerifyActivity : AppCompatActivity() {
    /**
     * Obtained through viewModels, so the same instance and its state survive configuration
     * changes such as rotation.
     */
    private val viewModel: UChatPhoneRewardViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        val isDarkMode = Theme.getDarkModeStatus(this)
        val statusBarStyle = if (isDarkMode) {
            SystemBarStyle.dark(Color.TRANSPARENT)
        } else {
            SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
        }
        val navigationBarStyle = if (isDarkMode) {
            SystemBarStyle.dark(Color.TRANSPARENT)
        } else {
            // In light mode the navigation bar gets a white scrim with a half-transparent dark
            // fallback scrim, while the status bar stays fully transparent.
            SystemBarStyle.light(Color.WHITE, Color.argb(0x80, 0x1b, 0x1b, 0x1b))
        }
        // Called before super.onCreate, so the bar styles are in place before any content is
        // attached.
        enableEdgeToEdge(statusBarStyle = statusBarStyle, navigationBarStyle = navigationBarStyle)
        super.onCreate(savedInstanceState)
        WKMultiLanguageUtil.getInstance().setConfiguration()
        ActManagerUtils.getInstance().addActivity(this)
        setContent { Content() }
    }

    @Composable
    private fun Content() {
        UIKitComposeTheme {
            UChatPhoneRewardRoute(
                viewModel = viewModel,
                onBack = { finish() },
                onCodeSent = {
                    WKToastUtils.getInstance().showToastNormal(getString(R.string.uchat_phone_reward_code_sent))
                },
                onClaimSucceeded = { message ->
                    // Fall back to the default success text when the server sends none
                    val successMessage = message.ifBlank {
                        getString(R.string.uchat_phone_reward_claim_success)
                    }
                    WKToastUtils.getInstance().showToastNormal(successMessage)
                    finish()
                },
            )
        }
    }

    override fun onDestroy() {
        // Removes the registration made in onCreate, so the shared manager does not keep this
        // finished activity.
        ActManagerUtils.getInstance().removeActivity(this)
        super.onDestroy()
    }
}
