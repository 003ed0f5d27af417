/*
 * Builds the chat background picker in Jetpack Compose. It shows a title bar, then a lazy grid
 * that holds a full-width intro card, optional loading and error rows, and one selectable card per
 * background. Entity data is first turned into items, and a fixed default entry is always placed
 * first. Each card compares its url with the state's selected url to decide its selected look.
 * Remote cards paint a four-color gradient checked by validGradientHexes, then draw a cover bitmap
 * over it. Glide loads that bitmap into Compose state, tinted with a pattern color mixed from the
 * same four colors.
 */
package com.chat.advanced.ui

import android.graphics.Bitmap
import android.graphics.Color as AndroidColor
import android.graphics.drawable.Drawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chat.advanced.R
import com.chat.advanced.entity.ChatBgEntity
import com.chat.api.help.MediaUrlHelp
import com.chat.base.utils.AndroidUtilities
import com.chat.compose.components.WKComposeTheme
import com.chat.compose.components.pageTopBar
import com.glide.GlideApp.GlideApp

/**
 * Width divided by height, so cards are taller than wide: a 104dp-wide card is about 168dp tall.
 */
private const val BACKGROUND_CARD_ASPECT_RATIO = 0.62f
/**
 * Remote item ids always contain a '#', so they can never equal this id.
 */
private const val DEFAULT_BACKGROUND_ID = "default"
/**
 * AndroidUtilities.getPatternColor takes four colors, and the tint code reads indexes 0 to 3, so
 * any shorter list is rejected.
 */
private const val REQUIRED_GRADIENT_COLOR_COUNT = 4
/**
 * Glide decodes covers at 320 by 520 pixels, a ratio near the card's 0.62, so CenterCrop trims
 * little before the image is cropped again on screen.
 */
private const val THUMBNAIL_WIDTH = 320
private const val THUMBNAIL_HEIGHT = 520
/**
 * Used with matches, so the whole string must be exactly 6 or 8 hex digits. A leading '#' is
 * stripped before the check.
 */
private val GRADIENT_COLOR_PATTERN = Regex("(?:[0-9a-fA-F]{6}|[0-9a-fA-F]{8})")
/**
 * Public test tags let UI tests find the grid, each item, the gallery button and the status rows.
 */
const val CHAT_BACKGROUND_GRID_TAG = "chat_background_grid"
const val CHAT_BACKGROUND_ITEM_TAG_PREFIX = "chat_background_item_"
const val CHAT_BACKGROUND_GALLERY_TAG = "chat_background_gallery"
const val CHAT_BACKGROUND_LOADING_TAG = "chat_background_loading"
const val CHAT_BACKGROUND_ERROR_TAG = "chat_background_error"
const val CHAT_BACKGROUND_RETRY_TAG = "chat_background_retry"

/**
 * Stateless screen: all data comes from state, and every user action goes out through the
 * callbacks. isDark picks which gradient set the remote cards use.
 */
@Composable
internal fun ChatBackgroundListScreen(
    state: ChatBackgroundUiState,
    isGlobal: Boolean,
    isDark: Boolean,
    onBack: () -> Unit,
    onGalleryClick: () -> Unit,
    onItemClick: (ChatBackgroundItem) -> Unit,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .windowInsetsPadding(WindowInsets.safeDrawing),
    ) {
        ChatBackgroundTitleBar(
            onBack = onBack,
            onGalleryClick = onGalleryClick,
        )
        // Adaptive columns: count = max((width + 10dp spacing) / (104dp + 10dp), 1), so 336dp of
        // content width gives three columns.
        LazyVerticalGrid(
            columns = GridCells.Adaptive(minSize = 104.dp),
            modifier = Modifier
                .fillMaxSize()
                .selectableGroup()
                .testTag(CHAT_BACKGROUND_GRID_TAG),
            contentPadding = PaddingValues(start = 12.dp, top = 0.dp, end = 12.dp, bottom = 32.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Literal keys such as "section_title", "loading" and "error" never clash with item
            // ids, because those are "default" or contain '#'.
            item(
                key = "section_title",
                span = { GridItemSpan(maxLineSpan) },
                contentType = "section_title",
            ) {
                ChatBackgroundOverviewCard(isGlobal = isGlobal)
            }
            // Status rows sit between the intro card and the backgrounds. Loading and error are
            // checked independently, so both can appear at once.
            statusContent(
                state = state,
                onRetry = onRetry,
            )
            // Keys come from ids, which carry the source index, so two entities with the same url
            // still get distinct keys.
            items(
                items = state.items,
                key = ChatBackgroundItem::id,
                contentType = { "background" },
            ) { item ->
                val selected = isChatBackgroundSelected(
                    item = item,
                    selectedUrl = state.selectedUrl,
                )
                ChatBackgroundCard(
                    item = item,
                    selected = selected,
                    isDark = isDark,
                    onClick = { onItemClick(item) },
                    modifier = Modifier
                        .testTag("$CHAT_BACKGROUND_ITEM_TAG_PREFIX${item.id}"),
                )
            }
        }
    }
}

