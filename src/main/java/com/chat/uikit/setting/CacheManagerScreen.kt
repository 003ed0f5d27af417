/*
 * Renders a settings screen that lists image and video cache sizes and lets the user clear either
 * one after a confirmation dialog. CacheManagerRoute owns only the dialog state, meaning which
 * category is waiting for confirmation, and passes it with the state and callbacks into the
 * stateless CacheManagerScreen. A tap on a row records the category, the dialog reads that
 * category's size from the state, and confirming hands the category to onClearCategory before
 * closing. Loading, clearing and error display all come from CacheManagerUiState, which the caller
 * supplies.
 */
package com.chat.uikit.setting

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.chat.uikit.R
import com.chat.compose.components.pageTopBar
import com.chat.uikit.user.UIKitComposeTheme

/**
 * Test tags that let UI tests find the confirm button, error card, each cache row, the list and
 * the retry button; renaming a value breaks any test that looks it up by string.
 */
internal const val CACHE_MANAGER_CONFIRM_TAG = "cache_manager_confirm"
internal const val CACHE_MANAGER_ERROR_TAG = "cache_manager_error"
internal const val CACHE_MANAGER_IMAGE_TAG = "cache_manager_image"
internal const val CACHE_MANAGER_LIST_TAG = "cache_manager_list"
internal const val CACHE_MANAGER_RETRY_TAG = "cache_manager_retry"
internal const val CACHE_MANAGER_VIDEO_TAG = "cache_manager_video"

/**
 * Used only by the preview below, to fill both size fields.
 */
private const val ZERO_CACHE_SIZE_TEXT = "0.00MB"

/**
 * Holds the single piece of UI state the screen cannot get from CacheManagerUiState: the category
 * the user tapped but has not yet confirmed or dismissed.
 */
@Composable
internal fun CacheManagerRoute(
    state: CacheManagerUiState,
    onBackClick: () -> Unit,
    onRetryClick: () -> Unit,
    onClearCategory: (CacheCategory) -> Unit,
) {
    // A null value means no dialog is shown. rememberSaveable keeps a pending confirmation across
    // recreation, such as a rotation, instead of silently dropping it.
    var pendingClearCategory by rememberSaveable { mutableStateOf<CacheCategory?>(null) }

    CacheManagerScreen(
        state = state,
        pendingClearCategory = pendingClearCategory,
        onBackClick = onBackClick,
        onRetryClick = onRetryClick,
        onCategoryClick = { category ->
            if (!state.isBusy) {
                // Taps are ignored while state.isBusy is true, so no confirmation can open during
                // that time. The rows are also disabled by the same flag.
                pendingClearCategory = category
            }
        },
        onDismissClear = { pendingClearCategory = null },
        onConfirmClear = {
            pendingClearCategory?.let(onClearCategory)
            pendingClearCategory = null
        },
    )
}

/**
 * Stateless layout: everything it shows comes from its parameters, which is what lets the preview
 * and tests drive it directly.
 */
@Composable
internal fun CacheManagerScreen(
    state: CacheManagerUiState,
    pendingClearCategory: CacheCategory?,
    onBackClick: () -> Unit,
    onRetryClick: () -> Unit,
    onCategoryClick: (CacheCategory) -> Unit,
    onDismissClear: () -> Unit,
    onConfirmClear: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The safeDrawing insets padding keeps the title bar and list clear of the status bar,
    // navigation bar and cutouts when drawing edge to edge.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.homeColor))
            .windowInsetsPadding(WindowInsets.safeDrawing),
    ) {
        // The title bar stays outside the LazyColumn, so it does not scroll away with the list.
        CacheManagerTitleBar(onBackClick = onBackClick)
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .testTag(CACHE_MANAGER_LIST_TAG),
            contentPadding = PaddingValues(
                start = 16.dp,
                top = 16.dp,
                end = 16.dp,
                bottom = 32.dp,
            ),
            verticalArrangement = Arrangement.spacedBy(20.dp),
        ) {
            // Fixed item keys keep each item's identity stable when the error item appears or
            // disappears between the overview and the cache section.
            item(key = "overview") {
                CacheManagerOverviewCard()
            }
            // The error item exists only while state.error is non-null. Removing the error from
            // the state is the only way the card goes away.
            state.error?.let { error ->
                item(key = "error") {
                    CacheManagerErrorCard(
                        error = error,
                        onRetryClick = onRetryClick,
                    )
                }
            }
            item(key = "cache_section") {
                CacheManagerSection {
                    // Both rows read the same isLoading and isBusy flags, but isClearing is true
                    // only for the row whose category matches state.clearingCategory.
                    CacheManagerRow(
                        category = CacheCategory.Image,
                        title = stringResource(R.string.image_cache),
                        description = stringResource(R.string.cache_manager_image_desc),
                        sizeText = state.imageCacheSize,
                        isLoading = state.isLoading,
                        isClearing = state.clearingCategory == CacheCategory.Image,
                        enabled = !state.isBusy,
                        onClick = { onCategoryClick(CacheCategory.Image) },
                        modifier = Modifier.testTag(CACHE_MANAGER_IMAGE_TAG),
                    )
                    // The 64dp start inset equals 16dp row padding plus the 36dp icon plus the
                    // 12dp spacer, so the divider starts under the text column rather than under
                    // the icon.
                    HorizontalDivider(
                        modifier = Modifier.padding(start = 64.dp),
                        color = colorResource(id = R.color.line_color),
                    )
                    CacheManagerRow(
                        category = CacheCategory.Video,
                        title = stringResource(R.string.video_cache),
                        description = stringResource(R.string.cache_manager_video_desc),
                        sizeText = state.videoCacheSize,
                        isLoading = state.isLoading,
                        isClearing = state.clearingCategory == CacheCategory.Video,
                        enabled = !state.isBusy,
                        onClick = { onCategoryClick(CacheCategory.Video) },
                        modifier = Modifier.testTag(CACHE_MANAGER_VIDEO_TAG),
                    )
                }
            }
        }
    }

    // The dialog is composed after the Column rather than inside the list. It opens whenever
    // pendingClearCategory is non-null, showing the size text the state currently holds for that
    // category.
    pendingClearCategory?.let { category ->
        CacheClearConfirmDialog(
            category = category,
            sizeText = when (category) {
                CacheCategory.Image -> state.imageCacheSize
                CacheCategory.Video -> state.videoCacheSize
            },
            onDismiss = onDismissClear,
            onConfirm = onConfirmClear,
        )
    }
}

