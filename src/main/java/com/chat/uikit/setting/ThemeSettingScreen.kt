/*
 * Draws a theme picker: a title bar with back and save actions, a scrolling list with an overview
 * card and two radio-style cards for light and dark mode, and an optional confirmation dialog. The
 * screen keeps no state of its own. The selected mode and the dialog flag come in as parameters,
 * and every user action goes out through a callback, so the caller must pass the new mode back in
 * before the selection moves. ThemeSettingScreen builds the frame, buildThemeSettingItems fills
 * the list, and ThemeModeCard, ThemeModeCardContent and ThemeMiniPreview draw each choice.
 */
package com.chat.uikit.setting

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.chat.compose.components.pageTopBar
import com.chat.uikit.R
import com.chat.uikit.user.UIKitComposeTheme

/**
 * Each of these strings is attached with testTag to one control, so UI tests that look up the
 * light card, dark card, save button or dialog confirm button must use the same values.
 */
const val THEME_SETTING_LIGHT_TAG = "theme_setting_light"
const val THEME_SETTING_DARK_TAG = "theme_setting_dark"
const val THEME_SETTING_SAVE_TAG = "theme_setting_save"
const val THEME_SETTING_CONFIRM_TAG = "theme_setting_confirm"

/**
 * Tapping a card only calls onModeSelected and save only calls onSave; nothing here changes mode
 * or showSaveDialog, so the caller owns both values and decides when the dialog opens and closes.
 */
@Composable
fun ThemeSettingScreen(
    mode: ThemeSettingMode,
    showSaveDialog: Boolean,
    onBack: () -> Unit,
    onModeSelected: (ThemeSettingMode) -> Unit,
    onSave: () -> Unit,
    onSaveDialogCancel: () -> Unit,
    onSaveDialogConfirm: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Background is applied before the safe-drawing inset padding, so the colour also fills the
    // area behind system bars and cutouts while the title bar and list stay inside the safe
    // region.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(R.color.homeColor))
            .windowInsetsPadding(WindowInsets.safeDrawing),
    ) {
        ThemeSettingTitleBar(
            onBack = onBack,
            onSave = onSave,
        )
        // The bottom padding is 32 dp against 16 dp on the other sides, leaving extra room after
        // the last item; spacedBy puts 20 dp between the overview and choices items.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 32.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
        ) {
            buildThemeSettingItems(
                mode = mode,
                onModeSelected = onModeSelected,
            )
        }
    }

    // The dialog is emitted after the Column rather than inside it; AlertDialog draws in its own
    // window, so this placement does not affect the page layout.
    if (showSaveDialog) {
        ThemeSaveDialog(
            onCancel = onSaveDialogCancel,
            onConfirm = onSaveDialogConfirm,
        )
    }
}

/**
 * Each item has a fixed key, and LazyColumn rejects duplicate keys at runtime, so any new item
 * needs a key distinct from "overview" and "choices".
 */
private fun LazyListScope.buildThemeSettingItems(
    mode: ThemeSettingMode,
    onModeSelected: (ThemeSettingMode) -> Unit,
) {
    item(key = "overview") {
        ThemeSettingOverviewCard()
    }
    item(key = "choices") {
        ThemeChoicesSection(
            mode = mode,
            onModeSelected = onModeSelected,
        )
    }
}

/**
 * selectableGroup marks the two cards as one radio group for accessibility. Each card's selected
 * flag is an equality test against mode, so at most one card is selected, and none is if mode
 * matches neither.
 */
