/*
 * Draws a Compose screen for choosing who can see a moment. It shows four range options with codes
 * 0 to 3 (public, private, partially visible, invisible), and the option whose code equals
 * state.type gets the checked icon. visibleRangeScreen puts a top bar with a complete button above
 * a LazyColumn that visibleRangeItems fills. For code 2 or 3, when that option's expanded flag is
 * set, a contact-picker row and one row per label are added under it. The screen keeps no state:
 * every tap goes out through a callback, and a change appears only when the caller passes in a new
 * VisibleRangeUiState.
 */
package com.chat.moments.activities

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.chat.api.entity.chanel.WKChannel
import com.chat.base.model.ChooseLabelEntity
import com.chat.compose.components.pageTopBar
import com.chat.moments.R

/**
 * Emits rows in a fixed order: public, private, partially visible with its sub-rows, then
 * invisible with its sub-rows. Label rows under code 2 pass highlighted=false and those under code
 * 3 pass true, so only invisible labels use the red check.
 */
private fun LazyListScope.visibleRangeItems(
    state: VisibleRangeUiState,
    onRangeSelected: (Int) -> Unit,
    onContactsRangeSelected: (Int) -> Unit,
    onToggleLabel: (Int, String) -> Unit
) {
    item { publicRangeItem(state, onRangeSelected) }
    item { privateRangeItem(state, onRangeSelected) }
    item { partiallyVisibleRangeItem(state, onRangeSelected) }
    // Sub-rows need both conditions. With type 2 but partialExpanded false, only the four option
    // rows are shown.
    if (state.type == 2 && state.partialExpanded) {
        item { partialContactsItem(state, onContactsRangeSelected) }
        // LazyColumn rejects duplicate keys, so labelIds in partialLabels must be distinct. Two
        // null labelIds would both give "partial_label_null".
        items(
            count = state.partialLabels.size,
            key = { index -> partialLabelKey(state.partialLabels[index]) }
        ) { index ->
            val label = state.partialLabels[index]
            // A null labelId reaches the caller as an empty string. The leading 2 tells the caller
            // which label list to change.
            labelChoice(label, false) { onToggleLabel(2, label.labelId ?: "") }
        }
    }
    item { invisibleRangeItem(state, onRangeSelected) }
    if (state.type == 3 && state.invisibleExpanded) {
        item { invisibleContactsItem(state, onContactsRangeSelected) }
        items(
            count = state.invisibleLabels.size,
            key = { index -> invisibleLabelKey(state.invisibleLabels[index]) }
        ) { index ->
            val label = state.invisibleLabels[index]
            // Same as the partial list, but with code 3, the invisible label list and the red
            // check for selected labels.
            labelChoice(label, true) { onToggleLabel(3, label.labelId ?: "") }
        }
    }
}

@Composable
private fun publicRangeItem(
    state: VisibleRangeUiState,
    onRangeSelected: (Int) -> Unit
) {
    // Code 0 is public and code 1 below is private. Neither has sub-rows.
    rangeOption(state, 0, R.string.moments_public, R.string.moments_public_desc, onRangeSelected)
}

@Composable
private fun privateRangeItem(
    state: VisibleRangeUiState,
    onRangeSelected: (Int) -> Unit
) {
    rangeOption(state, 1, R.string.moments_private, R.string.moments_private_desc, onRangeSelected)
}

@Composable
private fun partiallyVisibleRangeItem(
    state: VisibleRangeUiState,
    onRangeSelected: (Int) -> Unit
) {
    rangeOption(
        state = state,
        value = 2,
        titleRes = R.string.moments_partially_visible,
        descRes = R.string.moments_partially_visible_desc,
        onRangeSelected = onRangeSelected
    )
}

/**
 * The onRangeSelected parameter here receives the list's onContactsRangeSelected, so tapping this
 * row reports 2 through the contacts callback.
 */
