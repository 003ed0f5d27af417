/*
 * Draws a full-screen list of users under a top bar that carries the given title and back action.
 * Each PrivacyUserItem becomes one row showing its channel's avatar and display name, and a tap
 * passes that row's WKChannel to onUserClick. The screen holds no state of its own and redraws
 * from whatever users list it is given.
 */
package com.chat.moments.activities

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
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
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.chat.api.entity.chanel.WKChannel
import com.chat.compose.components.WKAvatar
import com.chat.compose.components.pageTopBar

/**
 * The users a moment is shown to (or hidden from): avatar and name per row, a tap opens the user.
 */
@Composable
fun renderPrivacyUserScreen(
    title: String,
    users: List<PrivacyUserItem>,
    onBack: () -> Unit,
    onUserClick: (WKChannel) -> Unit,
) {
    // Safe-drawing insets keep the bar and rows clear of the system bars and display cutouts.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .windowInsetsPadding(WindowInsets.safeDrawing)
    ) {
        pageTopBar(title, onBackClick = onBack)
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            // Rows are keyed by channelID, so each channelID may appear only once in users,
            // because LazyColumn does not accept duplicate keys. The keys also let rows keep their
            // identity when the list changes.
            items(users, key = { it.channel.channelID }) { user ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onUserClick(user.channel) }
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The avatar is drawn from the channel's id, type and cache key at a fixed
                    // 40dp.
                    WKAvatar(
                        channelId = user.channel.channelID,
                        channelType = user.channel.channelType,
                        avatarKey = user.channel.avatarCacheKey,
                        size = 40.dp,
                    )
                    Spacer(modifier = Modifier.width(12.dp))
                    // A single line with an ellipsis keeps long names from changing the row
                    // height.
                    Text(
                        text = user.displayName,
                        color = MaterialTheme.colorScheme.onBackground,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }
    }
}
