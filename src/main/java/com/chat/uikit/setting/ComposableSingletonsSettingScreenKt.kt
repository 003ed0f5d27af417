/*
 * Holds the composable content for a settings screen as lambdas stored in object fields: an empty
 * placeholder, a cancel label for a row, a centered logout label, and a preview of SettingScreen.
 * Each field is assigned once, when the object is first used, so every caller gets the same lambda
 * instance. The preview passes the private handlers below by function reference.
 */
package com.chat.uikit.setting

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.chat.base.R

object ComposableSingletonsSettingScreenKt {

    /**
     * Each lambda only forwards to a private composable further down, so these fields are the only
     * way code outside this object can reach them.
     */
    val emptyContent : @Composable () -> Unit = { composeEmptyPlaceholder() }
    val logoutLabelContent : @Composable () -> Unit = { composeLogoutLabel() }

    val cancelButtonContent : @Composable RowScope.() -> Unit = { composeCancelButton() }
    val settingScreenPreviewContent : @Composable () -> Unit = { composeSettingScreenPreview() }

    /**
     * Every handler from here down has an empty body, so taps in the preview change nothing.
     */
    private fun onBackClick() {}

    private fun onProfileClick() {}

    private fun onAccountClick() {}

    private fun onPrivacyClick() {}

    private fun onNotificationClick() {}

    private fun onLanguageClick() {}

    private fun onFontClick() {}

    private fun onStorageClick() {}

    private fun onAboutClick() {}

    private fun onHelpClick() {}

    private fun onFeedbackClick() {}

    private fun onLogoutClick() {}

    private fun onClearCacheClick() {}

    private fun onUpdateClick() {}

    private fun onDarkModeClick() {}

    private fun onSoundClick() {}

    private fun onVibrateClick() {}

    private fun onCancelClick() {}

    private fun onToggleChanged(enabled: Boolean) {}
    private fun onDismissClick() {}

    @Composable
    private fun composeSettingScreenPreview() {
        // The arguments are positional, so their order must match SettingScreen's parameter list.
        // Most of the handlers have the same type, so swapping two of them still compiles but
        // wires the wrong action. The state sets openedFromLogin to true.
        SettingScreen(
            SettingUiState(openedFromLogin = true),
            false,
            false,
            ::onBackClick,
            ::onProfileClick,
            ::onClearCacheClick,
            ::onUpdateClick,
            ::onDarkModeClick,
            ::onSoundClick,
            ::onVibrateClick,
            ::onCancelClick,
            ::onToggleChanged,
            ::onDismissClick,
            ::onAccountClick,
            ::onPrivacyClick,
            ::onNotificationClick,
            ::onLanguageClick,
            ::onFontClick,
            ::onStorageClick,
            ::onAboutClick,
            ::onHelpClick,
            ::onFeedbackClick,
            ::onLogoutClick,
        )
    }

    @Composable
    private fun composeEmptyPlaceholder() {
        // Intentionally empty
    }

    @Composable
    private fun RowScope.composeCancelButton() {
        // The string comes from the base module's resources, while the logout label below uses the
        // uikit module's own resources.
        Text(text = stringResource(id = R.string.cancel))
    }

    @Composable
    private fun composeLogoutLabel() {
        // The 17dp vertical padding, with no horizontal padding, sets the label's height.
        Text(
            text = stringResource(id = com.chat.uikit.R.string.login_out),
            modifier = Modifier.padding(horizontal = 0.dp, vertical = 17.dp),
            style = MaterialTheme.typography.bodyLarge,
            color = colorResource(id = com.chat.uikit.R.color.reminderColor),
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center
        )
    }
}
