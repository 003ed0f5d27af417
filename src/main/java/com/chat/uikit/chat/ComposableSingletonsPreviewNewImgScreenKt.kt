/*
 * Supplies the image layer and a placeholder background for PreviewNewImgScreen, plus a
 * design-time preview that uses the placeholder.
 */
package com.chat.uikit.chat

import android.widget.ImageView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.chat.compose.components.WKGlideImage
import com.chat.uikit.R
import com.lxj.xpopup.photoview.PhotoView

/**
 * Fills the box with the image at imagePath, scaled to fit and centred; the trailing lambda
 * creates a PhotoView from the context it receives and configures it.
 */
@Composable
internal fun BoxScope.previewImageContent(imagePath: String) {
    WKGlideImage(
        url = imagePath,
        modifier = Modifier.fillMaxSize(),
        contentDescription = stringResource(R.string.preview_image_content_description),
        scaleType = ImageView.ScaleType.FIT_CENTER,
    ) { context ->
        PhotoView(context).apply {
            configurePhotoView()
        }
    }
}

/**
 * Stands in for the image with a solid box of the given colour that fills the parent, so no image
 * loading is needed.
 */
@Composable
private fun BoxScope.previewBackground(backgroundColor: Color) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor)
    )
}

/**
 * Preview swaps image loading for a plain dark box, so it renders without a real image; nothing is
 * being sent and every callback does nothing.
 */
@Preview
@Composable
private fun PreviewNewImgScreenSample() {
    PreviewNewImgScreen(
        imagePath = "preview",
        sending = false,
        onClose = {},
        onEdit = {},
        onSend = {},
        content = { previewBackground(Color.DarkGray) },
    )
}
