/*
 * Draws a page for editing a group's remark in Jetpack Compose. It has a title bar with a back
 * action, a rounded card holding the group avatar, the group name, a remark field and a character
 * counter, and a save button underneath. Every value shown comes from the GroupRemarkUiState
 * passed in, and edits and saves leave only through the onRemarkChange and onSaveClick callbacks,
 * so the screen keeps no state of its own. The avatar is a letter placeholder in previews or
 * without a channel, and otherwise wraps a classic AvatarView.
 */
package com.chat.uikit.group

import android.content.Context
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.chat.api.entity.chanel.WKChannel
import com.chat.base.ui.components.AvatarView
import com.chat.compose.components.WKSubmitButton
import com.chat.compose.components.WKSubmitButtonState
import com.chat.compose.components.pageTopBar
import com.chat.uikit.R
import com.chat.uikit.user.ProfileTextInput
import com.chat.uikit.user.UIKitComposeTheme

/**
 * These tags are attached with testTag so UI tests can find the field, the group name, the save
 * button and the title, and a renamed value must be renamed where tests look it up.
 */
const val GROUP_REMARK_FIELD_TAG = "group_remark_field"
const val GROUP_REMARK_NAME_TAG = "group_remark_name"
const val GROUP_REMARK_SAVE_TAG = "group_remark_save"
const val GROUP_REMARK_TITLE_TAG = "group_remark_title"

@Composable
fun GroupRemarkScreen(
    state: GroupRemarkUiState,
    channel: WKChannel?,
    onBackClick: () -> Unit,
    onRemarkChange: (String) -> Unit,
    onSaveClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The background is applied before the safe-drawing inset padding, so the color fills the
    // whole screen, including the area behind system bars, while the children are kept inside the
    // insets.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(R.color.homeColor))
            .windowInsetsPadding(WindowInsets.safeDrawing),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        GroupRemarkTitleBar(
            title = stringResource(R.string.group_remark),
            onBackClick = onBackClick,
        )
        // Padding comes before fillMaxWidth, so the card spans the screen width minus 32dp of
        // horizontal margin.
        Surface(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 20.dp)
                .fillMaxWidth(),
            shape = RoundedCornerShape(18.dp),
            color = colorResource(R.color.layoutColor),
        ) {
            // The content gets onSaveClick as well as onRemarkChange so that the keyboard's done
            // action can trigger a save without the button.
            groupRemarkContent(
                state = state,
                onRemarkChange = onRemarkChange,
                onSaveClick = onSaveClick,
                channel = channel,
            )
        }
        // isSaving switches the button to Loading and canSubmit enables it. The keyboard action below
        // checks the same canSubmit, so both ways of saving follow one rule.
        WKSubmitButton(
            text = stringResource(R.string.save),
            state = if (state.isSaving) WKSubmitButtonState.Loading else WKSubmitButtonState.Idle,
            onClick = onSaveClick,
            modifier = Modifier
                .padding(horizontal = 30.dp)
                .fillMaxWidth()
                .testTag(GROUP_REMARK_SAVE_TAG),
            enabled = state.canSubmit,
        )
    }
}

/**
 * Stacks a header row, the input and a description row with 14dp between each, inside 16dp of
 * padding from the card edge.
 */
@Composable
private fun groupRemarkContent(
    state: GroupRemarkUiState,
    onRemarkChange: (String) -> Unit,
    onSaveClick: () -> Unit,
    channel: WKChannel?,
) {
    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The 52dp size here matches the setSize(52f) given to the AvatarView in
            // createGroupAvatarView.
            GroupAvatar(channel = channel, modifier = Modifier.size(52.dp))
            Spacer(Modifier.width(12.dp))
            // weight(1f) gives the name all width left after the avatar and spacer, so a long name
            // wraps to two lines and then ends in an ellipsis instead of pushing the row wider.
            Text(
                text = state.groupName,
                color = colorResource(R.color.colorDark),
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Medium,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier
                    .weight(1f)
                    .testTag(GROUP_REMARK_NAME_TAG),
            )
        }
        // The field is disabled while isSaving is true, so the remark cannot change while a save
        // is in progress.
        ProfileTextInput(
            value = state.remark,
            enabled = !state.isSaving,
            hint = stringResource(R.string.input_remark),
            onValueChange = onRemarkChange,
            // Saving from the keyboard is only allowed when the state permits it
            onDone = { if (state.canSubmit) onSaveClick() },
            tag = GROUP_REMARK_FIELD_TAG,
            modifier = Modifier.fillMaxWidth(),
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // The weighted description takes the leftover space and truncates to one line, while
            // the counter keeps its natural width at the right edge.
            Text(
                text = stringResource(R.string.remark_desc),
                modifier = Modifier.weight(1f),
                color = colorResource(R.color.color999),
                style = MaterialTheme.typography.bodySmall,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Spacer(Modifier.width(12.dp))
            // The length is counted in UTF-16 units, so "Team A" shows "6/10" and one emoji
            // outside the basic plane counts as 2.
            Text(
                text = "${state.remark.length}/10",
                color = colorResource(R.color.color999),
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}

/**
 * Uses a remark equal to originalRemark and a null channel, so the preview shows the placeholder
 * avatar rather than an AvatarView.
 */
@Preview(showBackground = true)
@Composable
fun GroupRemarkScreenPreview() {
    UIKitComposeTheme {
        GroupRemarkScreen(
            state = GroupRemarkUiState(remark = "Team A", originalRemark = "Team A", groupName = "group-1"),
            channel = null,
            onBackClick = {},
            onRemarkChange = {},
            onSaveClick = {},
        )
    }
}

@Composable
fun GroupRemarkTitleBar(
    title: String,
    onBackClick: () -> Unit,
) {
    // The back description comes from the base module's resources, not from this module's R.
    pageTopBar(
        title = title,
        backDescription = stringResource(com.chat.base.R.string.page_back),
        onBackClick = onBackClick,
        modifier = Modifier,
        titleModifier = Modifier.testTag(GROUP_REMARK_TITLE_TAG),
    )
}

@Composable
fun GroupAvatar(
    channel: WKChannel?,
    modifier: Modifier = Modifier,
) {
    // LocalInspectionMode is true in previews and tooling, so there, as with a null channel, a
    // tinted rounded box with a "G" is drawn instead of the Android view.
    if (LocalInspectionMode.current || channel == null) {
        Box(
            modifier = modifier.background(
                color = MaterialTheme.colorScheme.primary.copy(alpha = 0.12f),
                shape = RoundedCornerShape(14.dp),
            ),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = "G",
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.Bold,
            )
        }
    } else {
        // factory builds the view once and update runs after it and again on recomposition, so on
        // first display renderAvatar is called twice, once in each.
        AndroidView(
            factory = { context -> createGroupAvatarView(channel, context) },
            modifier = modifier,
            update = { view -> bindGroupAvatarView(channel, view) },
        )
    }
}

/**
 * The view is hidden from accessibility services, so screen readers skip it, and it is rendered
 * for the given channel as soon as it is created.
 */
private fun createGroupAvatarView(
    channel: WKChannel,
    context: Context,
): AvatarView {
    return AvatarView(context).apply {
        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        setSize(52f)
        renderAvatar(channel)
    }
}

/**
 * Re-renders an existing view with the current channel, so a kept view follows a change of group.
 */
private fun bindGroupAvatarView(
    channel: WKChannel,
    view: AvatarView,
) {
    view.renderAvatar(channel)
}
