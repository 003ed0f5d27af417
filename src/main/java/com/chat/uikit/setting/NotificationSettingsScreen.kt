/*
 * Renders a notification settings page as a stateless Compose screen: a title bar with a back
 * action sits above a scrolling list that holds an overview card and three titled sections. Every
 * value shown is read from NotificationSettingsUiState, and every user action leaves through a
 * callback. The caller therefore owns the state and must pass the new value back in before a
 * switch appears changed. Switch rows report a NotificationPreference along with the requested
 * Boolean, while navigation rows only invoke their click callback. Sections wrap their rows in a
 * rounded surface, and the caller places a divider between each pair of rows.
 */
package com.chat.uikit.setting

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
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
import com.chat.uikit.R
import com.chat.uikit.user.UIKitComposeTheme

/**
 * Internal so UI tests in this module can find the list and each row by these strings; each value
 * must stay distinct or a lookup by tag would match more than one node.
 */
internal const val NOTIFICATION_SETTINGS_LIST_TAG = "notification_settings_list"
internal const val NOTIFICATION_NEW_MESSAGE_TAG = "notification_new_message"
internal const val NOTIFICATION_DETAIL_TAG = "notification_detail"
internal const val NOTIFICATION_SOUND_TAG = "notification_sound"
internal const val NOTIFICATION_VIBRATION_TAG = "notification_vibration"
internal const val NOTIFICATION_MESSAGE_CHANNEL_TAG = "notification_message_channel"
internal const val NOTIFICATION_CALL_CHANNEL_TAG = "notification_call_channel"
internal const val NOTIFICATION_CIRCLE_TAG = "notification_circle"

/**
 * Holds no state of its own: each checked value is read from state on every composition, and a
 * toggle only calls onPreferenceToggled, so a row flips only after the caller updates state. The
 * modifier parameter applies to the outer column only.
 */
@Composable
internal fun NotificationSettingsScreen(
    state: NotificationSettingsUiState,
    onBack: () -> Unit,
    onPreferenceToggled: (NotificationPreference, Boolean) -> Unit,
    onMessageChannelClick: () -> Unit,
    onCallChannelClick: () -> Unit,
    onCircleClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The background comes before the safeDrawing inset padding, so the color still fills behind
    // system bars and cutouts while the title bar and list are pushed clear of them.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(R.color.homeColor))
            .windowInsetsPadding(WindowInsets.safeDrawing),
    ) {
        NotificationTitleBar(onBack = onBack)
        // Inside the Column this list gets the height left below the title bar. The 32dp bottom
        // padding leaves room after the last section, and spacedBy puts 20dp between the four
        // items.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .testTag(NOTIFICATION_SETTINGS_LIST_TAG),
            contentPadding = PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 32.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
        ) {
            // The four item keys must stay unique within this list, because LazyColumn rejects a
            // key that is used twice; stable keys also keep each item's identity across
            // recompositions.
            item(key = "overview") {
                NotificationOverviewCard()
            }
            item(key = "preferences") {
                // Each switch row maps to one state field and one NotificationPreference value;
                // for example, tapping the sound row while soundEnabled is false calls
                // onPreferenceToggled(SOUND, true).
                NotificationSection(title = stringResource(R.string.notification_section_preferences)) {
                    NotificationSwitchRow(
                        title = stringResource(R.string.accept_newmsg),
                        description = stringResource(R.string.notification_receive_desc),
                        checked = state.receiveNewMessages,
                        onCheckedChange = { onPreferenceToggled(NotificationPreference.NEW_MESSAGE, it) },
                        modifier = Modifier.testTag(NOTIFICATION_NEW_MESSAGE_TAG),
                    )
                    NotificationDivider()
                    NotificationSwitchRow(
                        title = stringResource(R.string.show_notice_detail),
                        description = stringResource(R.string.notification_detail_desc),
                        checked = state.showMessageDetail,
                        onCheckedChange = { onPreferenceToggled(NotificationPreference.MESSAGE_DETAIL, it) },
                        modifier = Modifier.testTag(NOTIFICATION_DETAIL_TAG),
                    )
                    NotificationDivider()
                    NotificationSwitchRow(
                        title = stringResource(R.string.voice),
                        description = stringResource(R.string.notification_sound_desc),
                        checked = state.soundEnabled,
                        onCheckedChange = { onPreferenceToggled(NotificationPreference.SOUND, it) },
                        modifier = Modifier.testTag(NOTIFICATION_SOUND_TAG),
                    )
                    NotificationDivider()
                    NotificationSwitchRow(
                        title = stringResource(R.string.shock),
                        description = stringResource(R.string.notification_vibration_desc),
                        checked = state.vibrationEnabled,
                        onCheckedChange = { onPreferenceToggled(NotificationPreference.VIBRATION, it) },
                        modifier = Modifier.testTag(NOTIFICATION_VIBRATION_TAG),
                    )
                }
            }
            // These two titles come from com.chat.base.R rather than this module's R, so those
            // strings must exist in that module.
            item(key = "system_channels") {
                NotificationSection(title = stringResource(R.string.notification_section_system)) {
                    NotificationNavigationRow(
                        title = stringResource(com.chat.base.R.string.open_new_msg_notice),
                        description = stringResource(R.string.notification_system_message_desc),
                        onClick = onMessageChannelClick,
                        modifier = Modifier.testTag(NOTIFICATION_MESSAGE_CHANNEL_TAG),
                    )
                    NotificationDivider()
                    NotificationNavigationRow(
                        title = stringResource(com.chat.base.R.string.open_new_rtc_notice),
                        description = stringResource(R.string.notification_system_call_desc),
                        onClick = onCallChannelClick,
                        modifier = Modifier.testTag(NOTIFICATION_CALL_CHANNEL_TAG),
                    )
                }
            }

            // This is the only row that passes showGoToSettings = false, so it shows the arrow
            // without the hint text.
            item(key = "other") {
                NotificationSection(title = stringResource(R.string.notification_section_other)) {
                    NotificationNavigationRow(
                        title = stringResource(R.string.circle_notifications),
                        description = stringResource(R.string.notification_circle_desc),
                        onClick = onCircleClick,
                        modifier = Modifier.testTag(NOTIFICATION_CIRCLE_TAG),
                        showGoToSettings = false,
                    )
                }
            }
        }
    }
}

