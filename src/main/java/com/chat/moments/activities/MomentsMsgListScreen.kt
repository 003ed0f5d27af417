package com.chat.moments.activities

import android.content.res.Configuration
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.bumptech.glide.Glide
import com.chat.base.emoji.MoonUtil
import com.chat.base.glide.GlideUtils
import com.chat.compose.components.WKAvatar
import com.chat.compose.components.WKEmptyState
import com.chat.compose.components.WKLongPressAction
import com.chat.compose.components.WKLongPressMenuAnchor
import com.chat.compose.components.WKPageLoading
import com.chat.compose.components.pageTopBar
import com.chat.moments.R

/**
 * Used both as the row's end padding and as the divider's end inset, so the two stay flush.
 */
private const val MESSAGE_HORIZONTAL_PADDING_DP = 15
private const val MESSAGE_AVATAR_SIZE_DP = 50
private const val MESSAGE_AVATAR_GAP_DP = 10
private const val PUBLISHED_CONTENT_SIZE_DP = 50
private const val PUBLISHED_CONTENT_PADDING_DP = 3

private const val PUBLISHED_TEXT_MAX_LINES = 3

/**
 * 76dp lines the divider up with the text column: 16dp row start padding + 50dp avatar + 10dp gap
 * = 76dp.
 */
private val MESSAGE_DIVIDER_START_PADDING = 76.dp

