/*
 * Shows the account-deletion intro screen with the user's masked email or phone, styled for dark
 * or light mode. onCreate reads the stored user info once and builds a fixed
 * DestroyAccountUiState. It then hands that state to the Compose screen with callbacks. Back and
 * cancel close the activity, the agreement link opens the user agreement in a web view, and
 * continue opens code entry and closes this activity. The activity registers with ActManagerUtils
 * on create and removes itself on destroy.
 */
package com.chat.security.ui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import com.chat.base.act.WKWebViewActivity
import com.chat.base.brand.BrandLinks
import com.chat.base.entiry.UserInfoEntity
import com.chat.base.ui.Theme
import com.chat.base.util.UserSpUtils
import com.chat.base.utils.ActManagerUtils
import com.chat.base.utils.language.WKMultiLanguageUtil

class DestroyAccountActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        val isDarkTheme = Theme.getDarkModeStatus(this)
        if (isDarkTheme) {
            // Edge-to-edge styling is applied before super.onCreate. In dark mode both system bars
            // use a transparent dark style.
            enableEdgeToEdge(
                statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT),
                navigationBarStyle = SystemBarStyle.dark(Color.TRANSPARENT)
            )
        } else {
            enableEdgeToEdge(
                statusBarStyle = SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT),
                navigationBarStyle = SystemBarStyle.light(
                    Color.WHITE,
                    Color.argb(0x80, 0x1b, 0x1b, 0x1b)
                )
            )
        }
        super.onCreate(savedInstanceState)

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        WKMultiLanguageUtil.getInstance().setConfiguration()
        ActManagerUtils.getInstance().addActivity(this)
        val userInfo: UserInfoEntity = UserSpUtils.getUserInfo()
        // Any login_type other than 0 counts as an email account. A null email or phone becomes an
        // empty string before masking.
        val isEmailAccount = userInfo.login_type != 0
        val account = if (isEmailAccount) {
            userInfo.email ?: ""
        } else {
            userInfo.phone ?: ""
        }
        val uiState = DestroyAccountUiState(
            maskedAccount = maskMiddle(account),
            isEmailAccount = isEmailAccount,
        )

        setContent {
            WKSecurityComposeTheme(darkTheme = isDarkTheme) {
                DestroyAccountScreen(
                    state = uiState,
                    onBackClick = ::finish,
                    onAgreementClick = ::openUserAgreement,
                    onContinueClick = ::openVerification,
                    onCancelClick = ::finish,
                )
            }
        }
    }

    private fun openUserAgreement() {
        startActivity(
            Intent(this, WKWebViewActivity::class.java)
                .putExtra("url", BrandLinks.userAgreementUrl())
        )
    }

    private fun openVerification() {
        startActivity(Intent(this, InputDestroyAccountCodeActivity::class.java))
        // Because this activity finishes, going back from the code screen skips this intro.
        finish()
    }

    override fun onDestroy() {
        ActManagerUtils.getInstance().removeActivity(this)
        super.onDestroy()
    }
}
