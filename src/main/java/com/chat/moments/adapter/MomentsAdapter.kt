/*
 * Binds feed rows by stacking three inflated parts into one vertical LinearLayout: a title, a body
 * chosen by the row's view type, and a bottom bar. A full bind fills all three parts, while a bind
 * that carries a payload refreshes only the bottom bar; the reply-deletion path uses this through
 * notifyItemChanged. Likes, comments and deletions go out through IMomentsListener along with the
 * row's data index. Deleting one's own comment answers through IDeleteReplyResult, which updates
 * the row in place. Display values such as showDate, praiseSpan and remindUserNames are read
 * ready-made from Moments.
 */
package com.chat.moments.adapter

import android.app.Activity
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.api.ext.toFullUrl
import com.chat.base.capability.favorite.FavoriteAddRequest
import com.chat.base.capability.favorite.FavoriteCapabilityManager
import com.chat.base.glide.GlideUtils
import com.chat.base.router.PlayVideoMenu
import com.chat.base.router.RouterManager
import com.chat.base.ui.components.AvatarView
import com.chat.base.ui.components.FilterImageView
import com.chat.base.util.UserSpUtils
import com.chat.moments.R
import com.chat.moments.WKMomentsApplication
import com.chat.moments.databinding.PopFeedActionLayoutBinding
import com.chat.moments.entity.Moments
import com.chat.moments.entity.MomentsReply
import com.google.gson.JsonObject

/**
 * The moments feed rows: publisher and text on top, then the text / single image / image grid /
 * video body (Moments.itemType 1-4), then time, place, likes and comments.
 */