@Composable
fun MomentsMsgListScreen(
    state: MomentsMessageUiState,
    onBack: () -> Unit,
    onClear: () -> Unit,
    onOpen: (MomentsMsgUiItem) -> Unit,
    onDelete: (MomentsMsgUiItem) -> Unit,
) {
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .windowInsetsPadding(
                    WindowInsets.safeDrawing.only(
                        WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom,
                    ),
                ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The status-bar inset is applied here rather than on the outer Column, so the surface
        // colour fills behind the status bar. The outer Column takes only horizontal and bottom
        // insets, so the top is not padded twice.
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.surface)
                    .windowInsetsPadding(WindowInsets.statusBars),
            contentAlignment = Alignment.TopStart,
        ) {
            pageTopBar(
                title = stringResource(R.string.moment_msg_tigle),
                backDescription = stringResource(R.string.moment_setting_back),
                onBackClick = onBack,
                containerColor = MaterialTheme.colorScheme.surface,
            )
            // The clear action is shown only when there is something to clear. It is disabled
            // while a mutation is running, so it cannot be sent again.
            if (state.items.isNotEmpty()) {
                TextButton(
                    onClick = onClear,
                    enabled = !state.isMutating,
                    modifier = Modifier.align(Alignment.CenterEnd),
                ) {
                    Text(
                        text = stringResource(R.string.clear),
                    )
                }
            }
        }

        val errorMessage = state.errorMessage
        // Branch order matters. Loading hides everything, and an error replaces the list only when
        // there are no items. With items present, an error leaves the list on screen.
        when {
            state.isLoading -> {
                WKPageLoading()
            }

            errorMessage != null && state.items.isEmpty() -> {
                WKEmptyState(
                    title = errorMessage,
                    modifier =
                        Modifier
                            .fillMaxSize()
                            .padding(top = 30.dp)
                            .testTag("moments_messages_error"),
                    verticalArrangement = Arrangement.Top,
                    icon = null,
                )
            }

            state.items.isEmpty() -> {
                WKEmptyState(
                    title = stringResource(R.string.nodata),
                    modifier = Modifier.fillMaxSize().padding(top = 30.dp),
                    verticalArrangement = Arrangement.Top,
                    icon = null,
                )
            }

            else -> {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                ) {
                    items(
                        items = state.items,
                        key = { message -> "moment_message_${message.id}" },
                        contentType = { "moment_message" },
                    ) { message ->
                        MomentsMessageRow(
                            item = message,
                            onOpen = { onOpen(message) },
                            onDelete = { onDelete(message) },
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun MomentsMessageRow(
    item: MomentsMsgUiItem,
    onOpen: () -> Unit,
    onDelete: () -> Unit,
) {
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A tap opens the item. The long-press menu offers only delete.
        WKLongPressMenuAnchor(
            actions =
                listOf(
                    WKLongPressAction(
                        text = stringResource(com.chat.base.R.string.str_delete),
                        iconRes = com.chat.base.R.mipmap.msg_delete,
                        onClick = onDelete,
                    ),
                ),
            onClick = onOpen,
            modifier = Modifier.fillMaxWidth().testTag("moments_message_${item.id}"),
            onLongClickLabel = stringResource(com.chat.base.R.string.str_delete),
        ) {
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(
                            start = 16.dp,
                            top = 8.dp,
                            end = MESSAGE_HORIZONTAL_PADDING_DP.dp,
                            bottom = 8.dp,
                        ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                WKAvatar(
                    channelId = item.uid,
                    channelType = 1,
                    avatarKey = item.avatarCacheKey,
                    vip = item.vip == 1,
                    size = MESSAGE_AVATAR_SIZE_DP.dp,
                )
                Spacer(modifier = Modifier.width(MESSAGE_AVATAR_GAP_DP.dp))
                // Weight takes whatever width is left between the avatar and the fixed 50dp
                // thumbnail, so long names ellipsize instead of pushing the thumbnail out.
                Column(
                    modifier =
                        Modifier
                            .weight(1f)
                            .padding(end = 8.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = item.name,
                        style = MaterialTheme.typography.titleMedium.copy(lineHeight = 20.sp),
                        fontWeight = FontWeight.Bold,
                        color = colorResource(R.color.color697A9F),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )

                    // A minimum of 18dp matches the heart icon's size, so rows keep the same
                    // height whether they show a like or a short comment.
                    Row(
                        modifier = Modifier.heightIn(min = 18.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                    ) {
                        // LIKE shows only the heart icon. Every other action goes to
                        // MomentsComment.
                        if (item.action == MomentsAction.LIKE) {
                            Icon(
                                painter = painterResource(R.drawable.heart_drawable_blue),
                                contentDescription = null,
                                tint = Color.Unspecified,
                                modifier = Modifier.size(18.dp),
                            )
                        } else {
                            MomentsComment(item = item)
                        }
                    }

                    Text(
                        text = item.time,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall.copy(lineHeight = 15.sp),
                        maxLines = 1,
                    )
                }
                MomentsPublishedContent(item = item)
            }
        }

        HorizontalDivider(
            modifier = Modifier.padding(start = MESSAGE_DIVIDER_START_PADDING, end = MESSAGE_HORIZONTAL_PADDING_DP.dp),
            thickness = 0.5.dp,
            color = MaterialTheme.colorScheme.outline,
        )
    }
}

@Composable
private fun MomentsComment(item: MomentsMsgUiItem) {
    // The deleted placeholder is shown only for comments. A deleted item with any other action
    // falls through and shows its commentText.
    if (item.isDeleted && item.action == MomentsAction.COMMENT) {
        Text(
            text = stringResource(R.string.delete_comment),
            modifier =
                Modifier
                    .clip(MaterialTheme.shapes.extraSmall)
                    .background(MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.18f))
                    .padding(horizontal = 4.dp, vertical = 1.dp),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyMedium.copy(lineHeight = 18.sp),
        )
    } else if (LocalInspectionMode.current) {
        // Preview cannot run the TextView and MoonUtil path, so a plain Text stands in with the
        // same two-line limit.
        Text(
            text = item.comment,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyMedium.copy(lineHeight = 18.sp),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
    } else {
        // Resolved during composition because MaterialTheme cannot be read inside the View
        // callbacks. Passing it through update keeps the colour in step with theme changes.
        val color = MaterialTheme.colorScheme.onSurface.toArgb()
        AndroidView(
            factory = { context ->
                TextView(context).apply {
                    // Needed for spans in the comment text to respond to taps.
                    movementMethod = LinkMovementMethod.getInstance()
                    // TextView.setTextSize(float) takes sp, so this is 14sp.
                    textSize = 14f
                    includeFontPadding = false
                    maxLines = 2
                    ellipsize = TextUtils.TruncateAt.END
                }
            },
            update = { view ->
                view.setTextColor(color)
                MoonUtil.identifyFaceExpression(
                    view.context,
                    view,
                    item.comment,
                    0.4f,
                )
            },
        )
    }
}

@Composable
private fun MomentsPublishedContent(item: MomentsMsgUiItem) {
    // Fixed 50x50 box, so text and media items occupy the same space in the row.
    Box(
        modifier =
            Modifier
                .size(PUBLISHED_CONTENT_SIZE_DP.dp)
                .clip(MaterialTheme.shapes.extraSmall)
                .background(MaterialTheme.colorScheme.background),
        contentAlignment = Alignment.Center,
    ) {
        // Every non-TEXT type goes to the media branch. When mediaUrlValue is null, the tag
        // already equals it on a fresh view, so no load is ever started and only the background
        // shows.
        if (item.contentType == MomentsContentType.TEXT) {
            Text(
                text = item.content,
                modifier = Modifier.padding(PUBLISHED_CONTENT_PADDING_DP.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium.copy(lineHeight = 17.sp),
                overflow = TextOverflow.Ellipsis,
                maxLines = PUBLISHED_TEXT_MAX_LINES,
            )
        } else {
            // Preview skips image loading, and the box shows just its background. The video icon
            // below is still drawn.
            if (!LocalInspectionMode.current) {
                AndroidView(
                    modifier = Modifier.fillMaxSize(),
                    factory = { context ->
                        ImageView(context).apply {
                            scaleType = ImageView.ScaleType.CENTER_CROP
                        }
                    },
                    update = { view ->
                        // The tag holds the loaded URL so the same thumbnail is not requested again.
                        if (view.tag != item.mediaUrl) {
                            // Set before the request, so repeated updates with the same URL during
                            // loading do not start a second request.
                            view.tag = item.mediaUrl
                            GlideUtils.getInstance().showThumbnail(
                                view.context,
                                item.mediaUrl,
                                view,
                            )
                        }
                    },
                    onReset = { view ->
                        Glide.with(view).clear(view)
                        view.tag = null
                    },
                    onRelease = { view ->
                        Glide.with(view).clear(view)
                        view.tag = null
                    },
                )
            }
            // Declared after the image, so the play icon draws on top of the thumbnail. It appears
            // only for VIDEO.
            if (item.contentType == MomentsContentType.VIDEO) {
                Icon(
                    painter = painterResource(R.mipmap.icon_play),
                    contentDescription = null,
                    tint = Color.Unspecified,
                    modifier = Modifier.size(20.dp),
                )
            }
        }
    }
}

/**
 * Two previews render the same state in light and dark mode.
 */
@Preview(showBackground = true)
@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun MomentsMsgListPreview() {
    MomentsComposeTheme {
        MomentsMsgListScreen(
            state =
                MomentsMessageUiState(
                    isLoading = false,
                    isMutating = false,
                    itemsList =
                        listOf(
                            MomentsMsgUiItem(
                                id = 1,
                                action = MomentsAction.LIKE,
                                contentType = MomentsContentType.TEXT,
                                name = "Alice Chen",
                                uid = "u1",
                                avatarCacheKey = "a1",
                                vip = 0,
                                utalkExpired = 0L,
                                time = "2d",
                                content = "Morning photo post",
                                mediaUrl = "",
                                momentNo = "",
                                comment = "Nice post!",
                                isDeleted = false,
                            ),
                        ),
                    errorMessage = null,
                ),
            onBack = {},
            onClear = {},
            onOpen = {},
            onDelete = {},
        )
    }
}
