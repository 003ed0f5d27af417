/*
 * Shows and edits one channel's revoke-reminder switch in a Compose screen. onCreate reads the
 * channel from the intent, builds the starting state from the locally stored channel, and passes
 * that state and two callbacks to MsgRemindScreen. A toggle updates the state at once, then sends
 * the new value to the server, and on failure restores the old value and shows the error. uiState
 * is Compose state, so each reassignment recomposes the screen.
 */
package com.chat.advanced.ui

import android.graphics.Color
import android.os.Bundle
import android.widget.Toast
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.lifecycleScope
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.chat.api.entity.chanel.ChannelExtraKeys
import com.chat.api.repository.ChannelSettingRepository
import com.chat.api.repository.ChannelSettingResult
import com.chat.base.kotlin.base.WKComposeActivity
import com.chat.base.ui.Theme
import com.google.gson.JsonObject
import kotlinx.coroutines.launch

class MsgRemindActivity : WKComposeActivity() {
    private companion object {
        const val EXTRA_CHANNEL_TYPE = "channelType"
        const val EXTRA_CHANNEL_ID = "channelID"
    }

    private val channelSettingRepository = ChannelSettingRepository()
    private var channelID: String = ""
    private var channelType: Byte = 0
    private var isDarkMode: Boolean = false
    private var uiState by mutableStateOf(MsgRemindUiState())

    override fun onCreate(savedInstanceState: Bundle?) {
        isDarkMode = Theme.getDarkModeStatus(this)
        // Runs before super.onCreate, using the dark-mode flag read just above to choose dark
        // transparent bars or light bars.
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
                    Color.argb(0x80, 0x1b, 0x1b, 0x1b)
                )
            }
        )
        super.onCreate(savedInstanceState)
        // Missing extras become type 0 and an empty ID.
        channelType = intent.getByteExtra(EXTRA_CHANNEL_TYPE, 0)
        channelID = intent.getStringExtra(EXTRA_CHANNEL_ID).orEmpty()
        // Set before setContent so the first frame shows the stored value rather than the default
        // MsgRemindUiState().
        uiState = readInitialState()
        setContent {
            ChatBackgroundComposeTheme(isDarkMode) {
                MsgRemindScreen(
                    uiState,
                    ::finish,
                    ::updateRevokeRemind
                )
            }
        }
    }

    private fun readInitialState(): MsgRemindUiState {
        val channel = ChannelRepository.getChannel(channelID, channelType)
        // Enabled is kept when no channel is found; a stored 0 gives false, while 1 or no key
        // gives true.
        var revokeRemindEnabled = true
        if (channel != null) {
            val revokeRemind = ChannelExtraKeys.revokeRemind
            // Reminders stay on unless the server explicitly stores a value other than 1
            if (channel.hasServerExtra(revokeRemind) &&
                (channel.getServerExtra(revokeRemind) as Number).toInt() != 1
            ) {
                revokeRemindEnabled = false
            }
        }
        return MsgRemindUiState(
            revokeRemindEnabled = revokeRemindEnabled,
            isSaving = false
        )
    }

    private fun updateRevokeRemind(enabled: Boolean) {
        // Toggles are ignored while a request is in flight, so previousEnabled is the value shown
        // before this request.
        if (uiState.isSaving) {
            return
        }
        val previousEnabled = uiState.revokeRemindEnabled
        // The switch moves at once, and isSaving blocks further toggles until the request ends.
        uiState = uiState.copy(
            revokeRemindEnabled = enabled,
            isSaving = true
        )
        lifecycleScope.launch {
            val setting = JsonObject().apply {
                addProperty("revoke_remind", if (enabled) 1 else 0)
            }
            // Type 2 uses the group-setting call; any other type uses the user-setting call.
            val result = if (channelType == 2.toByte()) {
                channelSettingRepository.updateGroupSetting(channelID, setting)
            } else {
                channelSettingRepository.updateUserSetting(channelID, setting)
            }
            if (result == ChannelSettingResult.Success) {
                uiState = uiState.copy(isSaving = false)
                return@launch
            }
            // Any non-success result puts the switch back to its value before the tap.
            uiState = uiState.copy(
                revokeRemindEnabled = previousEnabled,
                isSaving = false
            )
            // A toast appears only for a non-blank message, so a RequestFailure whose exception
            // has no message reverts silently.
            result.errorMessage()
                ?.takeIf { it.isNotBlank() }
                ?.let { message ->
                    Toast.makeText(this@MsgRemindActivity, message, Toast.LENGTH_SHORT).show()
                }
        }
    }

    /**
     * Success maps to null, and each failure variant maps to its own text.
     */
    private fun ChannelSettingResult.errorMessage(): String? {
        return when (this) {
            ChannelSettingResult.Success -> null
            is ChannelSettingResult.BusinessFailure -> message
            is ChannelSettingResult.RequestFailure -> exception.message
        }
    }
}
