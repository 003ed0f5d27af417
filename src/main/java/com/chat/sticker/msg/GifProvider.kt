/*
 * Renders message type 3 as a GIF sized from the content's stated width and height, then attaches
 * the base provider's long-click to the image; resetCellListener attaches it again when the cell's
 * listeners are reset.
 */
package com.chat.sticker.msg

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.chat.api.entity.message.content.WKGifContent
import com.chat.api.help.MediaUrlHelp
import com.chat.base.entiry.WKChatIteMsgFromType
import com.chat.base.glide.GlideUtils
import com.chat.base.msgitem.WKChatBaseProvider
import com.chat.base.msgitem.WKUIChatMsgItemEntity
import com.chat.base.utils.AndroidUtilities
import com.chat.sticker.R
import com.chat.sticker.WKStickerApplication

/**
 * Binds GIF messages, type 3: the GIF plays at its own aspect ratio, its longer side 150 dp; a
 * local file is shown before the remote url.
 */
class GifProvider(private val application: WKStickerApplication) : WKChatBaseProvider() {

    override val itemViewType: Int get() = 3

    override fun getChatViewItem(parentView: ViewGroup, from: WKChatIteMsgFromType): View? =
        LayoutInflater.from(context).inflate(R.layout.chat_item_gif, parentView, false)

    override fun setData(position: Int, view: View, data: WKUIChatMsgItemEntity, fromType: WKChatIteMsgFromType) {
        // Content that is not WKGifContent leaves the view untouched.
        val content = data.wkMsg.baseContentMsgModel as? WKGifContent ?: return
        val imageView = view.findViewById<ImageView>(R.id.imageView)!!
        val maxSide = AndroidUtilities.dp(150f)
        val layoutParams = imageView.layoutParams
        // The longer side gets maxSide and the other side is scaled down with integer division:
        // with maxSide at 450 px, 300x200 gives 450x300 and 200x400 gives 225x450; a zero or
        // negative size falls back to a maxSide square.
        if (content.width > 0 && content.height > 0) {
            if (content.width >= content.height) {
                layoutParams.width = maxSide
                layoutParams.height = maxSide * content.height / content.width
            } else {
                layoutParams.height = maxSide
                layoutParams.width = maxSide * content.width / content.height
            }
        } else {
            layoutParams.width = maxSide
            layoutParams.height = maxSide
        }
        imageView.layoutParams = layoutParams
        // A non-empty localPath is used as it is; otherwise the url goes through
        // MediaUrlHelp.resolveUrl.
        val url = if (!TextUtils.isEmpty(content.localPath)) content.localPath else MediaUrlHelp.resolveUrl(content.url)
        GlideUtils.getInstance().showGif(context, url, imageView, null)
        addLongClick(imageView, data.wkMsg)
    }

    override fun resetCellListener(position: Int, view: View, item: WKUIChatMsgItemEntity, fromType: WKChatIteMsgFromType) {
        super.resetCellListener(position, view, item, fromType)
        addLongClick(view.findViewById<View>(R.id.imageView)!!, item.wkMsg)
    }
}