/**
 * Top bar with a back action and a gallery text button.
 */
@Composable
private fun ChatBackgroundTitleBar(
    onBack: () -> Unit,
    onGalleryClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    pageTopBar(
        title = stringResource(id = com.chat.base.R.string.chat_bg),
        backText = stringResource(id = R.string.chat_bg_list_back),
        onBackClick = onBack,
        modifier = modifier,
        actions = {
            TextButton(
                onClick = onGalleryClick,
                modifier = Modifier.testTag(CHAT_BACKGROUND_GALLERY_TAG),
                content = {
                    Text(stringResource(id = R.string.chat_bg_list_gallery))
                },
            )
        },
    )
}

/**
 * Adds zero, one or two full-row items, depending on the loading flag and whether an error message
 * is present.
 */
private fun LazyGridScope.statusContent(
    state: ChatBackgroundUiState,
    onRetry: () -> Unit,
) {
    if (state.isLoading) {
        item(
            key = "loading",
            span = { GridItemSpan(maxLineSpan) },
            contentType = "status",
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag(CHAT_BACKGROUND_LOADING_TAG),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(size = 24.dp),
                    color = MaterialTheme.colorScheme.primary,
                    strokeWidth = 3.dp,
                )
            }
        }
    }
    // Copying the value into a local lets the null check smart-cast it for the lambda below.
    val errorText = state.errorMessage
    if (errorText != null) {
        item(
            key = "error",
            span = { GridItemSpan(maxLineSpan) },
            contentType = "status",
        ) {
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag(CHAT_BACKGROUND_ERROR_TAG),
                shape = RoundedCornerShape(size = 14.dp),
                color = MaterialTheme.colorScheme.surface,
            ) {
                Row(
                    modifier = Modifier.padding(start = 14.dp, top = 10.dp, end = 8.dp, bottom = 10.dp),
                    horizontalArrangement = Arrangement.spacedBy(space = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Weight 1 lets the message take the leftover width, so the retry button keeps
                    // its natural size.
                    Text(
                        text = errorText,
                        modifier = Modifier.weight(weight = 1F),
                        color = colorResource(id = com.chat.base.R.color.color999),
                        style = MaterialTheme.typography.bodySmall,
                    )
                    TextButton(
                        onClick = onRetry,
                        modifier = Modifier.testTag(CHAT_BACKGROUND_RETRY_TAG),
                        content = {
                            Text(stringResource(id = R.string.chat_bg_list_retry))
                        },
                    )
                }
            }
        }
    }
}

/**
 * Full-width intro card. Its description text differs between the global scope and the per-channel
 * scope.
 */
@Composable
private fun ChatBackgroundOverviewCard(isGlobal: Boolean, modifier: Modifier = Modifier) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(size = 16.dp),
        color = colorResource(id = com.chat.base.R.color.layoutColor),
        content = {
            Column(
                modifier = Modifier.padding(all = 18.dp),
                verticalArrangement = Arrangement.spacedBy(space = 5.dp),
            ) {
                Text(
                    text = stringResource(id = R.string.chat_bg_list_overview_title),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium,
                )
                Text(
                    text = stringResource(
                        id = when (isGlobal) {
                            true -> R.string.chat_bg_list_global_desc
                            false -> R.string.chat_bg_list_channel_desc
                        },
                    ),
                    color = colorResource(id = com.chat.base.R.color.color999),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        },
    )
}

