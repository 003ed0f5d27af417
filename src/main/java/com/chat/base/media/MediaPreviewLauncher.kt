package com.chat.base.media

import android.content.Context
import android.widget.ImageView
import com.chat.api.entity.media.MediaEntity
import com.chat.base.entiry.MediaViewConfig
import com.chat.base.utils.WKDialogUtils

/**
 * Opens the media viewer on a single picture or video, zooming from its thumbnail.
 */
object MediaPreviewLauncher {
    @JvmStatic
    fun showSingle(context: Context, mediaEntity: MediaEntity, imageView: ImageView, config: MediaViewConfig) {
        WKDialogUtils.getInstance().showMediaPopup(
            context,
            listOf(mediaEntity),
            imageView,
            listOf(imageView),
            0,
            config,
            null,
            null,
        )
    }
}
