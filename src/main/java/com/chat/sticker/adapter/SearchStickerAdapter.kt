/*
 * Binds search results into equal square cells, drawing Lottie stickers with StickerView and any
 * other or empty format as a GIF loaded by Glide into a plain ImageView. Items for which isNull is
 * true skip loading, keep the image view visible and hide the sticker view. After the content is
 * bound, the cell background is chosen from the adapter position: positions 1 and 5 get the left
 * and right edge drawables, and every other position gets a flat layout colour.
 */
package com.chat.sticker.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.api.entity.sticker.Sticker
import com.chat.api.help.MediaUrlHelp
import com.chat.base.glide.GlideRequestOptions
import com.chat.base.utils.AndroidUtilities
import com.chat.sticker.R
import com.chat.sticker.msg.StickerFormat
import com.chat.sticker.ui.components.StickerView
import com.glide.GlideApp.GlideApp

class SearchStickerAdapter :
    BaseQuickAdapter<Sticker, BaseViewHolder>(R.layout.item_search_sticker_layout) {
    override fun convert(holder: BaseViewHolder, item: Sticker) {
        // Four cells share the screen width minus 90dp, using integer division; for example,
        // 1080px at density 3 gives (1080 - 270) / 4 = 202px.
        val width = (AndroidUtilities.getScreenWidth() - AndroidUtilities.dp(90f)) / 4
        val ivImage = holder.getView<ImageView>(R.id.imageView)
        ivImage.layoutParams.width = width
        ivImage.layoutParams.height = ivImage.layoutParams.width
        if (item.isNull()) {
            holder.setVisible(R.id.imageView, true)
            holder.setGone(R.id.stickerView, true)
        } else {
            val stickerView = holder.getView<StickerView>(R.id.stickerView)
            // An empty format counts as non-Lottie, so missing formats take the Glide GIF path.
            if (TextUtils.isEmpty(item.format) || item.format != StickerFormat.lottie) {
                ivImage.visibility = View.VISIBLE
                stickerView.visibility = View.GONE
                GlideApp.with(context).asGif().load(MediaUrlHelp.resolveUrl(item.path))
                    .apply(GlideRequestOptions.getInstance().normalRequestOption())
                    .into(ivImage)
            } else {
                ivImage.visibility = View.GONE
                stickerView.visibility = View.VISIBLE
                // The Lottie view gets the same computed width as the image view, so both kinds of
                // cell are the same size.
                stickerView.showSticker(
                    item.path,
                    item.placeholder, width, true
                )
            }
        }
        // The position is read at bind time; NO_POSITION (-1) and every index other than 1 and 5
        // fall to the flat colour.
        val idx = holder.bindingAdapterPosition

        when (idx) {
            1 -> {
                holder.setBackgroundResource(R.id.contentLayout, R.drawable.left_bg)
            }

            5 -> {
                holder.setBackgroundResource(R.id.contentLayout, R.drawable.right_bg)
            }

            else -> {
                holder.setBackgroundColor(
                    R.id.contentLayout,
                    ContextCompat.getColor(context, R.color.layoutColor)
                )
            }
        }
    }
}
