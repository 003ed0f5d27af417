/*
 * Draws a lock-screen passcode screen in Jetpack Compose from a CheckLockScreenPwdUiState and
 * reports every user action through callbacks. Apart from its scroll position, it keeps no state
 * of its own. The layout is a scrolling upper column (avatar, heading, description, digit
 * indicator, error and progress lines) above a keypad pinned to the bottom. A flag in the state
 * raises a confirmation dialog over both. The caller owns the state: digits, deletions and
 * clear-password steps flow out through the callbacks, and the screen changes only when a new
 * state is passed back in.
 */
package com.chat.security.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.chat.base.ui.components.AvatarView
import com.chat.security.R

/**
 * UI tests look up these tags by their string values, so renaming a value breaks any test that
 * finds the forgot button, error line, dialog confirm button or avatar by it.
 */
internal const val CHECK_LOCK_SCREEN_FORGOT_TAG = "check_lock_screen_forgot"
internal const val CHECK_LOCK_SCREEN_ERROR_TAG = "check_lock_screen_error"
internal const val CHECK_LOCK_SCREEN_CLEAR_CONFIRM_TAG = "check_lock_screen_clear_confirm"
internal const val CHECK_LOCK_SCREEN_AVATAR_TAG = "check_lock_screen_avatar"

/**
 * The only use of uid is choosing the avatar. Every other visible element comes from state, so
 * equal states with the same uid draw the same screen.
 */
