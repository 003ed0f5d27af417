/*
 * Draws the privacy settings page as a stateless Compose screen: all it shows comes from
 * SecurityPrivacyUiState, and each user action leaves through the callbacks passed to
 * SecurityPrivacyScreen. A title bar sits above a lazy list of sections. Each section is built by
 * SecurityPrivacySection and holds navigation rows or switch rows separated by dividers. A switch
 * row reports the requested value through onPreferenceChanged, paired with a
 * SecurityPrivacyPreference tag. Its checked look changes only when the caller supplies new state,
 * and a preference in updatingPreferenceSet keeps its row disabled until the state drops it.
 */
package com.chat.security.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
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
 * Test tag on the scrolling list, so UI tests can scroll it and find rows. Being internal, these
 * constants are visible to tests in the same module but not to other modules.
 */
internal const val SECURITY_PRIVACY_LIST_TAG = "security_privacy_list"

/**
 * Each row tag goes on the whole clickable or toggleable row rather than on its text or switch. A
 * test that clicks a node with one of these tags therefore triggers the row's click or toggle
 * handling.
 */
internal const val SECURITY_PRIVACY_SCREEN_SAVER_TAG = "security_privacy_screen_saver"

internal const val SECURITY_PRIVACY_BLACKLIST_TAG = "security_privacy_blacklist"

internal const val SECURITY_PRIVACY_FRIEND_VALIDATION_TAG = "security_privacy_friend_validation"

internal const val SECURITY_PRIVACY_PHONE_SEARCH_TAG = "security_privacy_phone_search"

internal const val SECURITY_PRIVACY_ID_SEARCH_TAG = "security_privacy_id_search"

internal const val SECURITY_PRIVACY_STRANGER_MESSAGE_TAG = "security_privacy_stranger_message"

internal const val SECURITY_PRIVACY_STRANGER_CALL_TAG = "security_privacy_stranger_call"
/**
 * Entry composable for the page. It keeps no state of its own, so the caller must feed a new state
 * after each onPreferenceChanged call or the switch stays where it was. The modifier applies only
 * to the outer column, not to the list.
 */
