/*
 * Decides whether image, GIF and video messages can be forwarded by weighing local copies (upload
 * file, Glide cache file, exported video cache) against a server-side expiry check made through
 * one lazily built MultipleOssManager. Single-message checks ask the server about one item and
 * receive the answer in a callback. That answer goes through a per-type rule and then to onSuccess
 * or onFailure. The batch check asks about all media messages at once. It then walks videos,
 * images and GIFs in that order and returns true at the first item that cannot be forwarded. It
 * also flags image and GIF contents for re-upload when asked to.
 */
package com.chat.base.manager

import android.content.Context
import com.chat.api.entity.message.WKMediaMessageContent
import com.chat.api.entity.message.WKMsg
import com.chat.api.entity.message.content.PhotoSize
import com.chat.api.entity.message.content.WKGifContent
import com.chat.api.entity.message.content.WKImageContent
import com.chat.api.entity.message.content.WKVideoContent
import com.chat.api.help.MediaUrlHelp
import com.chat.api.oss.MultipleOssManager
import com.chat.base.ext.getGlideCacheFilePath
import com.chat.base.util.VideoCacheUtils
import com.chat.base.util.WKLoggerUtils

/**
 * 内容转发的业务管理及相关工具方法
 */
class MessageForwardManager private constructor() {

    companion object {
        // 创建一个 MessageForwardManager 对象实例
        private fun createInstance(): MessageForwardManager {
            return MessageForwardManager()
        }

        // 懒加载 Lazy 中有两中模式：
        // SYNCHRONIZED ：同步锁，这个默认是会同步锁的
        // NONE 模式打开对于多个线程并不是安全
        @get:JvmName("instanceValue")
        val instance: MessageForwardManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            createInstance()
        }

        /**
         * Gives Java callers the same lazily created singleton; the property getter is renamed to
         * instanceValue because its default JVM name would clash with this static getInstance().
         */
        @JvmStatic
        fun getInstance(): MessageForwardManager = instance