@Composable
internal fun CheckLockScreenPwdScreen(
    state: CheckLockScreenPwdUiState,
    uid: String,
    onDigit: (Int) -> Unit,
    onDelete: () -> Unit,
    onClearPasswordClick: () -> Unit,
    onDismissClearPasswordConfirmation: () -> Unit,
    onClearPasswordConfirmed: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Back navigation is swallowed while the lock screen is shown.
    BackHandler(enabled = true) {}
    // The safeDrawing insets padding keeps both the scrolling area and the keypad clear of system
    // bars and display cutouts.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(R.color.security_account_background))
            .windowInsetsPadding(WindowInsets.safeDrawing),
    ) {
        // Inside a Column, weight(1f) gives this child whatever height the keypad leaves. The
        // scroll modifier then lets the content scroll on short screens instead of pushing the
        // keypad off the bottom.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(Modifier.height(44.dp))
            // The 76 dp size set here matches the setSize(76f) call on the wrapped avatar view.
            LockScreenUserAvatar(
                uid = uid,
                modifier = Modifier
                    .size(76.dp)
                    .testTag(CHECK_LOCK_SCREEN_AVATAR_TAG),
            )
            Text(
                text = stringResource(R.string.lock_screen_password),
                modifier = Modifier
                    .padding(top = 20.dp)
                    .semantics {
                        // Marking the title as a heading lets screen readers jump straight to it.
                        heading()
                    },
                color = colorResource(R.color.security_account_text_primary),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.headlineSmall,
            )
            Text(
                text = stringResource(R.string.check_lock_screen_pwd_desc),
                modifier = Modifier.padding(top = 8.dp),
                color = colorResource(R.color.security_account_text_secondary),
                style = MaterialTheme.typography.bodyMedium,
            )
            // Only the length of passwordText reaches the indicator, so the digits themselves are
            // never drawn. For example, the preview's "123456" passes digitCount 6.
            PasscodeIndicator(
                digitCount = state.passwordText.length,
                modifier = Modifier
                    .padding(top = 28.dp)
                    .widthIn(max = 360.dp),
            )
            // The error line exists only while remainingAttempts is non-null. Its value, converted
            // with toInt, fills the format argument of the string resource.
            state.remainingAttempts?.let { remainingAttemptsCount ->
                Text(
                    text = stringResource(
                        R.string.lock_screen_pwd_err_and_exit,
                        remainingAttemptsCount.toInt(),
                    ),
                    modifier = Modifier
                        .padding(top = 18.dp)
                        .testTag(CHECK_LOCK_SCREEN_ERROR_TAG),
                    color = colorResource(R.color.reminderColor),
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            // The same isPasswordClearing flag also disables the forgot button and both dialog
            // buttons. While this spinner row shows, none of them can start another clear.
            if (state.isPasswordClearing) {
                Row(
                    modifier = Modifier.padding(top = 18.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(18.dp),
                        strokeWidth = 2.dp,
                    )
                    Text(
                        text = stringResource(R.string.check_lock_screen_pwd_clearing),
                        color = colorResource(R.color.security_account_text_secondary),
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
            // Keeps a gap between the last upper element and the keypad when the column is
            // scrolled to its end.
            Spacer(Modifier.height(20.dp))
        }
        // The bottomContent slot puts the forgot button into the keypad's own layout, centred in a
        // full-width 48 dp box.
        NumericKeypad(
            enabled = state.isPasswordTooShort,
            deleteEnabled = state.isPasswordSubmittable,
            onDigit = onDigit,
            onDelete = onDelete,
            bottomContent = {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    TextButton(
                        onClick = onClearPasswordClick,
                        modifier = Modifier.testTag(CHECK_LOCK_SCREEN_FORGOT_TAG),
                        enabled = !state.isPasswordClearing,
                        content = { Text(stringResource(R.string.lock_screen_pwd_forget)) },
                    )
                }
            },
        )
    }
    // The dialog is drawn over the whole screen, outside the column layout. A dismiss request,
    // such as tapping outside, goes through onDismissClearPasswordConfirmation just like the cancel button.
    if (state.showClearPasswordConfirmation) {
        // Neither button hides the dialog here. It stays on screen until the caller sets
        // showClearPasswordConfirmation to false in a later state.
        AlertDialog(
            onDismissRequest = onDismissClearPasswordConfirmation,
            confirmButton = {
                TextButton(
                    onClick = onClearPasswordConfirmed,
                    modifier = Modifier.testTag(CHECK_LOCK_SCREEN_CLEAR_CONFIRM_TAG),
                    enabled = !state.isPasswordClearing,
                    content = { Text(stringResource(R.string.wksdk_sure)) },
                )
            },
            dismissButton = {
                TextButton(
                    onClick = onDismissClearPasswordConfirmation,
                    enabled = !state.isPasswordClearing,
                    content = { Text(stringResource(R.string.wksdk_cancel)) },
                )
            },
            title = { Text(stringResource(R.string.clear_lock_pwd_title)) },
            text = { Text(stringResource(R.string.clear_lock_pwd)) },
            containerColor = colorResource(R.color.security_account_card_background),
            titleContentColor = colorResource(R.color.security_account_text_primary),
            textContentColor = colorResource(R.color.security_account_text_secondary),
        )
    }
}

/**
 * Shows the avatar for uid. In previews it shows a rounded placeholder instead, because the
 * classic view cannot be relied on to render there.
 */
@Composable
private fun LockScreenUserAvatar(
    uid: String,
    modifier: Modifier = Modifier,
) {
    // LocalInspectionMode is true in tooling previews. The early return then skips the AndroidView
    // branch entirely.
    if (LocalInspectionMode.current) {
        Surface(
            modifier = modifier,
            shape = RoundedCornerShape(20.dp),
            color = colorResource(R.color.security_account_hero_background),
            content = {
                Box(contentAlignment = Alignment.Center) {
                    // The placeholder letter is the first character of the heading string, taken
                    // with take(1), so it follows the active locale.
                    Text(
                        text = stringResource(R.string.lock_screen_password).take(1),
                        color = colorResource(
                            R.color.security_account_avatar_text,
                        ),
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            },
        )
        return
    }
    // The factory builds the view once per composition slot, while update runs on every
    // recomposition. For that reason, rendering is guarded by the tag check below.
    AndroidView(
        factory = { context ->
            AvatarView(context).apply {
                // Screen readers skip the avatar view, so focus moves on to the heading.
                importantForAccessibility =
                    android.view.View.IMPORTANT_FOR_ACCESSIBILITY_NO
                setSize(76f)
                // The tag records which uid was last rendered, which is what the update block
                // compares against.
                tag = uid
                renderAvatar(uid, 1)
            }
        },
        modifier = modifier,
        update = { avatarView ->
            if (avatarView.tag != uid) {
                // The tag is set before rendering so the next recomposition with the same uid
                // matches and skips renderAvatar. Only a changed uid redraws, for example "a" to
                // "b".
                avatarView.tag = uid
                avatarView.renderAvatar(uid, 1)
            }
        },
    )
}

/**
 * The preview is 360 by 800 dp, roughly a phone screen. Since it runs in inspection mode, the
 * avatar shows the placeholder.
 */
@Preview(showBackground = true, widthDp = 360, heightDp = 800)
@Composable
private fun CheckLockScreenPwdScreenPreview() {
    // The theme wrapper supplies the MaterialTheme typography that the screen's text styles read.
    // The state sets only passwordText and leaves every other field at its default.
    WKSecurityComposeTheme {
        CheckLockScreenPwdScreen(
            state = CheckLockScreenPwdUiState(
                passwordText = "123456",
            ),
            uid = "preview",
            onDigit = {},
            onDelete = {},
            onClearPasswordClick = {},
            onDismissClearPasswordConfirmation = {},
            onClearPasswordConfirmed = {},
        )
    }
}
