/*
 * Shows a grid of moment image thumbnails, one url string per item. Long-pressing an image opens a
 * popup with two actions. Collect passes the position and url to the IClickCollect supplied at
 * construction. Forward reads the image size from the url, builds an image message and sends it to
 * every chat the user picks. The popup items are rebuilt on each bind, so each closure captures
 * that bind's holder and url.
 */
package com.chat.moments.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.message.WKMsgSetting
import com.chat.api.entity.message.content.WKImageContent
import com.chat.base.capability.choosechat.ChooseChatCallback
import com.chat.base.capability.choosechat.ChooseChatCapabilityManager
import com.chat.base.capability.choosechat.ChooseChatRequest
import com.chat.base.entity.PopupMenuItem
import com.chat.base.glide.GlideUtils
import com.chat.base.ui.components.FilterImageView
import com.chat.base.utils.AndroidUtilities
import com.chat.base.utils.ImageUtils
import com.chat.base.utils.WKDialogUtils
import com.chat.moments.R
import com.google.android.material.snackbar.Snackbar
import com.lorvevan.wukongim.manager.message.MsgManagerKt
import java.util.Objects

/**
 * Items are image urls; the collect action is delegated to the caller through iClickCollect.
 */
class MomentsImageAdapter(val iClickCollect: IClickCollect) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.moments_item_img_layout) {
    interface IClickCollect {
        fun onCollect(position: Int, url: String?)
    }

    /**
     * Sizes the cell, loads the thumbnail and attaches a long-press popup with collect and forward
     * actions.
     */
    override fun convert(holder: BaseViewHolder, item: String) {
        val contentIV = holder.getView<FilterImageView>(R.id.imageView)
        contentIV.setAllCorners(0)
        contentIV.strokeWidth = 0f
        // Three square cells share the screen width minus an 80dp margin; for example, with 1080px
        // width and dp(80f) of 240px, each side is 840 / 3 = 280px.
        val width = AndroidUtilities.getScreenWidth() - AndroidUtilities.dp(80f)
        contentIV.layoutParams.width = width / 3
        contentIV.layoutParams.height = width / 3
        GlideUtils.getInstance().showThumbnail(context, item, holder.getView(R.id.imageView), width / 3, width / 3)
        val listItems: MutableList<PopupMenuItem> = ArrayList()
        listItems.add(
            PopupMenuItem(
                Objects.requireNonNull(context.getString(R.string.str_dynmaic_collect)),
                R.mipmap.msg_moment_fave, object : PopupMenuItem.IClick {
                    override fun onClick() {
                        // bindingAdapterPosition is read at click time, so it reflects the item's
                        // current position rather than the one it had when bound.
                        iClickCollect.onCollect(holder.bindingAdapterPosition, item)
                    }
                })
        )
        listItems.add(
            PopupMenuItem(
                Objects.requireNonNull(context.getString(R.string.moment_forward)),
                com.chat.base.R.mipmap.msg_forward, object : PopupMenuItem.IClick {
                    override fun onClick() {
                        // The image url carries its size as "@<width>x<height>"
                        val strings = Regex(".png").replace(item, "").split("@")
                        val whStrings = strings[1].split("x")
                        val imgW = ImageUtils.getImgWidthAndHeightToDynamic(whStrings[0], whStrings[1])
                        val imageContent = WKImageContent()
                        imageContent.url = item
                        imageContent.width = imgW[0]
                        imageContent.height = imgW[1]
                        val request = ChooseChatRequest()
                        request.setMessageContents(listOf(imageContent))
                        // Nothing is sent, and no snackbar is shown, when the picker returns null
                        // or no channels; otherwise the same content goes to each channel with
                        // that channel's receipt flag.
                        ChooseChatCapabilityManager.showForward(request, ChooseChatCallback { channelList: List<WKChannel>? ->
                            if (!channelList.isNullOrEmpty()) {
                                for (channel in channelList) {
                                    val setting = WKMsgSetting()
                                    setting.receipt = channel.receipt
                                    MsgManagerKt.instance.sendMessage(imageContent, setting, channel.channelID, channel.channelType)
                                }
                                // Casting context requires the adapter to be attached to an
                                // Activity; the confirmation shows for 1000 ms.
                                Snackbar.make(
                                    (context as Activity).findViewById<View>(android.R.id.content)!!.rootView as ViewGroup,
                                    context.getString(com.chat.base.R.string.str_forward),
                                    1000
                                ).apply {
                                    setAction("") { }
                                }
                                    .show()
                            }
                        })
                    }
                })
        )
        // Attaches the two-item menu to the image view, so a long press shows it.
        WKDialogUtils.getInstance().setViewLongClickPopup(holder.getView(R.id.imageView), listItems)
    }
}