@Composable
private fun partialContactsItem(
    state: VisibleRangeUiState,
    onRangeSelected: (Int) -> Unit
) {
    // An empty partialUsers list gives an empty name, and contactChoice then shows only the prompt
    // line.
    contactChoice(
        name = joinChannelNames(state.partialUsers),
        onClick = { onRangeSelected(2) }
    )
}

/**
 * For example, labelId "a1" gives the key "partial_label_a1".
 */
private fun partialLabelKey(item: ChooseLabelEntity): Any {
    return "partial_label_${item.labelId}"
}

@Composable
private fun invisibleRangeItem(
    state: VisibleRangeUiState,
    onRangeSelected: (Int) -> Unit
) {
    // highlighted=true makes the selected invisible option show the red check instead of the
    // normal one.
    rangeOption(
        state = state,
        value = 3,
        titleRes = R.string.moments_invisible,
        descRes = R.string.moments_invisible_desc,
        onRangeSelected = onRangeSelected,
        highlighted = true
    )
}

@Composable
private fun invisibleContactsItem(
    state: VisibleRangeUiState,
    onRangeSelected: (Int) -> Unit
) {
    // Reports code 3 through the contacts callback, so the caller knows which user list to edit.
    contactChoice(
        name = joinChannelNames(state.invisibleUsers),
        onClick = { onRangeSelected(3) }
    )
}

/**
 * The prefix keeps these keys apart from the partial-label keys when labelIds are equal.
 */
private fun invisibleLabelKey(item: ChooseLabelEntity): Any {
    return "invisible_label_${item.labelId}"
}

/**
 * Builds one option row: icon, title and description. Tapping it always reports value, even when
 * that option is already selected, so the caller must handle a repeat selection.
 */
