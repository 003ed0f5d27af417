/*
 * Lays out a Moments page: caller content fills the screen and a top bar floats over it. The top
 * bar switches look with `topBarState.collapsed`. When expanded it shows white content over a dark
 * gradient and no title. When collapsed it uses the theme background and colors and shows the
 * title. An optional action icon takes both click and long-click callbacks. `MomentsLegacyFeed`
 * embeds a View-based feed inside a `SmartRefreshLayout` and hands those views back to the caller
 * through `onLayoutReady`.
 */
package com.chat.moments.activities

import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.chat.compose.components.pageTopBar
import com.chat.moments.R
import com.chat.moments.views.FriendRefreshView
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * UI tests can find the top bar and the content box by these public tags, while the action tag
 * stays private to this file.
 */
const val MOMENTS_TOP_BAR_TAG = "moments_top_bar"
const val MOMENTS_CONTENT_TAG = "moments_content"
private const val MOMENTS_ACTION_TAG = "moments_action"

@Composable
fun MomentsScreen(
    topBarState: MomentsTopBarState,
    onBack: () -> Unit,
    onActionClick: () -> Unit,
    onActionLongClick: () -> Unit,
    modifier: Modifier = Modifier,
    title: String = stringResource(id = R.string.str_moments),
    subtitle: String = stringResource(id = R.string.str_moments),
    actionContentDescription: String = stringResource(id = R.string.str_moments),
    content: @Composable () -> Unit,
) {
    // Only the horizontal and bottom sides of this union pad the outer box, so content can reach
    // under the status bar; the top bar box pads itself for the status bar instead.
    val systemInsets = WindowInsets.systemBars.union(WindowInsets.displayCutout)
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .windowInsetsPadding(
                systemInsets.only(
                    WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom
                )
            )
    ) {
        // Declared before the top bar so the top bar is drawn on top of it, since later `Box`
        // children draw above earlier ones.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .testTag(MOMENTS_CONTENT_TAG)
        ) {
            content()
        }
        // White is used only in the expanded state, where it sits on the dark gradient below.
        val topBarContentColor = if (topBarState.collapsed) {
            MaterialTheme.colorScheme.onBackground
        } else {
            Color.White
        }
        val topBarBackgroundModifier = if (topBarState.collapsed) {
            Modifier.background(MaterialTheme.colorScheme.background)
        } else {
            // `0x33000000` is black at alpha 0x33, about 20% opaque, and it fades to transparent
            // toward the bottom of the bar.
            Modifier.background(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        Color(0x33000000),
                        Color.Transparent
                    )
                ),
                shape = RectangleShape
            )
        }
        // The background is applied before the status-bar padding, so the gradient or fill also
        // covers the area behind the status bar.
        Box(
            modifier = topBarBackgroundModifier
                .windowInsetsPadding(WindowInsets.statusBars)
                .testTag(MOMENTS_TOP_BAR_TAG)
        ) {
            // The title is blanked while expanded, but the subtitle is always passed; the action
            // appears only when `actionIconRes` is non-null.
            pageTopBar(
                if (topBarState.collapsed) title else "",
                subtitle,
                onBack = onBack,
                backgroundColor = Color.Transparent,
                contentColor = topBarContentColor,
                actions = {
                    topBarState.actionIconRes?.let { iconRes ->
                        MomentsTopBarAction(
                            scope = this,
                            iconRes = iconRes,
                            contentDescription = actionContentDescription,
                            tint = topBarContentColor,
                            onClick = onActionClick,
                            onLongClick = onActionLongClick
                        )
                    }
                }
            )
        }
    }
}

/**
 * Draws a 48dp clickable box with a centered 24dp icon; the description lives on the box's
 * semantics, so the icon passes null and is not announced twice.
 */
@Composable
private fun MomentsTopBarAction(
    scope: RowScope,
    iconRes: Int,
    contentDescription: String,
    tint: Color,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .size(48.dp)
            .combinedClickable(
                role = Role.Button,
                onClick = onClick,
                onLongClick = onLongClick
            )
            .semantics {
                this.contentDescription = contentDescription
                this.role = Role.Button
            }
            .testTag(MOMENTS_ACTION_TAG),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = tint
        )
    }
}

/**
 * Wraps a View-based feed for Compose, and `onLayoutReady` hands the created views back to the
 * caller.
 */
@Composable
fun MomentsLegacyFeed(
    onLayoutReady: (
        refreshLayout: SmartRefreshLayout?,
        legacyContentView: FriendRefreshView?
    ) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The factory builds the layout only when the view is created; the update block later finds
    // the first `FriendRefreshView` child and calls `onViewUpdate` on it.
    AndroidView(
        factory = { context ->
            val friendRefreshView = FriendRefreshView(context)
            SmartRefreshLayout(context).apply {
                // Pull-to-refresh is off, so the layout only adds a classic footer that loads more
                // automatically near the end.
                setEnableRefresh(false)
                setEnableAutoLoadMore(true)
                setRefreshFooter(ClassicsFooter(context))
                // The feed view fills the refresh layout in both directions.
                addView(
                    friendRefreshView,
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
                // Real instances are passed only from the factory; each run of the update block
                // then calls `onLayoutReady(null, null)`, so callers must accept nulls.
                onLayoutReady(this, friendRefreshView)
            }
        },
        modifier = modifier.fillMaxSize(),
        update = { refreshLayout ->
            // Find the first legacy feed view among the refresh layout's children
            val contentView = (0 until refreshLayout.childCount)
                .asSequence()
                .mapNotNull { index -> refreshLayout.getChildAt(index) as? FriendRefreshView }
                .firstOrNull()
            contentView?.onViewUpdate()
            onLayoutReady(null, null)
        }
    )
}

/**
 * Renders twice, in light and in night mode, showing the theme with empty content.
 */
@Preview(showBackground = true)
@Preview(showBackground = true, uiMode = android.content.res.Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun MomentsScreenPreview() {
    MomentsComposeTheme(content = {})
}
