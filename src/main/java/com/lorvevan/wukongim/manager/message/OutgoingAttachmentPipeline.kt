package com.lorvevan.wukongim.manager.message

import com.chat.api.entity.message.WKMediaMessageContent
import com.chat.api.entity.message.WKMsg

/**
 * Decides whether an outgoing message must upload its file first, and readies its content for
 * the upload.
 */
internal class OutgoingAttachmentPipeline {

    /**
     * Media of the uploaded types (2 image, 3 gif, 4 voice, 5 video, 6 location, 8 file) with a
     * local file and no remote url yet.
     */
    fun hasPendingUpload(msg: WKMsg): Boolean {
        if (msg.type !in UPLOAD_TYPES) return false
        val content = msg.baseContentMsgModel as? WKMediaMessageContent ?: return false
        return content.url.isNullOrEmpty() && content.hasLocalUploadFile()
    }

    fun prepareLocalContent(msg: WKMsg) {
        val content = msg.baseContentMsgModel as? WKMediaMessageContent ?: return
        content.needUpload = true
        content.uploadSuccess = false
        content.uploading = false
        content.compressing = false
    }

    private companion object {
        val UPLOAD_TYPES = setOf(2, 3, 4, 5, 6, 8)
    }
}