/**
 * Uses the default state and no-op callbacks, so toggling in the preview never changes a switch,
 * since nothing writes back to state.
 */
@Preview(showBackground = true, widthDp = 360, heightDp = 800)
@Composable
private fun NotificationSettingsScreenPreview() {
    UIKitComposeTheme {
        NotificationSettingsScreen(
            state = NotificationSettingsUiState(),
            onBack = {},
            onPreferenceToggled = { _, _ -> },
            onMessageChannelClick = {},
            onCallChannelClick = {},
            onCircleClick = {},
        )
    }
}

@Composable
private fun NotificationTitleBar(
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // with binds the title string to this, which is then passed as the title.
    with(stringResource(R.string.new_msg_notice)) {
        pageTopBar(
            title = this,
            backContentDescription = stringResource(R.string.notification_back),
            onBack = onBack,
            modifier = modifier,
        )
    }
}

/**
 * A decorative header that takes no input. tint = Color.Unspecified draws the image in its own
 * colors instead of tinting it with the content color.
 */
@Composable
private fun NotificationOverviewCard(modifier: Modifier = Modifier) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = colorResource(R.color.share_app_panel),
    ) {
        Row(
            modifier = Modifier.padding(18.dp),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .background(colorResource(R.color.share_app_icon_bg), CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    painter = painterResource(R.mipmap.share_app_wechat),
                    contentDescription = stringResource(R.string.notification_overview_title),
                    modifier = Modifier.size(24.dp),
                    tint = Color.Unspecified,
                )
            }
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(
                    text = stringResource(R.string.notification_overview_title),
                    color = colorResource(R.color.colorDark),
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.bodyLarge,
                )
                Text(
                    text = stringResource(R.string.notification_overview_desc),
                    color = colorResource(R.color.color999),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}

/**
 * The heading semantics let accessibility services move between section titles. Content goes into
 * a plain Column, so rows stack with no gap, and the caller must add the dividers.
 */
@Composable
private fun NotificationSection(
    title: String,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            text = title,
            modifier = Modifier
                .padding(start = 4.dp)
                .semantics { heading() },
            color = colorResource(R.color.color999),
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.labelLarge,
        )
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(14.dp),
            color = colorResource(R.color.layoutColor),
        ) {
            Column { content() }
        }
    }
}

/**
 * Because toggleable sits on the whole row, the full row becomes one touch target and one
 * Switch-role node. It comes before padding, so the ripple and hit area also cover the padded
 * edges, and every row is at least 76dp tall.
 */
@Composable
private fun NotificationSwitchRow(
    title: String,
    description: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 76.dp)
            .toggleable(value = checked, role = Role.Switch, onValueChange = onCheckedChange)
            .padding(horizontal = 16.dp, vertical = 13.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text the width left over after the switch, so a long description
        // wraps instead of pushing the switch off the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text(
                text = title,
                color = colorResource(R.color.colorDark),
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.bodyLarge,
            )
            Text(
                text = description,
                color = colorResource(R.color.color999),
                style = MaterialTheme.typography.bodySmall,
            )
        }
        Spacer(Modifier.width(12.dp))
        // Passing null leaves the row's toggleable as the only handler shown here. The switch
        // reads the same checked value, so it always matches the row's state.
        switchControl(checked = checked, onCheckedChange = null)
    }
}

@Composable
private fun NotificationNavigationRow(
    title: String,
    description: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    showGoToSettings: Boolean = true,
) {
    // Uses the same layout as the switch row, but clickable with Role.Button replaces toggleable,
    // so a tap just runs onClick with no value.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 76.dp)
            .clickable(role = Role.Button, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 13.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text(
                text = title,
                color = colorResource(R.color.colorDark),
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.bodyLarge,
            )
            Text(
                text = description,
                color = colorResource(R.color.color999),
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // The system channel callers rely on the default, so the hint text shows on every system row.
        if (showGoToSettings) {
            Text(
                text = stringResource(R.string.go_syssetting),
                color = colorResource(R.color.c888A95),
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        // The arrow has no content description because it only decorates the row; the title and
        // description Text already carry its meaning.
        Icon(
            painter = painterResource(R.mipmap.ic_arrow_right),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 6.dp)
                .size(16.dp),
            tint = colorResource(R.color.share_app_text_hint),
        )
    }
}

@Composable
private fun NotificationDivider() {
    // The 16dp start padding lines the divider up with the rows' 16dp text inset, leaving the left
    // edge of the section surface unbroken.
    HorizontalDivider(
        modifier = Modifier.padding(start = 16.dp),
        color = colorResource(R.color.line_color),
    )
}
