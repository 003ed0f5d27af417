/*
 * Renders the attachment picker from a ChooseFileUiState and passes every user action back through
 * callbacks, so the screen keeps no selection or loading state of its own. The state picks between
 * a spinner, a no-data text and the list. Each row reads its selected flag from
 * state.selectedClientMsgNos. A thumbnail row lives in a Compose-held ImageView that Glide loads
 * into. The host hears when that view is bound and unbound through onAttachPreview, and whether
 * its last load failed through onPreviewError.
 */
package com.chat.file

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.chat.base.media.MediaMessageKind
import com.chat.compose.components.pageTopBar
import com.chat.compose.components.topBarTextAction

/**
 * Recent chat attachments to pick from (at most [MAX_SELECTED_ATTACHMENTS]), with a send action
 * in the top bar and a button that opens the system file picker. Images, GIFs and videos show a
 * thumbnail; its ImageView is reported through [onAttachPreview] and a failed load through
 * [onPreviewError].
 */
@Composable
fun ChooseFileScreen(
    state: ChooseFileUiState,
    onClose: () -> Unit,
    onSend: () -> Unit,
    onOpen: (ChooseFileUiItem) -> Unit,
    onToggleSelection: (ChooseFileUiItem) -> Unit,
    onOpenPicker: () -> Unit,
    onPreviewError: ((ChooseFileUiItem, Boolean) -> Unit)? = null,
    onAttachPreview: ((ChooseFileUiItem, ImageView, Boolean) -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    val colors = MaterialTheme.colorScheme
    // Stacks the header, the weighted content area and the picker button from top to bottom.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colors.background),
    ) {
        // The status-bar inset pads inside this surface-coloured block, so the colour runs behind
        // the status bar while the top bar sits below it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(colors.surface)
                .windowInsetsPadding(WindowInsets.statusBars),
        ) {
            pageTopBar(
                title = stringResource(R.string.str_file_file),
                onBack = onClose,
                containerColor = colors.surface,
                actions = {
                    val count = state.selectedClientMsgNos.size
                    topBarTextAction(
                        text = if (count > 0) {
                            // With three items selected the label is the send string followed by
                            // "(3)". The action is live only with at least one selection and no
                            // send in progress, and it shows a spinner while sending.
                            stringResource(R.string.str_send) + "($count)"
                        } else {
                            // With nothing selected the plain label shows and the action stays
                            // disabled.
                            stringResource(R.string.str_send)
                        },
                        onClick = onSend,
                        enabled = count > 0 && !state.isSending,
                        isLoading = state.isSending,
                    )
                },
            )
        }
        // weight(1f) gives this box all the height left over between the header and the picker
        // button, so the button stays at the bottom however long the list is.
        Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
            when {
                // The spinner shows only while loading with nothing to list yet; a reload that
                // already has items keeps the list on screen.
                state.isLoading && state.items.isEmpty() ->
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center).size(30.dp))

                // Not loading, or loading finished, and still no items: the no-data text.
                state.items.isEmpty() ->
                    Text(
                        text = stringResource(R.string.nodata),
                        color = colors.onSurfaceVariant,
                        modifier = Modifier.align(Alignment.Center),
                    )

                else -> LazyColumn(modifier = Modifier.fillMaxSize()) {
                    // Keying by clientMsgNo keeps each row's remembered ImageView and its effect
                    // with the same attachment when the list changes. LazyColumn requires these
                    // keys to be unique, so two items with one clientMsgNo fail at layout.
                    items(state.items, key = { it.clientMsgNo }) { item ->
                        ChooseFileRow(
                            item = item,
                            selected = state.selectedClientMsgNos.contains(item.clientMsgNo),
                            onOpen = onOpen,
                            onToggleSelection = onToggleSelection,
                            onPreviewError = onPreviewError,
                            onAttachPreview = onAttachPreview,
                        )
                        // A divider follows every row, including the last.
                        HorizontalDivider(color = colors.outline)
                    }
                }
            }
        }
        // This sits outside the LazyColumn, so the system picker stays reachable however far the
        // list scrolls.
        TextButton(
            onClick = onOpenPicker,
            modifier = Modifier.fillMaxWidth().padding(8.dp),
        ) {
            Text(stringResource(R.string.open_file))
        }
    }
}

/**
 * A tap on the row body opens the item, and the checkbox only toggles selection; both just forward
 * the item to the caller.
 */
