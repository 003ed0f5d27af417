package com.chat.compose.components

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.viewinterop.AndroidView
import com.chat.base.R
import com.chat.base.glide.GlideUtils

@Composable
fun WKGlideImage(
    url: String,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    mode: WKGlideImageLoadMode = WKGlideImageLoadMode.IMAGE,
    thumbnailRes: Int = 0,
    scaleType: ImageView.ScaleType = ImageView.ScaleType.CENTER_CROP,
    onStart: () -> Unit = {},
    onEnd: () -> Unit = {},
    onLoadResult: (ImageView, Boolean) -> Unit = { _, _ -> },
    createView: (Context) -> ImageView = { ImageView(it) }
) {
    // Previews show a plain placeholder and never reach Glide.
    if (LocalInspectionMode.current) {
        Box(
            modifier = modifier.background(MaterialTheme.colorScheme.surfaceVariant)
        )
        return
    }
    val imageSize = remember { mutableStateOf(IntSize.Zero) }
    val normalizedModifier = modifier
        .fillMaxSize()
        .onSizeChanged { size -> imageSize.value = size }
    val factory = remember(createView, scaleType, contentDescription) {
        { context: Context ->
            createView(context).apply {
                this.scaleType = scaleType
                // Without a description the image is hidden from accessibility services.
                importantForAccessibility = if (contentDescription == null) {
                    View.IMPORTANT_FOR_ACCESSIBILITY_NO
                } else {
                    View.IMPORTANT_FOR_ACCESSIBILITY_YES
                }
                this.contentDescription = contentDescription
            }
        }
    }
    val update = remember(url, mode, thumbnailRes, scaleType, contentDescription, onStart, onEnd, onLoadResult) {
        { view: ImageView ->
            view.scaleType = scaleType
            view.contentDescription = contentDescription
            // Reading this state inside update makes Compose run update again once the measured
            // size arrives, so the first pass, at zero size, loads nothing.
            val requestSize = imageSize.value
            // Skip reloading when the same url, mode and size are already bound to this view
            val requestKey = "$url|$mode|$thumbnailRes|$requestSize"
            // Nothing loads until both sides are positive, and a matching tag means this exact
            // request is already bound.
            if (requestSize.width > 0 && requestSize.height > 0 && view.getTag(R.id.compose_glide_image_url_tag) != requestKey) {
                // Cancel the previous request before tagging, so an older load cannot land in the
                // view after the new key is set.
                GlideUtils.getInstance().clear(view)
                view.setTag(R.id.compose_glide_image_url_tag, requestKey)
                when (mode) {
                    WKGlideImageLoadMode.IMAGE -> {
                        GlideUtils.getInstance().showImg(
                            view.context,
                            url,
                            requestSize.width,
                            requestSize.height,
                            view
                        )
                    }
                    WKGlideImageLoadMode.THUMBNAIL -> {
                        GlideUtils.getInstance().showThumbnail(
                            view.context,
                            url,
                            view,
                            requestSize.width,
                            requestSize.height,
                            thumbnailRes,
                            onStart,
                            onEnd
                        )
                    }
                }
            }
            // This runs on every update, including skipped or zero-size passes.
            onLoadResult(view, true)
            Unit
        }
    }
    val reset = remember(onLoadResult) {
        { view: ImageView ->
            onLoadResult(view, false)
            GlideUtils.getInstance().clear(view)
            // The tag is dropped along with the image, so the next update does not match the old
            // key and loads again.
            view.setTag(R.id.compose_glide_image_url_tag, null)
            Unit
        }
    }
    val release = remember(onLoadResult) {
        { view: ImageView ->
            onLoadResult(view, false)
            GlideUtils.getInstance().clear(view)
            view.setTag(R.id.compose_glide_image_url_tag, null)
            Unit
        }
    }
    AndroidView(
        factory = factory,
        modifier = normalizedModifier,
        onReset = reset,
        onRelease = release,
        update = update
    )
}
