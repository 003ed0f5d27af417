/*
 * Renders video chat messages. The adapter inflates the cell with getChatViewItem, fills it with
 * setData, and reapplies bubble corners and long-click handling through resetCellBackground and
 * resetCellListener. For a video that has not been revoked, setData picks one of three states: a
 * compression spinner, an upload ring with megabyte text, or a play icon. It then sizes the
 * thumbnail, either from the burn-after-reading helper or from a computed bound, loads the
 * thumbnail with Glide, and registers a progress listener in WKProgressManager keyed by the
 * message's clientSeq. onViewRecycled, onSuccess and the teardown branch of setData remove that
 * registration, and the teardown branch also clears the cell and asks the ChatAdapter to refresh
 * the matching row.
 */
package com.chat.video.msgitem

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.api.entity.message.content.PhotoSize
import com.chat.api.entity.message.content.WKVideoContent
import com.chat.api.help.MediaUrlHelp
import com.chat.base.entiry.WKChatIteMsgFromType
import com.chat.base.glide.GlideUtils
import com.chat.base.global.WKMsgContentType
import com.chat.base.msg.ChatAdapter
import com.chat.base.msgitem.MediaBubbleCornerHelper
import com.chat.base.msgitem.MediaFlameUiHelper
import com.chat.base.msgitem.MediaLayoutParamsHelper
import com.chat.base.msgitem.WKChatBaseProvider
import com.chat.base.msgitem.WKUIChatMsgItemEntity
import com.chat.base.net.ud.WKProgressManager
import com.chat.base.task.FlameMessageCleanupManager
import com.chat.base.ui.components.FilterImageView
import com.chat.base.util.WKLoggerUtils
import com.chat.base.utils.ImageUtils
import com.chat.base.views.blurview.ShapeBlurView
import com.chat.uikit.chat.MediaMessageInteractionBinder
import com.chat.uikit.view.AttendanceRateView
import com.chat.video.R

/**
 * One provider instance serves every video row, so per-row state lives only in the views and in
 * the WKProgressManager registry.
 */
class VideoItemProvider : WKChatBaseProvider() {
    companion object {
        /**
         * Passed as the onDeleteFinished callback to MediaFlameUiHelper, so the underlying message
         * is deleted once its burn-after-reading timer ends.
         */
        private fun deleteMessage(entity: WKUIChatMsgItemEntity) {
            FlameMessageCleanupManager.launchDeleteMessage(entity.wkMsg)
        }
    }

    /**
     * Derives the background type from the previous, current and next messages, so consecutive
     * bubbles get matching corners. A null fromType is treated as RECEIVED, and a null imageView
     * makes the !! throw NullPointerException.
     */
    fun applyBubbleCorners(
        fromType: WKChatIteMsgFromType?,
        entity: WKUIChatMsgItemEntity,
        imageView: FilterImageView?,
        blurView: com.chat.base.views.blurview.ShapeBlurView?,
    ) {
        val msgBgType = getMsgBgType(entity.previousMsg, entity.wkMsg, entity.nextMsg)
        MediaBubbleCornerHelper.applyCorners(
            imageView!!,
            blurView,
            fromType ?: WKChatIteMsgFromType.RECEIVED,
            msgBgType,
        )
    }

    /**
     * Routes WK_VIDEO messages to this provider.
     */
    override val itemViewType: Int get() {
        return WKMsgContentType.WK_VIDEO
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        // 解除进度监听
        val position = holder.bindingAdapterPosition
        (getAdapter()?.data?.getOrNull(position) as? WKUIChatMsgItemEntity)?.wkMsg?.let{
            WKProgressManager.getInstance().unregisterProgress(it.clientSeq)
        }

        // Clears the thumbnail and blur cache and hides the ring, so a reused holder does not
        // briefly show the previous message's state.
        holder.getViewOrNull<FilterImageView>(R.id.imageView)?.clear()
        holder.getViewOrNull<ShapeBlurView>(R.id.blurView)?.clearBitmapCache()
        holder.getViewOrNull<AttendanceRateView>(R.id.progressView)?.visibility = View.GONE
    }


