/*
 * Renders a list of WKMsgReaction as a scrolling column that fills its space. Each reaction is one
 * row with the member's name on the left, taking the spare width, and the emoji at the right end,
 * followed by a divider.
 */
package com.chat.advanced.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.chat.api.entity.message.WKMsgReaction

/** Who reacted to a message: one row per reaction, the member's name and the emoji. */
@Composable
internal fun ReactionList(reactions: List<WKMsgReaction>, modifier: Modifier = Modifier) {
    LazyColumn(modifier = modifier.fillMaxSize()) {
        // Keys must be unique within the list; joining uid, emoji and seq (e.g. "u1_x_3") keeps
        // one member's different reactions apart.
        items(reactions, key = { "${it.uid}_${it.emoji}_${it.seq}" }) { reaction ->
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // Shows the uid when name is null, and an empty string when both are null; weight
                // 1f pushes the emoji to the row's right edge.
                Text(
                    text = reaction.name ?: reaction.uid.orEmpty(),
                    style = MaterialTheme.typography.bodyLarge,
                    modifier = Modifier.weight(1f),
                )
                Text(text = reaction.emoji.orEmpty(), style = MaterialTheme.typography.titleMedium)
            }
            // A divider follows every row, including the last.
            HorizontalDivider()
        }
    }
}