@Composable
private fun rangeOption(
    state: VisibleRangeUiState,
    value: Int,
    titleRes: Int,
    descRes: Int,
    onRangeSelected: (Int) -> Unit,
    highlighted: Boolean = false
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(id = com.chat.base.R.color.layoutColor))
            .clickable { onRangeSelected(value) }
            .padding(horizontal = 15.dp, vertical = 13.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Color.Unspecified keeps the mipmap's own colours instead of tinting the icon with the
        // content colour.
        Icon(
            painter = painterResource(id = rangeIconRes(state.type == value, highlighted)),
            contentDescription = null,
            modifier = Modifier.size(25.dp),
            tint = Color.Unspecified
        )
        Column(
            modifier = Modifier.padding(start = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(id = titleRes),
                color = colorResource(id = com.chat.base.R.color.colorDark),
                style = MaterialTheme.typography.bodyLarge
            )
            Text(
                text = stringResource(id = descRes),
                color = colorResource(id = com.chat.base.R.color.color999),
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

// Selected options of a highlighted range show the red check mark.
private fun rangeIconRes(selected: Boolean, highlighted: Boolean): Int {
    // For example, selected=true with highlighted=true gives the red check, selected=true with
    // highlighted=false gives the normal check, and selected=false gives the unchecked icon
    // whatever the highlight.
    return when {
        selected && highlighted -> R.mipmap.icon_moments_checked_red
        selected -> R.mipmap.icon_moments_checked
        else -> R.mipmap.icon_moments_uncheck
    }
}

private fun joinChannelNames(list: List<WKChannel>): String {
    // For example, channels named A and B give "A、B". An empty list gives "", which contactChoice
    // hides.
    return list.joinToString("、") { it.channelName }
}

@Composable
private fun contactChoice(
    name: String,
    onClick: () -> Unit
) {
    // The 50dp start padding lines the text up with the option titles above: 15dp row padding,
    // plus the 25dp icon, plus 10dp spacing.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(id = com.chat.base.R.color.layoutColor))
            .clickable(onClick = onClick)
            .padding(start = 50.dp, top = 10.dp, end = 15.dp, bottom = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(id = R.string.choose_by_maillist),
            color = colorResource(id = R.color.color697A9F),
            style = MaterialTheme.typography.bodyLarge
        )
        // The second line is hidden when no users are chosen, so the row then holds only the
        // prompt.
        if (name.isNotBlank()) {
            Text(
                text = name,
                modifier = Modifier.padding(top = 3.dp),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

@Composable
private fun labelChoice(
    item: ChooseLabelEntity,
    highlighted: Boolean,
    onClick: () -> Unit
) {
    // Uses the same 50dp indent as contactChoice, so label rows sit under the option text.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(id = com.chat.base.R.color.layoutColor))
            .clickable(onClick = onClick)
            .padding(start = 50.dp, end = 15.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(
                    id = if (item.isSelected) {
                        // The check follows the label's own isSelected flag, not state.type. The
                        // highlighted flag only picks red or normal.
                        if (highlighted) R.mipmap.icon_moments_checked_red else R.mipmap.icon_moments_checked
                    } else {
                        R.mipmap.icon_moments_uncheck
                    }
                ),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = Color.Unspecified
            )
            Column(
                modifier = Modifier.padding(start = 10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = item.labelName ?: "",
                    color = colorResource(id = com.chat.base.R.color.colorDark),
                    style = MaterialTheme.typography.bodyLarge
                )
                // Null members are treated as an empty list, and the summary line is then an empty
                // text.
                val members = item.members ?: emptyList()
                Text(
                    text = members.joinToString(",") { if (it.channelRemark.isBlank()) it.channelName else it.channelRemark },
                    color = colorResource(id = com.chat.base.R.color.color999),
                    style = MaterialTheme.typography.bodyMedium,
                    maxLines = 1
                )
            }
        }
        // A divider is drawn under every label row, including the last.
        HorizontalDivider(color = colorResource(id = com.chat.base.R.color.colorLine))
    }
}

/**
 * Renders the screen with a default VisibleRangeUiState and no-op callbacks.
 */
@Preview(showBackground = true)
@Composable
private fun visibleRangePreview() {
    MaterialTheme {
        visibleRangeScreen(
            state = VisibleRangeUiState(),
            onBack = {},
            onSave = {},
            onRangeSelected = {},
            onContactsRangeSelected = {},
            onToggleLabel = { _, _ -> }
        )
    }
}

/**
 * This is the public entry point. All selection logic belongs to the caller, which maps the range
 * codes and label toggles onto its own state.
 */
@Composable
fun visibleRangeScreen(
    state: VisibleRangeUiState,
    onBack: () -> Unit,
    onSave: () -> Unit,
    onRangeSelected: (Int) -> Unit,
    onContactsRangeSelected: (Int) -> Unit,
    onToggleLabel: (Int, String) -> Unit,
    modifier: Modifier = Modifier
) {
    // Only the horizontal and bottom safe-drawing insets go on the outer column. The status-bar
    // inset is applied just around the top bar, so the top inset is not added twice.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(id = com.chat.base.R.color.homeColor))
            .windowInsetsPadding(
                WindowInsets.safeDrawing.only(
                    WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom
                )
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(modifier = Modifier.windowInsetsPadding(WindowInsets.statusBars)) {
            pageTopBar(
                title = stringResource(id = R.string.visible_range),
                backContentDescription = stringResource(id = R.string.moment_setting_back),
                onBack = onBack,
                backgroundColor = colorResource(id = com.chat.base.R.color.homeColor),
                actions = {
                    TextButton(onClick = onSave) {
                        Text(text = stringResource(id = R.string.complete))
                    }
                }
            )
        }
        // With spacedBy(1dp), the homeColor background shows in the gaps between the layoutColor
        // rows, forming thin separator lines.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 30.dp),
            verticalArrangement = Arrangement.spacedBy(1.dp)
        ) {
            // The list content comes from the same state and callbacks that the screen received.
            visibleRangeItems(state, onRangeSelected, onContactsRangeSelected, onToggleLabel)
        }
    }
}