/**
 * One grid cell with a fixed aspect ratio. The preview layer comes first, then overlays for the
 * default card and the selected state.
 */
@Composable
internal fun ChatBackgroundCard(
    item: ChatBackgroundItem,
    selected: Boolean,
    isDark: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Only the remote branch uses this text, as the cover image's content description.
    val description = when (item.isDefault) {
        true -> stringResource(id = R.string.chat_bg_list_default)
        false -> stringResource(id = R.string.chat_bg_list_item_description)
    }
    val colorScheme = MaterialTheme.colorScheme
    val borderColor = when (selected) {
        true -> colorScheme.primary
        false -> colorScheme.outline
    }
    // Selection shows as a 3dp primary-colored border instead of a 1dp outline border.
    val borderWidth = when (selected) {
        true -> 3.dp
        false -> 1.dp
    }
    val borderStroke = BorderStroke(width = borderWidth, color = borderColor)
    // The radio-button role plus selectableGroup on the grid lets accessibility services announce
    // the cards as one single-choice set.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(ratio = BACKGROUND_CARD_ASPECT_RATIO)
            .selectable(
                selected = selected,
                role = Role.RadioButton,
                onClick = onClick,
            ),
        shape = RoundedCornerShape(size = 16.dp),
        color = colorScheme.surface,
        border = borderStroke,
        content = {
            Box(modifier = Modifier.fillMaxSize()) {
                // The default entry shows a drawn chat mock-up. Every other entry shows a gradient
                // with its cover image.
                when (item.isDefault) {
                    true -> DefaultBackgroundPreview(modifier = Modifier.fillMaxSize())
                    false -> RemoteBackgroundPreview(
                        item = item,
                        isDark = isDark,
                        description = description,
                        modifier = Modifier.fillMaxSize(),
                    )
                }
                // Only the default card gets a translucent black strip, with empty content, pinned
                // to the bottom.
                when (item.isDefault) {
                    true -> Surface(
                        modifier = Modifier
                            .align(alignment = Alignment.BottomCenter)
                            .padding(all = 8.dp),
                        shape = RoundedCornerShape(size = 8.dp),
                        color = Color.Black.copy(alpha = 0.48f),
                        content = {},
                    )
                    false -> Unit
                }
                // RoundedCornerShape(50) means 50 percent corners, which makes the 34dp top-end
                // badge a circle.
                when (selected) {
                    true -> Surface(
                        modifier = Modifier
                            .align(alignment = Alignment.TopEnd)
                            .padding(all = 8.dp)
                            .size(size = 34.dp),
                        shape = RoundedCornerShape(50),
                        color = MaterialTheme.colorScheme.primary,
                        content = {},
                    )
                    false -> Unit
                }
            }
        },
    )
}

/**
 * Draws the gradient first, then the cover over it. Both depend on the light or dark color list
 * the item picks.
 */
