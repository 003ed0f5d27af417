/*
 * Fills an inflated chat_item_img for WKImageContent. setData sizes the image, the blur and the
 * frame from the content's width and height, loads a local file or the small remote image, shows
 * or hides the upload ring, and passes gravity and taps to MediaMessageInteractionBinder.
 * resetCellBackground rounds the image and the blur to the same corners as the bubble, based on
 * the shape that the previous and next messages give it.
 */
package com.chat.uikit.chat.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.api.entity.message.content.PhotoSize
import com.chat.api.entity.message.content.WKImageContent
import com.chat.api.help.MediaUrlHelp
import com.chat.base.entiry.WKChatIteMsgFromType
import com.chat.base.glide.GlideUtils
import com.chat.base.msgitem.MediaBubbleCornerHelper
import com.chat.base.msgitem.MediaLayoutParamsHelper
import com.chat.base.msgitem.WKChatBaseProvider
import com.chat.base.msgitem.WKUIChatMsgItemEntity
import com.chat.base.ui.components.FilterImageView
import com.chat.base.utils.ImageUtils
import com.chat.base.views.blurview.ShapeBlurView
import com.chat.uikit.R
import com.chat.uikit.chat.MediaMessageInteractionBinder
import com.chat.uikit.view.AttendanceRateView

/**
 * An image message (type 2): the picture sized for the chat, rounded like its bubble, with the
 * upload progress ring while it is being sent. Tapping opens the media preview.
 */
class WKImageProvider : WKChatBaseProvider() {

    override val itemViewType: Int get() = 2

    override fun getChatViewItem(parentView: ViewGroup, from: WKChatIteMsgFromType): View {
        return LayoutInflater.from(context).inflate(R.layout.chat_item_img, parentView, false)
    }

    override fun resetCellBackground(
        baseViewHolder: View,
        uiChatMsgItemEntity: WKUIChatMsgItemEntity,
        fromType: WKChatIteMsgFromType,
    ) {
        // The base background is set first. The corners are then applied to both the image and the
        // blur, so the two overlays stay the same shape as the bubble when neighbouring messages
        // change the grouping.
        super.resetCellBackground(baseViewHolder, uiChatMsgItemEntity, fromType)
        MediaBubbleCornerHelper.applyCorners(
            baseViewHolder.findViewById<FilterImageView>(R.id.imageView),
            baseViewHolder.findViewById<ShapeBlurView>(R.id.blurView),
            fromType,
            getMsgBgType(uiChatMsgItemEntity.previousMsg, uiChatMsgItemEntity.wkMsg, uiChatMsgItemEntity.nextMsg),
        )
    }

    override fun setData(
        position: Int,
        itemView: View,
        uiChatMsgItemEntity: WKUIChatMsgItemEntity,
        type: WKChatIteMsgFromType,
    ) {
        // A message whose content is not an image returns before any view is touched, so the row
        // keeps whatever was bound to it before.
        val content = uiChatMsgItemEntity.wkMsg.baseContentMsgModel as? WKImageContent ?: return
        val contentLayout = itemView.findViewById<LinearLayout>(R.id.contentLayout)
        val imageLayout = itemView.findViewById<FrameLayout>(R.id.imageLayout)
        val imageView = itemView.findViewById<FilterImageView>(R.id.imageView)
        val blurView = itemView.findViewById<ShapeBlurView>(R.id.blurView)
        val progressView = itemView.findViewById<AttendanceRateView>(R.id.progressView)
        val coverView = itemView.findViewById<View>(R.id.coverView)
        // This provider always hides the expired marker, so a reused row never shows one.
        itemView.findViewById<View>(R.id.expiredImg).visibility = View.GONE
        MediaMessageInteractionBinder.INSTANCE.setMessageGravity(contentLayout, type)

        // bound[0] is the width and bound[1] is the height, as they are passed to
        // MediaLayoutParamsHelper below.
        val bound = ImageUtils.getImageWidthAndHeightToTalk(content.width, content.height)
        val imageParams = imageView.layoutParams as FrameLayout.LayoutParams
        val blurParams = blurView.layoutParams as FrameLayout.LayoutParams
        val layoutParams = imageLayout.layoutParams as LinearLayout.LayoutParams
        // The three params objects are changed in place. Each is assigned back to its view just
        // below, because setLayoutParams is what requests a new layout.
        MediaLayoutParamsHelper.apply(
            imageParams = imageParams,
            blurParams = blurParams,
            progressParams = layoutParams,
            width = bound[0],
            height = bound[1],
        )
        imageView.layoutParams = imageParams
        blurView.layoutParams = blurParams
        imageLayout.layoutParams = layoutParams

        // The local file is preferred, so the sender sees the picture while it uploads. Otherwise
        // the Small-size remote URL is used.
        val path = if (!content.localPath.isNullOrEmpty()) content.localPath else MediaUrlHelp.getMediaUrl(content, PhotoSize.Size.Small)
        GlideUtils.getInstance().showImg(context, path, imageView)

        val currentSize = content.currentSize
        val totalSize = content.size
        // The ring shows only while uploading, before success, with a known currentSize and a size
        // above 0. The size check rules out a division by zero. Example: 512000 of 2048000 bytes
        // gives 25.
        if (content.uploading && !content.uploadSuccess && currentSize != null && totalSize > 0) {
            // The value is computed as a double and then truncated: 999 of 1000 gives 99.9, then
            // 99. So it reaches 100 only when every byte is counted.
            val percentage = (currentSize.toDouble() * 100 / totalSize.toDouble()).toInt()
            progressView.visibility = View.VISIBLE
            coverView.visibility = View.VISIBLE
            progressView.animatePercentage(percentage, 300)
        } else {
            // This branch also hides the ring and cover on a reused row that showed another
            // message's upload.
            progressView.visibility = View.GONE
            coverView.visibility = View.GONE
        }
        MediaMessageInteractionBinder.INSTANCE.bindClickListener(this, imageView, uiChatMsgItemEntity)
    }
}
