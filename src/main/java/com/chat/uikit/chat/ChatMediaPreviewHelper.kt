package com.chat.uikit.chat

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMembersDbManager
import com.chat.api.entity.media.MediaEntity
import com.chat.api.entity.message.WKMsg
import com.chat.api.entity.message.content.WKImageContent
import com.chat.api.entity.message.content.WKVideoContent
import com.chat.base.entiry.MediaViewConfig
import com.chat.base.msg.ChatAdapter
import com.chat.base.msg.IConversationContext
import com.chat.base.msgitem.GroupMessageLongPressPolicy
import com.chat.base.msgitem.WKUIChatMsgItemEntity
import com.chat.base.ui.components.FilterImageView
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKMediaFileUtils
import com.chat.base.util.WKTimeUtils
import com.chat.base.util.WKToastUtils
import com.chat.base.utils.WKDialogUtils
import com.chat.base.views.IMediaPopupMenu
import com.chat.base.views.MediaPreviewDiagnostics
import com.chat.uikit.R
import com.chat.uikit.utils.CollectUtil
import com.lorvevan.wukongim.WKIM

/**
 * Data and action helpers used when opening a media preview from the chat list.
 */
internal object ChatMediaPreviewHelper {

    internal data class PreviewData(
        val mediaList: MutableList<MediaEntity>,
        val sourceViews: MutableList<ImageView>,
        val clickIndex: Int,
        val previewMsgs: MutableList<WKMsg>,
    )

    @JvmStatic
    fun onMediaClick(
        context: IConversationContext,
        adapter: ChatAdapter,
        msg: WKMsg,
        view: View,
    ): Boolean {
        val diagnostics = MediaPreviewDiagnostics.forMessage(msg)
        diagnostics.record(
            event = "media_preview_click",
            fields = mapOf(
                "adapterCount" to adapter.data.size,
                "sourceWidth" to view.width,
                "sourceHeight" to view.height,
            ),
        )
        return diagnostics.step("click_prepare") {
            openMediaPreview(
                context = context,
                adapter = adapter,
                msg = msg,
                view = view,
                diagnostics = diagnostics,
            )
        }
    }

    fun buildPopupMenu(
        adapter: ChatAdapter,
        previewMsgs: List<WKMsg>,
    ): IMediaPopupMenu {
        // Throws ClassCastException if the adapter's context is not an Activity.
        val activity = adapter.context as Activity
        return object : IMediaPopupMenu {
            override fun onFavorite(position: Int) {
                // position indexes previewMsgs; out-of-range positions do nothing.
                val item = previewMsgs.getOrNull(position) ?: return
                when (item.type) {
                    // image
                    2 ->
                        CollectUtil.favoriteImageMessage(item, activity)

                    // video
                    5 ->
                        CollectUtil.favoriteVideoMessage(item, activity)

                    else -> Unit
                }
            }

            override fun onForward(position: Int, isFlameOrViewOnce: Boolean, localPath: String?) {
                val item = previewMsgs.getOrNull(position) ?: return
                val content = item.baseContentMsgModel ?: return
                // Flame or view-once media is forwarded only from its local file: the remote url
                // is cleared and, with no local file, an expired toast is shown instead. This
                // edits the message's content object in place.
                if (isFlameOrViewOnce) {
                    if (TextUtils.isEmpty(localPath)) {
                        WKToastUtils.getInstance().showToast(
                            activity.getString(com.chat.base.R.string.media_expired),
                        )
                        return
                    }
                    when (content) {
                        is WKImageContent -> {
                            content.url = ""
                            content.localPath = localPath.orEmpty()
                        }

                        is WKVideoContent -> {
                            content.url = ""
                            content.cover = ""
                            content.coverLocalPath = WKMediaFileUtils.getInstance().getVideoCover(localPath)
                            content.isOriginal = true
                            content.localPath = localPath.orEmpty()
                        }
                    }
                } else if (content is WKImageContent) {
                    val url = content.url
                    // For other images, the url is cut to start at "file/preview", e.g.
                    // "x/file/preview/a.jpg" becomes "file/preview/a.jpg"; urls without it are
                    // left as they are.
                    val index = url.indexOf("file/preview")
                    if (index != -1) {
                        content.url = url.substring(index)
                    }
                }
                CollectUtil.forwardContent(activity, content)
            }

            override fun onShowInChat(position: Int) {
                val item = previewMsgs.getOrNull(position) ?: return
                adapter.showTipsMsg(item.messageID, "ChatMediaPreviewHelper.onShowInChat")
            }
        }
    }

