/*
 * Works out where a chat message's image, video or video cover can be loaded from: an existing
 * local file first, then, for images, a Glide cache file, and otherwise a server URL. Content with
 * a hash and a known extension gets a URL built from a "photos/…" or "videos/…" path. Content
 * without one falls back to its stored url or cover, which resolveUrl or buildMediaUrl turn into a
 * full URL. getMediaUrl and getMediaLocalPath pick the image or video routine by message type.
 * Relative paths get WKApiConfig.baseUrl, through toFullUrl or by direct joining.
 */
package com.chat.api.help

import android.content.Context
import com.chat.api.WKApiConfig
import com.chat.api.entity.chanel.WKChannelType
import com.chat.api.entity.message.WKMediaMessageContent
import com.chat.api.entity.message.content.PhotoSize
import com.chat.api.entity.message.content.WKImageContent
import com.chat.api.entity.message.content.WKVideoContent
import com.chat.api.ext.toFullUrl
import com.chat.base.base.BaseApp
import com.chat.base.ext.getGlideCacheFilePath
import com.chat.base.global.WKMsgContentType
import com.chat.base.util.M3u8EncryptionUtil
import com.chat.base.util.WKMediaFileUtils
import java.io.File
import java.util.Locale

object MediaUrlHelp {

    @JvmStatic
    fun getVideoCoverUrl(content: WKVideoContent): String {
        // Encrypted resources always use the hashed cover path. A missing Cover entry or extension
        // gives "" and does not fall back to content.cover.
        if (content.hasEncryptResource()) {
            val photoSize = content.photos[PhotoSize.Size.Cover.type] ?: return ""
            val ext = photoSize.ext ?: return ""
            val photoPath = "photos/${PhotoSize.Size.Cover.type}/${content.hash}.$ext"

            return photoPath.toFullUrl()
        }
        // Without encryption, the stored cover is resolved as is; a null or empty cover gives "".
        return content.cover?.takeIf { it.isNotEmpty() }?.let { resolveUrl(it) } ?: ""
    }


    @JvmStatic
    fun getVideoCoverPath(content: WKVideoContent, limitSize: Int): String {

        // The local cover only wins while its file still exists. Otherwise the stored cover
        // becomes a thumbnail URL limited to limitSize.
        if (!content.coverLocalPath.isNullOrEmpty()) {
            val file = File(content.coverLocalPath)

            if (file.exists()) {
                return file.absolutePath
            }
        }

        if (!content.cover.isNullOrEmpty()) {
            return buildMediaUrl(content.cover, limitSize)
        }
        return ""
    }


    @JvmStatic
    suspend fun getImageLocalPath(content: WKImageContent): String {
        val localPath = content.localPath

        if (!localPath.isNullOrEmpty()) {
            val file = File(localPath)

            // A zero-length file is skipped as well, so an empty local copy falls through to the
            // cache lookup.
            if (file.exists() && file.length() > 0) {
                return localPath
            }
        }

        // This can still return the upload path, a Glide cache file built from the image URL, or
        // "" when nothing is cached.
        return getImageCachePath(BaseApp.context, content)

    }


    @JvmStatic
    fun getVideoCoverLocalPath(content: WKVideoContent): String {
        // Unlike getVideoCoverPath, there is no remote fallback here: a missing file gives "".
        content.coverLocalPath?.takeIf { it.isNotEmpty() }?.let { localPath ->
            val file = File(localPath)

            if (file.exists()) {
                return file.absolutePath
            }
        }
        return ""
    }

    // 消息类型：2 为图片，5 为视频
    @JvmStatic
    suspend fun getMediaLocalPath(media: WKMediaMessageContent): String {
        // The casts assume WK_IMAGE is always WKImageContent and WK_VIDEO is always WKVideoContent;
        // any other pairing throws ClassCastException.
        return when (media.type) {
            WKMsgContentType.WK_IMAGE -> getImageLocalPath(media as WKImageContent)
            WKMsgContentType.WK_VIDEO -> getVideoLocalPath(media as WKVideoContent)
            else -> ""
        }
    }

