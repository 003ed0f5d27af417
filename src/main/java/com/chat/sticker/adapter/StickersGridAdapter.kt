/*
 * Binds a mixed sticker panel in which StickerUI.viewType selects the layout: section titles (0),
 * VIP section titles (3), custom stickers (2) and regular stickers (1). Both sticker kinds use the
 * same grid cell one fifth of the screen wide and show a blur overlay whenever needVip is set.
 * Custom stickers map their path through StickerFileStore and load with Glide, refreshing the
 * StickerView once the drawable is ready, while regular stickers go straight to
 * StickerView.showStickerWithVisibility. When a holder is recycled, its Glide request is cleared
 * and its StickerView released before the holder is reused.
 */
package com.chat.sticker.adapter

import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.api.entity.sticker.StickerUI
import com.chat.base.glide.GlideRequestOptions
import com.chat.base.utils.AndroidUtilities
import com.chat.base.utils.singleclick.SingleClickUtil
import com.chat.sticker.R
import com.chat.sticker.WKStickerApplication
import com.chat.sticker.storage.StickerFileStore
import com.chat.sticker.ui.CustomStickerActivity
import com.chat.sticker.ui.components.StickerView
import com.glide.GlideApp.GlideApp
import org.telegram.ui.Components.RLottieImageView

class StickersGridAdapter :
    BaseMultiItemQuickAdapter<StickerUI, BaseViewHolder>(){
    /**
     * Types 1 and 2 share the grid cell layout and differ only in how convert loads the sticker.
     */
    init {
        addItemType(3, R.layout.item_sticker_title_vip_layout)
        addItemType(2, R.layout.item_sticker_grid_layout)
        addItemType(1, R.layout.item_sticker_grid_layout)
        addItemType(0, R.layout.item_sticker_title_layout)
    }

    /**
     * Despite its name, this holds one fifth of the screen width, computed once on first use; for
     * example, 1080px gives 216px per cell.
     */
    private val screenWidth by lazy {
        (AndroidUtilities.getScreenWidth() / 5)
    }

    override fun convert(holder: BaseViewHolder, item: StickerUI) {

        when (item.viewType) {
            0 -> {//标题
                val ivAdd = holder.getView<AppCompatImageView>(R.id.addIV)
                val titleTv = holder.getView<TextView>(R.id.titleTv)
                titleTv.typeface = AndroidUtilities.getTypeface("fonts/rmedium.ttf")
                titleTv.setTextColor(-0x7d746c)
                // The same colour int tints the title text and, through MULTIPLY, the add icon.
                ivAdd.setColorFilter(PorterDuffColorFilter(-0x7d746c, PorterDuff.Mode.MULTIPLY))
                // Only the "favorite" category shows the add icon and a fixed title string;
                // tapping the icon opens CustomStickerActivity.
                if (item.category == "favorite") {
                    ivAdd.visibility = View.VISIBLE
                    titleTv.setText(R.string.str_add_custom_sticker)
                    SingleClickUtil.onSingleClick(ivAdd) {
                        val intent = Intent(context, CustomStickerActivity::class.java)
                        context.startActivity(intent)
                    }
                } else {
                    // The add icon is hidden explicitly because a recycled favorite holder may
                    // have left it visible.
                    ivAdd.visibility = View.GONE
                    titleTv.text = item.title
                }
            }
            3->{//vip标题
                val titleTv = holder.getView<TextView>(R.id.titleTv)
                titleTv.typeface = AndroidUtilities.getTypeface("fonts/rmedium.ttf")
                titleTv.setTextColor(-0x7d746c)
                titleTv.text = item.title
            }
            2->{//自定义
                val stickerView = holder.getView<StickerView>(R.id.stickerView)
                val cl = holder.getView<ConstraintLayout>(R.id.cl)
                val layoutParams = cl.layoutParams
                // Reassigning layoutParams makes the view request a new layout with the
                // fifth-of-screen width.
                layoutParams.width = screenWidth
                cl.layoutParams = layoutParams
                val blurOverlay = holder.getView<View>(R.id.blurOverlay)
                // 确保图片大小正确
                stickerView.imageView.layoutParams.width = WKStickerApplication.stickerSize
                stickerView.imageView.layoutParams.height = WKStickerApplication.stickerSize
                stickerView.reset()
                // Types 1 and 2 require a non-null sticker; the !! throws NullPointerException
                // otherwise.
                val path = StickerFileStore.getCustomerStickerPath(item.sticker!!.path)
                AndroidUtilities.runOnUIThread {
                    Companion.loadStickerGif(this, path, stickerView.imageView, stickerView)
                }
                // needVip sets the overlay both ways, so a recycled cell never keeps an overlay
                // from its previous item.
                blurOverlay.visibility = if(item.needVip) View.VISIBLE else View.GONE
            }
            1 -> {
                val stickerView = holder.getView<StickerView>(R.id.stickerView)
                val blurOverlay = holder.getView<View>(R.id.blurOverlay)
                val cl = holder.getView<ConstraintLayout>(R.id.cl)
                val layoutParams = cl.layoutParams
                layoutParams.width = screenWidth
                cl.layoutParams = layoutParams
                // Regular stickers are sized by stickerSize rather than by the cell width, and
                // false is passed as the visibility flag.
                stickerView.showStickerWithVisibility(
                    item.sticker!!.path,
                    item.sticker!!.placeholder,
                    WKStickerApplication.stickerSize, true, false
                )
                blurOverlay.visibility = if(item.needVip) View.VISIBLE else View.GONE
            }
        }
    }

    companion object {
        /**
         * Takes the adapter explicitly to reach its context, since the companion has no instance
         * of its own.
         */
        private fun loadStickerGif(
            adapter: StickersGridAdapter,
            path: String,
            imageView: RLottieImageView,
            stickerView: StickerView
        ) {
            GlideApp.with(adapter.context)
                .load(path)
                .apply(
                    GlideRequestOptions.getInstance()
                        .normalRequestOption(R.mipmap.sticker_error)
                )
                .listener(object : RequestListener<Drawable?> {
                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable?>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {

                        // The listener fires before Glide sets the drawable on the target, so
                        // refresh is posted to run afterwards; returning false lets Glide go on
                        // and set the resource.
                        stickerView.post { refreshSticker(stickerView) }
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable?>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false leaves failure handling to Glide and the target, and no
                        // refresh is posted.
                        return false
                    }
                })
                .into(imageView)
        }

        private fun refreshSticker(stickerView: StickerView) {
            stickerView.refresh()
        }
    }


    /**
     * getViewOrNull returns null for layouts without a stickerView, such as the title rows, so
     * those holders skip cleanup.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        val stickerView = holder.getViewOrNull<StickerView>(R.id.stickerView)
        if (stickerView != null) {
            // 清理 Glide 资源
            GlideApp.with(holder.itemView)?.clear(
                stickerView.getImageView()
            )
            // 释放动画资源
            stickerView.release()
        }
        super.onViewRecycled(holder)
    }
}
