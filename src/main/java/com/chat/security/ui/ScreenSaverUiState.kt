package com.chat.security.ui

import com.chat.base.entiry.UserInfoEntity
import com.chat.base.util.ScreenCaptureSetting

/**
 * The two switches of the screen-saver page: offline protection and allowing screenshots. Each
 * *Updating flag is true while that switch's request is in flight.
 */
data class ScreenSaverUiState(
    val isOfflineChecked: Boolean = false,
    val isScreenshotAllowed: Boolean = true,
    val isOfflineUpdating: Boolean = false,
    val isScreenshotUpdating: Boolean = false,
) {
    companion object {
        /** Reads both switches from the stored user's settings; only 1 counts as on. */
        fun from(userInfo: UserInfoEntity): ScreenSaverUiState = ScreenSaverUiState(
            isOfflineChecked = userInfo.setting?.offline_protection == 1,
            isScreenshotAllowed = userInfo.setting?.global_screen_capture == ScreenCaptureSetting.valueOf(true),
        )
    }
}
