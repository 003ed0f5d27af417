/*
 * Shows three clickable option rows for publishing a moment: location, reminder and visible range.
 * PublishMomentsOptions holds no state of its own. It works out each row's icon, title, value and
 * colours from the PublishMomentsOptionsState it is given, then hands them to PublishOptionRow.
 * PublishOptionRow lays out the icon, the title, an optional value or trailing content, and an
 * arrow. Every click goes straight to a callback from the caller, so the rows change only when the
 * caller passes in new state.
 */
package com.chat.moments.activities

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.chat.compose.components.WKAvatar
import com.chat.moments.R

/**
 * PublishOptionRow attaches these tags with testTag, so UI tests can find each row by its tag.
 */
internal const val PUBLISH_LOCATION_ROW_TAG = "publish_location_row"

internal const val PUBLISH_REMINDER_ROW_TAG = "publish_reminder_row"

internal const val PUBLISH_VISIBLE_RANGE_ROW_TAG = "publish_visible_range_row"

@Composable
fun PublishMomentsOptions(
    state: PublishMomentsOptionsState,
    onLocationClick: () -> Unit,
    onReminderClick: () -> Unit,
    onVisibleRangeClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // A blank title, whether empty or only whitespace, falls back to the localized choose-location
    // prompt, so the row always shows a label.
    val locationTitle =
        state.locationTitle.ifBlank { stringResource(R.string.choose_location) }
    val locationIcon =
        if (state.locationSelected) {
            R.mipmap.icon_moments_location_selected
        } else {
            R.mipmap.icon_moments_location
        }
    // The selected icon appears as soon as at least one reminder user is set.
    val reminderIcon =
        if (state.reminderUsers.isEmpty()) {
            R.mipmap.icon_moments_aite
        } else {
            R.mipmap.icon_moments_aite_selected
        }
    // Type 3 picks the red icon and the alternate title here. It is also passed down as isWarning,
    // so the title and value turn red.
    val isInvisibleUser = state.visibleRangeType == 3
    val visibleRangeIcon =
        if (isInvisibleUser) {
            R.mipmap.icon_moments_user_red
        } else {
            R.mipmap.icon_moments_user_selected
        }
    val visibleRangeTitle =
        if (isInvisibleUser) {
            stringResource(R.string.moments_invisible_user)
        } else {
            stringResource(R.string.str_moments_shield)
        }
    // A non-blank summary from state always wins. Only a blank summary falls back to a string
    // chosen by type: type 1 gives the private string, and every other type, 3 included, gives the
    // public one. For example, type 1 with summary "" shows private, and type 2 with summary
    // "Friends" shows "Friends".
    val visibleRangeValue =
        state.visibleRangeSummary.ifBlank {
            if (state.visibleRangeType == 1) {
                stringResource(R.string.moments_private)
            } else {
                stringResource(R.string.moments_public)
            }
        }

    Column(
        modifier = modifier.fillMaxWidth(),
    ) {
        PublishOptionRow(
            iconRes = locationIcon,
            title = locationTitle,
            isActive = state.locationSelected,
            onClick = onLocationClick,
            tag = PUBLISH_LOCATION_ROW_TAG,
        )
        // This row passes no value, so PublishOptionRow takes its else branch and shows the avatar
        // trailingContent.
        PublishOptionRow(
            iconRes = reminderIcon,
            title = stringResource(R.string.str_moments_aite),
            isActive = state.reminderUsers.isNotEmpty(),
            onClick = onReminderClick,
            tag = PUBLISH_REMINDER_ROW_TAG,
            trailingContent = {
                // Overlapping avatars of the last five reminded users
                Row(
                    horizontalArrangement = Arrangement.spacedBy((-5).dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // With fewer than five users, all of them are shown. An empty list draws
                    // nothing, and the spacer still pushes the arrow to the end.
                    state.reminderUsers.takeLast(5).forEach { channel ->
                        WKAvatar(
                            channelId = channel.channelID.orEmpty(),
                            channelType = channel.channelType,
                            avatarKey = channel.avatarCacheKey,
                            vip = channel.vip == 1,
                            size = 30.dp,
                        )
                    }
                }
            },
        )
        // isActive is always true here, so the title always uses activeColor: red for type 3,
        // otherwise the theme primary.
        PublishOptionRow(
            iconRes = visibleRangeIcon,
            title = visibleRangeTitle,
            isActive = true,
            onClick = onVisibleRangeClick,
            tag = PUBLISH_VISIBLE_RANGE_ROW_TAG,
            value = visibleRangeValue,
            isWarning = isInvisibleUser,
        )
    }
}

/**
 * The preview uses a default PublishMomentsOptionsState and no-op callbacks.
 */
@Preview(showBackground = true)
@Composable
fun PublishMomentsOptionsPreview() {
    MomentsComposeTheme {
        PublishMomentsOptions(
            state = PublishMomentsOptionsState(),
            onLocationClick = {},
            onReminderClick = {},
            onVisibleRangeClick = {},
        )
    }
}

/**
 * value and trailingContent exclude each other: a non-blank value suppresses trailingContent
 * completely.
 */
@Composable
fun PublishOptionRow(
    iconRes: Int,
    title: String,
    isActive: Boolean,
    onClick: () -> Unit,
    tag: String,
    modifier: Modifier = Modifier,
    value: String = "",
    isWarning: Boolean = false,
    trailingContent: @Composable (() -> Unit)? = null,
) {
    // activeColor colours the title only when the row is active, but it always colours the value
    // text.
    val activeColor =
        if (isWarning) {
            colorResource(id = com.chat.base.R.color.red)
        } else {
            MaterialTheme.colorScheme.primary
        }
    val titleColor =
        if (isActive) {
            activeColor
        } else {
            MaterialTheme.colorScheme.onSurface
        }
    // background comes before clickable, so the click indication draws over the surface. clickable
    // and testTag come before padding, so the click target and tagged bounds cover the whole
    // padded row.
    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surface)
                .clickable(onClick = onClick)
                .testTag(tag)
                .padding(start = 16.dp, top = 15.dp, end = 15.dp, bottom = 15.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Color.Unspecified keeps the mipmap's own colours instead of tinting it. A null
        // description leaves the icon out of accessibility.
        Icon(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = Color.Unspecified,
        )
        Spacer(modifier = Modifier.width(10.dp))
        Text(
            text = title,
            color = titleColor,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.bodyMedium,
        )
        // A weight of 1f makes the value take the remaining width, align right, and end in an
        // ellipsis when too long, which keeps the arrow at the end.
        if (value.isNotBlank()) {
            Spacer(modifier = Modifier.width(10.dp))
            Text(
                text = value,
                modifier = Modifier.weight(1f),
                color = activeColor,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                textAlign = TextAlign.End,
                style = MaterialTheme.typography.bodyMedium,
            )
        } else {
            // Without a value, this weighted spacer pushes any trailing content and the arrow to
            // the end of the row.
            Spacer(modifier = Modifier.weight(1f))
            trailingContent?.invoke()
        }
        Spacer(modifier = Modifier.width(10.dp))
        // The arrow is always shown, whatever the row's content.
        Icon(
            painter = painterResource(id = com.chat.base.R.mipmap.ic_arrow_right),
            contentDescription = null,
            modifier = Modifier.size(14.dp),
            tint = Color.Unspecified,
        )
    }
}
