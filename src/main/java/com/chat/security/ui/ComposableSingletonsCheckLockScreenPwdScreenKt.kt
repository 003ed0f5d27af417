/*
 * Keeps the lock-screen password check screen's fixed bits of UI as composable lambdas, each
 * stored once in an object, so callers reuse one instance instead of building a new lambda. Some
 * take plain content, others take RowScope content for row or button bodies. Text and colors come
 * from resources, and the preview draws CheckLockScreenPwdScreen with three attempts left and
 * empty callbacks.
 */
package com.chat.security.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import com.chat.security.R

internal object ComposableSingletonsCheckLockScreenPwdScreenKt {
    /**
     * Draws a bold letter centered in a Box; the empty Modifier adds no size, so the caller sets
     * the bounds.
     */
    val avatarLambda: @Composable () -> Unit = {
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier,
        ) {
            Text(
                text = "U",
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.Bold,
            )
        }
    }

    /**
     * Uses the reminder color resource rather than a theme color, unlike the avatar letter.
     */
    val forgeTextLambda: @Composable RowScope.() -> Unit = {
            Text(
                text = stringResource(R.string.forge_lock_screen_pwd),
                color = colorResource(R.color.reminderColor),
                style = MaterialTheme.typography.bodyMedium,
                fontWeight = FontWeight.Medium,
            )
        }

    /**
     * The confirm and cancel labels come from the base module's strings, not from this module's R.
     */
    val sureButtonLambda: @Composable RowScope.() -> Unit = {
            Text(text = stringResource(com.chat.base.R.string.sure))
        }

    val cancelButtonLambda: @Composable RowScope.() -> Unit = {
            Text(text = stringResource(com.chat.base.R.string.cancel))
        }

    val clearTitleLambda: @Composable () -> Unit = {
        Text(text = stringResource(R.string.check_lock_screen_pwd_clear_title))
    }

    val clearLockPwdLambda: @Composable () -> Unit = {
        Text(text = stringResource(R.string.clear_lock_pwd))
    }

    // Preview content with no-op callbacks
    val previewLambda: @Composable () -> Unit = {
        CheckLockScreenPwdScreen(
            CheckLockScreenPwdUiState(remainingAttempts = 3),
            "preview-user",
            {},
            {},
            {},
            {},
            {},
        )
    }
}
