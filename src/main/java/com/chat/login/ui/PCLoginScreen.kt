/*
 * Draws a status page for the PC login session: a close button, a status image and notice text
 * that change with the mute flag, a mute toggle row, a file row, and a logout button with its
 * error lines. PCLoginScreen holds no state of its own; it reads everything from PCLoginUiState
 * and reports each user action through a callback. PCLoginRoute keeps that state in Compose state
 * and feeds only mute changes back into it. Gating links the controls: both rows lock while logout
 * is Loading or Success, the mute row also locks during a mute update, and the logout button locks
 * only during a mute update.
 */
package com.chat.login.ui

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.chat.base.R
import com.chat.compose.components.WKSubmitButton
import com.chat.compose.components.WKSubmitButtonState
import com.chat.compose.components.switchControl
import com.chat.login.R as LoginR

/**
 * Stateless screen: every visible value comes from state and every action goes to a callback, so
 * the caller owns all changes. The caller's modifier is applied only to the outer Column.
 */
@Composable
fun PCLoginScreen(
    state: PCLoginUiState,
    onCloseClick: () -> Unit,
    onMuteChange: (Boolean) -> Unit,
    onFileClick: () -> Unit,
    onLogoutClick: () -> Unit,
    onLogoutDone: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Colors come from the shared base resources, not from the Material theme, so they follow
    // those resource values rather than colorScheme.
    val pageBackground = colorResource(R.color.homeColor)
    val rowBackground = colorResource(R.color.layoutColor)
    val secondaryText = colorResource(R.color.color999)
    // Row actions are disabled while the logout is running or has finished
    val actionsEnabled = state.logoutButtonState != WKSubmitButtonState.Loading &&
        state.logoutButtonState != WKSubmitButtonState.Success
    // Modifier order matters here: background comes before the insets padding, so the page color
    // fills behind the system bars while the content stays inside the safe area. verticalScroll
    // comes last, so the logout button can still be reached on short screens.
    Column(
        modifier
            .fillMaxSize()
            .background(pageBackground)
            .windowInsetsPadding(WindowInsets.safeDrawing)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            // The box gives a 48dp touch target around a 22dp icon. The clip comes before
            // clickable, so the press ripple stays inside the circle.
            Box(
                modifier = Modifier
                    .padding(start = 8.dp)
                    .size(48.dp)
                    .testTag(PC_LOGIN_CLOSE_TAG)
                    .clip(CircleShape)
                    .clickable(
                        role = Role.Button,
                        onClick = onCloseClick,
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    painter = painterResource(LoginR.mipmap.ic_close_white),
                    contentDescription = stringResource(LoginR.string.cancel_login),
                    modifier = Modifier.size(22.dp),
                    tint = MaterialTheme.colorScheme.onBackground,
                )
            }
        }
        Spacer(Modifier.height(18.dp))
        // The status image follows isMutedNow: true picks the silence variant and false picks the
        // normal one. It is decorative because the notice text below says the same thing.
        Image(
            painter = painterResource(
                if (state.isMutedNow) {
                    LoginR.mipmap.device_status_pc_online_silence
                } else {
                    LoginR.mipmap.device_status_pc_online_normal
                },
            ),
            contentDescription = null,
            modifier = Modifier.size(width = 166.dp, height = 100.dp),
        )
        // pc_login is a format string whose argument is the app_name string. The heading semantics
        // mark this line as the page title for screen readers.
        Text(
            text = stringResource(LoginR.string.pc_login, stringResource(LoginR.string.app_name)),
            modifier = Modifier
                .padding(start = 24.dp, top = 24.dp, end = 24.dp)
                .semantics { heading() },
            color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
        )
        // Uses the same isMutedNow-to-string mapping as the mute row's subtitle, so the two always
        // agree.
        Text(
            text = stringResource(if (state.isMutedNow) LoginR.string.phone_notice_close else LoginR.string.phone_notice_open),
            modifier = Modifier.padding(start = 24.dp, top = 8.dp, end = 24.dp),
            color = secondaryText,
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(32.dp))

        Surface(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth(),
            color = rowBackground,
            shape = RoundedCornerShape(16.dp),
        ) {
            // The whole row acts as the switch. toggleable calls onMuteChange with the inverse of
            // value, so if isMutedNow is false, a tap sends true. It is disabled if logout is
            // Loading or Success, or if isMuteUpdatingNow is true. That stops a second change from
            // starting while one is still pending.
            Row(
                Modifier
                    .fillMaxWidth()
                    .defaultMinSize(minHeight = 76.dp)
                    .testTag(PC_LOGIN_MUTE_TAG)
                    .toggleable(
                        value = state.isMutedNow,
                        enabled = actionsEnabled && !state.isMuteUpdatingNow,
                        role = Role.Switch,
                        onValueChange = onMuteChange,
                    )
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon has no description because the row's texts already label the control.
                PCLoginActionIcon(LoginR.mipmap.icon_mute, null)
                Column(
                    Modifier
                        .padding(start = 12.dp)
                        .weight(1f),
                    verticalArrangement = Arrangement.spacedBy(3.dp),
                ) {
                    Text(
                        text = stringResource(LoginR.string.phone_mute),
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.bodyLarge,
                        fontWeight = FontWeight.Medium,
                    )
                    Text(
                        text = stringResource(if (state.isMutedNow) LoginR.string.phone_notice_close else LoginR.string.phone_notice_open),
                        color = secondaryText,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                // The row itself handles toggling, so the switch carries no semantics of its own
                switchControl(
                    checked = state.isMutedNow,
                    contentDescription = null,
                    modifier = Modifier.clearAndSetSemantics { },
                    enabled = actionsEnabled && !state.isMuteUpdatingNow,
                )
            }
        }
        // The mute error appears only when muteErrorText is non-null, placed directly under the
        // row it belongs to.
        state.muteErrorText?.let { PCLoginErrorText(it) }
        Surface(
            modifier = Modifier
                .padding(start = 16.dp, top = 12.dp, end = 16.dp)
                .fillMaxWidth(),
            color = rowBackground,
            shape = RoundedCornerShape(16.dp),
        ) {
            // Unlike the mute row, the file row ignores isMuteUpdatingNow and is blocked only by
            // the logout state.
            Row(
                Modifier
                    .fillMaxWidth()
                    .defaultMinSize(minHeight = 76.dp)
                    .testTag(PC_LOGIN_FILE_TAG)
                    .clickable(
                        enabled = actionsEnabled,
                        role = Role.Button,
                        onClick = onFileClick,
                    )
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // isOriginalColor is true here, so the file icon keeps its own colors instead of
                // taking the primary tint.
                PCLoginActionIcon(LoginR.mipmap.icon_pc_login_file, null, isOriginalColor = true)
                Column(
                    Modifier
                        .padding(start = 12.dp)
                        .weight(1f),
                    verticalArrangement = Arrangement.spacedBy(3.dp),
                ) {
                    Text(
                        text = stringResource(LoginR.string.pc_file),
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.bodyLarge,
                        fontWeight = FontWeight.Medium,
                    )
                    Text(
                        text = stringResource(LoginR.string.pc_file_desc),
                        color = secondaryText,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                // The trailing arrow is decorative, so it has no description; the row itself
                // carries the Button role.
                Icon(
                    painter = painterResource(R.mipmap.ic_arrow_right),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = secondaryText,
                )
            }
        }
        Spacer(Modifier.height(30.dp))
        // The logout button is disabled only while a mute update runs. Its own Loading and Success
        // handling comes from logoutButtonState, which is passed straight through. onLogoutDone is
        // wired to the button's onAnimationFinished, not to the click.
        WKSubmitButton(
            text = stringResource(LoginR.string.exit_pc_login, stringResource(LoginR.string.app_name)),
            state = state.logoutButtonState,
            onClick = onLogoutClick,
            modifier = Modifier
                .padding(horizontal = 24.dp)
                .testTag(PC_LOGIN_LOGOUT_TAG),
            enabled = !state.isMuteUpdatingNow,
            color = MaterialTheme.colorScheme.error,
            onAnimationFinished = onLogoutDone,
        )
        // The logout error is shown under the button only when logoutErrorText is non-null.
        state.logoutErrorText?.let { PCLoginErrorText(it) }
        Spacer(Modifier.height(24.dp))
    }
}

/**
 * Draws a 44dp circle filled with the primary color at 12% alpha, with the icon centered at 22dp.
 * Passing null for contentDescription makes it decorative.
 */
@Composable
fun PCLoginActionIcon(
    @DrawableRes iconRes: Int,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    isOriginalColor: Boolean = false,
) {
    Box(
        modifier = modifier
            .size(44.dp)
            .background(
                color = MaterialTheme.colorScheme.primary.copy(alpha = 0.12f),
                shape = CircleShape,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // Image leaves the drawable's colors unchanged, while Icon repaints it in the primary
        // color. Use the first branch for multicolor artwork.
        if (isOriginalColor) {
            Image(
                painter = painterResource(iconRes),
                contentDescription = contentDescription,
                modifier = Modifier.size(22.dp),
            )
        } else {
            Icon(
                painter = painterResource(iconRes),
                contentDescription = contentDescription,
                modifier = Modifier.size(22.dp),
                tint = MaterialTheme.colorScheme.primary,
            )
        }
    }
}

/**
 * Error lines use the error color and the same 24dp side padding as the notice text, so they line
 * up under the centered content.
 */
@Composable
fun PCLoginErrorText(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier.padding(start = 24.dp, top = 8.dp, end = 24.dp),
        color = MaterialTheme.colorScheme.error,
        style = MaterialTheme.typography.bodySmall,
    )
}

/**
 * The PC-login page with its state held here: the mute switch follows its own clicks; the other
 * actions have no page to act on.
 */
@Composable
fun PCLoginRoute() {
    // remember keeps the state across recompositions but not across configuration changes. Only
    // isMutedNow is ever updated here, so isMuteUpdatingNow, logoutButtonState and both error
    // texts keep their PCLoginUiState() defaults.
    var state by remember { mutableStateOf(PCLoginUiState()) }
    PCLoginScreen(
        state = state,
        onCloseClick = {},
        onMuteChange = { state = state.copy(isMutedNow = it) },
        onFileClick = {},
        onLogoutClick = {},
        onLogoutDone = {},
    )
}

/**
 * The preview renders PCLoginRoute rather than the bare screen, so in interactive mode the mute
 * row really toggles and the image and texts switch with it.
 */
@Preview(showBackground = true, widthDp = 360, heightDp = 760)
@Composable
fun PCLoginScreenPreview() {
    WKLoginComposeTheme(false) {
        PCLoginRoute()
    }
}

/**
 * Test tags each mark one element: close is on the 48dp box, mute and file are on the row
 * containers, and logout is on the submit button. Tests can find those elements with these values.
 */
const val PC_LOGIN_CLOSE_TAG = "pc_login_close"
const val PC_LOGIN_MUTE_TAG = "pc_login_mute"
const val PC_LOGIN_FILE_TAG = "pc_login_file"
const val PC_LOGIN_LOGOUT_TAG = "pc_login_logout"
