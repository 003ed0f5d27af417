/*
 * Draws the moments settings page as a stateless composable that reads everything from a
 * MomentSettingUiState and reports user actions only through the callbacks it is given, so the
 * caller owns all state. A full-screen outer column paints the background and pads for insets. The
 * top bar sits in its own surface-colored header column. While isLoading is true, a centered
 * spinner replaces the content; otherwise a heading and two switch rows bound to hideMy and
 * hideHis are shown. The tag constants at the end let UI tests locate each row, and a preview
 * renders the screen with default state.
 */
package com.chat.moments.activities

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.chat.compose.components.pageTopBar
import com.chat.compose.components.settingSwitchItem
import com.chat.moments.R

/**
 * onHideMyChanged and onHideHisChanged are passed unchanged to the matching row as its
 * onCheckedChange. Each row's checked value comes only from state, so a row changes only when the
 * caller supplies a new state.
 */
@Composable
internal fun MomentSettingScreen(
    state: MomentSettingUiState,
    onBackClick: () -> Unit,
    onHideMyChanged: (Boolean) -> Unit,
    onHideHisChanged: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Only the horizontal and bottom safe-drawing sides are applied here, because the header
    // column below pads for the status bar. Applying safeDrawing on every side would pad the top
    // twice.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The background is applied before the status-bar padding, so the surface color also fills
        // the status-bar area above the top bar.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surface)
                .windowInsetsPadding(WindowInsets.statusBars),
        ) {
            pageTopBar(
                title = stringResource(R.string.moment_setting),
                backContentDescription = stringResource(R.string.moment_setting_back),
                onBackClick = onBackClick,
                containerColor = MaterialTheme.colorScheme.surface,
            )
        }

        // Loading takes precedence: while isLoading is true, neither switch is composed, whatever
        // hideMy and hideHis hold.
        if (state.isLoading) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator()
            }
        } else {
            Column(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 20.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // The heading semantics let accessibility services treat this label as a section
                // heading above the two switches.
                Text(
                    text = stringResource(R.string.moment_history),
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .semantics { heading() },
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelLarge,
                )
                // A switch is disabled only while its own update flag is set. For example,
                // isUpdatingHideMy = true gives switchEnabled = false for this row, while the
                // hide-his row stays usable.
                settingSwitchItem(
                    title = stringResource(R.string.hide_my),
                    description = stringResource(R.string.hide_my_desc),
                    checked = state.hideMy,
                    onCheckedChange = onHideMyChanged,
                    modifier = Modifier.testTag(MOMENT_HIDE_MY_TAG),
                    switchEnabled = !state.isUpdatingHideMy,
                )
                // This row follows the same pattern as the one above, bound instead to hideHis and
                // isUpdatingHideHis.
                settingSwitchItem(
                    title = stringResource(R.string.hide_his),
                    description = stringResource(R.string.hide_his_desc),
                    checked = state.hideHis,
                    onCheckedChange = onHideHisChanged,
                    modifier = Modifier.testTag(MOMENT_HIDE_HIS_TAG),
                    switchEnabled = !state.isUpdatingHideHis,
                )
            }
        }
    }
}

@Preview(
    showBackground = true,
    widthDp = 360,
    heightDp = 720,
)
@Composable
private fun MomentSettingScreenPreview() {
    // The default state has isLoading set to false, so the preview shows both switches off and
    // enabled rather than the spinner.
    MomentsComposeTheme(false) {
        MomentSettingScreen(
            state = MomentSettingUiState(),
            onBackClick = {},
            onHideMyChanged = {},
            onHideHisChanged = {},
        )
    }
}

/**
 * Tests that find the rows by these tag strings stop matching if a value is changed here without
 * updating them.
 */
const val MOMENT_HIDE_MY_TAG = "moment_hide_my"
const val MOMENT_HIDE_HIS_TAG = "moment_hide_his"
