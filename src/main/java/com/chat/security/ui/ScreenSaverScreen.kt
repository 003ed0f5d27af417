/*
 * Draws a screen-saver settings page: a fixed title bar above a scrolling list that holds an
 * overview card and one section with two switch rows. The page keeps no state of its own. It reads
 * the checked and updating flags from ScreenSaverUiState and passes each row's tap to a caller
 * callback as the new Boolean. The caller must write the result back into the state before the
 * switch moves. Test tags on the list, on each row and on the spinner let UI tests find them.
 */
package com.chat.security.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.chat.compose.components.pageTopBar
import com.chat.compose.components.switchControl
import com.chat.security.R

/**
 * Both rows use SCREEN_SAVER_PROGRESS_TAG. If both are updating at once, a test lookup by that tag
 * finds two nodes.
 */
const val SCREEN_SAVER_LIST_TAG = "screen_saver_list"
const val SCREEN_SAVER_OFFLINE_TAG = "screen_saver_offline"
const val SCREEN_SAVER_SCREENSHOT_TAG = "screen_saver_screenshot"
const val SCREEN_SAVER_PROGRESS_TAG = "screen_saver_progress"

/**
 * A row whose updating flag is true is both disabled and showing a spinner. No further toggle from
 * that row reaches the callback until the caller clears the flag.
 */
@Composable
internal fun ScreenSaverScreen(
    state: ScreenSaverUiState,
    onBack: () -> Unit,
    onFirstToggleChanged: (Boolean) -> Unit,
    onSecondToggleChanged: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The background is applied before the inset padding, so the colour fills the whole screen,
    // system bar areas included, while the content stays inside the safe drawing area.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(R.color.security_account_background))
            .windowInsetsPadding(WindowInsets.safeDrawing),
    ) {
        // The title bar sits outside the LazyColumn, so it stays in place while the list scrolls.
        ScreenSaverTitleBar(onBack = onBack)
        // spacedBy puts 20 dp only between items, not before the first or after the last. The
        // padding adds 16 dp at the top and 32 dp at the bottom.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .testTag(SCREEN_SAVER_LIST_TAG),
            contentPadding = PaddingValues(
                start = 16.dp,
                top = 16.dp,
                end = 16.dp,
                bottom = 32.dp,
            ),
            verticalArrangement = Arrangement.spacedBy(20.dp),
        ) {
            // Fixed string keys keep each item's identity stable if items are later added or
            // reordered.
            item(key = "overview") {
                ScreenSaverOverviewCard()
            }
            item(key = "protection") {
                ScreenSaverSection(
                    title = stringResource(R.string.screen_saver_section_protection),
                    description = stringResource(R.string.screen_saver_settings_footer),
                ) {
                    // toggleable calls onFirstToggleChanged with the negation of isOfflineChecked,
                    // so a tap on an unchecked row sends true.
                    ScreenSaverSwitchRow(
                        title = stringResource(R.string.disconnected_screen_saver),
                        description = stringResource(R.string.screen_saver_offline_desc),
                        checked = state.isOfflineChecked,
                        onCheckedChange = onFirstToggleChanged,
                        modifier = Modifier.testTag(SCREEN_SAVER_OFFLINE_TAG),
                        enabled = !state.isOfflineUpdating,
                        loading = state.isOfflineUpdating,
                    )
                    // The divider is inset 16 dp from the start, which lines it up with the rows'
                    // horizontal padding.
                    ScreenSaverDivider()
                    ScreenSaverSwitchRow(
                        title = stringResource(R.string.allow_screenshot),
                        description = stringResource(R.string.screen_saver_screenshot_desc),
                        checked = state.isScreenshotAllowed,
                        onCheckedChange = onSecondToggleChanged,
                        modifier = Modifier.testTag(SCREEN_SAVER_SCREENSHOT_TAG),
                        enabled = !state.isScreenshotUpdating,
                        loading = state.isScreenshotUpdating,
                    )
                }
            }
        }
    }
}

/**
 * This is a thin wrapper that fills in this screen's title and back-button description for the
 * shared pageTopBar.
 */
@Composable
private fun ScreenSaverTitleBar(onBack: () -> Unit, modifier: Modifier = Modifier) {
    pageTopBar(
        title = stringResource(R.string.screen_saver),
        backContentDescription = stringResource(R.string.screen_saver_back),
        onBack = onBack,
        modifier = modifier,
    )
}

