/*
 * Holds composable lambdas as fields of one object, so each lambda is created once when the object
 * initializes and is then shared by every caller. The text blocks read string resources at
 * composition time, so they follow the current locale. The preview renders AboutScreen with a
 * fixed sample state and empty callbacks.
 */
package com.chat.uikit.setting

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.chat.uikit.R

internal object ComposableSingletonsAboutScreen {
    // Preview content: the about screen with a sample state and no-op callbacks
    val previewContent: @Composable () -> Unit = {
        AboutScreen(
            state = AboutUiState("1.0.0", 100, true),
            onBackClick = {},
            onLogoClick = {},
            onAppNameClick = {},
            onUserAgreementClick = {},
            onPrivacyPolicyClick = {},
            onThirdPartyClick = {},
            onUploadLogClick = {},
            onCheckUpdateClick = {},
            onTestToolsClick = {},
            onPasswordChange = {},
            onPasswordDismiss = {},
            onPasswordConfirm = {},
        )
    }

    /**
     * Draws nothing, for use where a slot must be filled but should show no content.
     */
    val emptyContent: @Composable () -> Unit = {}

    val passwordTitle: @Composable () -> Unit = { Text(stringResource(R.string.test_tools_password_title)) }
    /**
     * The RowScope receiver lets this be passed to slots that expect row content; the label uses
     * the theme's primary color, while the cancel label below keeps the default text color.
     */
    val confirmButtonText: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(com.chat.base.R.string.sure),
            color = MaterialTheme.colorScheme.primary,
        )
    }
    val cancelButtonText: @Composable RowScope.() -> Unit = { Text(stringResource(com.chat.base.R.string.cancel)) }
    val passwordError: @Composable () -> Unit = { Text(stringResource(R.string.test_tools_password_error)) }
    /**
     * Padding comes before size, so the 8 dp margin sits outside the 80 dp image, taking 96 dp in
     * total.
     */
    val logoImage: @Composable () -> Unit = {
        Image(
            painter = painterResource(id = com.chat.base.R.mipmap.ic_logo),
            contentDescription = stringResource(R.string.about_logo_description),
            modifier = Modifier
                .padding(8.dp)
                .size(80.dp),
        )
    }
    val passwordHint: @Composable () -> Unit = { Text(stringResource(R.string.test_tools_password_hint)) }
}