@Composable
private fun RemoteBackgroundPreview(
    item: ChatBackgroundItem,
    isDark: Boolean,
    description: String,
    modifier: Modifier = Modifier,
) {
    // The result is null if the chosen list has fewer than four entries or any entry is not 6 or 8
    // hex digits. It is cached per item and theme mode.
    val gradientColors = remember(item, isDark) {
        validGradientHexes(
            when (isDark) {
                true -> item.darkColors
                false -> item.lightColors
            },
        )?.map { hex -> Color(AndroidColor.parseColor("#$hex")) }
    }
    // Indexing 0 to 3 is safe, because validGradientHexes returns either exactly four hexes or
    // null.
    val tintColor = remember(gradientColors) {
        gradientColors?.let { colors ->
            Color(
                color = AndroidUtilities.getPatternColor(
                    colors[0].toArgb(),
                    colors[1].toArgb(),
                    colors[2].toArgb(),
                    colors[3].toArgb(),
                ),
            )
        }
    }
    // With no valid gradient, it falls back to a surface-to-background theme gradient, and the
    // tint stays null.
    val gradientBrush = when (gradientColors) {
        null -> Brush.linearGradient(
            colors = listOf(
                MaterialTheme.colorScheme.surface,
                MaterialTheme.colorScheme.background,
            ),
        )
        else -> Brush.linearGradient(colors = gradientColors)
    }
    Box(
        modifier = modifier.background(brush = gradientBrush),
        contentAlignment = Alignment.TopStart,
    ) {
        // Multiply blending darkens the cover by the tint color. The cover url goes through
        // MediaUrlHelp.resolveUrl before loading.
        GlideBitmapImage(
            url = MediaUrlHelp.resolveUrl(item.cover),
            contentDescription = description,
            filter = when (tintColor) {
                null -> null
                else -> ColorFilter.tint(
                    color = tintColor,
                    blendMode = BlendMode.Multiply,
                )
            },
            modifier = Modifier.fillMaxSize(),
        )
    }
}

/**
 * Static mock of a chat: one outgoing bubble at the end, then two incoming bubbles of different
 * widths.
 */
@Composable
private fun DefaultBackgroundPreview(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier.background(color = colorResource(id = com.chat.base.R.color.homeColor)),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier.padding(all = 16.dp),
            verticalArrangement = Arrangement.spacedBy(space = 8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Aligning to End and using the send color makes this bubble read as an outgoing
            // message.
            Box(
                modifier = Modifier
                    .align(alignment = Alignment.End)
                    .fillMaxWidth(fraction = 0.72F)
                    .height(height = 18.dp)
                    .clip(shape = RoundedCornerShape(size = 7.dp))
                    .background(color = colorResource(id = com.chat.base.R.color.chat_send_bg_normal)),
            )
            Box(
                modifier = Modifier
                    .fillMaxWidth(fraction = 0.82F)
                    .height(height = 30.dp)
                    .clip(shape = RoundedCornerShape(size = 7.dp))
                    .background(color = colorResource(id = com.chat.base.R.color.chat_received_bg_normal)),
            )
            Box(
                modifier = Modifier
                    .fillMaxWidth(fraction = 0.62F)
                    .height(height = 18.dp)
                    .clip(shape = RoundedCornerShape(size = 7.dp))
                    .background(color = colorResource(id = com.chat.base.R.color.chat_received_bg_normal)),
            )
        }
    }
}

/**
 * Loads a url into Compose state with Glide. A spinner shows until a bitmap arrives, and the
 * request is cancelled when the composable leaves or its inputs change.
 */
@Composable
private fun GlideBitmapImage(
    url: String,
    contentDescription: String,
    filter: ColorFilter?,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // Keyed by url, so a new url resets the bitmap to null and shows the spinner again instead of
    // the old image.
    var bitmap by remember(url) { mutableStateOf<ImageBitmap?>(null) }
    // Keyed by context and url. When either changes, the old effect's onDispose clears its request
    // before a new one starts.
    DisposableEffect(
        context,
        url,
    ) {
        // A blank url starts no request, so the bitmap stays null and the spinner placeholder
        // remains.
        when (url.isBlank()) {
            true -> {
                onDispose {}
            }
            false -> {
                // Writing the state here triggers recomposition with the decoded image.
                // onLoadCleared leaves the last bitmap in place.
                val target = object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?,
                    ) {
                        bitmap = resource.asImageBitmap()
                    }

                    override fun onLoadCleared(placeholder: Drawable?) = Unit
                }
                // DATA caches the source bytes on disk, and the memory cache is skipped. RGB_565
                // uses 2 bytes per pixel, so a 320x520 thumbnail needs 332,800 bytes instead of
                // 665,600.
                GlideApp.with(context)
                    .asBitmap()
                    .load(url)
                    .dontAnimate()
                    .apply(
                        RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .skipMemoryCache(true)
                            .format(DecodeFormat.PREFER_RGB_565)
                            .override(THUMBNAIL_WIDTH, THUMBNAIL_HEIGHT)
                            .transform(CenterCrop()),
                    )
                    .into(target)
                // Clearing the target cancels an in-flight load, so the callback cannot write into
                // state after disposal.
                onDispose {
                    GlideApp.with(context).clear(target)
                }
            }
        }
    }
    // Copying the delegated state into a local enables the smart cast in the branches below.
    val loadedBitmap = bitmap
    when (loadedBitmap) {
        null -> Box(
            modifier = modifier.background(MaterialTheme.colorScheme.surface),
            contentAlignment = Alignment.Center,
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(size = 20.dp),
                color = MaterialTheme.colorScheme.primary,
                strokeWidth = 2.dp,
            )
        }
        else -> Image(
            bitmap = loadedBitmap,
            contentDescription = contentDescription,
            modifier = modifier,
            contentScale = ContentScale.Crop,
            colorFilter = filter,
        )
    }
}