class MomentsAdapter(private val listener: IMomentsListener) :
    BaseMultiItemQuickAdapter<Moments, BaseViewHolder>() {

    /**
     * Answer to onDeleteReply; on success the adapter removes the comment itself and refreshes the
     * row.
     */
    interface IDeleteReplyResult {
        fun onResult(success: Boolean, msg: String?)
    }

    /**
     * Positions passed here are data indices, with header rows subtracted.
     */
    interface IMomentsListener {
        fun onPraise(moments: Moments, position: Int, like: Boolean)
        fun onComment(moments: Moments, position: Int, reply: MomentsReply?)
        fun onDeleteMoment(moments: Moments, position: Int)
        fun onDeleteReply(moments: Moments, reply: MomentsReply, result: IDeleteReplyResult)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val root = LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        // Types 2, 3 and 4 pick the single image, image grid and video bodies; any other type, 1
        // included, gets the text body.
        val body = when (viewType) {
            2 -> R.layout.item_moments_signle_img_layout
            3 -> R.layout.item_moments_more_img_layout
            4 -> R.layout.item_moments_video_layout
            else -> R.layout.item_moments_text_layout
        }
        root.addView(inflater.inflate(R.layout.item_moments_title_layout, root, false))
        root.addView(inflater.inflate(body, root, false))
        root.addView(inflater.inflate(R.layout.item_moments_bottom_layout, root, false))
        // Only the grid body has imgRecyclerView. Its layout manager is set once per holder, while
        // bindImages replaces the adapter on every bind.
        if (viewType == 3) {
            root.findViewById<RecyclerView>(R.id.imgRecyclerView)!!.layoutManager =
                GridLayoutManager(parent.context, 3)
        }
        return createBaseViewHolder(root)
    }

    override fun convert(holder: BaseViewHolder, item: Moments) {
        bindTitle(holder, item)
        when (item.itemType) {
            // The single-image body shows only the first entry of imgs.
            2 -> GlideUtils.getInstance().showImg(
                context, item.imgs[0].toFullUrl(), holder.getView<FilterImageView>(R.id.imageView)
            )
            3 -> bindImages(holder, item)
            // A missing cover or video path becomes an empty string before toFullUrl.
            4 -> holder.getView<FilterImageView>(R.id.imageView).let { cover ->
                GlideUtils.getInstance().showImg(context, item.video_cover_path.orEmpty().toFullUrl(), cover)
                // A tap plays the video full screen.
                cover.setOnClickListener {
                    RouterManager.openVideo(
                        PlayVideoMenu(context as Activity, item.video_path.orEmpty().toFullUrl(), item.video_cover_path.orEmpty().toFullUrl())
                    )
                }
            }
            else -> {}
        }
        bindBottom(holder, item)
    }

    /**
     * A payload (the moments itself) rebinds only the likes and comments.
     */
    override fun convert(holder: BaseViewHolder, item: Moments, payloads: List<Any>) {
        // Title and media keep their earlier binding, so a payload bind never reloads images.
        bindBottom(holder, item)
    }

    /**
     * bindingAdapterPosition counts header rows, so they are subtracted to get the index into
     * data: with one header, holder position 3 is item 2.
     */
    private fun position(holder: BaseViewHolder) = holder.bindingAdapterPosition - headerLayoutCount

    private fun bindTitle(holder: BaseViewHolder, item: Moments) {
        val avatarView = holder.getView<AvatarView>(R.id.avatarView)
        avatarView.renderPersonalAvatar(item.publisher, item.publisherAvatarCacheKey)
        avatarView.setOnClickListener {
            WKMomentsApplication.getInstance().openUserDetail(context, item.publisher)
        }
        holder.setText(R.id.publisherNameTv, item.publisher_name)
        val contentTv = holder.getView<TextView>(R.id.contentTv)
        contentTv.text = item.text
        contentTv.visibility = if (item.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        // A long text is folded to six lines; the status text unfolds and folds it again.
        contentTv.maxLines = if (item.showAllText) FOLDED_LINES else Int.MAX_VALUE
        // The status text appears only when showAllText is set, and each bind resets it to the
        // show-all label.
        val statusTv = holder.getView<TextView>(R.id.contentStatusTv)
        statusTv.visibility = if (item.showAllText) View.VISIBLE else View.GONE
        statusTv.setText(R.string.moments_show_all)
        statusTv.setOnClickListener {
            // The fold state is read from the view itself, so a rebind starts folded again.
            val folded = contentTv.maxLines == FOLDED_LINES
            contentTv.maxLines = if (folded) Int.MAX_VALUE else FOLDED_LINES
            statusTv.setText(if (folded) R.string.moments_fold else R.string.moments_show_all)
        }
    }

    private fun bindImages(holder: BaseViewHolder, item: Moments) {
        // A new image adapter is made on each bind, so its collect callback captures this row's
        // item.
        val imageAdapter = MomentsImageAdapter(object : MomentsImageAdapter.IClickCollect {
            override fun onCollect(position: Int, url: String?) {
                if (url.isNullOrEmpty()) return
                val payload = JsonObject().apply { addProperty("url", url) }
                // Favorites of type 2 are keyed by moment_no followed by the image URL, so each
                // image of a moment gets its own key.
                FavoriteCapabilityManager.add(
                    FavoriteAddRequest(2, item.moment_no + url, item.publisher.orEmpty(), item.publisher_name.orEmpty(), payload, context as Activity)
                )
            }
        })
        imageAdapter.setList(item.imgs.orEmpty().map { it.toFullUrl() })
        holder.getView<RecyclerView>(R.id.imgRecyclerView).adapter = imageAdapter
    }

    private fun bindBottom(holder: BaseViewHolder, item: Moments) {
        // Compares the publisher with the signed-in uid to decide the privacy mark and delete
        // button below.
        val isMine = item.publisher == UserSpUtils.getUid()
        holder.setText(R.id.timeTv, item.showDate)
        holder.setText(R.id.addressTv, item.address)
        holder.setGone(R.id.addressTv, item.address.isNullOrEmpty())
        holder.setText(R.id.remindUserNamesTv, item.remindUserNames)
        holder.setGone(R.id.remindUserNamesTv, item.remindUserNames.isNullOrEmpty())
        // Only the publisher sees his own non-public moments' privacy mark and can delete them.
        holder.setGone(R.id.privacyIv, !isMine || item.privacy_type.isNullOrEmpty() || item.privacy_type == "0")
        holder.setGone(R.id.deleteTv, !isMine)
        holder.getView<View>(R.id.deleteTv).setOnClickListener {
            listener.onDeleteMoment(item, position(holder))
        }
        holder.getView<View>(R.id.moreIv).setOnClickListener { showActionPopup(it, holder, item) }

        // Null lists count as empty in every visibility check below.
        val likes = item.likes.orEmpty()
        val comments = item.comments.orEmpty()
        holder.setGone(R.id.likeView, likes.isEmpty())
        val praiseTv = holder.getView<TextView>(R.id.praiseTv)
        praiseTv.text = item.praiseSpan
        praiseTv.movementMethod = LinkMovementMethod.getInstance()
        // The divider shows only when there are both likes and comments. The whole like-and-reply
        // box hides only when both are empty.
        holder.setGone(R.id.lineView, likes.isEmpty() || comments.isEmpty())
        holder.setGone(R.id.replyAllView, likes.isEmpty() && comments.isEmpty())

        val replyLayout = holder.getView<LinearLayout>(R.id.replyLayout)
        // Holders are recycled, so the old reply views are cleared first; without this, replies
        // from earlier rows would pile up.
        replyLayout.removeAllViews()
        holder.setGone(R.id.replyLayout, comments.isEmpty())
        comments.forEach { reply -> replyLayout.addView(replyView(holder, item, reply)) }
    }

    private fun replyView(holder: BaseViewHolder, item: Moments, reply: MomentsReply): TextView {
        val textView = TextView(context)
        // With no reply_name the comment format is used; otherwise the reply format names both the
        // commenter and the person answered.
        textView.text = if (reply.reply_name.isNullOrEmpty()) {
            context.getString(R.string.moments_comment_format, reply.name.orEmpty(), reply.content.orEmpty())
        } else {
            context.getString(R.string.moments_reply_format, reply.name.orEmpty(), reply.reply_name, reply.content.orEmpty())
        }
        if (reply.uid == UserSpUtils.getUid()) {
            // A tap on one's own comment offers to delete it.
            textView.setOnClickListener {
                listener.onDeleteReply(item, reply, object : IDeleteReplyResult {
                    override fun onResult(success: Boolean, msg: String?) {
                        if (!success) return
                        (item.comments as? MutableList<MomentsReply>)?.remove(reply)
                        // Passes the item as payload so only the bottom bar rebinds. The removal
                        // above only happens when comments is a mutable list.
                        notifyItemChanged(holder.bindingAdapterPosition, item)
                    }
                })
            }
        } else {
            // Tapping someone else's comment starts a reply to that comment.
            textView.setOnClickListener { listener.onComment(item, position(holder), reply) }
        }
        return textView
    }

    private fun showActionPopup(anchor: View, holder: BaseViewHolder, item: Moments) {
        val binding = PopFeedActionLayoutBinding.inflate(LayoutInflater.from(context))
        // The liked state is read when the popup opens, so the like button sends its opposite.
        val liked = item.likes.orEmpty().any { it.uid == UserSpUtils.getUid() }
        binding.praiseTv.setText(if (liked) R.string.moments_unlike else R.string.moments_like)
        // The popup is focusable, so a tap outside it dismisses it.
        val popup = PopupWindow(
            binding.root,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        binding.like.setOnClickListener {
            popup.dismiss()
            listener.onPraise(item, position(holder), !liked)
        }
        binding.comment.setOnClickListener {
            popup.dismiss()
            listener.onComment(item, position(holder), null)
        }
        popup.showAsDropDown(anchor)
    }

    private companion object {
        /**
         * Line count of a folded text; bindTitle compares maxLines with it to tell folded from
         * unfolded.
         */
        const val FOLDED_LINES = 6
    }
}
