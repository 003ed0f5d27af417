package com.chat.store.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.chat.store.R
import com.chat.store.domain.StoreServiceTab

/**
 * Draws one tab per entry and reports taps through onTabSelected. The selection itself is kept by
 * the caller, not here.
 */
@Composable
fun StoreServiceTabs(
    tabs: List<StoreServiceTab>,
    selectedTabId: String?,
    modifier: Modifier = Modifier,
    onTabSelected: (StoreServiceTab) -> Unit,
) {
    // Returning early also keeps tabs.first() below from throwing on an empty list.
    if (tabs.isEmpty()) return
    // Without an explicit selection the first tab is shown as selected.
    val selectedId = selectedTabId ?: tabs.first().tabId
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 10.dp, top = 12.dp, end = 10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        tabs.forEach { tab ->
            val selected = tab.tabId == selectedId
            // Remembered by loop position, so after a reorder a source serves whichever tab now
            // sits at that index.
            val interactionSource = remember { MutableInteractionSource() }
            // Equal weights split the row evenly, whatever the title lengths. Indication is null,
            // so a tap draws no ripple.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .selectable(
                        selected = selected,
                        onClick = { onTabSelected(tab) },
                        interactionSource = interactionSource,
                        indication = null,
                        role = Role.Tab,
                    )
                    .padding(top = 8.dp, bottom = 6.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = resolveComposeText(tab.title),
                    color = if (selected) {
                        StoreColors.catalogAccent
                    } else {
                        MaterialTheme.colorScheme.onSurface
                    },
                    fontSize = if (selected) 17.sp else 16.sp,
                    fontWeight = if (selected) FontWeight.Medium else FontWeight.Normal,
                    textAlign = TextAlign.Center,
                    lineHeight = 24.sp,
                    maxLines = 1,
                )
                if (selected) {
                    Image(
                        painter = painterResource(R.drawable.ic_store_service_tab_indicator),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(top = 1.dp)
                            .size(width = 23.dp, height = 7.dp),
                    )
                } else {
                    // 8dp equals the indicator's 1dp top padding plus its 7dp height, so every tab
                    // keeps the same height and titles don't jump when the selection moves.
                    Spacer(modifier = Modifier.height(8.dp))
                }
            }
        }
    }
}