@Composable
fun SecurityPrivacyScreen(
    state: SecurityPrivacyUiState,
    onBack: () -> Unit,
    onScreenSaverClick: () -> Unit,
    onBlacklistClick: () -> Unit,
    onPreferenceChanged: (SecurityPrivacyPreference, Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    // The background is applied before windowInsetsPadding, so the color fills the area behind the
    // system bars while the title bar and list are inset into the safe drawing area.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(R.color.security_account_background))
            .windowInsetsPadding(WindowInsets.safeDrawing)
    ) {
        // The title bar sits outside the LazyColumn, so it stays fixed while the sections scroll
        // beneath it.
        SecurityPrivacyTitleBar(onBack = onBack)
        // fillMaxSize inside the Column takes the height left after the title bar. The bottom
        // content padding (32 dp) is larger than the others, so the last card does not end flush
        // with the screen edge.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .testTag(SECURITY_PRIVACY_LIST_TAG),
            contentPadding = PaddingValues(
                start = 16.dp,
                top = 16.dp,
                end = 16.dp,
                bottom = 32.dp
            ),
            verticalArrangement = Arrangement.spacedBy(20.dp)
        ) {
            // Each item has a fixed string key, so Compose can keep each section's identity across
            // recompositions. These keys must stay unique within the list.
            item(key = "overview") {
                SecurityPrivacyOverviewCard()
            }
            // Navigation-only sections pass no subtitle, so SecurityPrivacySection draws no footer
            // text under their cards.
            item(key = "device_protection") {
                SecurityPrivacySection(
                    title = stringResource(R.string.security_privacy_section_device)
                ) {
                    SecurityPrivacyNavigationRow(
                        title = stringResource(R.string.screen_saver),
                        subtitle = stringResource(R.string.security_privacy_screen_saver_desc),
                        onClick = onScreenSaverClick,
                        modifier = Modifier.testTag(SECURITY_PRIVACY_SCREEN_SAVER_TAG)
                    )
                }
            }
            // The section heading and the row title use the same string resource, so the heading
            // repeats the row's label.
            item(key = "blacklist") {
                SecurityPrivacySection(
                    title = stringResource(R.string.blacklist_manage)
                ) {
                    SecurityPrivacyNavigationRow(
                        title = stringResource(R.string.blacklist_manage),
                        subtitle = stringResource(R.string.blacklist_manage_desc),
                        onClick = onBlacklistClick,
                        modifier = Modifier.testTag(SECURITY_PRIVACY_BLACKLIST_TAG)
                    )
                }
            }
            // The subtitle here is drawn as a footer under the card, not under the heading.
            item(key = "discovery") {
                SecurityPrivacySection(
                    title = stringResource(R.string.security_privacy_section_discovery),
                    subtitle = stringResource(R.string.close_search_tips)
                ) {
                    // The value handed on is the one toggleable computes, the opposite of checked.
                    // For example, with isFriendValidation true, a tap calls
                    // onPreferenceChanged(FRIEND_VALIDATION, false). The switch keeps showing true
                    // until the state changes.
                    SecurityPrivacySwitchRow(
                        title = stringResource(R.string.friend_validate_status),
                        subtitle = stringResource(R.string.security_privacy_friend_validation_desc),
                        checked = state.isFriendValidation,
                        enabled = SecurityPrivacyPreference.FRIEND_VALIDATION !in state.updatingPreferenceSet,
                        onCheckedChange = {
                            onPreferenceChanged(SecurityPrivacyPreference.FRIEND_VALIDATION, it)
                        },
                        modifier = Modifier.testTag(SECURITY_PRIVACY_FRIEND_VALIDATION_TAG)
                    )
                    // Dividers go only between rows, so a section with one row has none.
                    SecurityPrivacyDivider()
                    SecurityPrivacySwitchRow(
                        title = stringResource(R.string.search_by_phone),
                        subtitle = stringResource(R.string.security_privacy_phone_search_desc),
                        checked = state.isPhoneSearch,
                        enabled = SecurityPrivacyPreference.PHONE_SEARCH !in state.updatingPreferenceSet,
                        onCheckedChange = {
                            onPreferenceChanged(SecurityPrivacyPreference.PHONE_SEARCH, it)
                        },
                        modifier = Modifier.testTag(SECURITY_PRIVACY_PHONE_SEARCH_TAG)
                    )
                    // The divider is inside the condition together with the ID row. When
                    // isShowIdSearch is false, the phone search row ends the card without a
                    // trailing divider.
                    if (state.isShowIdSearch) {
                        SecurityPrivacyDivider()
                        // The app name string is passed as a format argument into search_by_id, so
                        // the title names the app without hardcoding it in the row string.
                        SecurityPrivacySwitchRow(
                            title = stringResource(
                                R.string.search_by_id,
                                stringResource(R.string.app_name)
                            ),
                            subtitle = stringResource(R.string.security_privacy_id_search_desc),
                            checked = state.isIdSearch,
                            enabled = SecurityPrivacyPreference.ID_SEARCH !in state.updatingPreferenceSet,
                            onCheckedChange = {
                                onPreferenceChanged(SecurityPrivacyPreference.ID_SEARCH, it)
                            },
                            modifier = Modifier.testTag(SECURITY_PRIVACY_ID_SEARCH_TAG)
                        )
                    }
                }
            }
            // This section repeats the discovery pattern: each of its two switches is disabled
            // independently by its own entry in updatingPreferenceSet.
            item(key = "strangers") {
                SecurityPrivacySection(
                    title = stringResource(R.string.security_privacy_section_strangers),
                    subtitle = stringResource(R.string.receive_stranger_tip)
                ) {
                    SecurityPrivacySwitchRow(
                        title = stringResource(R.string.receive_stranger_msg),
                        subtitle = stringResource(R.string.security_privacy_stranger_message_desc),
                        checked = state.isReceiveStrangerMessages,
                        enabled = SecurityPrivacyPreference.STRANGER_MESSAGES !in state.updatingPreferenceSet,
                        onCheckedChange = {
                            onPreferenceChanged(SecurityPrivacyPreference.STRANGER_MESSAGES, it)
                        },
                        modifier = Modifier.testTag(SECURITY_PRIVACY_STRANGER_MESSAGE_TAG)
                    )
                    SecurityPrivacyDivider()
                    SecurityPrivacySwitchRow(
                        title = stringResource(R.string.receive_stranger_video),
                        subtitle = stringResource(R.string.security_privacy_stranger_call_desc),
                        checked = state.isReceiveStrangerCalls,
                        enabled = SecurityPrivacyPreference.STRANGER_CALLS !in state.updatingPreferenceSet,
                        onCheckedChange = {
                            onPreferenceChanged(SecurityPrivacyPreference.STRANGER_CALLS, it)
                        },
                        modifier = Modifier.testTag(SECURITY_PRIVACY_STRANGER_CALL_TAG)
                    )
                }
            }
        }
    }
}

/**
 * The preview renders at a fixed 360 by 800 dp with the default SecurityPrivacyUiState and
 * callbacks that do nothing. Toggling in the preview therefore never changes what is drawn.
 */
@Preview(showBackground = true, widthDp = 360, heightDp = 800)
@Composable
private fun SecurityPrivacyScreenPreview() {
    WKSecurityComposeTheme(darkTheme = false) {
        SecurityPrivacyScreen(
            state = SecurityPrivacyUiState(),
            onBack = {},
            onScreenSaverClick = {},
            onBlacklistClick = {},
            onPreferenceChanged = { _, _ -> }
        )
    }
}

/**
 * Thin wrapper that fills in the screen's title and back description for the shared pageTopBar.
 * Its title string comes from the base module's resources, not this module's.
 */
@Composable
private fun SecurityPrivacyTitleBar(
    onBack: () -> Unit,
    modifier: Modifier = Modifier
) {
    pageTopBar(
        title = stringResource(com.chat.base.R.string.privacy_setting),
        backContentDescription = stringResource(R.string.security_privacy_back),
        onBack = onBack,
        modifier = modifier
    )
}

