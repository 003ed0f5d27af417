/*
 * Hosts the Compose settings screen and keeps its state in three Compose state fields read by
 * SettingScreen: the ui state and two confirmation-dialog flags. Rows that lead to another page
 * call open. Rows that need a confirmation only set a flag, and the dialog's dismiss and confirm
 * callbacks clear it again. Confirming logout posts 0 on the "exit_login" LiveEventBus channel.
 * The activity registers with ActManagerUtils in onCreate and unregisters in onDestroy, and start
 * is the entry point that passes the FromType.
 */
package com.chat.uikit.setting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.chat.base.utils.ActManagerUtils
import com.chat.base.utils.language.WKMultiLanguageUtil
import com.chat.security.ui.SecurityAccountActivity
import com.chat.security.ui.SecurityPrivacyActivity
import com.chat.uikit.user.UIKitComposeTheme
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 设置
 * The settings hub: each row opens its settings screen; logout asks first, then hands over to
 * the app's logout (the "exit_login" event).
 */
class SettingActivity : AppCompatActivity() {
    /**
     * Backed by mutableStateOf, so assigning any of these from a callback recomposes SettingScreen
     * with the new value.
     */
    private var uiState by mutableStateOf(SettingUiState())
    private var showLogoutConfirm by mutableStateOf(false)
    private var showClearMessagesConfirm by mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The language configuration is applied before setContent, so the strings the screen
        // resolves follow the chosen language.
        WKMultiLanguageUtil.getInstance().setConfiguration()
        ActManagerUtils.getInstance().addActivity(this)
        val fromType = intent.getStringExtra(EXTRA_FROM_TYPE)
        // The enum travels as its name. A missing or different extra compares unequal, so the page
        // then behaves as if opened normally.
        uiState = SettingUiState(openedFromLogin = fromType == FromType.FROM_LOGIN.name)
        setContent {
            UIKitComposeTheme {
                SettingScreen(
                    state = uiState,
                    showLogoutConfirm = showLogoutConfirm,
                    showClearMessagesConfirm = showClearMessagesConfirm,
                    onBackClick = ::finish,
                    onAccountClick = { open(SecurityAccountActivity::class.java) },
                    onNotificationClick = { open(MsgNoticesSettingActivity::class.java) },
                    onPrivacyClick = { open(SecurityPrivacyActivity::class.java) },
                    onGeneralClick = { open(GeneralSettingActivity::class.java) },
                    onNetworkTestClick = { open(NetWorkTestActivity::class.java) },
                    onDomainConfigClick = { open(DomainConfigActivity::class.java) },
                    onClearCacheClick = { open(CacheManagerActivity::class.java) },
                    onDocumentEncryptionChanged = { uiState = uiState.copy(documentEncryptionEnabled = it) },
                    onBackupClick = { },
                    onRecoveryClick = { },
                    onClearMessagesClick = { showClearMessagesConfirm = true },
                    onChooseModuleClick = { },
                    onModuleExtraClick = { },
                    onAboutClick = { open(WKAboutActivity::class.java) },
                    onLogoutClick = { showLogoutConfirm = true },
                    onLogoutDismiss = { showLogoutConfirm = false },
                    onLogoutConfirm = {
                        showLogoutConfirm = false
                        LiveEventBus.get<Int>("exit_login").post(0)
                    },
                    onClearMessagesDismiss = { showClearMessagesConfirm = false },
                    onClearMessagesConfirm = { showClearMessagesConfirm = false },
                )
            }
        }
    }

    /**
     * Starts the destination with an explicit intent and no extras; this activity stays on the
     * back stack underneath.
     */
    private fun open(destination: Class<out Activity>) {
        startActivity(Intent(this, destination))
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy, pairing with addActivity in onCreate so
        // ActManagerUtils does not keep this finished activity.
        ActManagerUtils.getInstance().removeActivity(this)
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_FROM_TYPE = "fromType"

        @JvmStatic
        fun start(fromType: FromType, context: Context) {
            val intent = Intent(context, SettingActivity::class.java)
            // Stored by name; onCreate compares it against FromType.FROM_LOGIN.name.
            intent.putExtra(EXTRA_FROM_TYPE, fromType.name)
            context.startActivity(intent)
        }
    }
}
