/*
 * Binds Sticker items into square grid cells, where an entry whose path is "addCustom" becomes an
 * add button and every other entry shows its sticker with a selection checkbox. The full bind
 * draws Lottie stickers through StickerView and loads other formats into its inner image view with
 * Glide, preferring a non-empty localPath over a URL resolved from path. The payload bind takes
 * the first payload as a Sticker and, in manage mode, updates only the checkbox.
 */
package com.chat.sticker.adapter

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.api.entity.sticker.Sticker
import com.chat.api.help.MediaUrlHelp
import com.chat.base.glide.GlideRequestOptions
import com.chat.base.ui.components.CheckBox
import com.chat.sticker.R
import com.chat.sticker.msg.StickerFormat
import com.chat.sticker.ui.components.StickerView
import com.glide.GlideApp.GlideApp

/**
 * width is the pixel side length given to both dimensions of each cell and, for non-Lottie
 * stickers, of the image view; it is read at bind time, so a new value reaches only rows bound
 * afterwards.
 */
class AddCustomStickerAdapter(var width: Int) :
    BaseQuickAdapter<Sticker, BaseViewHolder>(R.layout.item_add_custom_sticker_layout) {
    override fun convert(holder: BaseViewHolder, item: Sticker) {
        val stickerView = holder.getView<StickerView>(R.id.stickerView)
        val contentLayout = holder.getView<FrameLayout>(R.id.contentLayout)
        contentLayout.layoutParams.width = width
        contentLayout.layoutParams.height = width
        val checkBox = holder.getView<CheckBox>(R.id.checkBox)
        // The "addCustom" sentinel hides the sticker and checkbox and leaves only the add icon
        // visible.
        if (item.path == "addCustom") {
            holder.setGone(R.id.addIV, false)
            holder.setGone(R.id.stickerView, true)
            holder.setGone(R.id.checkBox, true)
        } else {
            holder.setGone(R.id.addIV, true)
            holder.setGone(R.id.stickerView, false)
            holder.setGone(R.id.checkBox, false)
            if (item.format == StickerFormat.lottie) {
                stickerView.showSticker(item.path, item.placeholder, item.width, true)
            } else {
                // A non-empty localPath is loaded as is; otherwise path goes through
                // MediaUrlHelp.resolveUrl first.
                val path =
                    if (!TextUtils.isEmpty(item.localPath)) item.localPath else MediaUrlHelp.resolveUrl(
                        item.path
                    )
                GlideApp.with(context)
                    .load(path)
                    .apply(
                        GlideRequestOptions.getInstance()
                            .normalRequestOption(R.mipmap.sticker_error)
                    )
                    .into(stickerView.getImageView())
                stickerView.getImageView().layoutParams.width = width
                stickerView.getImageView().layoutParams.height = width
            }
        }
        // This runs in every branch, including the add entry, so a recycled holder never keeps a
        // scale type from its previous item.
        stickerView.getImageView().setScaleType(ImageView.ScaleType.CENTER)

        // This overrides the visibility set in the branches above, so a normal sticker's checkbox
        // stays hidden unless showManager is true.
        if (item.showManager) {
            checkBox.visibility = View.VISIBLE
        } else checkBox.visibility = View.GONE

        checkBox.setChecked(item.isSelected, true)
    }

    override fun convert(
        holder: BaseViewHolder,
        item: Sticker,
        payloads: List<Any>,
    ) {
        super.convert(holder, item, payloads)
        // Expects a non-empty payload list whose first element is the Sticker carrying the new
        // selection state.
        val chooseSticker = payloads[0] as Sticker
        if (chooseSticker.showManager) {
            val checkBox = holder.getView<CheckBox>(R.id.checkBox)
            checkBox.setChecked(chooseSticker.isSelected, true)
        }
    }
}
