/*
 * Shows and edits two moment-visibility switches for one user, whose id arrives as an intent
 * extra. onCreate fetches the current setting, maps it into Compose-observed state and renders
 * MomentSettingScreen, whose switch callbacks go to updateHideMy and updateHideHis. Each update
 * flips its switch at once and sends the request. If the server answers with a status other than
 * 200 or the call fails, it rolls the switch back and shows a toast. A loading flag, plus one
 * in-flight flag per switch, drops further toggles until the current request ends.
 */
package com.chat.moments.activities

import android.os.Bundle
import android.widget.Toast
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.lifecycleScope
import com.chat.api.net.NetworkRuntime
import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiResult
import com.chat.api.service.MomentService
import com.chat.base.kotlin.base.WKComposeActivity
import com.chat.base.ui.Theme
import com.chat.moments.entity.MomentSetting
import kotlinx.coroutines.launch

class MomentSettingActivity : WKComposeActivity() {

    private companion object {
        const val EXTRA_UID = "uid"
    }

    /**
     * Filled from the intent extra in onCreate. An absent extra leaves it empty, and every request
     * still sends it.
     */
    private var uid: String = ""

    /**
     * Held as Compose state so each reassignment recomposes the screen. It starts in loading,
     * which makes both update methods ignore toggles until the first fetch ends.
     */
    private var uiState by mutableStateOf(MomentSettingUiState(isLoading = true))

    /**
     * A null setting only clears loading and keeps the current flags. Otherwise the whole state is
     * rebuilt, and only a value of exactly 1 counts as hidden; for example, is_hide_my = 2 shows
     * that switch off.
     */
    private fun setMomentSetting(setting: MomentSetting?) {
        if (setting == null) {
            uiState = uiState.copy(isLoading = false)
            return
        }

        uiState = MomentSettingUiState(
            hideMy = setting.is_hide_my == 1,
            hideHis = setting.is_hide_his == 1,
        )
    }

    /**
     * Null or blank messages are dropped, so a rolled-back switch may show no toast.
     */
    private fun showMessage(message: String?) {
        if (!message.isNullOrBlank()) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 更新别人的可见状态
     */
    private fun updateHideHis(isChecked: Boolean) {
        // Blocks a second toggle while loading or while this switch's previous request is pending,
        // so optimistic updates and rollbacks for it cannot interleave.
        if (uiState.isLoading || uiState.isUpdatingHideHis) return

        // Kept so a rejected or failed request can restore the switch; for example, a rejected
        // change from true to false puts true back.
        val previousValue = uiState.hideHis
        val newValue = isChecked
        uiState = uiState.copy(
            hideHis = newValue,
            isUpdatingHideHis = true,
        )

        lifecycleScope.launch {
            val result = ApiCallExecutors.default.execute {
                NetworkRuntime.createService(MomentService::class.java).hideHis(uid, MomentSettingActivityKt.boolToInt(newValue))
            }
            when (result) {
                is ApiResult.Success -> {
                    // Only status 200 keeps the optimistic value. Any other status reverts it and
                    // shows the server message.
                    if (result.data.status == 200) {
                        uiState = uiState.copy(isUpdatingHideHis = false)
                    } else {
                        uiState = uiState.copy(hideHis = previousValue, isUpdatingHideHis = false)
                        showMessage(result.data.msg)
                    }
                }
                is ApiResult.Error -> {
                    uiState = uiState.copy(hideHis = previousValue, isUpdatingHideHis = false)
                    showMessage(result.exception.message)
                }
            }
        }
    }

    /**
     * 更新自己的可见状态
     */
    private fun updateHideMy(isChecked: Boolean) {
        // Same optimistic flow as updateHideHis, but on hideMy with its own in-flight flag, so
        // both switches can be updating at once.
        if (uiState.isLoading || uiState.isUpdatingHideMy) return

        val previousValue = uiState.hideMy
        val newValue = isChecked
        uiState = uiState.copy(
            hideMy = newValue,
            isUpdatingHideMy = true,
        )

        lifecycleScope.launch {
            val result = ApiCallExecutors.default.execute {
                NetworkRuntime.createService(MomentService::class.java).hideMy(uid, MomentSettingActivityKt.boolToInt(newValue))
            }
            when (result) {
                is ApiResult.Success -> {
                    if (result.data.status == 200) {
                        uiState = uiState.copy(isUpdatingHideMy = false)
                    } else {
                        uiState = uiState.copy(hideMy = previousValue, isUpdatingHideMy = false)
                        showMessage(result.data.msg)
                    }
                }
                is ApiResult.Error -> {
                    uiState = uiState.copy(hideMy = previousValue, isUpdatingHideMy = false)
                    showMessage(result.exception.message)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read once and shared by the bar styles and the Compose theme so they agree.
        val isDarkMode = Theme.getDarkModeStatus(this)
        val statusBarStyle = if (isDarkMode) {
            SystemBarStyle.dark(android.graphics.Color.TRANSPARENT)
        } else {
            SystemBarStyle.light(
                android.graphics.Color.TRANSPARENT, android.graphics.Color.TRANSPARENT
            )
        }
        val navigationBarStyle = if (isDarkMode) {
            SystemBarStyle.dark(android.graphics.Color.TRANSPARENT)
        } else {
            SystemBarStyle.light(
                android.graphics.Color.WHITE,
                android.graphics.Color.argb(
                    0x80, 0x1b, 0x1b, 0x1b
                )
            )
        }
        // Applied before setContent so the transparent bars take effect for the composed content.
        enableEdgeToEdge(statusBarStyle, navigationBarStyle)
        super.onCreate(savedInstanceState)
        uid = intent.getStringExtra(EXTRA_UID).orEmpty()

        lifecycleScope.launch {
            val result = ApiCallExecutors.default.execute {
                NetworkRuntime.createService(MomentService::class.java).momentSetting(uid)
            }
            when (result) {
                is ApiResult.Success -> {
                    // Copies the two fields into a MomentSetting so the shared setter applies its
                    // equals-1 rule.
                    val setting = MomentSetting()
                    setting.is_hide_my = result.data.is_hide_my
                    setting.is_hide_his = result.data.is_hide_his
                    setMomentSetting(setting)
                }
                is ApiResult.Error -> {
                    // On failure the switches become usable with the initial flags instead of
                    // staying in loading.
                    uiState = uiState.copy(isLoading = false)
                    showMessage(result.exception.message)
                }
            }
        }

        // The switch callbacks are method references, so each toggle passes through the guards in
        // the update methods.
        setContent {
            MomentsComposeTheme(darkTheme = isDarkMode) {
                MomentSettingScreen(
                    state = uiState,
                    onBackClick = { finish() },
                    onHideMyChanged = ::updateHideMy,
                    onHideHisChanged = ::updateHideHis,
                )
            }
        }
    }

}