    fun collectPreviewData(
        adapter: ChatAdapter,
        msg: WKMsg,
        view: ImageView,
    ): PreviewData? {
        if (msg.remoteExtra.revoke != 0 || msg.isDeleted != 0) {
            return null
        }

        // The flame value is stored on the anchor view's tag for the preview to read.
        view.tag = msg.flame
        // A flame message is previewed alone and is never browsable with the other media in the
        // chat.
        if (msg.flame == 1) {
            val mediaEntity = MediaEntity.fromMessageOrNull(msg) ?: return null
            return PreviewData(
                mediaList = mutableListOf(mediaEntity),
                sourceViews = mutableListOf(view),
                clickIndex = 0,
                previewMsgs = mutableListOf(msg),
            )
        }

        val views = mutableListOf<ImageView>()
        val msgs = mutableListOf<WKMsg>()
        val mediaEntities = mutableListOf<MediaEntity>()

        adapter.data.forEachIndexed { index, data ->
            val wkMsg = data.wkMsg
            if (wkMsg.remoteExtra.revoke != 0) return@forEachIndexed
            if (wkMsg.isDeleted != 0) return@forEachIndexed
            if (wkMsg.flame != 0) return@forEachIndexed
            // only image (2) and video (5) messages
            if (!(wkMsg.type == 2 || wkMsg.type == 5)) {
                return@forEachIndexed
            }
            MediaEntity.fromMessageOrNull(wkMsg)?.let { entity ->
                msgs.add(wkMsg)
                mediaEntities.add(entity)
                val imageView = adapter.recyclerView
                    ?.layoutManager
                    ?.findViewByPosition(index)
                    ?.findViewById<FilterImageView>(R.id.imageView)
                imageView?.let(views::add)
            }
        }

        if (mediaEntities.isEmpty()) return null

        // The clicked message is found by matching entity id to clientMsgNO; with no match, no
        // preview is built.
        val clickIndex = mediaEntities.indexOfFirst { it.id == msg.clientMsgNO }
        if (clickIndex == -1) return null

        return PreviewData(
            mediaList = mediaEntities,
            sourceViews = views,
            clickIndex = clickIndex,
            previewMsgs = msgs,
        )
    }

    fun isMediaReady(msg: WKMsg): Boolean {
        // only successfully sent messages (status 1) can be previewed
        if (msg.status != 1) return false
        // Images only need status 1; videos are also blocked while compressing, starting to send,
        // or uploading without success.
        if (msg.type == 5) {
            val video = msg.baseContentMsgModel as? WKVideoContent ?: return false
            if (video.uploading && !video.uploadSuccess && !video.compressing) {
                return false
            }
            if (video.compressing) return false
            if (video.startSending) return false
        }
        return true
    }

    fun buildViewConfig(isRestrictedGroup: Boolean = false): MediaViewConfig =
        MediaViewConfig(
            showSave = true,
            showFavorite = true,
            showForward = true,
            showShowInChat = true,
            showEdit = true,
            disableMoreAndLongPress = isRestrictedGroup,
        )

    /**
     * Looks up by clientMsgNO first, then messageID; returns -1 when neither matches or both are
     * empty.
     */
    fun indexOfMessage(adapter: ChatAdapter, msg: WKMsg): Int {
        val clientMsgNo = msg.clientMsgNO
        if (!clientMsgNo.isNullOrEmpty()) {
            val index = adapter.data.indexOfFirst { it.wkMsg.clientMsgNO == clientMsgNo }
            if (index >= 0) return index
        }
        val messageId = msg.messageID
        if (!messageId.isNullOrEmpty()) {
            val index = adapter.data.indexOfFirst { it.wkMsg.messageID == messageId }
            if (index >= 0) return index
        }
        return -1
    }

    fun markViewed(
        adapter: ChatAdapter,
        entity: WKUIChatMsgItemEntity,
        currentPosition: Int,
    ) {
        val message = entity.wkMsg
        // The flags are read from entity, but the row at currentPosition is the one changed,
        // notified and persisted.
        if (message.flame == 1 && message.viewed == 0) {
            val currentEntity = adapter.data.getOrNull(currentPosition) ?: return
            currentEntity.wkMsg.viewed = 1
            // An existing viewedAt is never overwritten, so reopening keeps the first viewing
            // time.
            if (currentEntity.wkMsg.viewedAt == 0L) {
                currentEntity.wkMsg.viewedAt = WKTimeUtils.getInstance().currentMills
            }
            message.viewedAt = currentEntity.wkMsg.viewedAt
            adapter.notifyItemChanged(currentPosition)
            WKIM.getInstance().msgManager.updateViewedAt(
                1,
                currentEntity.wkMsg.viewedAt,
                currentEntity.wkMsg.clientMsgNO,
            )
        }
    }

