/*
 * Sends outgoing chat messages: each message is prepared, saved as sending, and then either
 * dispatched at once as a packet or handed to the attachment uploader first. The upload listener
 * updates the media content's compressing, uploading and progress fields and refreshes the message
 * through MsgFlowManager. On success it re-encodes the content, saves it and dispatches it unless
 * its clientSeq is already being tracked. When the document setting is on, it also uploads
 * document metadata. OutgoingMessageTracker holds messages in flight: send and ack events mark it,
 * and a 5-second timer retries pending messages while the session is connected.
 */
package com.lorvevan.wukongim.manager.message

import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.chat.api.entity.chanel.WKChannelType
import com.chat.api.entity.message.WKMediaMessageContent
import com.chat.api.entity.message.WKMessageContent
import com.chat.api.entity.message.WKMsg
import com.chat.api.entity.message.WKMsgSetting
import com.chat.api.entity.message.content.PhotoSize
import com.chat.api.entity.message.content.WKGifContent
import com.chat.api.entity.message.content.WKImageContent
import com.chat.api.entity.message.content.WKVideoContent
import com.chat.api.entity.message.content.WKVoiceContent
import com.chat.api.entity.oss.OssDocument
import com.chat.api.net.RetrofitUtils
import com.chat.api.oss.callBack.IUploadAttacResultListener
import com.chat.api.service.OssService
import com.chat.base.global.WKMsgContentType
import com.chat.base.global.ImageScaleProcessor
import com.chat.base.global.WKConfig
import com.chat.base.util.M3u8EncryptionUtil
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKLoggerUtils
import com.lorvevan.wukongim.flow.MsgFlowManager
import com.lorvevan.wukongim.manager.message.attachment.MessageAttachmentUploadHelp
import com.lorvevan.wukongim.message.WKProto
import com.lorvevan.wukongim.message.type.WKSendingMsg
import com.lorvevan.wukongim.msgmodel.LocationContent
import com.lorvevan.wukongim.protocol.WKBaseMsg
import com.lorvevan.wukongim.websocket.runtime.SessionEvent
import com.lorvevan.wukongim.websocket.runtime.SessionEventFlow
import com.lorvevan.wukongim.websocket.runtime.WsConnectionManager
import com.lorvevan.wukongim.websocket.runtime.WsOutboundEvent
import com.lorvevan.wukongim.websocket.runtime.WsOutboundEventFlow
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

class MsgManagerKt {
    /**
     * The tracker is handed sendPacket, so its retries leave through the same websocket path as
     * first sends.
     */
    private val outgoingTracker = OutgoingMessageTracker({ sendPacket(it) })
    private val messageBuilder = OutgoingMessageBuilder()
    private val attachmentPipeline = OutgoingAttachmentPipeline()
    private val messageRepository = OutgoingMessageRepository()
    /**
     * The dispatcher shares the tracker, so the messages it dispatches are the ones that markSent,
     * markAck and the retry calls later act on.
     */
    private val messageDispatcher = OutgoingMessageDispatcher(outgoingTracker) { sendPacket(it) }
    /**
     * Written by the session-event collector in init and read by the retry timer, which run as
     * separate coroutines.
     */
    private val sessionConnected = AtomicBoolean(false)

    /**
     * Every callback mutates the same msg instance that sendMessage saved, so the upload state and
     * final content end up on that object.
     */
    private fun createUploadListener(msg: WKMsg): IUploadAttacResultListener {
        return object : IUploadAttacResultListener {
            override fun onStartCompress(content: WKMessageContent) {
                // Only the start of compression changes state here; the compress progress and
                // compress result callbacks do nothing.
                updateMediaMessageState(msg, compressing = true, uploading = false)
            }

            override fun onCompressProgress(progress: Int, content: WKMessageContent) {
            }

            override fun onProgress(current: Long, total: Long, content: WKMessageContent) {
                updateMediaProgress(msg, current, total)
            }

            override fun onCompressResult(success: Boolean, content: WKMessageContent) {
            }

            /**
             * Both the message type and the content class must match a branch. If none matches, no
             * handler runs and the message is left as it is.
             */
            override fun onUploadResult(success: Boolean, content: WKMessageContent) {
                if (success) {
                    // Message types: 2 image, 3 gif, 4 voice, 6 location, 8 file, 5 video
                    when {
                        msg.type == WKMsgContentType.WK_IMAGE && content is WKImageContent -> {
                            handleImageUploadSuccess(msg, content)
                        }

                        msg.type == WKMsgContentType.WK_GIF && content is WKGifContent -> handleFileUploadSuccess(msg, content)

                        msg.type == WKMsgContentType.WK_VOICE && content is WKVoiceContent -> handleFileUploadSuccess(msg, content)

                        msg.type == WKMsgContentType.WK_LOCATION && content is LocationContent -> handleFileUploadSuccess(msg, content)

                        msg.type == WKMsgContentType.WK_FILE && content is WKMediaMessageContent -> handleFileUploadSuccess(msg, content)

                        msg.type == WKMsgContentType.WK_VIDEO && content is WKVideoContent -> {
                            handleVideoUploadSuccess(msg, content)
                        }
                    }
                    // Returning here keeps the failure path below from running after a successful
                    // upload.
                    return
                }

                handleUploadFailure(msg)
            }
        }
    }

