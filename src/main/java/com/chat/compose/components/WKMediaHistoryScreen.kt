/*
 * Shows a paged grid of media thumbnails grouped into titled sections, with a top bar, a
 * full-screen loading indicator, an error state and an empty state. The screen picks one of these
 * states, and for the grid it calls buildGridContent, which emits a sticky header and a run of
 * tiles for each section, plus an optional full-width loading row. A LaunchedEffect observes the
 * grid layout through snapshotFlow and calls onLoadMore when the last visible index comes near the
 * end while more pages remain. Each tile remembers the ImageView that the image loader reports, so
 * clicks and attachment changes can pass it to the caller. groupIntoSections and mergeDistinctBy
 * help callers build and extend the item list.
 */
package com.chat.compose.components

import android.content.res.Configuration
import android.widget.ImageView
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter

/**
 * Fixed column count. It also sets how many rows the load-more threshold covers: 12 layout items
 * is about three rows.
 */
private const val GRID_COLUMN_COUNT = 4
/**
 * Measured in layout items, not media items. The count taken from totalItemsCount includes sticky
 * headers and the loading row, so with 40 layout items a load starts once index 28 or later is
 * visible.
 */
private const val LOAD_MORE_THRESHOLD = 12
/**
 * Used for the start, top and end content padding and for the spacing between cells, so outer and
 * inner gaps match.
 */
private val GRID_GAP = 3.dp

@Composable
fun <T> WKMediaHistoryScreen(
    title: String,
    backText: String,
    sections: List<WKMediaHistorySection<T>>,
    isLoading: Boolean,
    isLoadingMore: Boolean,
    hasMore: Boolean,
    errorMessage: String?,
    emptyMessage: String,
    itemKey: (T) -> String,
    thumbnailUrl: (T) -> String?,
    durationText: (T) -> String?,
    thumbnailScrimColor: Color = Color.Transparent,
    itemActions: @Composable (T) -> List<WKLongPressAction>,
    onBackClick: () -> Unit,
    onLoadMore: () -> Unit,
    onItemClick: (T, ImageView) -> Unit,
    onImageViewAttachmentChanged: (T, ImageView, Boolean) -> Unit = { _, _, _ -> },
    modifier: Modifier = Modifier,
) {
    // Held at screen level so the load-more effect can read it even while the loading or empty
    // branch is shown in place of the grid.
    val gridState = rememberLazyGridState()
    // The bottom inset goes into the grid's content padding instead of padding the column. Tiles
    // then scroll behind the system bar while the last row can still scroll clear of it.
    val bottomPadding = WindowInsets.safeDrawing
        .only(WindowInsetsSides.Bottom)
        .asPaddingValues()
        .calculateBottomPadding()

    // Requests the next page once scrolling gets close to the end of the grid.
    LaunchedEffect(gridState, sections, hasMore, isLoadingMore) {
        // snapshotFlow re-runs on every grid layout change. The non-snapshot parameters are
        // captured values, which is why they are also keys that restart the effect.
        snapshotFlow {
            shouldLoadMore(
                gridState = gridState,
                sections = sections,
                hasMore = hasMore,
                isLoadingMore = isLoadingMore,
            )
        }
            .distinctUntilChanged()
            .filter { it }
            .collect {
                // distinctUntilChanged plus filter fire only on a false-to-true change. When a
                // page finishes and isLoadingMore turns false, the effect restarts; if the list is
                // still near the end, the first emission is true and the next page is requested
                // immediately.
                onLoadMore()
            }
    }

    // Horizontal safe-drawing insets are applied once here, so both the top bar and the content
    // avoid display cutouts.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Horizontal)),
    ) {
        // The status bar inset is padded inside the surface-colored column, so the area behind the
        // status bar takes the top bar's color.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surface)
                .windowInsetsPadding(WindowInsets.statusBars),
        ) {
            pageTopBar(
                title = title,
                backText = backText,
                onBackClick = onBackClick,
                containerColor = MaterialTheme.colorScheme.surface,
            )
        }

        when {
            // The branch order matters. Loading replaces everything, even existing sections. An
            // error message is shown only when there is nothing loaded; if sections exist, the
            // grid stays and the error is not displayed.
            isLoading -> WKPageLoading()
            errorMessage != null && sections.isEmpty() -> {
                WKEmptyState(
                    text = errorMessage,
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(top = 30.dp)
                        .testTag("media_history_error"),
                    verticalArrangement = Arrangement.Top,
                    icon = null,
                )
            }

            // Reached only when not loading and no error is set.
            sections.isEmpty() -> {
                WKEmptyState(
                    text = emptyMessage,
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(top = 30.dp)
                        .testTag("media_history_empty"),
                    verticalArrangement = Arrangement.Top,
                    icon = null,
                )
            }

            else -> {
                LazyVerticalGrid(
                    columns = GridCells.Fixed(GRID_COLUMN_COUNT),
                    modifier = Modifier
                        .fillMaxSize()
                        .testTag("media_history_grid"),
                    state = gridState,
                    contentPadding = PaddingValues(
                        start = GRID_GAP,
                        top = GRID_GAP,
                        end = GRID_GAP,
                        bottom = bottomPadding + 24.dp,
                    ),
                    verticalArrangement = Arrangement.spacedBy(GRID_GAP),
                    horizontalArrangement = Arrangement.spacedBy(GRID_GAP),
                ) {
                    buildGridContent(
                        sections = sections,
                        isLoadingMore = isLoadingMore,
                        itemKey = itemKey,
                        thumbnailUrl = thumbnailUrl,
                        durationText = durationText,
                        thumbnailScrimColor = thumbnailScrimColor,
                        itemActions = itemActions,
                        onItemClick = onItemClick,
                        onImageViewAttachmentChanged = onImageViewAttachmentChanged,
                    )
                }
            }
        }
    }
}

