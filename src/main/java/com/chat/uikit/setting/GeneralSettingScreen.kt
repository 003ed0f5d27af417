/*
 * Renders a general settings page in Jetpack Compose: a top bar with a back action, then a
 * scrolling list with a title card, an appearance section (dark mode, language, font size) and a
 * chat section (chat background). All displayed data comes from GeneralSettingUiState, and every
 * tap is handed to a lambda from the caller, so the screen keeps no state of its own and the
 * caller handles navigation. Private helpers build the pieces: a section draws a heading above a
 * rounded surface, and the caller places dividers between the navigation rows inside it. Test tags
 * on the list and on each row let UI tests find them.
 */
package com.chat.uikit.setting

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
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
import com.chat.base.R
import com.chat.compose.components.pageTopBar
import com.chat.uikit.user.UIKitComposeTheme

/**
 * Font scale is handled as a whole-number percent. When state.fontScale equals this value, the
 * font row shows the "default" label instead of a number. The preview also uses it.
 */
internal const val DEFAULT_FONT_SCALE_PERCENT = 100

private const val MIN_VALID_FONT_SCALE = 0.5f

/**
 * The tags below are attached with Modifier.testTag to the list and to each matching row. Renaming
 * one means updating every test that looks it up by that string.
 */
internal const val GENERAL_SETTING_LIST_TAG = "general_setting_list"

internal const val GENERAL_SETTING_THEME_TAG = "general_setting_theme"

internal const val GENERAL_SETTING_LANGUAGE_TAG = "general_setting_language"

internal const val GENERAL_SETTING_FONT_TAG = "general_setting_font"

internal const val GENERAL_SETTING_CHAT_BACKGROUND_TAG = "general_setting_chat_background"



/**
 * Stateless: the screen only reads state, and all five callbacks go straight to their rows or to
 * the top bar, unchanged. The modifier applies to the root column only.
 */
@Composable
internal fun GeneralSettingScreen(
    state: GeneralSettingUiState,
    onBack: () -> Unit,
    onThemeClick: () -> Unit,
    onLanguageClick: () -> Unit,
    onFontClick: () -> Unit,
    onChatBackgroundClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The background is applied before the safe-drawing inset padding, so the color fills the
    // whole screen, including behind the system bars. The title bar and list are inset into the
    // safe area.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(com.chat.uikit.R.color.homeColor))
            .windowInsetsPadding(WindowInsets.safeDrawing),
    ) {
        GeneralSettingTitleBar(
            onBack = onBack,
        )
        // The larger bottom padding leaves room after the last section. spacedBy(20.dp) puts the
        // gap between the list items themselves: the card and the two sections.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .testTag(GENERAL_SETTING_LIST_TAG),
            contentPadding = PaddingValues(
                start = 16.dp,
                top = 16.dp,
                end = 16.dp,
                bottom = 32.dp,
            ),
            verticalArrangement = Arrangement.spacedBy(20.dp),
        ) {
            // Stable keys keep each item's identity fixed. If items are later added or reordered,
            // Compose matches them by key instead of by position.
            item(key = "overview") {
                GeneralSettingOverviewCard()
            }
            item(key = "appearance") {
                GeneralSettingSection(
                    title = stringResource(com.chat.uikit.R.string.general_setting_section_appearance),
                ) {
                    GeneralSettingNavigationRow(
                        title = stringResource(com.chat.uikit.R.string.dark_night),
                        desc = stringResource(com.chat.uikit.R.string.general_setting_theme_desc),
                        value = when (state.theme) {
                            GeneralThemePreference.Light -> stringResource(R.string.disabled)
                            GeneralThemePreference.Dark -> stringResource(R.string.enabled)
                        },
                        onClick = onThemeClick,
                        modifier = Modifier.testTag(GENERAL_SETTING_THEME_TAG),
                    )
                    GeneralSettingDivider()
                    GeneralSettingNavigationRow(
                        title = stringResource(com.chat.uikit.R.string.language),
                        desc = stringResource(com.chat.uikit.R.string.general_setting_language_desc),
                        value = state.language,
                        onClick = onLanguageClick,
                        modifier = Modifier.testTag(GENERAL_SETTING_LANGUAGE_TAG),
                    )
                    GeneralSettingDivider()
                    GeneralSettingNavigationRow(
                        title = stringResource(com.chat.uikit.R.string.font_size),
                        desc = stringResource(com.chat.uikit.R.string.general_setting_font_desc),
                        value = if (state.fontScale == DEFAULT_FONT_SCALE_PERCENT) {
                            stringResource(com.chat.uikit.R.string.font_size_default)
                        } else {
                            stringResource(com.chat.uikit.R.string.general_setting_font_scale, state.fontScale)
                        },
                        onClick = onFontClick,
                        modifier = Modifier.testTag(GENERAL_SETTING_FONT_TAG),
                    )
                }
            }
            item(key = "chat") {
                GeneralSettingSection(
                    title = stringResource(com.chat.uikit.R.string.general_setting_section_chat),
                ) {
                    // No value is passed here, so this row shows only its title, its description
                    // and the arrow.
                    GeneralSettingNavigationRow(
                        title = stringResource(R.string.chat_bg),
                        desc = stringResource(com.chat.uikit.R.string.general_setting_chat_background_desc),
                        onClick = onChatBackgroundClick,
                        modifier = Modifier.testTag(GENERAL_SETTING_CHAT_BACKGROUND_TAG),
                    )
                }
            }
        }
    }
}