    /**
     * Called from sendMessage after the message is saved and before the upload or dispatch starts.
     */
    private fun setupSenderInfoAndCallback(msg: WKMsg) {
        // Channel type 1: personal channel of the current user
        msg.from = ChannelRepository.getChannel(UserSpUtils.getUid(), WKChannelType.PERSONAL)
        MsgFlowManager.beforeSendRefreshMessage(msg)
    }

    /**
     * Clears the transient flags and re-encodes msg.content before getSendBaseMsg runs, so the
     * packet is built from the updated content.
     */
    private fun handleFileUploadSuccess(msg: WKMsg, content: WKMediaMessageContent) {
        content.uploadSuccess = true
        content.compressing = false
        content.uploading = false
        content.startSending = false
        msg.baseContentMsgModel = content
        msg.content = content.encodeMsg().toString()
        val sendMsg = WKProto.getInstance().getSendBaseMsg(msg)
        // 0: sending
        msg.status = 0
        // The message is saved and refreshed before dispatch, so local state shows sending even if
        // dispatch throws.
        messageRepository.saveUpdated(msg)
        MsgFlowManager.refreshMessage(msg, true, "updateVideoFinish")
        try {
            // Dispatch is skipped when the tracker already holds this clientSeq, which avoids
            // sending one message twice. This path always passes true, while sendMessage derives
            // that argument from the header.
            if (!sendingMsgHashMap.containsKey(msg.clientSeq.toInt()))
                messageDispatcher.dispatch(sendMsg, true)
        } catch (e: Exception) {
            WKLoggerUtils.instance.e(TAG, "event=media_message_dispatch_failed type=video", e)
        }
    }

