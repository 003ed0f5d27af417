/*
 * Supplies Compose placeholders for a page's loading, paging and empty states. There is a
 * full-page centred spinner, a small footer spinner for loading more, and an empty-state column
 * whose optional icon, detail and action slots each come with their own spacing. WKPageSvgaLoading
 * hosts the app's Android LoadingView and stops it on dispose. In preview it falls back to
 * WKPageLoading. The previews wrap the components in MaterialTheme so the theme's colours and
 * typography resolve.
 */
package com.chat.compose.components

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.chat.base.R
import com.chat.base.views.loading.LoadingView

@Composable
fun WKPageLoading(
    modifier: Modifier = Modifier,
    progressModifier: Modifier = Modifier,
) {
    // fillMaxSize is chained after the caller's modifier, so the box always takes all the space it
    // is given and centres the spinner in it.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(modifier = progressModifier)
    }
}

@Composable
fun WKLoadingMore(
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The fixed 24dp size and thin stroke keep the footer row short, and 16dp of padding
        // surrounds it.
        CircularProgressIndicator(
            modifier = Modifier.size(24.dp),
            strokeWidth = 2.dp,
        )
    }
}

/**
 * Passing null for icon drops the default drawable entirely; the title is the only part always
 * shown. Screens name the title also text, body or message (message is the description when a
 * title is given too), and the action slot also actionContent, actions, actionLabel or content
 * (the trailing lambda).
 */
@Composable
fun WKEmptyState(
    title: String? = null,
    modifier: Modifier = Modifier,
    description: String? = null,
    verticalArrangement: Arrangement.Vertical = Arrangement.Center,
    icon: (@Composable () -> Unit)? = {
        Icon(painter = painterResource(R.drawable.msg_empty_ground), contentDescription = null)
    },
    action: (@Composable () -> Unit)? = null,
    text: String? = null,
    message: String? = null,
    body: String? = null,
    actionContent: (@Composable () -> Unit)? = null,
    actions: (@Composable () -> Unit)? = null,
    actionLabel: (@Composable () -> Unit)? = null,
    content: (@Composable () -> Unit)? = null,
) {
    // The first non-null source wins. If all four are null the headline is an empty string, and
    // the Text is still emitted.
    val headline = title ?: text ?: body ?: message ?: ""
    // With title "No chats" and message "Pull to refresh", detail becomes "Pull to refresh". With
    // only message "Offline", the headline is "Offline" and detail is null, so the message is not
    // shown twice.
    val detail = description ?: message?.takeIf { it != headline }
    // Only the first non-null slot is used and any later ones are ignored.
    val actionSlot = action ?: actionContent ?: actions ?: actionLabel ?: content
    Column(
        modifier = modifier.padding(horizontal = 24.dp),
        verticalArrangement = verticalArrangement,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The spacer sits inside the let, so there is no gap above the headline when icon is null.
        icon?.let {
            it()
            Spacer(Modifier.height(12.dp))
        }
        Text(
            text = headline,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
        )
        // A blank detail such as "  " is skipped along with a null one.
        if (!detail.isNullOrBlank()) {
            Text(
                text = detail,
                modifier = Modifier.padding(top = 6.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // The spacer goes before the action and only when an action exists.
        actionSlot?.let {
            Spacer(Modifier.height(12.dp))
            it()
        }
    }
}

@Composable
fun WKPageSvgaLoading(
    modifier: Modifier = Modifier,
    message: String? = null,
) {
    // Previews can't host the Android loading view, so show a plain spinner there.
    if (LocalInspectionMode.current) {
        WKPageLoading(modifier = modifier)
        return
    }
    val context = LocalContext.current
    // Keyed on context, the same view instance survives recompositions, and the AndroidView
    // factory hands back that instance. A new context creates a new view.
    val loadingView = remember(context) { LoadingView(context) }
    // Stop runs when this leaves composition or when a new loadingView replaces the old one.
    DisposableEffect(loadingView) {
        onDispose {
            loadingView.stop()
        }
    }
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        AndroidView(
            factory = {
                loadingView
            },
            update = { view ->
                // The view's tag holds the last message set, so it is only applied when it changes.
                if (message != null && view.tag != message) {
                    // A null message leaves whatever text the view already shows.
                    view.setMessage(message)
                    view.tag = message
                }
            },
        )
    }
}

@Preview(name = "Page loading", showBackground = true)
@Composable
fun WKPageLoadingPreview() {
    MaterialTheme { WKPageLoading() }
}

@Preview(name = "Light", showBackground = true)
@Preview(name = "Dark", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun WKEmptyStatePreview() {
    MaterialTheme {
        WKEmptyState(
            title = "No data",
            description = "Nothing to show yet",
        )
    }
}
