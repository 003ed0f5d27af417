/*
 * Holds fixed pieces of the lock screen settings UI as composable lambdas, so screens can pass
 * them as slot content instead of building new lambdas. They are the list header, the cancel
 * button, title and message of the disable-password dialog, the icon-and-text overview row, and a
 * preview of the whole screen. The preview feeds LockScreenSettingsScreen a state with
 * selectedMinutes = 5 and empty callbacks, so it renders without any real data or actions.
 */
package com.chat.security.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.chat.security.R

/**
 * The vals of an object are created once, when the object is first accessed, so every caller of a
 * slot such as cancelButtonContent gets the same lambda instance. The receiver types
 * (LazyItemScope, RowScope) limit each slot to the scope it was written for.
 */
object ComposableSingletonsLockScreenSettingsScreenKt {
    // Header item of the settings list.
    val headerItem: @Composable LazyItemScope.() -> Unit = {
        LockScreenOverviewCard()
    }

    // Dismiss button content of the disable-password dialog.
    val cancelButtonContent: @Composable RowScope.() -> Unit = {
        Text(stringResource(com.chat.base.R.string.cancel))
    }

    // Title of the disable-password dialog.
    val closePasswordDialogTitle: @Composable () -> Unit = {
        Text(stringResource(R.string.close_lock_screen_pwd))
    }

    // Message of the disable-password dialog.
    val closePasswordDialogText: @Composable () -> Unit = {
        Text(stringResource(R.string.close_lock_screen_pwd_tips))
    }

    // Icon with title and description shown at the top of the lock screen settings.
    val overviewRow: @Composable () -> Unit = {
        Row(
            modifier = Modifier.padding(18.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The clip comes before the background, so the fill takes the 14dp rounded shape. In
            // the other order the colour would be drawn with square corners.
            Box(
                modifier = Modifier
                    .size(52.dp)
                    .clip(RoundedCornerShape(14.dp))
                    .background(colorResource(R.color.security_account_icon_background)),
                contentAlignment = Alignment.Center,
            ) {
                // A null contentDescription makes accessibility services treat the icon as
                // decorative, leaving the title beside it to describe the row. At 32dp inside the
                // 52dp box, it leaves a 10dp margin on each side.
                Image(
                    painter = painterResource(R.mipmap.icon_security),
                    contentDescription = null,
                    modifier = Modifier.size(32.dp),
                )
            }
            // Fixed 14dp gap between the icon box and the text column.
            Spacer(Modifier.width(14.dp))
            // spacedBy puts 5dp only between the title and the description, with none above or
            // below them.
            Column(
                verticalArrangement = Arrangement.spacedBy(5.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // The explicit color and fontWeight take precedence over the matching values in
                // titleMedium.
                Text(
                    text = stringResource(R.string.lock_screen_overview_title),
                    color = colorResource(R.color.security_account_text_primary),
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium,
                )
                Text(
                    text = stringResource(R.string.lock_screen_overview_desc),
                    color = colorResource(R.color.security_account_text_secondary),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }

    // Preview of the settings screen with no-op callbacks.
    val previewContent: @Composable () -> Unit = {
        LockScreenSettingsScreen(
            state = LockScreenSettingsUiState(selectedMinutes = 5),
            onUpdatePasswordClick = {},
            onTimeClick = {},
            onClosePasswordClick = {},
            onTimeSelected = {},
            onBackClick = {},
            onConfirmClose = {},
            onDismissTimePicker = {},
            onCloseDismiss = {},
        )
    }
}