    @JvmStatic
    suspend fun getMediaLocalPathOrUrl(media: WKMediaMessageContent, size: PhotoSize.Size = PhotoSize.Size.Middle): String {
        // An empty result means no usable local file. Then the server URL is used, and size only
        // affects images.
        val localPath = getMediaLocalPath(media)

        if (localPath.isNotEmpty()) {
            return localPath
        }

        return getMediaUrl(media, size)
    }


    @JvmStatic
    fun getMediaUrl(media: WKMediaMessageContent, size: PhotoSize.Size = PhotoSize.Size.Middle): String {

        return when (media.type) {
            // Any other message type uses its stored url, resolved without size handling.
            WKMsgContentType.WK_IMAGE -> getImageUrl(media as WKImageContent, size)
            WKMsgContentType.WK_VIDEO -> getVideoUrl(media as WKVideoContent)
            else -> resolveUrl(media.url)
        }
    }


    /**
     * 生成用户或群聊头像的完整URL地址
     * 根据频道类型和ID构建头像URL，用与显示联系人或群组头像
     *
     * @param id 用户或群组的ID
     * @param channelType 频道类型，1表示用户频道，其他值表示群组频道
     * @return 返回完整的头像URL字符串
     */
    @JvmStatic
    fun getAvatarUrl(id: String, channelType: Byte): String {
        return if (channelType == WKChannelType.PERSONAL) {
            // 构建用户头像URL：baseUrl + users/ + id + /avatar
            WKApiConfig.baseUrl + "users/$id/avatar"
        } else {
            // 构建群组头像URL：baseUrl + groups/ + id + /avatar
            WKApiConfig.baseUrl + "groups/$id/avatar"
        }
    }

    @JvmStatic
    fun resolveUrl(urlPath: String?): String {
        // A null path gives "".
        val url = urlPath ?: return ""

        // 以 / 开头的本地路径直接返回
        if (url.startsWith("/")) {
            return url
        }

        if (url.isEmpty()) {
            return url
        }

        // Only the exact prefixes "http" and "HTTP" count as absolute. A mixed-case scheme would
        // be sent to toFullUrl.
        if (url.startsWith("http") || url.startsWith("HTTP")) {
            return url
        }

        // 如果不是绝对路径，会拼接baseUrl
        return url.toFullUrl()

    }

    /**
     * 为相对路径拼接baseUrl，并按类型追加 OSS 缩放或视频截帧参数
     */
    @JvmStatic
    fun buildMediaUrl(content: String?, limitSize: Int): String {

        val url = content ?: return ""

        if (url.isEmpty()) {
            return ""
        }

        if (url.startsWith("/")) {
            return url
        }

        // If a query string is already present, the OSS parameter is joined with "&", otherwise it
        // starts one with "?".
        val urlJointSymbol = if (url.contains("?")) "&" else "?"
        var suffix = ""

        // 判断类型生成对应的 OSS 参数
        when {
            // The video check runs first. A video path gets a first-frame JPEG snapshot at width
            // limitSize instead of a resize.
            WKMediaFileUtils.getInstance().isVideoFileType(url) -> {
                suffix = "${urlJointSymbol}x-oss-process=video/snapshot,t_0,f_jpg,w_${limitSize},m_fast,ar_auto"
            }
            WKMediaFileUtils.getInstance().isImageFileType(url) -> {
                suffix = "${urlJointSymbol}x-oss-process=image/resize,w_${limitSize}/quality,q_80"
            }
            else -> {
                // 其他类型不加处理参数
            }
        }
        if (url.isEmpty()) {
            return url
        }

        // Absolute URLs are returned without the suffix, so OSS parameters are only ever added to
        // relative paths.
        if (url.startsWith("http") || url.startsWith("HTTP")) {
            return url
        }

        // The comparison ignores case. GIF paths get the base URL but never the resize suffix.
        if (url.lowercase(Locale.getDefault()).endsWith(".gif")) {
            return WKApiConfig.baseUrl + url
        }

        // Example: "chat/a.png" with limitSize 1440, when classed as an image, gives baseUrl +
        // "chat/a.png?x-oss-process=image/resize,w_1440/quality,q_80".
        return "${WKApiConfig.baseUrl}$url$suffix"
    }

    @JvmStatic
    fun getVideoLocalPath(content: WKVideoContent): String {
        val localPath = content.localPath

        // Unlike images, there is no length check: any existing file counts.
        if (!localPath.isNullOrEmpty() && File(localPath).exists()) {
            return localPath
        }

        return ""
    }