    override fun getChatViewItem(viewGroup: ViewGroup, viewType: WKChatIteMsgFromType): View {
        // attachToRoot is false because the adapter attaches the row itself.
        return LayoutInflater.from(context).inflate(R.layout.chat_item_video, viewGroup, false)
    }

    override fun resetCellBackground(
        baseViewHolder: View,
        uiChatMsgItemEntity: WKUIChatMsgItemEntity,
        fromType: WKChatIteMsgFromType
    ) {
        super.resetCellBackground(baseViewHolder, uiChatMsgItemEntity, fromType)
        val imageView = baseViewHolder.findViewById<FilterImageView>(R.id.imageView)
        val blurView = baseViewHolder.findViewById<ShapeBlurView>(R.id.blurView)
        // Runs after the base background because the corner shape depends on the neighbouring
        // messages, which can change without this message changing.
        applyBubbleCorners(
            fromType = fromType,
            entity = uiChatMsgItemEntity,
            imageView = imageView,
            blurView = blurView,
        )
    }


    override fun resetCellListener(
        position: Int,
        baseViewHolder: View,
        uiChatMsgItemEntity: WKUIChatMsgItemEntity,
        fromType: WKChatIteMsgFromType
    ) {
        super.resetCellListener(position, baseViewHolder, uiChatMsgItemEntity, fromType)
        val imageView = baseViewHolder.findViewById<FilterImageView>(R.id.imageView)
        // Rebinds the long-press action through addLongClick; setData does the same at the end of
        // its video branch.
        MediaMessageInteractionBinder.INSTANCE.dispatchMessageAction(imageView, uiChatMsgItemEntity, ::addLongClick)
    }

