/*
 * Shows the user's notification settings screen and sends each toggle to the server, starting from
 * the user info stored on the device. A toggle from the screen goes to updatePreference, which
 * blocks repeat toggles, flips the UI state at once and starts updateUserSetting. That coroutine
 * saves the new value into userInfoEntity and local storage if the call succeeds, or flips the
 * toggle back and shows a toast if it fails. updatingPreferences is shared by both steps and is
 * cleared when the request ends. onCreate must assign userInfoEntity before any toggle can run.
 */
package com.chat.uikit.setting

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.lifecycleScope
import com.chat.api.net.RetrofitUtils
import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiResult
import com.chat.api.service.UserService
import com.chat.base.entiry.UserInfoEntity
import com.chat.base.ui.Theme
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKToastUtils
import com.chat.base.utils.ActManagerUtils
import com.chat.base.utils.language.WKMultiLanguageUtil
import com.chat.base.utils.systembar.WKOSUtils
import com.chat.uikit.user.UIKitComposeTheme
import com.google.gson.JsonObject
import kotlinx.coroutines.launch
import wkim.co.RuntimeFailures

class MsgNoticesSettingActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate before setContent, so every callback sees it; it is changed only after
     * a successful server reply and then written back whole.
     */
    private lateinit var userInfoEntity: UserInfoEntity

    private val userService by lazy {
        RetrofitUtils.createService(UserService::class.java)
    }

    /**
     * Compose state: each assignment replaces the whole object, which makes
     * NotificationSettingsScreen recompose.
     */
    private var uiState by mutableStateOf(NotificationSettingsUiState())

    // Preferences with a request in flight; further toggles are ignored until it completes.
    private val updatingPreferences = mutableSetOf<NotificationPreference>()

    override fun onCreate(savedInstanceState: Bundle?) {
        val darkMode = Theme.getDarkModeStatus(this)
        val systemBars = if (darkMode) {
            SystemBarStyle.dark(Color.TRANSPARENT)
        } else {
            SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
        }
        val navigationBars = if (darkMode) {
            SystemBarStyle.dark(Color.TRANSPARENT)
        } else {
            SystemBarStyle.light(Color.WHITE, Color.argb(0x80, 0x1b, 0x1b, 0x1b))
        }

        // In dark mode both bars use the dark style with transparent scrims; in light mode only
        // the navigation bar gets a white scrim plus a separate darkScrim.
        enableEdgeToEdge(statusBarStyle = systemBars, navigationBarStyle = navigationBars)
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        WKMultiLanguageUtil.getInstance().setConfiguration()
        ActManagerUtils.getInstance().addActivity(this)

        // Read once here, so changes made elsewhere while this screen is open are not shown.
        userInfoEntity = UserSpUtils.getUserInfo()
        uiState = NotificationSettingsUiState.fromUserInfo(userInfoEntity)

        setContent {
            UIKitComposeTheme {
                NotificationSettingsScreen(
                    state = uiState,
                    onBack = ::finish,
                    onPreferenceToggled = ::updatePreference,
                    onMessageChannelClick = {
                        WKOSUtils.openChannelSetting(this, "wk_new_msg_notification_v2")
                    },
                    onCallChannelClick = {
                        WKOSUtils.openChannelSetting(this, "wk_new_rtc_notification")
                    },
                    onCircleClick = ::openCircleNotifications
                )
            }
        }
    }

    private fun openCircleNotifications() {
        try {
            // The activity class is looked up by name at runtime; if it is absent, the exception
            // is reported and no screen opens.
            startActivity(Intent(this, Class.forName("com.chat.wkcircle.notify.CircleNoticeActivity")))
        } catch (exception: ClassNotFoundException) {
            RuntimeFailures.report(exception)
        }
    }

    private fun showMessage(message: String) {
        // Blank text is skipped, so the orEmpty() fallbacks below show no empty toast.
        if (message.isNotBlank()) WKToastUtils.getInstance().showToastNormal(message)
    }

    /**
     * Changes only the in-memory entity; the caller must still persist it with UserSpUtils.
     */
    private fun updateLocalSetting(preference: NotificationPreference, value: Int) {
        when (preference) {
            NotificationPreference.NEW_MESSAGE -> userInfoEntity.setting.new_msg_notice = value
            NotificationPreference.MESSAGE_DETAIL -> userInfoEntity.setting.msg_show_detail = value
            NotificationPreference.SOUND -> userInfoEntity.setting.voice_on = value
            NotificationPreference.VIBRATION -> userInfoEntity.setting.shock_on = value
        }
    }

    private fun updatePreference(preference: NotificationPreference, isEnabled: Boolean) {
        // add returns false when the preference is already pending, so a second tap during a
        // request is dropped and the state is not flipped.
        if (!updatingPreferences.add(preference)) return

        // The UI is updated optimistically; a failed request reverts only this preference.
        uiState = uiState.updatePreference(preference, isEnabled)
        updateUserSetting(
            preference = preference,
            value = if (isEnabled) 1 else 0
        )
    }

    private fun updateUserSetting(
        preference: NotificationPreference,
        value: Int
    ) {
        // lifecycleScope cancels this job when the activity is destroyed.
        lifecycleScope.launch {
            try {
                when (
                    val result = ApiCallExecutors.default.execute {
                        userService.setting(
                            JsonObject().apply {
                                // The body holds a single key, e.g. turning sound on sends only
                                // that preference's apiKey with 1.
                                addProperty(preference.apiKey, value)
                            }
                        )
                    }
                ) {
                    is ApiResult.Success -> {
                        // A Success whose status is not 200 is treated as a failure.
                        if (result.data.status == 200) {
                            updateLocalSetting(preference, value)
                            UserSpUtils.setUserInfo(userInfoEntity)
                        } else {
                            // value == 0 gives back the old state: enabling sent 1, so this yields
                            // false and the switch returns to off.
                            uiState = uiState.updatePreference(preference, value == 0)
                            showMessage(result.data.msg.orEmpty())
                        }
                    }

                    is ApiResult.Error -> {
                        uiState = uiState.updatePreference(preference, value == 0)
                        showMessage(result.exception.message.orEmpty())
                    }
                }
            } finally {
                // In finally so the guard is also cleared on error or cancellation; otherwise the
                // preference would stay locked.
                updatingPreferences.remove(preference)
            }
        }
    }

    override fun onDestroy() {
        // Pairs with addActivity in onCreate.
        ActManagerUtils.getInstance().removeActivity(this)
        super.onDestroy()
    }

}