@Composable
private fun LazyItemScope.ThemeChoicesSection(
    mode: ThemeSettingMode,
    onModeSelected: (ThemeSettingMode) -> Unit,
) {
    Column(
        modifier = Modifier.selectableGroup(),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // The heading semantic lets screen-reader users jump straight to this section label.
        Text(
            text = stringResource(R.string.theme_setting_section_choose),
            modifier = Modifier
                .padding(start = 4.dp)
                .semantics { heading() },
            color = colorResource(R.color.color999),
            style = MaterialTheme.typography.labelLarge,
            fontWeight = FontWeight.Medium,
        )
        // onClick always passes the card's own fixed mode, so tapping the card that is already
        // selected still calls onModeSelected with the same value.
        ThemeModeCard(
            mode = ThemeSettingMode.Light,
            title = stringResource(R.string.dark_normal),
            description = stringResource(R.string.theme_setting_light_desc),
            selected = mode == ThemeSettingMode.Light,
            onClick = { onModeSelected(ThemeSettingMode.Light) },
            modifier = Modifier.testTag(THEME_SETTING_LIGHT_TAG),
        )
        ThemeModeCard(
            mode = ThemeSettingMode.Dark,
            title = stringResource(R.string.dark_night),
            description = stringResource(R.string.theme_setting_dark_desc),
            selected = mode == ThemeSettingMode.Dark,
            onClick = { onModeSelected(ThemeSettingMode.Dark) },
            modifier = Modifier.testTag(THEME_SETTING_DARK_TAG),
        )
        Text(
            text = stringResource(R.string.theme_setting_apply_tip),
            modifier = Modifier.padding(horizontal = 4.dp, vertical = 2.dp),
            color = colorResource(R.color.color999),
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

@Composable
private fun ThemeSettingTitleBar(
    onBack: () -> Unit,
    onSave: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The trailing lambda supplies the title bar's extra action; because ThemeTitleBarSaveButton
    // extends RowScope, this lambda has to run in a RowScope.
    pageTopBar(
        stringResource(R.string.dark_night),
        stringResource(R.string.theme_setting_back),
        onBack,
        modifier,
    ) {
        ThemeTitleBarSaveButton(onSave = onSave)
    }
}

@Composable
private fun RowScope.ThemeTitleBarSaveButton(
    onSave: () -> Unit,
) {
    TextButton(
        onClick = onSave,
        modifier = Modifier.testTag(THEME_SETTING_SAVE_TAG),
    ) {
        Text(text = stringResource(R.string.theme_setting_save_short))
    }
}

/**
 * The whole Surface is the click target through selectable with Role.RadioButton, so tapping
 * anywhere on the card selects it and accessibility services announce it as a radio option.
 */
@Composable
private fun ThemeModeCard(
    mode: ThemeSettingMode,
    title: String,
    description: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val shape = RoundedCornerShape(14.dp)
    val containerColor = colorResource(R.color.layoutColor)
    // A selected card gets a 2 dp border in the theme primary colour; an unselected one gets 1 dp
    // in line_color, so selection shows through both width and colour.
    val borderStroke = BorderStroke(
        width = if (selected) 2.dp else 1.dp,
        color = if (selected) {
            MaterialTheme.colorScheme.primary
        } else {
            colorResource(R.color.line_color)
        },
    )

    // The caller's modifier, here carrying the test tag, comes first in the chain, so the tag sits
    // on the same node that holds the selectable semantics.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .selectable(
                selected = selected,
                role = Role.RadioButton,
                onClick = onClick,
            ),
        shape = shape,
        color = containerColor,
        border = borderStroke,
    ) {
        ThemeModeCardContent(
            mode = mode,
            selected = selected,
            title = title,
            description = description,
        )
    }
}

@Composable
private fun ThemeModeCardContent(
    mode: ThemeSettingMode,
    selected: Boolean,
    title: String,
    description: String,
) {
    Row(
        modifier = Modifier.padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ThemeMiniPreview(mode = mode)
        Spacer(Modifier.width(14.dp))
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text(
                text = title,
                color = colorResource(R.color.colorDark),
                style = MaterialTheme.typography.bodyLarge,
                fontWeight = FontWeight.Medium,
            )
            Text(
                text = description,
                color = colorResource(R.color.color999),
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // onClick is null, so the radio button is only a visual indicator and clicks go to the
        // card's selectable modifier, avoiding a second focus stop for the same choice.
        RadioButton(
            selected = selected,
            onClick = null,
            colors = RadioButtonDefaults.colors(
                selectedColor = MaterialTheme.colorScheme.primary,
            ),
        )
    }
}

@Composable
private fun ThemeMiniPreview(
    mode: ThemeSettingMode,
    modifier: Modifier = Modifier,
) {
    // Only Light picks the light palette; any other mode value falls through to the dark colours.
    // All three colours use the same test.
    val background = colorResource(
        if (mode == ThemeSettingMode.Light) {
            R.color.theme_preview_light_background
        } else {
            R.color.theme_preview_dark_background
        },
    )
    val surface = colorResource(
        if (mode == ThemeSettingMode.Light) {
            R.color.theme_preview_light_surface
        } else {
            R.color.theme_preview_dark_surface
        },
    )
    val text = colorResource(
        if (mode == ThemeSettingMode.Light) {
            R.color.theme_preview_light_text
        } else {
            R.color.theme_preview_dark_text
        },
    )

    // Clip comes before background so the colour takes the rounded corners, and padding comes
    // after so the colour also fills the padding. The 82 by 64 dp box less 8 dp on each side
    // leaves 66 by 48 dp, and the column uses exactly that height: 5 + 6 + 18 + 6 + 13 = 48.
    Box(
        modifier = modifier
            .size(width = 82.dp, height = 64.dp)
            .clip(RoundedCornerShape(9.dp))
            .background(background)
            .padding(8.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            // This bar stands in for a line of text; at 62 percent of the 66 dp content width it
            // is about 41 dp wide.
            Box(
                Modifier
                    .fillMaxWidth(0.62f)
                    .height(5.dp)
                    .clip(RoundedCornerShape(3.dp))
                    .background(text),
            )
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(18.dp)
                    .clip(RoundedCornerShape(5.dp))
                    .background(surface),
            )
            // The two weighted blocks share the row's width equally after the 5 dp gap.
            Row(horizontalArrangement = Arrangement.spacedBy(5.dp)) {
                Box(
                    Modifier
                        .weight(1f)
                        .height(13.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(surface),
                )
                // This block uses the current theme's primary colour rather than a mode-specific
                // one, so it looks the same in the light and dark previews.
                Box(
                    Modifier
                        .weight(1f)
                        .height(13.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(MaterialTheme.colorScheme.primary),
                )
            }
        }
    }
}

@Composable
private fun ThemeSaveDialog(
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
) {
    // onDismissRequest is wired to onCancel, so tapping outside the dialog or pressing back
    // behaves exactly like the cancel button.
    AlertDialog(
        onDismissRequest = onCancel,
        title = { Text(text = stringResource(R.string.theme_setting_dialog_title)) },
        text = { Text(text = stringResource(R.string.theme_setting_dialog_message)) },
        confirmButton = {
            TextButton(
                onClick = onConfirm,
                modifier = Modifier.testTag(THEME_SETTING_CONFIRM_TAG),
            ) {
                Text(
                    text = stringResource(R.string.theme_setting_dialog_confirm),
                    color = MaterialTheme.colorScheme.primary,
                )
            }
        },
        dismissButton = {
            TextButton(onClick = onCancel) {
                Text(text = stringResource(R.string.theme_setting_dialog_cancel))
            }
        },
        containerColor = colorResource(R.color.layoutColor),
        titleContentColor = colorResource(R.color.colorDark),
        textContentColor = colorResource(R.color.color999),
    )
}

/**
 * Shows the light and dark previews side by side above the choice cards.
 */
@Composable
private fun ThemeSettingOverviewCard(
    modifier: Modifier = Modifier,
) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = colorResource(R.color.share_app_panel),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ThemeMiniPreview(mode = ThemeSettingMode.Light)
            Spacer(Modifier.width(8.dp))
            ThemeMiniPreview(mode = ThemeSettingMode.Dark)
            Spacer(Modifier.width(14.dp))
            // weight(1f) lets the text wrap within the remaining width instead of pushing the two
            // previews off the card.
            Text(
                text = stringResource(R.string.theme_setting_overview),
                modifier = Modifier.weight(1f),
                color = colorResource(R.color.colorDark),
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

/**
 * Renders the screen with Light selected and no dialog. The callbacks are empty, so taps in the
 * preview change nothing.
 */
@Preview(showBackground = true, widthDp = 360, heightDp = 760)
@Composable
private fun ThemeSettingScreenPreview() {
    UIKitComposeTheme {
        ThemeSettingScreen(
            mode = ThemeSettingMode.Light,
            showSaveDialog = false,
            onBack = {},
            onModeSelected = {},
            onSave = {},
            onSaveDialogCancel = {},
            onSaveDialogConfirm = {},
        )
    }
}
