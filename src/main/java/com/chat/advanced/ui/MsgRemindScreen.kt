/*
 * Renders the message reminder settings page from a MsgRemindUiState: a header with a back action,
 * then one switch card for the revoke reminder. The screen keeps no state of its own. It shows
 * state.revokeRemindEnabled and passes toggles and back presses to the caller's callbacks, so the
 * switch only moves once the caller supplies new state.
 */
package com.chat.advanced.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.chat.advanced.R
import com.chat.compose.components.WKSettingSwitchCard
import com.chat.compose.components.pageTopBar

/**
 * 消息提醒页面。
 */
@Composable
fun MsgRemindScreen(
    state: MsgRemindUiState,
    onBackClick: () -> Unit,
    onRevokeRemindChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Only the horizontal and bottom safe-drawing insets are applied here. The top inset is left
    // to the header column, so the header's surface colour can reach up behind the status bar.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .windowInsetsPadding(
                WindowInsets.safeDrawing.only(
                    WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom,
                ),
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The order matters: background comes before the status bar padding, so the surface colour
        // fills the status bar area while the top bar content sits below it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surface)
                .windowInsetsPadding(WindowInsets.statusBars),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The top bar's background matches the header column's surface colour, so the header
            // reads as a single band.
            pageTopBar(
                title = stringResource(R.string.msg_remind_setting),
                backText = stringResource(R.string.chat_bg_list_back),
                onBackClick = onBackClick,
                backgroundColor = MaterialTheme.colorScheme.surface,
            )
        }
        // The switch is disabled while isSaving is true, which blocks further toggles until the
        // save finishes.
        WKSettingSwitchCard(
            title = stringResource(R.string.revoke_remind),
            subtitle = stringResource(R.string.revoke_remind_desc),
            checked = state.revokeRemindEnabled,
            onCheckedChange = onRevokeRemindChange,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 16.dp),
            enabled = !state.isSaving,
        )
    }
}

@Composable
@Preview(showBackground = true)
private fun MsgRemindScreenPreview() {
    ChatBackgroundComposeTheme(false) {
        // The default state shows the switch off and enabled.
        MsgRemindScreen(
            state = MsgRemindUiState(),
            onBackClick = {},
            onRevokeRemindChange = {},
        )
    }
}