    override fun setData(
        p: Int,
        baseViewHolder: View,
        uiChatMsgItemEntity: WKUIChatMsgItemEntity,
        fromType: WKChatIteMsgFromType
    ) {
        val contentLayout = baseViewHolder.findViewById<LinearLayout>(R.id.contentLayout) // 总图片布局
        val progressView = baseViewHolder.findViewById<AttendanceRateView>(R.id.progressView) // 进度
        val progressTv = baseViewHolder.findViewById<TextView>(R.id.progressTv) // 文字进度
        val uploadProgressView = baseViewHolder.findViewById<ProgressBar>(R.id.uploadProgress) // 压缩中进度条
        val coverView = baseViewHolder.findViewById<View>(R.id.coverView)
        val durationTv = baseViewHolder.findViewById<TextView>(R.id.durationTv)
        val imageView = baseViewHolder.findViewById<FilterImageView>(R.id.imageView) // 图片
        val otherLayout = baseViewHolder.findViewById<FrameLayout>(R.id.otherLayout) // 其他图层,如阅后即焚
        val blurView = baseViewHolder.findViewById<ShapeBlurView>(R.id.blurView) // 毛玻璃
        val expiredImg = baseViewHolder.findViewById<View>(R.id.expiredImg) // 阅后即焚图片
        val playIv = baseViewHolder.findViewById<View>(R.id.playIv) // 播放图标
        // Aligns the content left or right according to fromType.
        MediaMessageInteractionBinder.INSTANCE.setMessageGravity(contentLayout, fromType)

        val videoLayout = baseViewHolder.findViewById<View>(R.id.videoLayout) // 视频布局
        val videoContent = uiChatMsgItemEntity.wkMsg?.baseContentMsgModel as? WKVideoContent
        // The video layout is shown only for video content that is not revoked. A null
        // remoteExtra also fails this check.
        if (videoContent != null && uiChatMsgItemEntity.wkMsg?.type == WKMsgContentType.WK_VIDEO && uiChatMsgItemEntity.wkMsg?.remoteExtra?.revoke == 0) {
            videoLayout.visibility = View.VISIBLE

            val currentSize = videoContent.currentSize
            val totalSize = videoContent.totalSize

            // ===== 视频进度逻辑 =====
            if (!videoContent.uploading || videoContent.uploadSuccess || currentSize == null || totalSize == null || totalSize <= 0 || videoContent.compressing) {
                // Compression takes precedence over the idle state inside this branch.
                if (videoContent.compressing) {
                    // ===== 视频压缩进度 =====
                    uploadProgressView.visibility = View.VISIBLE
                    progressView.visibility = View.GONE
                    progressTv.visibility = View.GONE
                    playIv.visibility = View.GONE
                    coverView.visibility = View.VISIBLE
                 } else {
                    // ===== 不在发送：直接隐藏 =====
                    uploadProgressView.visibility = View.GONE
                    playIv.visibility = View.VISIBLE
                    // Sets the ring to 100 before hiding it, so a reused view does not keep a
                    // partial percentage.
                    progressView.setPercentage(100)
                    progressView.animatePercentage(100, 200)
                    progressView.visibility = View.GONE
                    progressTv.visibility = View.GONE
                    coverView.visibility = View.GONE
                }
            } else {
                // Example: currentSize 3145728 and totalSize 12582912 give 314572800 / 12582912 =
                // 25.
                val uploadProgress = (currentSize.toDouble() * 100 / totalSize.toDouble()).toInt()

                progressView.visibility = View.VISIBLE
                progressTv.visibility = View.VISIBLE
                playIv.visibility = View.GONE
                coverView.visibility = View.VISIBLE

                progressView.setPercentage(uploadProgress)

                // Converts bytes to megabytes; the example above yields the text "3.00/12.00M".
                // format uses the default locale, so the decimal separator can differ.
                val sizeOK = currentSize.toDouble() / 1024.0 / 1024.0
                val fsize = totalSize.toDouble() / 1024.0 / 1024.0

                val tPro = "%.2f/%.2fM".format(sizeOK, fsize)
                progressTv.text = tPro

                progressView.animatePercentage(uploadProgress, 500)
                uploadProgressView.visibility = View.GONE
             }

            val videoSecond = videoContent.second
            if (videoSecond > 0) {
                // 时长格式化为 mm:ss
                val minute = (videoSecond / 60).toInt()
                val second = (videoSecond % 60).toInt()
                val minuteStr = if (minute < 10) "0$minute" else "$minute"
                val secondStr = if (second < 10) "0$second" else "$second"

                durationTv.text = "%s:%s".format(minuteStr,secondStr)
            } else {
                durationTv.text = ""
            }

            // 取值 宽高 缩略图
            val lp = imageView.layoutParams as FrameLayout.LayoutParams
            // Prefers the cover photo's dimensions and falls back to the content's own width and
            // height when the cover entry or its value is missing.
            val w: Int = videoContent.photos[PhotoSize.Size.Cover.type]?.w?:videoContent.width
            val h: Int = videoContent.photos[PhotoSize.Size.Cover.type]?.h?:videoContent.height
            WKLoggerUtils.getInstance().tag("视频展示尺寸").d("width=$w  height=$h")
            // bound[0] and bound[1] are the display width and height that ImageUtils derives for
            // the chat bubble.
            val bound = ImageUtils.getImageWidthAndHeightToTalk(w, h)

            // 容器
            val layoutParams = videoLayout.layoutParams as LinearLayout.LayoutParams

            val blurParams = blurView.layoutParams as FrameLayout.LayoutParams

            // Builds the burn-after-reading overlay inside otherLayout and returns a state whose
            // width and height are used when flame is 1; the bound sizes are given as fallback.
            val flameModeState = MediaFlameUiHelper.apply(
                context = context,
                chatFlame = uiChatMsgItemEntity.wkMsg.flame,
                msgModelFlameLayout = otherLayout,
                viewSizeForFlame = blurView,
                chatFlameEndTime = uiChatMsgItemEntity.wkMsg.viewedAt,
                msgContentFlameTime = uiChatMsgItemEntity.wkMsg.flameSecond,
                onDeleteFinished = { deleteMessage(uiChatMsgItemEntity) },
                fallbackMediaWidth = bound[0],
                fallbackMediaHeight = bound[1],
            )

            // Both branches write into the same three params objects; only the source of the size
            // differs.
            if (uiChatMsgItemEntity.wkMsg.flame == 1) {
                MediaLayoutParamsHelper.apply(
                    imageParams = lp,
                    blurParams = blurParams,
                    progressParams = layoutParams,
                    width = flameModeState.width,
                    height = flameModeState.height,
                )
            } else {
                MediaLayoutParamsHelper.apply(
                    imageParams = lp,
                    blurParams = blurParams,
                    progressParams = layoutParams,
                    width = bound[0],
                    height = bound[1],
                )
            }
            // Reassigning the params, rather than only mutating them, makes each view request a
            // new layout.
            imageView.layoutParams = lp
            blurView.layoutParams = blurParams
            videoLayout.layoutParams = layoutParams

            val path = MediaUrlHelp.getVideoPath(videoContent)
            // The expired image is always hidden in this branch.
            expiredImg.visibility = View.GONE
            GlideUtils.getInstance().showImg(context, path, imageView)

            MediaMessageInteractionBinder.INSTANCE.bindClickListener(this, imageView, uiChatMsgItemEntity)

            // The listener captures this cell's progressView and entity. It is removed in
            // onViewRecycled, in onSuccess and in the teardown branch below.
            WKProgressManager.getInstance().registerProgress(
                uiChatMsgItemEntity.wkMsg.clientSeq,
                object : WKProgressManager.IProgress {
                    override fun onProgress(o: Any?, progress: Int) {
                        // Ignores callbacks whose key is not a Long equal to this message's
                        // clientSeq.
                        if (o !is Long) {
                            return
                        }
                        if (o != uiChatMsgItemEntity.wkMsg.clientSeq) {
                            return
                        }
                        // At 100 or more the ring animates back to 0; for burn-after-reading
                        // messages it is also hidden.
                        if (progress >= 100) {
                            progressView.setPercentage(0)
                            progressView.animatePercentage(0, 1000)
                            if (uiChatMsgItemEntity.wkMsg.flame == 1) {
                                progressView.visibility = View.GONE
                                return
                            }
                        } else {
                            progressView.setPercentage(progress)
                            progressView.animatePercentage(progress, 1000)
                        }
                    }

                    // Hides the ring for burn-after-reading messages and unregisters under the key
                    // that the manager passed in.
                    override fun onSuccess(o: Any?, path: String?) {
                        if (uiChatMsgItemEntity.wkMsg.flame == 1) {
                            progressView.visibility = View.GONE
                        }
                        o?.let {
                            WKProgressManager.getInstance().unregisterProgress(it)
                        }
                    }

                    override fun onFail(o: Any?, msg: String?) {
                    }
                })
            MediaMessageInteractionBinder.INSTANCE.dispatchMessageAction(imageView, uiChatMsgItemEntity, ::addLongClick)
            // Returning here skips the teardown, which applies only to non-video, revoked or
            // extra-less messages.
            return
        }

        // Resets every view setData may have changed, including the image, click handlers, blur
        // cache, overlay and progress views, so a reused cell shows nothing stale.
        imageView.clear()
        imageView.setImageDrawable(null)
        imageView.setOnClickListener(null)
        imageView.setOnLongClickListener(null)
        blurView.clearBitmapCache()
        otherLayout.removeAllViews()
        progressView.visibility = View.GONE
        uploadProgressView.visibility = View.GONE
        videoLayout.visibility = View.GONE

        // Drops any listener still registered for this message.
        uiChatMsgItemEntity.wkMsg?.clientSeq?.let { clientSeq ->
            WKProgressManager.getInstance().unregisterProgress(clientSeq)
        }

        (getAdapter() as? ChatAdapter)?.let { ca ->
            val clientMsgNO = uiChatMsgItemEntity.wkMsg?.clientMsgNO
            // Matches by identity, or by a non-empty clientMsgNO; indexOfFirst returns -1 when
            // nothing matches.
            val target = ca.data.indexOfFirst { item ->
                item === uiChatMsgItemEntity || (!clientMsgNO.isNullOrEmpty() && item.wkMsg.clientMsgNO == clientMsgNO)
            }

            // target is passed as found, including -1 when no row matches.
            ca.notifyItemChangedSafe(target)
        }

    }
}