/**
 * Static header card with no inputs besides a modifier: its icon, title and description all come
 * from resources.
 */
@Composable
private fun SecurityPrivacyOverviewCard(modifier: Modifier = Modifier) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = colorResource(R.color.security_account_hero_background)
    ) {
        Row(
            modifier = Modifier.padding(20.dp),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 48 dp circle gives the 24 dp shield icon 12 dp of colored margin on every side.
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .background(
                        color = colorResource(
                            R.color.security_account_hero_icon_background
                        ),
                        shape = androidx.compose.foundation.shape.CircleShape
                    ),
                contentAlignment = Alignment.Center
            ) {
                // contentDescription is null because the icon is decorative; the texts beside it
                // carry the meaning for screen readers.
                Icon(
                    painter = painterResource(R.drawable.ic_security_shield),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = colorResource(
                        R.color.security_account_hero_icon_foreground
                    )
                )
            }
            // weight(1f) gives the text column all width left after the icon and spacing, so long
            // descriptions wrap instead of pushing the card wider.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Text(
                    text = stringResource(R.string.security_privacy_overview_title),
                    color = colorResource(R.color.security_account_text_primary),
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium
                )
                Text(
                    text = stringResource(R.string.security_privacy_overview_desc),
                    color = colorResource(
                        R.color.security_account_hero_foreground
                    ),
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}

/**
 * Shared layout for a section: heading text, a rounded card wrapping the given content, then
 * optional footer text. The three parts are spaced 8 dp apart.
 */
@Composable
private fun SecurityPrivacySection(
    title: String,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    content: @Composable () -> Unit
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The heading semantics let screen reader users jump between sections by heading.
        Text(
            text = title,
            modifier = Modifier
                .padding(start = 4.dp)
                .semantics { heading() },
            color = colorResource(R.color.security_account_text_secondary),
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.labelLarge
        )
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(14.dp),
            color = colorResource(R.color.security_account_card_background)
        ) {
            // Surface lays out its children like a Box, so without this Column the rows and
            // dividers passed as content would be drawn on top of one another instead of stacked.
            Column(content = { content() })
        }
        // With subtitle null, nothing is added, and no extra 8 dp gap appears under the card.
        if (subtitle != null) {
            Text(
                text = subtitle,
                modifier = Modifier.padding(horizontal = 4.dp),
                color = colorResource(R.color.security_account_text_secondary),
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

/**
 * Row that opens another page. It reports only a click and holds no value; the trailing arrow
 * marks it as navigation.
 */
@Composable
private fun SecurityPrivacyNavigationRow(
    title: String,
    subtitle: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // clickable comes before padding, so the touch and ripple area covers the padded edges.
    // defaultMinSize keeps the row at least 72 dp tall even with short texts, while longer texts
    // may still make it taller.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 72.dp)
            .clickable(role = Role.Button, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 13.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Text(
                text = title,
                color = colorResource(R.color.security_account_text_primary),
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.bodyLarge
            )
            Text(
                text = subtitle,
                color = colorResource(R.color.security_account_text_secondary),
                style = MaterialTheme.typography.bodySmall
            )
        }
        // The arrow has no content description because the row's Button role already tells
        // accessibility services it is actionable.
        Icon(
            painter = painterResource(com.chat.base.R.mipmap.ic_arrow_right),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 8.dp)
                .size(16.dp),
            tint = colorResource(R.color.security_account_arrow)
        )
    }
}

/**
 * Row for a boolean preference. checked and enabled come from the caller, and onCheckedChange
 * receives the requested new value rather than flipping anything locally.
 */
@Composable
private fun SecurityPrivacySwitchRow(
    title: String,
    subtitle: String,
    checked: Boolean,
    enabled: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    // toggleable on the whole row merges the texts and switch into one Switch-role node. When
    // enabled is false, taps on any part of the row are ignored. The minimum height is 76 dp,
    // taller than navigation rows.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 76.dp)
            .toggleable(
                value = checked,
                enabled = enabled,
                role = Role.Switch,
                onValueChange = onCheckedChange
            )
            .padding(horizontal = 16.dp, vertical = 13.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Text(
                text = title,
                color = colorResource(R.color.security_account_text_primary),
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.bodyLarge
            )
            Text(
                text = subtitle,
                color = colorResource(R.color.security_account_text_secondary),
                style = MaterialTheme.typography.bodySmall
            )
        }
        // Fixed gap so a long title or subtitle, which takes the weighted width, never runs into
        // the switch.
        Spacer(Modifier.width(12.dp))
        // The whole row handles toggling, so the switch itself gets no callback.
        switchControl(
            checked,
            null,
            enabled = enabled
        )
    }
}

/**
 * Divider used between rows inside a section card.
 */
@Composable
private fun SecurityPrivacyDivider() {
    // The 16 dp start inset matches the rows' horizontal padding, so the line begins under the row
    // text rather than at the card edge.
    HorizontalDivider(
        modifier = Modifier.padding(start = 16.dp),
        color = colorResource(R.color.security_account_divider)
    )
}