/**
 * The default item always comes first. Entities with a blank url are skipped, but ids keep the
 * original index: urls ["a", "", "a"] give ids "default", "a#0" and "a#2".
 */
internal fun buildChatBackgroundItems(list: List<ChatBgEntity>): List<ChatBackgroundItem> {
    return buildList {
        add(
            element = defaultChatBackgroundItem(),
        )
        list.forEachIndexed { index, entity ->
            when (entity.url.isNotBlank()) {
                // isSvg is true only when is_svg equals 1. Any other value yields false.
                true -> add(
                    element = ChatBackgroundItem(
                        id = "${entity.url}#$index",
                        url = entity.url,
                        cover = entity.cover,
                        isSvg = entity.is_svg == 1,
                        lightColors = entity.light_colors.toList(),
                        darkColors = entity.dark_colors.toList(),
                    ),
                )
                false -> Unit
            }
        }
    }
}

/**
 * An empty url marks this item. isChatBackgroundSelected treats an empty selectedUrl as choosing
 * it.
 */
internal fun defaultChatBackgroundItem(): ChatBackgroundItem {
    return ChatBackgroundItem(
        id = DEFAULT_BACKGROUND_ID,
        url = "",
        cover = "",
        isSvg = false,
        lightColors = emptyList(),
        darkColors = emptyList(),
        isDefault = true,
    )
}

/**
 * An empty selectedUrl selects only the default item. Otherwise it matches by exact url equality,
 * so the default, whose url is empty, never matches. A whitespace-only selectedUrl matches
 * nothing, because blank-url entities are filtered out.
 */
fun isChatBackgroundSelected(
    item: ChatBackgroundItem,
    selectedUrl: String,
): Boolean {
    return when (selectedUrl.isEmpty()) {
        true -> item.isDefault
        false -> item.url == selectedUrl
    }
}

/**
 * Returns null for fewer than four entries. Extra entries are ignored. One leading '#' is removed
 * from each, and all four must match the pattern. For example, ["#FFAA00", "112233", "abcdef12",
 * "000000", "zz"] gives ["FFAA00", "112233", "abcdef12", "000000"], while any 5-digit entry among
 * the first four gives null.
 */
fun validGradientHexes(list: List<String>): List<String>? {
    return when (list.size < REQUIRED_GRADIENT_COLOR_COUNT) {
        true -> null
        false -> list.take(n = REQUIRED_GRADIENT_COLOR_COUNT)
            .map { it.removePrefix(prefix = "#") }
            .takeIf { hexes -> hexes.all { hex -> GRADIENT_COLOR_PATTERN.matches(input = hex) } }
    }
}

/**
 * Thin wrapper that applies WKComposeTheme in the chosen mode.
 */
@Composable
internal fun ChatBackgroundComposeTheme(isDark: Boolean, content: @Composable () -> Unit) {
    WKComposeTheme(isDark = isDark, content = content)
}

/**
 * The preview applies the light theme with empty content, so it renders only the theme surface.
 */
@Preview(widthDp = 360, heightDp = 760, showBackground = true)
@Composable
private fun ChatBackgroundListScreenPreview() {
    ChatBackgroundComposeTheme(isDark = false) {}
}