        private fun createMultipleOssManager(): MultipleOssManager {
            return MultipleOssManager()
        }
    }

    // 创建 OssManager 对象实例
    private val multipleOssManager: MultipleOssManager by lazy {
        // Built on first use and shared by every expiry check made through the singleton.
        createMultipleOssManager()
    }


    /**
     * 检查服务端资源是否过期（所需资料）
     */
    private fun getServiceFileExpired(content: WKMediaMessageContent, function: (Boolean) -> Unit) {
        // 加密相关资产
        if (content.hasEncryptResource()) {
            // 使用文件hash判断
            multipleOssManager.checkDocumentExpired(
                hashList = listOf(content.hash),
                callback = function
            )
        } else {
            // 使用文件url判断
            val url = content.url
            // A missing URL counts as expired without asking the server, so forwarding then
            // depends on having a local copy.
            if (url.isNullOrEmpty()) {
                function.invoke(true)
            } else {
                // Every "file/preview/" segment is removed from the URL before the server is asked
                // about it.
                multipleOssManager.checkFileExpired(
                    url = content.url.replace("file/preview/", ""),
                    callback = function
                )
            }
        }
    }

    /**
     * 查询服务端资源是否过期，再按 canForwardChecker 的结果回调 onSuccess 或 onFailure
     */
    private inline fun checkExpiredAndForward(
        content: WKMediaMessageContent,
        isLocalResourceExpired: Boolean,
        crossinline canForwardChecker: (Boolean) -> Boolean,
        crossinline onSuccess: (Boolean) -> Unit,
        crossinline onFailure: () -> Unit
    ) {
        // Adapts the server's answer: the caller's rule decides success or failure, and onSuccess
        // also receives the server flag so callers can decide whether to re-upload.
        val handleExpiredResult: (Boolean) -> Unit = { isServiceResourceExpired ->
            if (canForwardChecker(isServiceResourceExpired)) {
                onSuccess(isServiceResourceExpired)
            } else {
                onFailure()
            }
        }
        getServiceFileExpired(content, handleExpiredResult)
    }

    private suspend fun getLocalPathByWKImageContent(
        context: Context,
        content: WKImageContent
    ): String {
        // Prefers the message's own upload file; otherwise falls back to the Glide disk cache. An
        // empty string means no local copy, and callers test for exactly that.
        val localPath =
            if (content.hasLocalUploadFile()) {
                WKLoggerUtils.getInstance()
                    .d("getLocalPathByWKImageContent: localPath = ${content.localPath}")
                content.localPath
            } else {
                // Original images look up the original-size URL in the cache, others the middle
                // size, so the cache hit must match the size that was displayed.
                val photoSize =
                    if (content.isOriginal) PhotoSize.Size.Original else PhotoSize.Size.Middle

                val mediaUrl = MediaUrlHelp.getMediaUrl(
                    media = content,
                    size = photoSize
                )
                // A null cache lookup becomes "" so the result stays a non-null String.
                val glideCacheFilePath =
                    mediaUrl.getGlideCacheFilePath(context) ?: ""
                WKLoggerUtils.getInstance().d(
                    """
                            getLocalPathByWKImageContent: glideCacheFilePath = $glideCacheFilePath
                            wkImageContent.isOriginal = ${content.isOriginal}
                            photoSize = $photoSize
                            wkImageContent.isOriginalImage = ${content.isOriginalImage}
                        """.trimIndent()
                )
                glideCacheFilePath
            }
        return localPath
    }

    /**
     * Image rule: any local file allows forwarding, even if the server copy expired, since it can
     * be uploaded again. Without one, both copies must be unexpired. Example: no local file, local
     * not expired, server expired gives false.
     */
    fun determineCanForwardByImage(
        hasLocalFile: Boolean,
        isLocalResourceExpired: Boolean,
        isServiceResourceExpired: Boolean,
    ): Boolean {
        var canForward = false
        if (hasLocalFile) {
            canForward = true
        } else {
            if (!isLocalResourceExpired && !isServiceResourceExpired) {
                canForward = true
            }
        }
        return canForward
    }

    /**
     * Video rule: a local or export-ready file does not make up for an expired server copy.
     * Example: local file present, server expired gives false. Without a local file, the local
     * resource must also be unexpired.
     */
    fun determineCanForwardByVideo(
        hasLocalFile: Boolean,
        videoReadyForExport: Boolean,
        isLocalResourceExpired: Boolean,
        isServiceResourceExpired: Boolean,
    ): Boolean {
        var canForward = false
        if (hasLocalFile || videoReadyForExport) {
            if (!isServiceResourceExpired) {
                canForward = true
            }
        } else {
            if (!isLocalResourceExpired && !isServiceResourceExpired) {
                canForward = true
            }
        }
        return canForward
    }

    /**
     * @return {onSuccess: needUploadFile,localPath}
     */
    suspend fun checkExpiredAndForwardByWKImageContent(
        context: Context,
        isLocalResourceExpired: Boolean,
        content: WKImageContent,
        onSuccess: (Boolean, String) -> Unit,
        onFailure: () -> Unit
    ) {
        // The path is resolved before the server call because this lookup suspends; the result is
        // captured by both the rule and the success callback.
        val localPath = getLocalPathByWKImageContent(
            context = context,
            content = content,
        )
        // An empty path from the lookup means no usable local image.
        val hasLocalFile = localPath.isNotEmpty()
        // On success the caller gets the needUploadFile result plus the path. For example, a
        // cached path with an expired server copy yields (true, path).
        checkExpiredAndForward(
            content = content,
            isLocalResourceExpired = isLocalResourceExpired,
            canForwardChecker = { isServiceResourceExpired ->
                determineCanForwardByImage(
                    hasLocalFile = hasLocalFile,
                    isLocalResourceExpired = isLocalResourceExpired,
                    isServiceResourceExpired = isServiceResourceExpired
                )
            },
            onSuccess = { isServiceResourceExpired ->
                onSuccess.invoke(
                    needUploadFile(
                        hasLocalFile = hasLocalFile,
                        isServiceResourceExpired = isServiceResourceExpired
                    ), localPath
                )
            },
            onFailure = { onFailure.invoke() }
        )
    }

    /**
     * Not suspending: the local file and export cache are checked inside the rule, so only after
     * the server has answered, and onSuccess carries no arguments.
     */
    fun checkExpiredAndForwardByWKVideoContent(
        context: Context,
        isLocalResourceExpired: Boolean,
        content: WKVideoContent,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) {
        checkExpiredAndForward(
            content = content,
            isLocalResourceExpired = isLocalResourceExpired,
            canForwardChecker = { isServiceResourceExpired ->
                val hasLocalFile = content.hasLocalUploadFile()
                val videoReadyForExport = VideoCacheUtils.isVideoReadyForExport(
                    context,
                    MediaUrlHelp.getVideoUrl(content)
                )
                WKLoggerUtils.getInstance().d(
                    """
                    checkExpiredAndForwardByWKVideoContent:
                    
                    hasLocalFile = $hasLocalFile
                    videoReadyForExport = $videoReadyForExport
                    isLocalResourceExpired = $isLocalResourceExpired
                    isServiceResourceExpired = $isServiceResourceExpired
                    
                """.trimIndent()
                )
                determineCanForwardByVideo(
                    hasLocalFile = hasLocalFile,
                    videoReadyForExport = videoReadyForExport,
                    isLocalResourceExpired = isLocalResourceExpired,
                    isServiceResourceExpired = isServiceResourceExpired
                )
            },
            onSuccess = { onSuccess.invoke() },
            onFailure = { onFailure.invoke() }
        )
    }

    /**
     * Re-upload is needed only when a local copy exists and the server copy expired; both
     * conditions must hold.
     */
    fun needUploadFile(
        hasLocalFile: Boolean,
        isServiceResourceExpired: Boolean,
    ): Boolean {
        return hasLocalFile && isServiceResourceExpired
    }

    /**
     * 是否存在过期的资料
     */
    suspend fun checkExpiredByWKMsgList(
        context: Context,
        wkMsgList: List<WKMsg>,
        needUpload: Boolean
    ): Boolean {
        // Messages are split by content type; each content list is mapped from its message list,
        // so index i refers to the same message in both.
        val videoMsgList = wkMsgList.filter { it.baseContentMsgModel is WKVideoContent }
        val videoContentList = videoMsgList.map { it.baseContentMsgModel as WKVideoContent }
        val imageMsgList = wkMsgList.filter { it.baseContentMsgModel is WKImageContent }
        val imageContentList = imageMsgList.map { it.baseContentMsgModel as WKImageContent }
        val gifMsgList = wkMsgList.filter { it.baseContentMsgModel is WKGifContent }
        val gifContentList = gifMsgList.map { it.baseContentMsgModel as WKGifContent }
        // Messages and contents are concatenated in the same video, image, GIF order so the batch
        // server call can pair them by position.
        val mediaMsgList = videoMsgList + imageMsgList + gifMsgList
        val mediaContentList = videoContentList + imageContentList + gifContentList
        // 批量检查文件是否过期
        val availabilityList =
            if (mediaMsgList.isEmpty()) Pair(false, emptyList<String>()) else multipleOssManager.hasServiceResourceExpired(
                msgList = mediaMsgList,
                mediaContentList = mediaContentList
            )
        // Only the second element, the expired message IDs, is used; with no media messages it is
        // empty, so nothing counts as server-expired.
        val expiredMsgIdList = availabilityList.second
        // A set gives constant-time lookups by messageID in the loops below.
        val expiredMsgIdSet = expiredMsgIdList.toSet()
        // 遍历视频消息，判断视频资产是否能转发
        videoMsgList.forEach { wkMsg ->
            val videoContent = wkMsg.baseContentMsgModel as WKVideoContent
            // Local presence for a video is either its upload file or a cache entry ready for
            // export.
            val hasLocalFile = videoContent.hasLocalUploadFile()
            val videoReadyForExport =
                VideoCacheUtils.isVideoReadyForExport(context, MediaUrlHelp.getVideoUrl(videoContent))
            val isServiceResourceExpired = expiredMsgIdSet.contains(wkMsg.messageID)
            val canForward =
                determineCanForwardByVideo(
                    hasLocalFile = hasLocalFile,
                    videoReadyForExport = videoReadyForExport,
                    isLocalResourceExpired = wkMsg.isLocalResourceExpired(),
                    isServiceResourceExpired = isServiceResourceExpired,
                )
            // The first video that cannot be forwarded ends the check at once. Images and GIFs are
            // then not examined and no needUpload flags are set.
            if (!canForward) return true
        }
        // 遍历图片消息，判断图片能否转发
        val imagePathList = mutableListOf<String>()
        // 获取图片本地路径缓存
        imageContentList.forEach {
            // Cache lookups suspend, so they run one after another; paths are stored in
            // imageMsgList order, which the index lookups below rely on.
            imagePathList.add(getLocalPathByWKImageContent(context, it))
        }
        // A message counts as server-expired only if its ID came back in the batch result.
        imageMsgList.forEachIndexed { index, wkMsg ->
            val localPath = imagePathList[index]
            val hasLocalFile = localPath.isNotEmpty()
            val isServiceResourceExpired = expiredMsgIdSet.contains(wkMsg.messageID)
            val canForward =
                determineCanForwardByImage(
                    hasLocalFile = hasLocalFile,
                    isLocalResourceExpired = wkMsg.isLocalResourceExpired(),
                    isServiceResourceExpired = isServiceResourceExpired,
                )
            // Returns before any image is flagged, so flags are set only when every video and
            // image can be forwarded.
            if (!canForward) return true
        }
        // 判断转发是否需要重新上传图片
        if (needUpload) {
            // Second pass over images: every image here passed the rule, so flagging depends only
            // on a local copy and an expired server copy.
            imageMsgList.forEachIndexed { index, wkMsg ->
                val localPath = imagePathList[index]
                val hasLocalFile = localPath.isNotEmpty()
                val isServiceResourceExpired = expiredMsgIdSet.contains(wkMsg.messageID)
                if (hasLocalFile && isServiceResourceExpired) {
                    val wkImageContent = wkMsg.baseContentMsgModel as WKImageContent
                    // Mutates the content object held by the message, so the flag is seen by
                    // whoever later forwards this message.
                    wkImageContent.needUpload = true
                }
            }
        }
        // 判断 GIF 能否转发以及转发时是否需要重新上传资产
        gifMsgList.forEach { wkMsg ->
            val gifContent = wkMsg.baseContentMsgModel as WKGifContent
            // GIFs only consider their upload file, with no Glide cache fallback, so a cached-only
            // GIF counts as having no local file.
            val hasLocalFile = gifContent.hasLocalUploadFile()
            val isServiceResourceExpired = expiredMsgIdSet.contains(wkMsg.messageID)
            val canForward =
                determineCanForwardByImage(
                    hasLocalFile = hasLocalFile,
                    isLocalResourceExpired = wkMsg.isLocalResourceExpired(),
                    isServiceResourceExpired = isServiceResourceExpired,
                )
            // 转发需要检测资产是否能转发
            if (!canForward) return true
            // 转发需要检测资产是否需要上传
            if (needUpload && hasLocalFile && isServiceResourceExpired) {
                // Checking and flagging happen in one loop. GIFs before a failing GIF may already
                // be flagged when the method returns true.
                gifContent.needUpload = true
            }
        }
        // 没有过期的资料
        return false
    }
}