    /**
     * Follows the same steps as handleFileUploadSuccess. Afterwards, when enable_document is on
     * and the hash is non-empty, it uploads the image's document record.
     */
    private fun handleImageUploadSuccess(
        msg: WKMsg,
        content: WKImageContent
    ) {
        content.uploadSuccess = true
        content.compressing = false
        content.uploading = false
        content.startSending = false
        msg.baseContentMsgModel = content
        msg.content = content.encodeMsg().toString()
        val sendMsg = WKProto.getInstance().getSendBaseMsg(msg)
        msg.status = 0
        messageRepository.saveUpdated(msg)
        MsgFlowManager.refreshMessage(msg, true, "updateVideoFinish")
        try {
            if (!sendingMsgHashMap.containsKey(msg.clientSeq.toInt()))
                messageDispatcher.dispatch(sendMsg, true)
            // The document upload runs after the dispatch attempt, and its outcome never changes
            // the message status.
            if (WKConfig.getInstance().appConfig.enable_document) {
                if (!content.hash.isNullOrEmpty()) {
                    // The try around this covers only the launch call. Errors raised inside the
                    // coroutine are logged by its own try.
                    MainScope().launch {
                        try {
                        // Each photo entry is a lookup by size key, so a size the content lacks is
                        // passed as null.
                        ossService.uploadDocument(
                            OssDocument(
                                msg.channelID,
                                msg.channelType.toInt(),
                                false,
                                "chat",
                                OssDocument.Document(
                                    content.hash ?: "",
                                    content.isOriginal,
                                    OssDocument.Document.Photos(
                                        content.photos[PhotoSize.Size.Cover.type],
                                        content.photos[PhotoSize.Size.Original.type],
                                        content.photos[PhotoSize.Size.Middle.type],
                                        content.photos[PhotoSize.Size.Small.type],
                                    )
                                )
                            )
                        )
                        } catch (e: Exception) {
                            WKLoggerUtils.instance.e(TAG, "event=document_upload_failed type=image", e)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            WKLoggerUtils.instance.e(TAG, "event=media_message_dispatch_failed type=image", e)
        }
    }

    /**
     * Like the image path, except that a cover photo entry is built from the local cover file when
     * no photos exist.
     */
    private fun handleVideoUploadSuccess(
        msg: WKMsg,
        content: WKVideoContent
    ) {
        content.uploadSuccess = true
        content.compressing = false
        content.uploading = false
        content.startSending = false
        if (content.photos.isNullOrEmpty()) {
            // File.length gives 0 for a missing file. toInt keeps sizes up to Int.MAX_VALUE, so a
            // 150000-byte cover is stored as 150000.
            val coverSize = File(content.coverLocalPath).length()
            val photoSize = PhotoSize.Size.Cover.type
            content.photos = hashMapOf(
                photoSize to PhotoSize(
                    content.height,
                    coverSize.toInt(),
                    photoSize,
                    content.width,
                    ImageScaleProcessor.getFileExtension(content.coverLocalPath)
                )
            )
        }
        msg.baseContentMsgModel = content
        msg.content = content.encodeMsg().toString()
        val sendMsg = WKProto.getInstance().getSendBaseMsg(msg)
        msg.status = 0
        messageRepository.saveUpdated(msg)
        MsgFlowManager.refreshMessage(msg, true, "updateVideoFinish")
        try {
            if (!sendingMsgHashMap.containsKey(msg.clientSeq.toInt()))
                messageDispatcher.dispatch(sendMsg, true)
            if (WKConfig.getInstance().appConfig.enable_document) {
                if (!content.hash.isNullOrEmpty()) {
                    MainScope().launch {
                        try {
                        // The record carries only the cover photo and the single video entry keyed
                        // by M3u8EncryptionUtil.VIDEO_QUALITY.
                        ossService.uploadDocument(
                            OssDocument(
                                msg.channelID,
                                msg.channelType.toInt(),
                                false,
                                "chat",
                                OssDocument.Document(
                                    content.hash!!,
                                    content.isOriginal,
                                    OssDocument.Document.Photos(content.photos[PhotoSize.Size.Cover.type]),
                                    OssDocument.Document.Videos(content.videos[M3u8EncryptionUtil.VIDEO_QUALITY.type])
                                )
                            )
                        )
                        } catch (e: Exception) {
                            WKLoggerUtils.instance.e(TAG, "event=document_upload_failed type=video", e)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            WKLoggerUtils.instance.e(TAG, "event=media_message_dispatch_failed type=video", e)
        }
    }

    /**
     * The `as?` cast lets content that is not media skip the flag reset, while the status still
     * becomes failed and is saved.
     */
    private fun handleUploadFailure(msg: WKMsg) {
        (msg.baseContentMsgModel as? WKMediaMessageContent)?.let { mediaContent ->
            mediaContent.compressing = false
            mediaContent.uploading = false
            mediaContent.startSending = false
            mediaContent.uploadSuccess = false
        }
        // 2: failed
        msg.status = 2
        messageRepository.saveUpdated(msg)
        MsgFlowManager.refreshMessage(msg, true, UPDATE_MESSAGE_FAILED)
    }

    /**
     * Expects media content, because the cast throws for any other type. This only refreshes the
     * view; nothing is saved until the upload succeeds or fails.
     */
    private fun updateMediaMessageState(msg: WKMsg, compressing: Boolean, uploading: Boolean) {
        (msg.baseContentMsgModel as WKMediaMessageContent).apply {
            this.compressing = compressing
            this.uploadSuccess = false
            this.uploading = uploading
        }
        msg.status = 0
        MsgFlowManager.refreshMessage(msg, true, UPDATE_VIDEO_COMPRESS)
    }

    /**
     * Stores the raw byte counts, for example 512 of 2048, and switches the state from compressing
     * to uploading. Like the compress state, it is refreshed but not saved.
     */
    private fun updateMediaProgress(msg: WKMsg, current: Long, total: Long) {
        (msg.baseContentMsgModel as WKMediaMessageContent).apply {
            currentSize = current
            totalSize = total
            compressing = false
            uploading = true
        }
        msg.status = 0
        MsgFlowManager.refreshMessage(msg, true, UPDATE_VIDEO_PROGRESS)
    }

    /**
     * Returns false only when the video interceptor claims the message. Otherwise it returns true
     * whatever the dispatch or upload later does.
     */
    fun sendMessage(msg: WKMsg): Boolean {
        val videoContent = msg.baseContentMsgModel as? WKVideoContent
        if (videoContent != null && VideoMessageSendInterceptorRegistry.shouldIntercept(videoContent)) {
            return false
        }
        messageBuilder.prepare(msg)

        // The pending-upload check runs after prepare and before saving, and it decides which
        // branch runs below.
        val uploadMsg = attachmentPipeline.hasPendingUpload(msg)

        messageRepository.saveForSending(msg)

        // Only the direct branch uses this packet; the upload path builds a new one after
        // re-encoding the content.
        val sendMsg = WKProto.getInstance().getSendBaseMsg(msg)

        if (uploadMsg && msg.baseContentMsgModel is WKMediaMessageContent) {
            // Local content is prepared only for media messages that still have an attachment to
            // upload.
            attachmentPipeline.prepareLocalContent(msg)
        }

        setupSenderInfoAndCallback(msg)
        if (uploadMsg) {
            MessageAttachmentUploadHelp.instance.uploadChatAttachment(
                msg,
                createUploadListener(msg),
            )
        } else {
            if (sendMsg != null) {
                val header = msg.header
                // The flag is true only when a header exists and noPersist is false; a null header
                // gives false.
                messageDispatcher.dispatch(sendMsg, header != null && !header.noPersist)
            }
        }
        return true
    }

    fun sendMessage(
        content: WKMessageContent,
        msgSetting: WKMsgSetting?,
        channelId: String?,
        channelType: Byte
    ): Boolean {
        // Builds the message and delegates, so the interceptor and both send paths apply here as
        // well.
        return sendMessage(messageBuilder.build(content, msgSetting, channelId, channelType))
    }

    /**
     * Reads the tracker's map on every access, so callers see the live set of messages in flight.
     */
    val sendingMsgHashMap: ConcurrentHashMap<Int, WKSendingMsg>
        get() = outgoingTracker.getLegacySendingMessages()

    /**
     * A null packet is logged and reported as false; otherwise the connection manager's result is
     * returned.
     */
    fun sendPacket(pkg: WKBaseMsg?): Boolean {
        if (pkg == null) {
            WKLoggerUtils.instance.w("sendPacket called with null packet.")
            return false
        }
        return WsConnectionManager.instance.sendPacket(pkg)
    }

    @Synchronized
    fun checkSendingMsg() {
        retryPendingMessages("legacy_check")
    }

    /**
     * The server's messageSeq is passed to the tracker together with the local clientSeq.
     */
    fun onSendAck(clientSeq: Int, messageSeq: Int) {
        outgoingTracker.markAck(clientSeq, messageSeq)
    }

    /**
     * Retries at once and ignores backoff, under its own reason tag.
     */
    suspend fun resendMsg() {
        retryPendingMessagesNow("legacy_resend")
    }

    /**
     * The reason string is passed to the tracker as sourceEvent, and the tracker's backoff still
     * applies.
     */
    fun retryPendingMessages(reason: String) {
        outgoingTracker.retryPending(sourceEvent = reason)
    }

    /**
     * Same as retryPendingMessages but asks the tracker to ignore backoff.
     */
    fun retryPendingMessagesNow(reason: String) {
        outgoingTracker.retryPending(ignoreBackoff = true, sourceEvent = reason)
    }

    /**
     * Starts three coroutines, each on its own MainScope that is never cancelled. Because instance
     * is lazy, they begin on the first access to it.
     */
    init {
        MainScope().launch {
            // Connected sets the flag, while Disconnected, NetworkUnavailable and Kicked clear it.
            SessionEventFlow.events.collect { event ->
                when (event) {
                    is SessionEvent.Connected -> sessionConnected.set(true)
                    is SessionEvent.Disconnected,
                    SessionEvent.NetworkUnavailable,
                    is SessionEvent.Kicked -> sessionConnected.set(false)
                }
            }
        }

        MainScope().launch {
            // The first check comes 5000 ms after construction. Retries run only while the flag
            // says connected, so nothing is retried before the first Connected event.
            while (true) {
                delay(ACK_RETRY_CHECK_INTERVAL_MS)
                if (sessionConnected.get()) {
                    retryPendingMessages("ack_timeout_timer")
                }
            }
        }

        MainScope().launch {
            // When a SendPacketSent event arrives, its clientSeq is marked as sent in the tracker.
            WsOutboundEventFlow.events.collect { event ->
                when (event) {
                    is WsOutboundEvent.SendPacketSent -> outgoingTracker.markSent(event.clientSeq)
                }
            }
        }
    }

    companion object {
        private const val TAG = "MsgManagerKt"
        private const val ACK_RETRY_CHECK_INTERVAL_MS = 5000L

        @JvmStatic
        val instance: MsgManagerKt by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            MsgManagerKt()
        }

        /**
         * Shared by the image and video document uploads, and created on the first such upload.
         */
        private val ossService by lazy {
            RetrofitUtils.createService(OssService::class.java)
        }

        const val UPDATE_MESSAGE_FAILED = "updateMessageFailedStatus"
        const val UPDATE_VIDEO_COMPRESS = "updateVideoCompress"
        const val UPDATE_VIDEO_PROGRESS = "updateVideoProgress"
        /**
         * Matches the literal that the three upload-success handlers pass to refreshMessage.
         */
        const val UPDATE_VIDEO_FINISH = "updateVideoFinish"
    }
}