@Composable
private fun GeneralSettingTitleBar(
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The arguments are positional: title, back label, back callback, modifier. Their order has to
    // match pageTopBar's parameter list.
    pageTopBar(
        stringResource(R.string.general_settings),
        stringResource(com.chat.uikit.R.string.general_setting_back),
        onBack,
        modifier,
    )
}

/**
 * A rounded card that shows only the page title again, in the panel color, above the sections.
 */
@Composable
private fun GeneralSettingOverviewCard(
    modifier: Modifier = Modifier,
) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = colorResource(com.chat.uikit.R.color.share_app_panel),
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(
                text = stringResource(R.string.general_settings),
                color = colorResource(com.chat.uikit.R.color.colorDark),
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.titleMedium,
            )
        }
    }
}

/**
 * The content lambda supplies the section's rows. The label above the surface is marked as a
 * heading for accessibility services, so screen-reader users can jump between sections.
 */
@Composable
private fun GeneralSettingSection(
    title: String,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Section titles are exposed to accessibility services as headings
        Text(
            text = title,
            modifier = Modifier
                .padding(start = 4.dp)
                .semantics { heading() },
            color = colorResource(com.chat.uikit.R.color.color999),
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.labelLarge,
        )
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(14.dp),
            color = colorResource(com.chat.uikit.R.color.layoutColor),
        ) {
            // The content lambda is not scoped to a layout. This Column makes the rows and
            // dividers it emits stack vertically inside the rounded surface.
            Column {
                content()
            }
        }
    }
}

@Composable
private fun GeneralSettingNavigationRow(
    title: String,
    desc: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    value: String? = null,
) {
    // clickable comes before padding, so the whole row, padding included, is the touch target. The
    // minimum height of 76.dp keeps rows even when the description is short.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 76.dp)
            .clickable(role = Role.Button, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 13.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text(
                text = title,
                color = colorResource(com.chat.uikit.R.color.colorDark),
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.bodyLarge,
            )
            Text(
                text = desc,
                color = colorResource(com.chat.uikit.R.color.color999),
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // A blank value is treated as absent
        value?.takeIf { it.isNotBlank() }?.let {
            Text(
                text = it,
                modifier = Modifier.padding(start = 12.dp),
                color = colorResource(com.chat.uikit.R.color.color999),
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        // The arrow is decorative, so its content description is null. The row's own texts
        // describe the action.
        Icon(
            painter = painterResource(com.chat.uikit.R.mipmap.ic_arrow_right),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 8.dp)
                .size(16.dp),
            tint = colorResource(com.chat.uikit.R.color.color999),
        )
    }
}

@Composable
private fun GeneralSettingDivider() {
    // The start inset matches the rows' 16.dp horizontal padding, so the line begins under the
    // text, not at the surface edge.
    HorizontalDivider(
        modifier = Modifier.padding(start = 16.dp),
        color = colorResource(com.chat.uikit.R.color.line_color),
    )
}

/**
 * The preview uses a 360x800 canvas with the Dark theme, "English" and the default scale. It
 * should therefore show the enabled string, the language name and the default font label.
 */
@Preview(
    widthDp = 360,
    heightDp = 800,
    showBackground = true,
)
@Composable
private fun GeneralSettingScreenPreview() {
    UIKitComposeTheme {
        GeneralSettingScreen(
            state = GeneralSettingUiState(
                theme = GeneralThemePreference.Dark,
                language = "English",
                fontScale = DEFAULT_FONT_SCALE_PERCENT,
            ),
            onBack = {},
            onThemeClick = {},
            onLanguageClick = {},
            onFontClick = {},
            onChatBackgroundClick = {},
        )
    }
}