/**
 * groupBy keeps the order in which keys first appear and the item order within each key. The input
 * should already be sorted: months 07, 06, 07 for items a, b, c give sections 07 [a, c] and 06
 * [b]. The key also serves as the header title.
 */
fun <T> List<T>.groupIntoSections(
    sectionKey: (T) -> String,
): List<WKMediaHistorySection<T>> {
    return groupBy(sectionKey)
        .map { (key, items) ->
            WKMediaHistorySection(
                key = key,
                title = key,
                items = items,
            )
        }
}

/**
 * distinctBy keeps the first occurrence of each key, so this list's items win over duplicates in
 * other and new items are appended. Example: [A1, B1] merged with [B2, C2] gives [A1, B1, C2].
 */
fun <T> List<T>.mergeDistinctBy(
    other: List<T>,
    keySelector: (T) -> String,
): List<T> {
    return (this + other).distinctBy(keySelector)
}

/**
 * Runs inside the LazyVerticalGrid content lambda, so it only declares lazy items. Tiles are
 * composed on demand as they scroll into view.
 */
private fun <T> LazyGridScope.buildGridContent(
    sections: List<WKMediaHistorySection<T>>,
    isLoadingMore: Boolean,
    itemKey: (T) -> String,
    thumbnailUrl: (T) -> String?,
    durationText: (T) -> String?,
    thumbnailScrimColor: Color,
    itemActions: @Composable (T) -> List<WKLongPressAction>,
    onItemClick: (T, ImageView) -> Unit,
    onImageViewAttachmentChanged: (T, ImageView, Boolean) -> Unit,
) {
    // Header keys use the "media_header_" prefix and tile keys use "media_", so a section key
    // cannot collide with an item key. LazyGrid rejects duplicate keys, which means itemKey must
    // be unique across all sections.
    sections.forEach { section ->
        stickyHeader(
            key = "media_header_${section.key}",
            contentType = "media_header",
        ) {
            MediaHistoryMonthHeader(title = section.title)
        }
        // The key and content lambdas index into this section's list, so the list must not change
        // size while the grid holds it.
        items(
            count = section.items.size,
            key = { index -> "media_${itemKey(section.items[index])}" },
            contentType = { "media_item" },
        ) { index ->
            val item = section.items[index]
            // A null duration becomes an empty string, which hides the badge.
            MediaHistoryTile(
                thumbnailUrl = thumbnailUrl(item),
                durationText = durationText(item).orEmpty(),
                thumbnailScrimColor = thumbnailScrimColor,
                itemActions = itemActions(item),
                onImageClick = { imageView -> onItemClick(item, imageView) },
                onImageAttached = { imageView, isAttached ->
                    onImageViewAttachmentChanged(item, imageView, isAttached)
                },
                modifier = Modifier.testTag("media_${itemKey(item)}"),
            )
        }
    }

    // Spans every column through maxLineSpan and counts toward totalItemsCount, which moves the
    // load-more threshold by one item while it is shown.
    if (isLoadingMore) {
        item(
            key = "media_loading_more",
            span = { GridItemSpan(maxLineSpan) },
            contentType = "loading_more",
        ) {
            WKEmptyState(
                text = "Loading…",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 12.dp)
                    .testTag("media_loading_more"),
            )
        }
    }
}