@Composable
private fun CacheManagerTitleBar(
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Thin wrapper around pageTopBar that supplies the screen's title and back-label strings.
    pageTopBar(
        title = stringResource(R.string.cache_management),
        backText = stringResource(R.string.cache_manager_back),
        onBackClick = onBackClick,
        modifier = modifier,
    )
}

/**
 * Static informational card at the top of the list; it takes no state and has no click handling.
 */
@Composable
internal fun CacheManagerOverviewCard(modifier: Modifier = Modifier) {
    Surface(
        modifier = modifier
            .fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = colorResource(id = R.color.share_app_panel),
    ) {
        Row(
            modifier = Modifier
                .heightIn(min = 72.dp)
                .padding(horizontal = 16.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Null contentDescription makes the icon decorative, leaving only the text to
            // accessibility services.
            Icon(
                imageVector = Icons.Outlined.Lock,
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                tint = MaterialTheme.colorScheme.primary,
            )
            Text(
                text = stringResource(R.string.cache_manager_overview),
                modifier = Modifier.padding(start = 12.dp),
                color = colorResource(id = R.color.colorDark),
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

/**
 * Draws the section heading above a rounded surface and stacks the caller's content vertically
 * inside it.
 */
@Composable
private fun CacheManagerSection(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            text = stringResource(R.string.cache_manager_section_title),
            modifier = Modifier
                .padding(start = 4.dp)
                .semantics { heading() },
            color = colorResource(id = R.color.color999),
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.labelLarge,
        )
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(14.dp),
            color = colorResource(id = R.color.layoutColor),
        ) {
            Column { content() }
        }
    }
}

/**
 * One tappable cache row: the category icon, title and description on the left, and on the right a
 * status area whose content depends on the flags.
 */
@Composable
private fun CacheManagerRow(
    category: CacheCategory,
    title: String,
    description: String,
    sizeText: String,
    isLoading: Boolean,
    isClearing: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Builds one spoken label from the title and sizeText. It uses sizeText even while the visible
    // status shows the loading text, so the label and the screen can differ during loading.
    val itemDescription = stringResource(
        R.string.cache_manager_item_description,
        title,
        sizeText,
    )
    Row(
        modifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 82.dp)
            .clickable(
                enabled = enabled,
                role = Role.Button,
                onClick = onClick,
            )
            .semantics {
                contentDescription = itemDescription
            }
            .padding(horizontal = 16.dp, vertical = 13.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CacheCategoryIcon(category = category)
        Spacer(modifier = Modifier.width(12.dp))
        // weight(1f) lets the text column take the remaining width, pushing the status area to the
        // right edge.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text(
                text = title,
                color = colorResource(id = R.color.colorDark),
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.bodyLarge,
            )
            Text(
                text = description,
                color = colorResource(id = R.color.color999),
                style = MaterialTheme.typography.bodySmall,
            )
        }
        when {
            // The branches are checked in order, so clearing wins over loading. With isClearing
            // and isLoading both true, only the spinner is shown.
            isClearing -> {
                CircularProgressIndicator(
                    modifier = Modifier
                        .padding(start = 12.dp)
                        .size(22.dp),
                    color = MaterialTheme.colorScheme.primary,
                    strokeWidth = 2.dp,
                )
            }

            // While loading, the size text is replaced by the loading string, even if sizeText
            // already holds a value.
            isLoading -> {
                Text(
                    text = stringResource(R.string.cache_manager_loading),
                    modifier = Modifier.padding(start = 12.dp),
                    color = colorResource(id = R.color.color999),
                    style = MaterialTheme.typography.bodySmall,
                )
            }

            else -> {
                // The size and arrow appear only in the idle case, so the arrow is hidden whenever
                // a spinner or loading text is shown.
                Text(
                    text = sizeText,
                    modifier = Modifier.padding(start = 12.dp),
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.bodyMedium,
                )
                Icon(
                    painter = painterResource(id = R.mipmap.ic_arrow_right),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .size(16.dp),
                    tint = colorResource(id = R.color.color999),
                )
            }
        }
    }
}