    /**
     * Returns false only when the message is not in the adapter or is not image or video. Every
     * other skip still returns true, so a not-ready or vanished media click is treated as
     * consumed.
     */
    private fun openMediaPreview(
        context: IConversationContext,
        adapter: ChatAdapter,
        msg: WKMsg,
        view: View,
        diagnostics: MediaPreviewDiagnostics,
    ): Boolean {
        val clickIndex = indexOfMessage(adapter, msg)
        // getOrNull also covers the -1 from indexOfMessage.
        val entity = adapter.data.getOrNull(clickIndex) ?: run {
            diagnostics.record("media_preview_skipped", mapOf("reason" to "message_missing"))
            return false
        }
        val message = entity.wkMsg
        if (message.type != 2 && message.type != 5) {
            return false
        }
        if (!isMediaReady(message)) {
            diagnostics.record(
                "media_preview_skipped",
                mapOf(
                    "reason" to "message_not_ready",
                    "status" to message.status,
                ),
            )
            return true
        }
        val imageView = findAnchorView(adapter, clickIndex, view) ?: run {
            diagnostics.record("media_preview_skipped", mapOf("reason" to "anchor_missing"))
            return true
        }
        val previewData = collectPreviewData(adapter, message, imageView) ?: run {
            diagnostics.record(
                "media_preview_skipped",
                mapOf("reason" to "media_missing_or_revoked"),
            )
            return true
        }
        previewData.mediaList.forEach {
            it.previewTraceId = diagnostics.context.traceId
        }
        // Must run before the next line, so the media entity gets the viewedAt that markViewed may
        // have just set.
        markViewed(adapter, entity, clickIndex)
        // previewData.clickIndex indexes mediaList, not adapter.data; for a flame message it is
        // always 0.
        previewData.mediaList[previewData.clickIndex].viewedAt = message.viewedAt

        val isRestrictedGroup = isGroupRestricted(context, message)
        val popupMenu = buildPopupMenu(adapter, previewData.previewMsgs)

        diagnostics.record(
            event = "media_preview_popup_request",
            fields = mapOf(
                "mediaCount" to previewData.mediaList.size,
                "position" to previewData.clickIndex,
            ),
        )

        // When the conversation shows the popup itself, the dialog fallback below is skipped.
        if (context.showChatMediaPopup(
                previewData.mediaList,
                imageView,
                previewData.sourceViews,
                previewData.clickIndex,
                buildViewConfig(isRestrictedGroup),
                popupMenu,
                previewData.previewMsgs,
            )
        ) {
            return true
        }

        val activity = context.chatActivity
        WKDialogUtils.getInstance().showMediaPopup(
            activity,
            previewData.mediaList,
            imageView,
            previewData.sourceViews,
            previewData.clickIndex,
            buildViewConfig(isRestrictedGroup),
            popupMenu,
            object : WKDialogUtils.IImagePopupListener {
                override fun onDismiss() = context.onViewPicture(false)

                override fun onShow() = context.onViewPicture(true)
            },
        )
        return true
    }

    /**
     * Uses the clicked view when it is an ImageView; otherwise the row's image view, which is null
     * if the row is not laid out.
     */
    private fun findAnchorView(adapter: ChatAdapter, position: Int, view: View): ImageView? {
        if (view is ImageView) return view
        return adapter.recyclerView
            ?.layoutManager
            ?.findViewByPosition(position)
            ?.findViewById(R.id.imageView)
    }

    /**
     * Non-group channels are never restricted; for groups, the current user's membership row
     * decides.
     */
    private fun isGroupRestricted(context: IConversationContext, msg: WKMsg): Boolean {
        // only group channels (type 2) are restricted
        if (msg.channelType != 2.toByte()) return false
        val channelInfo = context.chatChannelInfo
        val member = ChannelMembersDbManager.getInstance()
            .getMember(msg.channelID, msg.channelType, UserSpUtils.uid)
        return GroupMessageLongPressPolicy.shouldBlock(channelInfo, member)
    }
}
