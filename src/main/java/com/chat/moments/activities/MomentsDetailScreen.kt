/*
 * Builds the moments detail screen: a full-size column with a top bar padded for the status bar,
 * and a weighted content area that hosts whatever the caller passes in. MomentsDetailRecycler puts
 * a RecyclerView into Compose through AndroidView and hands the live view to the caller through
 * onRecyclerView. It passes null when the view is released, so the holder can drop its reference.
 * The three tags mark the top bar, the content box and the inner viewport so UI tests can find
 * each region.
 */
package com.chat.moments.activities

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.zIndex
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chat.compose.components.pageTopBar
import com.chat.moments.R
import com.chat.moments.adapter.MomentsAdapter

/**
 * Applied through Modifier.testTag on the matching boxes in MomentsDetailScreen.
 */
internal const val MOMENTS_DETAIL_CONTENT_TAG = "moments_detail_content"

internal const val MOMENTS_DETAIL_SCROLL_VIEWPORT_TAG = "moments_detail_scroll_viewport"

internal const val MOMENTS_DETAIL_TOP_BAR_TAG = "moments_detail_top_bar"

@Composable
internal fun MomentsDetailRecycler(
    adapter: MomentsAdapter,
    onRecyclerView: (RecyclerView?) -> Unit,
    modifier: Modifier = Modifier
) {
    // The factory runs once per view; update runs on recomposition; onRelease detaches the adapter
    // and reports null.
    AndroidView(
        factory = { context ->
            RecyclerView(context).apply {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                // The adapter is configured before it is attached to the view.
                adapter.isAnimationFirstOnly = true
                this.adapter = adapter
                // The view is reported as soon as it has its layout manager and adapter.
                onRecyclerView(this)
            }
        },
        modifier = modifier
            .fillMaxSize()
            .clipToBounds(),
        onRelease = { view ->
            view.adapter = null
            onRecyclerView(null)
        },
        update = { view ->
            if (view.adapter != adapter) {
                // The adapter is reassigned only when a different instance arrives, so passing the
                // same adapter again does not reset the RecyclerView.
                view.adapter = adapter
            }
            onRecyclerView(view)
        }
    )
}

@Composable
fun MomentsDetailScreen(
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
    title: String? = stringResource(R.string.detail_moments),
    content: @Composable () -> Unit
) {
    val colors = MaterialTheme.colorScheme
    // Only the horizontal and bottom insets are applied here. The top inset is left to the top bar
    // box, so its surface colour reaches behind the status bar.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colors.background)
            .windowInsetsPadding(
                WindowInsets.systemBars
                    .union(WindowInsets.displayCutout)
                    .only(WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // zIndex(1f) draws the bar above its sibling content box.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(colors.surface)
                .windowInsetsPadding(WindowInsets.statusBars)
                .zIndex(1f)
                .testTag(MOMENTS_DETAIL_TOP_BAR_TAG)
        ) {
            // The detail_moments string is always passed first. The nullable title is passed
            // second.
            pageTopBar(
                stringResource(R.string.detail_moments),
                title,
                onBackClick,
                backgroundColor = colors.surface
            )
        }
        // weight(1f) gives this box all the height left below the top bar, and clipToBounds stops
        // content from drawing outside it.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .clipToBounds()
                .testTag(MOMENTS_DETAIL_CONTENT_TAG)
        ) {
            // Fills the content box and clips again, giving tests a separate viewport node.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clipToBounds()
                    .testTag(MOMENTS_DETAIL_SCROLL_VIEWPORT_TAG)
            ) {
                content()
            }
        }
    }
}

/**
 * Renders the screen in light and night modes with empty content.
 */
@Preview(showBackground = true)
@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun MomentsDetailScreenPreview() {
    MomentsComposeTheme {
        MomentsDetailScreen(
            onBackClick = {},
            title = stringResource(R.string.detail_moments),
            content = {}
        )
    }
}