/**
 * Returns true when data exists, more pages remain, no load is running, and the last visible index
 * is within the threshold of the end. With no visible items the index is -1. For a short grid of 5
 * items, 5 - 12 = -7, so the condition holds at once and loading continues until the screen fills
 * or hasMore turns false.
 */
private fun shouldLoadMore(
    gridState: LazyGridState,
    sections: List<*>,
    hasMore: Boolean,
    isLoadingMore: Boolean,
): Boolean {
    val lastVisibleIndex = gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
    val totalItemCount = gridState.layoutInfo.totalItemsCount
    return sections.isNotEmpty() &&
        hasMore &&
        !isLoadingMore &&
        lastVisibleIndex >= totalItemCount - LOAD_MORE_THRESHOLD
}

/**
 * The opaque background lets the sticky header cover tiles that scroll beneath it.
 */
@Composable
private fun MediaHistoryMonthHeader(
    title: String,
) {
    Text(
        text = title,
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.background)
            .padding(start = 12.dp, top = 7.dp, bottom = 7.dp),
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.bodyMedium,
        fontWeight = FontWeight.Medium,
    )
}

@Composable
private fun MediaHistoryTile(
    thumbnailUrl: String?,
    durationText: String,
    thumbnailScrimColor: Color,
    itemActions: List<WKLongPressAction>,
    onImageClick: (ImageView) -> Unit,
    onImageAttached: (ImageView, Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Holds the ImageView that the loader last reported as attached. It stays null before
    // attachment.
    val thumbnailImageView = remember { mutableStateOf<ImageView?>(null) }

    // Taps do nothing until an ImageView has been reported, because onImageClick needs the view.
    WKLongPressMenuAnchor(
        actions = itemActions,
        onClick = { thumbnailImageView.value?.let(onImageClick) },
        modifier = modifier.aspectRatio(1f),
    ) {
        WKGlideImage(
            url = thumbnailUrl.orEmpty(),
            onLoadResult = { imageView, isAttached ->
                if (isAttached) {
                    thumbnailImageView.value = imageView
                } else if (thumbnailImageView.value === imageView) {
                    thumbnailImageView.value = null
                }
                onImageAttached(imageView, isAttached)
            },
        )
        // The scrim is drawn over the thumbnail only when a non-transparent color is given.
        if (thumbnailScrimColor != Color.Transparent) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(thumbnailScrimColor),
            )
        }
        // A blank duration, such as one for images, shows no badge. Otherwise it sits at the
        // bottom-right corner on a translucent dark pill.
        if (durationText.isNotBlank()) {
            Text(
                text = durationText,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .background(
                        color = Color.Black.copy(alpha = 0.55f),
                        shape = RoundedCornerShape(4.dp),
                    )
                    .padding(horizontal = 6.dp, vertical = 3.dp),
                color = Color.White,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}

/**
 * Rendered once in light mode and once in night mode.
 */
@Preview(showBackground = true)
@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun WKMediaHistoryScreenPreview() {
    val items = listOf(
        PreviewMediaItem("1", "2026-07"),
        PreviewMediaItem("2", "2026-07", "00:18"),
        PreviewMediaItem("3", "2026-06"),
    )
    // isSystemInDarkTheme follows the preview's uiMode, so the night preview uses the dark theme.
    WKComposeTheme(darkTheme = isSystemInDarkTheme()) {
        WKMediaHistoryScreen(
            title = "媒体",
            backText = "返回",
            sections = items.groupIntoSections { it.month },
            isLoading = false,
            isLoadingMore = false,
            hasMore = false,
            errorMessage = null,
            emptyMessage = "暂无数据",
            itemKey = { it.id },
            thumbnailUrl = { null },
            durationText = { it.duration },
            thumbnailScrimColor = Color.Black.copy(alpha = 0.4f),
            itemActions = { emptyList() },
            onBackClick = {},
            onLoadMore = {},
            onItemClick = { _, _ -> },
        )
    }
}