@Composable
private fun ChooseFileRow(
    item: ChooseFileUiItem,
    selected: Boolean,
    onOpen: (ChooseFileUiItem) -> Unit,
    onToggleSelection: (ChooseFileUiItem) -> Unit,
    onPreviewError: ((ChooseFileUiItem, Boolean) -> Unit)?,
    onAttachPreview: ((ChooseFileUiItem, ImageView, Boolean) -> Unit)?,
) {
    val colors = MaterialTheme.colorScheme
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onOpen(item) }
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The new checked value is ignored; the caller flips the selection and passes `selected`
        // back in.
        Checkbox(checked = selected, onCheckedChange = { onToggleSelection(item) })
        Box(
            modifier = Modifier.size(52.dp).background(FileTypeBadgeColor),
            contentAlignment = Alignment.Center,
        ) {
            // A thumbnail needs a non-FILE kind and a non-empty preview source, and is skipped in
            // inspection mode. Everything else shows the extension badge, or the unknown_file text
            // when the extension is empty.
            if (item.kind != MediaMessageKind.FILE && !item.previewSource.isNullOrEmpty() &&
                !LocalInspectionMode.current
            ) {
                AttachmentPreview(item, onPreviewError, onAttachPreview)
            } else {
                Text(
                    text = item.extension.ifEmpty { stringResource(R.string.unknown_file) },
                    color = Color.White,
                    fontSize = 12.sp,
                    maxLines = 1,
                )
            }
            // The duration sits over the tile's bottom-end corner, for example "0:42" on the
            // sample clip.
            if (item.durationText.isNotEmpty()) {
                Text(
                    text = item.durationText,
                    color = Color.White,
                    fontSize = 10.sp,
                    modifier = Modifier.align(Alignment.BottomEnd).padding(2.dp),
                )
            }
        }
        Spacer(modifier = Modifier.width(12.dp))
        // weight(1f) lets the name and details take the row's remaining width after the checkbox
        // and tile.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = item.name,
                color = colors.onSurface,
                fontSize = 15.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // Empty parts are dropped before joining. "2.4 MB" and "10:20" give "2.4 MB  10:20",
            // while a size alone gives "2.4 MB" with no trailing spaces.
            Text(
                text = listOf(item.sizeText, item.timeText).filter { it.isNotEmpty() }.joinToString("  "),
                color = colors.onSurfaceVariant,
                fontSize = 12.sp,
            )
        }
    }
}

/**
 * Thumbnail of an image, GIF or video attachment, loaded from its preview source into an
 * ImageView that is handed to the host while attached.
 */
@Composable
private fun AttachmentPreview(
    item: ChooseFileUiItem,
    onPreviewError: ((ChooseFileUiItem, Boolean) -> Unit)?,
    onAttachPreview: ((ChooseFileUiItem, ImageView, Boolean) -> Unit)?,
) {
    val context = LocalContext.current
    // One ImageView per clientMsgNo. Recomposing the same item reuses it, and a different item
    // gets a fresh one.
    val imageView = remember(item.clientMsgNo) {
        ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    }
    // Reports the view as bound (true) on entering and unbound (false) on leaving. When the item
    // or view key changes, the old view's false call runs before the new view's true call.
    DisposableEffect(item.clientMsgNo, imageView) {
        onAttachPreview?.invoke(item, imageView, true)
        onDispose { onAttachPreview?.invoke(item, imageView, false) }
    }
    // The factory returns the remembered view, so AndroidView hosts the same instance that was
    // reported to the host.
    AndroidView(
        factory = { imageView },
        modifier = Modifier.fillMaxSize(),
        update = { view ->
            Glide.with(view)
                .load(item.previewSource)
                .listener(object : RequestListener<Drawable> {
                    // A failed load reports (item, true). Returning false leaves Glide to finish
                    // its own failure handling on the target.
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean,
                    ): Boolean {
                        onPreviewError?.invoke(item, true)
                        return false
                    }

                    // A successful load reports (item, false), so the host can clear an earlier
                    // failure. Returning false lets Glide set the drawable into the view.
                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean,
                    ): Boolean {
                        onPreviewError?.invoke(item, false)
                        return false
                    }
                })
                .into(view)
        },
    )
}

/** Sample items of the previews; the first one ("a") is shown selected. */
val previewItems: List<ChooseFileUiItem> = listOf(
    ChooseFileUiItem("a", "report.pdf", "PDF", "2.4 MB", "10:20"),
    ChooseFileUiItem("b", "photo.jpg", "JPG", "860 KB", "09:12", kind = MediaMessageKind.IMAGE),
    ChooseFileUiItem("c", "clip.mp4", "MP4", "12 MB", "08:01", kind = MediaMessageKind.VIDEO, durationText = "0:42"),
)
