/*
 * Binds stickers into fixed-width cells with a title and an optional emoji line rendered from
 * searchable_word. A "lottie" format draws through StickerView and any other format loads via
 * GlideUtils.showGif. The visibility flag is passed to every Lottie binding.
 */
package com.chat.sticker.adapter

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.api.entity.sticker.Sticker
import com.chat.api.help.MediaUrlHelp
import com.chat.base.emoji.MoonUtil
import com.chat.base.glide.GlideUtils
import com.chat.sticker.R
import com.chat.sticker.msg.StickerFormat
import com.chat.sticker.ui.components.StickerView

class StickerAdapter(var width: Int) :
    BaseQuickAdapter<Sticker, BaseViewHolder>(R.layout.item_sticker_layout) {
    /**
     * Read only when a Lottie sticker is bound, so a change affects only rows bound afterwards.
     */
    var visibility: Boolean = true

    override fun convert(holder: BaseViewHolder, item: Sticker) {
        val stickerView = holder.getView<StickerView>(R.id.stickerView)
        if (!TextUtils.isEmpty(item.searchable_word)) {
            holder.setGone(R.id.emojiTv, false)
            MoonUtil.identifyFaceExpression(
                context,
                holder.getView<TextView>(R.id.emojiTv),
                item.searchable_word,
                0.4f
            )
        } else {
            // The emoji text is hidden explicitly so that a recycled holder never shows the
            // previous item's word.
            holder.setGone(R.id.emojiTv, true)
        }
        if (!TextUtils.isEmpty(item.format) && item.format == StickerFormat.lottie) {
            stickerView.showStickerWithVisibility(item.path, item.placeholder, width, true, visibility)
        } else {
            // Non-Lottie formats, including an empty one, load from the URL resolved by
            // MediaUrlHelp.
            GlideUtils.getInstance().showGif(
                context,
                MediaUrlHelp.resolveUrl(item.path),
                holder.getView<ImageView>(R.id.imageView),
                null
            )
        }

        holder.setGone(
            R.id.imageView,
            !TextUtils.isEmpty(item.format) && item.format == StickerFormat.lottie
        )
        // The sticker view is gone for an empty format or for "gif", and shown for "lottie"; for
        // example, format "gif" gives gone = true, and "lottie" gives gone = false.
        holder.setGone(
            R.id.stickerView,
            if (!TextUtils.isEmpty(item.format)) item.format == StickerFormat.gif else true
        )
        // Only the image view is sized here; the Lottie view receives width through
        // showStickerWithVisibility.
        holder.getView<ImageView>(R.id.imageView).layoutParams.width = width
        holder.getView<ImageView>(R.id.imageView).layoutParams.height = width
        holder.setText(R.id.descTv, item.title)
    }

    override fun convert(
        holder: BaseViewHolder,
        item: Sticker,
        payloads: List<Any>,
    ) {
        super.convert(holder, item, payloads)
        val stickerView = holder.getView<StickerView>(R.id.stickerView)
    }

}