/**
 * The icon has a null contentDescription, so screen readers skip it, and the title and subtitle
 * beside it carry the meaning.
 */
@Composable
internal fun ScreenSaverOverviewCard(modifier: Modifier = Modifier) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        color = colorResource(R.color.security_account_hero_background),
        shape = RoundedCornerShape(16.dp),
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.padding(horizontal = 18.dp, vertical = 16.dp),
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_security_tile_features),
                contentDescription = null,
                tint = colorResource(R.color.security_account_text_primary),
                modifier = Modifier.size(24.dp),
            )
            Spacer(modifier = Modifier.width(14.dp))
            // weight(1f) gives the text column whatever width is left after the 24 dp icon and the
            // 14 dp spacer.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = stringResource(R.string.disconnected_screen_saver),
                    color = colorResource(R.color.security_account_text_primary),
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Medium,
                )
                Text(
                    text = stringResource(R.string.screen_saver_subtitle),
                    color = colorResource(R.color.security_account_text_secondary),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}

/**
 * Lays out a heading, a rounded card and a footer text in that order, 8 dp apart. The content
 * lambda is placed inside a Column, so rows passed in stack vertically.
 */
@Composable
private fun ScreenSaverSection(
    title: String,
    description: String,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Heading semantics let screen-reader users jump between sections.
        Text(
            text = title,
            modifier = Modifier
                .padding(start = 4.dp)
                .semantics { heading() },
            color = colorResource(R.color.security_account_text_secondary),
            style = MaterialTheme.typography.labelLarge,
            fontWeight = FontWeight.Medium,
        )
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(R.color.security_account_card_background),
            shape = RoundedCornerShape(14.dp),
        ) {
            Column { content() }
        }
        Text(
            text = description,
            modifier = Modifier.padding(horizontal = 4.dp),
            color = colorResource(R.color.security_account_text_secondary),
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/**
 * The whole row, not the switch, takes taps and exposes Role.Switch. Accessibility services
 * therefore see one switch node that carries the title and description text.
 */
@Composable
private fun ScreenSaverSwitchRow(
    title: String,
    description: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    loading: Boolean = false,
) {
    // toggleable comes before padding, so the tap target and ripple cover the padded area too. The
    // 76 dp minimum height applies to the full row.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 76.dp)
            .toggleable(
                value = checked,
                enabled = enabled,
                role = Role.Switch,
                onValueChange = onCheckedChange,
            )
            .padding(horizontal = 16.dp, vertical = 13.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The text column takes the remaining width, so long titles wrap rather than push the
        // switch off screen.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text(
                text = title,
                color = colorResource(R.color.security_account_text_primary),
                style = MaterialTheme.typography.bodyLarge,
                fontWeight = FontWeight.Medium,
            )
            Text(
                text = description,
                color = colorResource(R.color.security_account_text_secondary),
                style = MaterialTheme.typography.bodySmall,
            )
        }
        Spacer(Modifier.width(12.dp))
        // While loading, the 24 dp spinner replaces the switch entirely. The row's toggle still
        // depends only on enabled, which this screen always sets to the opposite of loading.
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier
                    .size(24.dp)
                    .testTag(SCREEN_SAVER_PROGRESS_TAG),
                strokeWidth = 2.dp,
            )
        } else {
            // The whole row handles toggling, so the switch itself gets no callback.
            switchControl(checked, null, enabled = enabled)
        }
    }
}

/**
 * The colour comes from a resource, so it follows the same palette as the cards.
 */
@Composable
private fun ScreenSaverDivider() {
    HorizontalDivider(
        color = colorResource(R.color.security_account_divider),
        modifier = Modifier.padding(start = 16.dp),
    )
}

/**
 * The preview renders the screen with fixed state: offline off, screenshots allowed, and neither
 * updating. This shows both switch positions and no spinner.
 */
@Preview(showBackground = true, widthDp = 360, heightDp = 760)
@Composable
private fun ScreenSaverScreenPreview() {
    WKSecurityComposeTheme(false) {
        ScreenSaverScreen(
            state = ScreenSaverUiState(
                isOfflineChecked = false,
                isScreenshotAllowed = true,
                isOfflineUpdating = false,
                isScreenshotUpdating = false,
            ),
            onBack = {},
            onFirstToggleChanged = {},
            onSecondToggleChanged = {},
        )
    }
}
