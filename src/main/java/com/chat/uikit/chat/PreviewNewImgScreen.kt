/*
 * Shows a full-screen preview of one image on a black background, with close, edit and send
 * buttons in a row along the bottom. PreviewNewImgScreen passes imagePath to a replaceable content
 * slot. By default that slot shows a zoomable PhotoView, and Glide loads the image into it. All
 * three buttons are built by PreviewMediaActionButton. The caller's sending flag disables edit and
 * send and swaps the send icon for a spinner. State stays with the caller; the screen only reports
 * taps through its callbacks.
 */
package com.chat.uikit.chat

import android.graphics.drawable.ColorDrawable
import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

import com.bumptech.glide.Glide
import com.chat.base.R
import com.chat.uikit.user.UIKitComposeTheme
import com.lxj.xpopup.photoview.PhotoView

/**
 * Public test tags, so UI tests can find the root box and the bottom button row.
 */
const val PREVIEW_NEW_IMAGE_ROOT_TAG = "preview_new_image_root"
const val PREVIEW_NEW_IMAGE_BOTTOM_ACTIONS_TAG = "preview_new_image_bottom_actions"

/**
 * The three zoom levels go to setScaleLevels in min, mid, max order, so 1x is the fitted size and
 * 10x is the largest zoom.
 */
private const val MIN_IMAGE_SCALE = 1f
private const val MID_IMAGE_SCALE = 2.5f

private const val MAX_IMAGE_SCALE = 10f
private val ACTION_ROW_HORIZONTAL_PADDING = 12.dp
/**
 * The 48dp IconButton is the touch area, while the 32dp circle drawn inside it is what shows, so
 * taps just outside the circle still count.
 */
private val ACTION_TOUCH_SIZE = 48.dp
private val ACTION_VISUAL_SIZE = 32.dp
private val ACTION_ICON_SIZE = 20.dp
private val SEND_ICON_SIZE = 22.dp
private val ACTION_LOADING_SIZE = 18.dp

/**
 * 启用缩放，并设置最小、中间、最大三档缩放级别。
 */
fun PhotoView.configurePhotoView() {
    isZoomable = true
    setScaleLevels(MIN_IMAGE_SCALE, MID_IMAGE_SCALE, MAX_IMAGE_SCALE)
}

/**
 * Draws a circular gray icon button that turns into a spinner while loading is true. The button
 * takes no taps when enabled is false or loading is true, so a caller can block repeat sends with
 * loading alone. The accessibility description is set on the button itself, because the inner Icon
 * passes a null description.
 */
@Composable
fun PreviewMediaActionButton(
    @DrawableRes iconRes: Int,
    contentDescription: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    loading: Boolean = false,
    loadingDescription: String = contentDescription,
    iconSize: Dp = ACTION_ICON_SIZE,
) {
    IconButton(
        onClick = onClick,
        modifier = modifier
            .size(ACTION_TOUCH_SIZE)
            .semantics {
                // For example, with loading = true the screen reader hears loadingDescription. If
                // the caller passes none, it defaults to contentDescription, so the text stays the
                // same.
                this.contentDescription = if (loading) loadingDescription else contentDescription
            },
        enabled = enabled && !loading
    ) {
        Box(
            modifier = Modifier
                .size(ACTION_VISUAL_SIZE)
                .clip(CircleShape)
                .background(colorResource(R.color.gray_80585858)),
            contentAlignment = Alignment.Center
        ) {
            if (loading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(ACTION_LOADING_SIZE),
                    color = Color.White,
                    strokeWidth = 2.dp
                )
            } else {
                // Only enabled dims the icon, to 38% white. While loading, the spinner replaces
                // the icon entirely.
                Icon(
                    painter = painterResource(id = iconRes),
                    contentDescription = null,
                    modifier = Modifier.size(iconSize),
                    tint = if (enabled) Color.White else Color.White.copy(alpha = 0.38f)
                )
            }
        }
    }
}

/**
 * Lays out the image and the bottom action row. The default content builds a PhotoView once in
 * factory. In update, it reloads currentPath with Glide, showing a light-gray placeholder and
 * fitting the image to the view.
 */
@Composable
fun PreviewNewImgScreen(
    imagePath: String,
    sending: Boolean,
    onClose: () -> Unit,
    onEdit: () -> Unit,
    onSend: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.(String) -> Unit = { currentPath ->
        AndroidView(
            factory = { context ->
                PhotoView(context).apply {
                    // Zoom is set up in factory, so it runs once per PhotoView and not on every
                    // recomposition.
                    configurePhotoView()
                }
            },
            modifier = Modifier.fillMaxSize(),
            update = { view ->
                Glide.with(view)
                    .load(currentPath)
                    .placeholder(ColorDrawable(android.graphics.Color.LTGRAY))
                    .fitCenter()
                    .into(view)
            }
        )
    }
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Black)
            .testTag(PREVIEW_NEW_IMAGE_ROOT_TAG),
        contentAlignment = Alignment.TopStart
    ) {
        // Content is drawn before the Row, so the buttons sit on top of the image.
        content(imagePath)

        // Only the bottom and side safe-drawing insets are applied, which keeps the buttons clear
        // of the navigation bar and cutouts. The top inset is ignored because the row sits at the
        // bottom.
        Row(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .windowInsetsPadding(
                    WindowInsets.safeDrawing.only(
                        WindowInsetsSides.Bottom + WindowInsetsSides.Horizontal
                    )
                )
                .padding(horizontal = ACTION_ROW_HORIZONTAL_PADDING)
                .testTag(PREVIEW_NEW_IMAGE_BOTTOM_ACTIONS_TAG),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Close has no enabled flag, so it stays tappable while sending.
            PreviewMediaActionButton(
                iconRes = R.mipmap.ic_close_white,
                contentDescription = stringResource(id = com.chat.uikit.R.string.preview_image_close),
                onClick = onClose
            )
            // The weighted spacer pushes edit and send to the end of the row.
            Spacer(modifier = Modifier.weight(1f))
            PreviewMediaActionButton(
                iconRes = com.chat.uikit.R.mipmap.msg_edit,
                contentDescription = stringResource(id = R.string.str_edit),
                onClick = onEdit,
                enabled = !sending
            )
            // While sending is true, this button shows a spinner, reads the "sending" description
            // and ignores taps. When sending turns false, it goes back to the send icon.
            PreviewMediaActionButton(
                iconRes = com.chat.uikit.R.mipmap.icon_chat_send,
                contentDescription = stringResource(id = R.string.str_send),
                loadingDescription = stringResource(id = com.chat.uikit.R.string.preview_image_sending),
                onClick = onSend,
                enabled = !sending,
                loading = sending,
                iconSize = SEND_ICON_SIZE
            )
        }
    }
}

/**
 * Preview with no-op callbacks, for checking the layout in the IDE only.
 */
@Preview(showBackground = true, widthDp = 360, heightDp = 720)
@Composable
fun PreviewNewImgScreenPreview() {
    // Wrapped in the kit theme so the preview matches the colors used at runtime.
    UIKitComposeTheme {
        PreviewNewImgScreen(
            imagePath = "",
            sending = false,
            onClose = {},
            onEdit = {},
            onSend = {}
        )
    }
}
