package com.chat.wkcircle.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.api.entity.circle.CircleMomentListModel.CircleMomentItem
import com.chat.api.ext.toFullUrl
import com.chat.base.glide.GlideUtils
import com.chat.base.ui.components.AvatarView
import com.chat.base.util.WKTimeUtils
import com.chat.base.views.ChannelSignViews
import com.chat.circle.R
import java.util.Date

/**
 * The circle square feed: one row per circle moment (text, one image or an image grid), with the
 * author, circle, time, place and, when [showSelectFriend] is set, the consult button.
 */
class CircleSquareAdapter(
    private val callback: OnCircleSquareItemClickListener,
    private val showSelectFriend: Boolean
) : BaseMultiItemQuickAdapter<CircleMomentItem, BaseViewHolder>() {

    interface OnCircleSquareItemClickListener {
        /**
         * follow is false for an avatar tap: it opens the author without reporting a consult.
         */
        fun avatarClick(item: CircleMomentItem, follow: Boolean) {}
        fun consultClick(item: CircleMomentItem, follow: Boolean)
        fun consultRecordClick(item: CircleMomentItem)
        fun moreActionClick(view: View, item: CircleMomentItem, position: Int)
        fun onImageClick(imageView: ImageView, item: CircleMomentItem, position: Int)
        fun onImagesClick(recyclerView: RecyclerView, item: CircleMomentItem, position: Int, index: Int)
    }

    init {
        addItemType(CircleMomentItem.TYPE_TEXT, R.layout.item_circle_square)
        addItemType(CircleMomentItem.TYPE_IMAGE, R.layout.item_circle_square)
        addItemType(CircleMomentItem.TYPE_IMAGES, R.layout.item_circle_square)
    }

    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        val container = viewHolder.getView<FrameLayout>(R.id.mediaContainer)
        val inflater = LayoutInflater.from(container.context)
        when (viewType) {
            CircleMomentItem.TYPE_IMAGE -> inflater.inflate(R.layout.layout_circle_square_image, container, true)
            CircleMomentItem.TYPE_IMAGES -> {
                inflater.inflate(R.layout.lauout_circle_square_images, container, true)
                container.findViewById<RecyclerView>(R.id.imagesRecyclerView)!!.apply {
                    layoutManager = GridLayoutManager(container.context, 3)
                    isNestedScrollingEnabled = false
                }
            }
            else -> inflater.inflate(R.layout.layout_circle_square_text, container, true)
        }
    }

    override fun convert(holder: BaseViewHolder, item: CircleMomentItem) {
        val avatarView = holder.getView<AvatarView>(R.id.ivAvatar)
        avatarView.renderPersonalAvatar(item.uid, item.avatar)
        avatarView.setOnClickListener { callback.avatarClick(item, false) }
        ChannelSignViews.bindUser(holder.getView(R.id.llSvgLayout), item.uid, item.sign_list_v2)
        holder.setText(R.id.tvName, item.name)
        holder.setText(R.id.tvCircleName, item.circle_name)
        holder.setText(R.id.tvContent, item.text)
        holder.setGone(R.id.tvContent, item.text.isEmpty())
        holder.setText(R.id.tvLocation, item.area_name)
        holder.setGone(R.id.tvLocation, item.area_name.isEmpty())
        holder.setText(R.id.tvTime, showTime(item.created_at))
        // A mosaic moment is covered by the blur mask.
        holder.setGone(R.id.blurHiddenMask, item.mosaic != 1)
        holder.getView<View>(R.id.ibMore).setOnClickListener {
            callback.moreActionClick(it, item, holder.bindingAdapterPosition - headerLayoutCount)
        }
        bindConsult(holder, item)
        when (item.itemType) {
            CircleMomentItem.TYPE_IMAGE -> bindImage(holder, item)
            CircleMomentItem.TYPE_IMAGES -> bindImages(holder, item)
            else -> {}
        }
    }

    private fun showTime(createdAt: String): String {
        val seconds = WKTimeUtils.getInstance().date2TimeStamp(createdAt, "yyyy-MM-dd HH:mm:ss")
        return if (seconds > 0L) WKTimeUtils.getInstance().getTimeFormatText(Date(seconds * 1000L)) else createdAt
    }

    private fun bindConsult(holder: BaseViewHolder, item: CircleMomentItem) {
        val consultView = holder.getView<TextView>(R.id.tvConsult)
        val state = if (showSelectFriend) {
            resolveCircleConsultUiState(item.consultStatus, item.consultCount)
        } else {
            CircleConsultUiState.Hidden
        }
        consultView.visibility = if (state == CircleConsultUiState.Hidden) View.GONE else View.VISIBLE
        holder.setGone(R.id.consultSpacer, state == CircleConsultUiState.Hidden)
        when (state) {
            CircleConsultUiState.Hidden -> consultView.setOnClickListener(null)
            CircleConsultUiState.Start -> {
                consultView.setText(R.string.circle_square_consult)
                consultView.setOnClickListener { callback.consultClick(item, true) }
            }
            CircleConsultUiState.Consulted -> {
                consultView.setText(R.string.circle_square_consulted)
                consultView.setOnClickListener { callback.consultClick(item, true) }
            }
            is CircleConsultUiState.Count -> {
                consultView.text = context.getString(R.string.circle_square_consult_count, state.value)
                consultView.setOnClickListener { callback.consultRecordClick(item) }
            }
        }
    }

    private fun bindImage(holder: BaseViewHolder, item: CircleMomentItem) {
        val url = item.imgs.first()
        val imageView = holder.getView<ImageView>(R.id.ivSingleImage)
        GlideUtils.getInstance().showImg(context, url.toFullUrl(), imageView)
        holder.setGone(R.id.tvGifTag, !url.lowercase().contains(".gif"))
        imageView.setOnClickListener {
            callback.onImageClick(imageView, item, holder.bindingAdapterPosition - headerLayoutCount)
        }
    }

    private fun bindImages(holder: BaseViewHolder, item: CircleMomentItem) {
        val recyclerView = holder.getView<RecyclerView>(R.id.imagesRecyclerView)
        val imagesAdapter = ImagesAdapter()
        imagesAdapter.setOnItemClickListener { _, _, index ->
            callback.onImagesClick(recyclerView, item, holder.bindingAdapterPosition - headerLayoutCount, index)
        }
        imagesAdapter.setList(item.imgs)
        recyclerView.adapter = imagesAdapter
    }

    private class ImagesAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_circle_square_image) {
        override fun convert(holder: BaseViewHolder, item: String) {
            GlideUtils.getInstance().showImg(context, item.toFullUrl(), holder.getView(R.id.ivCircleSquareImage))
            holder.setGone(R.id.tvGifTag, !item.lowercase().contains(".gif"))
        }
    }
}
