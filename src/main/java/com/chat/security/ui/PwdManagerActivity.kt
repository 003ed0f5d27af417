package com.chat.security.ui

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.chat.base.ui.Theme
import com.chat.base.util.UserSpUtils

/**
 * Password manager: the login, chat and lock-screen passwords, each opening its own page. Whether
 * the chat and lock-screen passwords are set is read from the stored user on every resume, so the
 * rows are current after returning from those pages.
 */
class PwdManagerActivity : AppCompatActivity() {

    private var uiState by mutableStateOf(PwdManagerUiState())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        refreshState()
        setContent {
            WKSecurityComposeTheme(darkTheme = Theme.getDarkModeStatus(this)) {
                PwdManagerScreen(
                    state = uiState,
                    onBackClick = ::finish,
                    onLoginClick = { open(ChangeLoginPasswordActivity::class.java) },
                    onChatClick = { open(ChatPwdActivity::class.java) },
                    onLockClick = { open(LockScreenPwdActivity::class.java) },
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        refreshState()
    }

    private fun refreshState() {
        val user = UserSpUtils.getUserInfo()
        uiState = PwdManagerUiState(
            hasChatPassword = !user.chat_pwd.isNullOrEmpty(),
            hasLockScreenPassword = !user.lock_screen_pwd.isNullOrEmpty(),
        )
    }

    private fun open(cls: Class<*>) {
        startActivity(Intent(this, cls))
    }
}