    fun getImageUrl(content: WKImageContent, size: PhotoSize.Size = PhotoSize.Size.Middle): String {
        // The plain url is used when the hash is empty or the size has no photo extension;
        // otherwise the path is "photos/<size type>/<hash>.<ext>".
        val ext = content.photos?.get(size.type)?.ext
        // The size table below applies only on this fallback path. Small maps to 200 and every
        // other size maps to 1440.
        if (content.hash.isNullOrEmpty() || ext == null) {
            val limitSize = when (size) {
                PhotoSize.Size.Small -> 200 // 缩略图
                PhotoSize.Size.Middle -> 1440 // 中图
                PhotoSize.Size.Original -> 1440 // 原图
                PhotoSize.Size.Cover -> 1440 // 封面
            }
            return buildMediaUrl(content.url, limitSize)
        }

        // Example: hash "abc" with extension "jpg" gives "photos/<size type>/abc.jpg", which
        // toFullUrl then turns into a full URL.
        val photoPath = "photos/${size.type}/${content.hash}.$ext"
        return photoPath.toFullUrl()
    }

    suspend fun getImageCachePath(context: Context, content: WKImageContent): String {


        // 判断是否有本地上传文件，如果有则返回本地路径
        if (content.hasLocalUploadFile()) {
            // The !! relies on hasLocalUploadFile being true only when localPath is set.
            return content.localPath!!
        }

        // 根据图片尺寸获取图片URL（如果是原图则使用原图尺寸，否则使用中等尺寸）
        val size: PhotoSize.Size = if (content.isOriginal) PhotoSize.Size.Original else PhotoSize.Size.Middle

        // The URL looked up in Glide's cache is the same one getImageRemoteUrl builds. No cache
        // entry gives "".
        return getMediaUrl(content, size).getGlideCacheFilePath(context) ?: ""
    }

    fun getVideoPath(content: WKVideoContent): String {
        // This returns the video's cover, not the video file: the local cover if it exists, else
        // the cover URL.
        val coverLocalPath = getVideoCoverLocalPath(content)
        return coverLocalPath.ifEmpty { getVideoCoverUrl(content) }
    }

    fun getVideoUrl(content: WKVideoContent): String {

        // Without a hash, the stored url is resolved as is.
        if (content.hash.isNullOrEmpty()) {
            return resolveUrl(content.url)
        }
        // The hash is used both as the directory and as the file name. The extension comes from
        // the videos entry for VIDEO_QUALITY.
        val videoPath = "videos/${M3u8EncryptionUtil.VIDEO_QUALITY.type}/${content.hash}/${content.hash}.${content.videos[M3u8EncryptionUtil.VIDEO_QUALITY.type]?.ext}"
        return videoPath.toFullUrl()
    }

    /**
     * The server URL of the image at the size it is shown in full (original when sent as
     * original), whether or not a local copy exists.
     */
    @JvmStatic
    fun getImageRemoteUrl(content: WKImageContent): String {
        // This uses the same size choice as getImageCachePath, so both point to the same image.
        val size: PhotoSize.Size = if (content.isOriginal) PhotoSize.Size.Original else PhotoSize.Size.Middle
        return getMediaUrl(content, size)
    }

    /**
     * A thumbnail URL of a relative media path, limited to limitSize.
     */
    @JvmStatic
    fun buildThumbnailUrl(path: String?, limitSize: Int): String = buildMediaUrl(path, limitSize)

    /**
     * The media's local file when it still exists, else its server URL.
     */
    @JvmStatic
    fun getMediaPath(media: WKMediaMessageContent): String {
        val localPath = media.localPath
        if (fileExists(localPath)) {
            return localPath
        }
        // Unlike getMediaUrl, this never builds hash-based paths or size-specific URLs.
        return resolveUrl(media.url)
    }

    fun fileExists(path: String?): Boolean {

        if (path.isNullOrEmpty()) {
            return false
        }
        val file = File(path)
        return file.exists()
    }

    fun stripPreviewPrefix(path: String?): String {
        if (path.isNullOrEmpty()) {
            return ""
        }
        val startIndex = path.indexOf("file/preview", 0, false)
        return if (startIndex != -1) path.substring(startIndex) else path
    }

}