@Composable
private fun CacheCategoryIcon(
    category: CacheCategory,
    modifier: Modifier = Modifier,
) {
    // The 36dp tinted box at 10% primary alpha gives the icon a background. Its width is part of
    // the 64dp divider inset used above.
    Box(
        modifier = modifier
            .size(36.dp)
            .background(
                color = MaterialTheme.colorScheme.primary.copy(alpha = 0.10f),
                shape = RoundedCornerShape(10.dp),
            ),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            painter = painterResource(
                id = when (category) {
                    // These icon resources come from the com.chat.base module's R rather than this
                    // module's R imported at the top.
                    CacheCategory.Image -> com.chat.base.R.mipmap.ic_gallery
                    CacheCategory.Video -> com.chat.base.R.mipmap.ic_msg_video_play
                },
            ),
            contentDescription = null,
            modifier = Modifier.size(21.dp),
            tint = MaterialTheme.colorScheme.primary,
        )
    }
}

@Composable
private fun CacheManagerErrorCard(
    error: CacheManagerError,
    onRetryClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The error card reuses the row surface color so it sits visually with the cache section.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .testTag(CACHE_MANAGER_ERROR_TAG),
        shape = RoundedCornerShape(14.dp),
        color = colorResource(id = R.color.layoutColor),
    ) {
        Row(
            modifier = Modifier.padding(
                start = 16.dp,
                top = 10.dp,
                end = 8.dp,
                bottom = 10.dp,
            ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = when (error) {
                    // Both error kinds get their own message. There is one retry action for both,
                    // and this card does not decide what retry does.
                    CacheManagerError.LoadFailed -> stringResource(R.string.cache_manager_load_failed)
                    CacheManagerError.ClearFailed -> stringResource(R.string.cache_manager_clear_failed)
                },
                modifier = Modifier.weight(1f),
                color = colorResource(id = R.color.color999),
                style = MaterialTheme.typography.bodySmall,
            )
            TextButton(
                onClick = onRetryClick,
                modifier = Modifier.testTag(CACHE_MANAGER_RETRY_TAG),
            ) {
                Text(text = stringResource(R.string.cache_manager_retry))
            }
        }
    }
}

/**
 * Confirmation dialog whose title and body name the category and its current size text.
 */
@Composable
private fun CacheClearConfirmDialog(
    category: CacheCategory,
    sizeText: String,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    // Resolved once and reused in both the title and the body, so the two always name the same
    // category.
    val categoryTitle = when (category) {
        CacheCategory.Image -> stringResource(R.string.image_cache)
        CacheCategory.Video -> stringResource(R.string.video_cache)
    }
    // onDismissRequest fires on back press or a tap outside the dialog. It uses the same onDismiss
    // as the Cancel button, so every way of leaving the dialog without confirming clears the
    // pending category in the route.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = onConfirm,
                modifier = Modifier.testTag(CACHE_MANAGER_CONFIRM_TAG),
            ) {
                Text(text = stringResource(R.string.clear_cache_confirm))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(text = stringResource(R.string.cancel))
            }
        },
        title = {
            Text(
                text = stringResource(
                    R.string.cache_manager_confirm_title,
                    categoryTitle,
                ),
            )
        },
        text = {
            Text(
                text = stringResource(
                    R.string.clear_cache_tips_with_size,
                    categoryTitle,
                    sizeText,
                ),
            )
        },
        containerColor = colorResource(id = R.color.layoutColor),
        titleContentColor = colorResource(id = R.color.colorDark),
        textContentColor = colorResource(id = R.color.color999),
    )
}

/**
 * Preview of the idle state, with both sizes zero, no error and no dialog. All callbacks are
 * no-ops.
 */
@Preview(showBackground = true, widthDp = 360, heightDp = 800)
@Composable
private fun CacheManagerScreenPreview() {
    UIKitComposeTheme {
        CacheManagerScreen(
            state = CacheManagerUiState(
                imageCacheSize = ZERO_CACHE_SIZE_TEXT,
                videoCacheSize = ZERO_CACHE_SIZE_TEXT,
            ),
            pendingClearCategory = null,
            onBackClick = {},
            onRetryClick = {},
            onCategoryClick = {},
            onDismissClear = {},
            onConfirmClear = {},
        )
    }
}
