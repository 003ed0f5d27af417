/*
 * Picks a corner radius for each corner of an image, video or GIF message body from whether it was
 * sent or received and from its bubble position, then gives the same four numbers to the image
 * view and to the optional blur layer. A new CornerConfig is built on each call.
 */
package com.chat.base.msgitem

import com.chat.base.entiry.WKChatIteMsgFromType
import com.chat.base.ext.dp
import com.chat.base.ui.components.FilterImageView
import com.chat.base.views.blurview.ShapeBlurView

/**
 * 消息气泡圆角策略。
 *
 * 图片/视频/GIF 的消息体圆角只通过 FilterImageView.setCorners 设置，模糊层同步相同的 dp 圆角。
 */
object MediaBubbleCornerHelper {

    fun applyCorners(imageView: FilterImageView, blurView: ShapeBlurView?, fromType: WKChatIteMsgFromType, bgType: WKMsgBgType) {
        val cornerConfig = when (bgType) {
            // The 5 marks one smaller corner: a sent bottom item gets (10, 5, 10, 10), so only
            // top-right is reduced, and a received one mirrors that to top-left. Every unmatched
            // bg type rounds all four corners at 10.
            WKMsgBgType.bottom -> if (fromType == WKChatIteMsgFromType.SEND) CornerConfig(10, 5, 10, 10) else CornerConfig(5, 10, 10, 10)
            WKMsgBgType.center -> if (fromType == WKChatIteMsgFromType.SEND) CornerConfig(10, 5, 10, 5) else CornerConfig(5, 10, 5, 10)
            WKMsgBgType.top -> if (fromType == WKChatIteMsgFromType.SEND) CornerConfig(10, 10, 10, 5) else CornerConfig(10, 10, 5, 10)
            else -> CornerConfig(10, 10, 10, 10)
        }

        // 圆角由 FilterImageView.setCorners 负责，不描边。
        imageView.strokeWidth = 0f
        imageView.setCorners(
            cornerConfig.topLeft,
            cornerConfig.topRight,
            cornerConfig.bottomLeft,
            cornerConfig.bottomRight
        )

        // The image view takes the raw numbers and the blur layer takes them after the dp
        // extension; a null blur view skips this step.
        blurView?.setCornerRadius(
            cornerConfig.topLeft.dp,
            cornerConfig.topRight.dp,
            cornerConfig.bottomLeft.dp,
            cornerConfig.bottomRight.dp
        )
    }

    data class CornerConfig(
        val topLeft: Int,
        val topRight: Int,
        val bottomLeft: Int,
        val bottomRight: Int
    )
}
