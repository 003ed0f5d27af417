/*
 * Renders the language picker from the chosen LanguageSettingOption and reports taps through
 * callbacks, keeping no state of its own. LanguageSettingScreen adds the background, the insets
 * and the title bar. It then builds a LazyColumn with an overview item followed by one row per
 * LanguageSettingOption entry, in declaration order. Each row is marked selected when its entry
 * equals the option passed in. A tap on FollowSystem goes to onFollowSystemOption, and a tap on
 * any other entry goes to onLanguageSelect. The selection on screen changes only after the caller
 * passes a new option back in.
 */
package com.chat.uikit.setting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.chat.compose.components.pageTopBar
import com.chat.uikit.R

/**
 * Stateless language picker: the chosen option comes in; picking "follow system" or a language
 * only calls back, and back calls onDismiss.
 */
@Composable
fun LanguageSettingScreen(
    option: LanguageSettingOption,
    onFollowSystemOption: () -> Unit,
    onLanguageSelect: (LanguageSettingOption) -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Insets are applied to the whole column, so the title bar and the list both stay inside the
    // safe drawing area.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(R.color.homeColor))
            .windowInsetsPadding(WindowInsets.safeDrawing),
    ) {
        pageTopBar(
            stringResource(R.string.language),
            stringResource(com.chat.base.R.string.page_back),
            onDismiss,
            Modifier,
        )
        // selectableGroup groups the selectable rows for accessibility services, so they are
        // presented as one set of radio choices.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .selectableGroup(),
            contentPadding = PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 32.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            item(key = "overview", content = ComposableSingletonsLanguageSettingScreen.getLazyOverviewItem())
            // Keys are the entry names, which stay unique and stable. For example, with option set
            // to FollowSystem, only the FollowSystem row gets selected true.
            items(LanguageSettingOption.entries, key = { it.name }) { entry ->
                LanguageOptionRow(
                    entry = entry,
                    selected = entry == option,
                    onClick = {
                        if (entry == LanguageSettingOption.FollowSystem) onFollowSystemOption() else onLanguageSelect(entry)
                    },
                )
            }
        }
    }
}

/** The overview card at the top of the list. */
@Composable
internal fun showOverviewCard() {
    // The 14dp corners match the option rows below, so the overview looks like part of the same
    // list.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        color = colorResource(R.color.white),
        content = ComposableSingletonsLanguageSettingScreen.getOverviewContent(),
    )
}

/**
 * One option row: a badge, a title over a description, and a radio that shows whether the row is
 * selected.
 */
@Composable
private fun LanguageOptionRow(
    entry: LanguageSettingOption,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // selectable with Role.RadioButton makes the whole row the touch target and exposes it to
    // accessibility as a radio with its selected state.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .selectable(selected = selected, role = Role.RadioButton, onClick = onClick),
        shape = RoundedCornerShape(14.dp),
        color = colorResource(R.color.white),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The badge is drawn as semibold text in the theme's primary color, ahead of the
            // texts.
            Text(
                text = entry.badge,
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.SemiBold,
            )
            Spacer(Modifier.width(14.dp))
            // Weight 1 gives the text column the width left after the badge and the radio, which
            // keeps the radio at the end of the row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(3.dp),
            ) {
                Text(
                    text = stringResource(entry.titleRes),
                    color = colorResource(R.color.colorDark),
                    style = MaterialTheme.typography.bodyLarge,
                )
                // The description uses the smaller style and the grey color999, under the title.
                Text(
                    text = stringResource(entry.descriptionRes),
                    color = colorResource(R.color.color999),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // The row handles the click, so the radio only shows the state.
            RadioButton(selected = selected, onClick = null)
        }
    }
}
