/*
 * Turns shared content URIs into chat message contents by validating each item, copying it into a
 * local share directory, compressing images and building a message through
 * MediaMessageContentFactory. processMultipleShare and processSingleShare are the entry points: an
 * empty list fails, a single URI goes to processSingleShare, and a longer list must pass
 * checkMultipleShareTypes and then checkShareLimits before processImageFiles runs. Both paths end
 * in processUri, which calls saveUriToFile and then the factory. The only shared state is
 * sessionId, so every file saved by one processor lands under the same session folder, split into
 * subfolders by index.
 */
package com.solsario.faychat.share

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import com.chat.api.entity.message.WKMessageContent
import com.chat.base.media.MediaMessageContentFactory
import com.chat.base.util.WKFileUtils
import timber.log.Timber
import java.io.File
import java.util.concurrent.CancellationException

/**
 * 分享内容处理器
 */
class ShareProcessor(
    private val context: Context,
    private val contentResolver: ContentResolver
) {

    /**
     * Fixed once per instance, so files are saved as share/<sessionId>/<index>/<name>. Two shared
     * files with the same name in one session therefore stay apart as long as their indexes
     * differ; a single share always uses index 0.
     */
    private val sessionId: String = "share_${System.currentTimeMillis()}"

    /**
     * 处理文件分类的最终验证
     */
    fun validateCategory(category: FileCategory, mimeType: String): FileCategory {
        // Only Image and Video can be downgraded. When ShareValidator rejects the MIME type for
        // the detected category, the item becomes File and is later sent as a generic file; any
        // other category is returned unchanged.
        return when (category) {
            is FileCategory.Image -> {
                if (!ShareValidator.isImageFile(mimeType)) {
                    FileCategory.File
                } else {
                    category
                }
            }

            is FileCategory.Video -> {
                if (!ShareValidator.isVideoFile(mimeType)) {
                    FileCategory.File
                } else {
                    category
                }
            }

            else -> category
        }
    }

    /**
     * 获取URI的MIME类型
     */
    fun getMimeType(uri: Uri): String? {
        return try {
            // A type guessed from the URI's extension wins over the resolver's answer. If the
            // resolver throws, only the extension lookup is retried, and that can again return
            // null.
            getMimeTypeFromUrl(uri) ?: contentResolver.getType(uri)
        } catch (e: Exception) {
            e.printStackTrace()
            getMimeTypeFromUrl(uri)
        }
    }

    /**
     * 从URL获取MIME类型
     */
    fun getMimeTypeFromUrl(uri: Uri): String? {
        // The extension comes from the whole URI string and is lowercased before lookup, so
        // ".../photo.JPG" gives "jpg". Content URIs without an extension give an empty string and
        // end in null.
        val ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
        if (ext.isNotEmpty()) {
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.lowercase())
        }
        return null
    }

    /**
     * 处理多个分享的图片文件
     */
    suspend fun processImageFiles(
        uriList: List<Uri>,
        defaultMimeType: String
    ): ShareResult {
        val messageContentList = mutableListOf<WKMessageContent>()

        // Each URI is checked and processed in turn. The first invalid or failed item returns at
        // once and discards the contents built so far, while files already copied stay on disk.
        uriList.forEachIndexed { index, uri ->
            val uriMimeType = getMimeType(uri) ?: defaultMimeType

            // 图片校验
            val (isValid, errorMessage) = ShareValidator.validateImage(
                context = context,
                contentResolver = contentResolver,
                uri = uri,
                mimeType = uriMimeType
            )

            if (!isValid) {
                return ShareResult.Failure(errorMessage ?: "图片验证失败")
            }

            when (val result = processUri(uri, FileCategory.Image, uriMimeType, index)) {
                is UriProcessResult.Success -> messageContentList.add(result.messageContent)
                is UriProcessResult.Failure -> return ShareResult.Failure(result.errorMessage)
            }
        }

        // The list is empty here only when uriList was empty, because every other outcome either
        // adds an item or returns early.
        return if (messageContentList.isNotEmpty()) {
            ShareResult.Success(messageContentList)
        } else {
            ShareResult.Failure("处理分享内容失败")
        }
    }

    /**
     * 处理多个分享
     */
    suspend fun processMultipleShare(
        uriList: List<Uri>,
        defaultMimeType: String
    ): ShareResult {
        try {
            // One URI is routed to the single-share path, so the multi-file type and count rules
            // apply only to two or more items.
            if (uriList.isEmpty()) return ShareResult.Failure("获取分享内容失败")
            if (uriList.size == 1) return processSingleShare(uriList.first(), defaultMimeType)

            // 验证多文件类型
            checkMultipleShareTypes(uriList, defaultMimeType)?.let { return it }

            // 大小和数量校验
            checkShareLimits(uriList)?.let { return it }

            // At this point checkMultipleShareTypes has accepted every item as an image, which is
            // why the list is handled as images only.
            return processImageFiles(uriList, defaultMimeType)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            return ShareResult.Failure("处理分享内容时出错")
        }
    }

    /**
     * 处理单个分享
     */
    suspend fun processSingleShare(
        uri: Uri,
        defaultMimeType: String
    ): ShareResult {
        try {
            // 获取 MIME 类型
            val uriMimeType = getMimeType(uri) ?: defaultMimeType

            // 检查是否为文件夹
            if (ShareValidator.isUnsupported(contentResolver, uri, uriMimeType)) {
                return ShareResult.Failure("不支持分享文件夹")
            }

            // 创建文件分类对象
            var fileCategory = FileCategory.fromMimeType(uriMimeType)

            // 格式校验
            fileCategory = validateCategory(fileCategory, uriMimeType)

            // Each category runs its own check: videos and images go through full validation,
            // while plain files only get a size check.
            when (fileCategory) {
                is FileCategory.Video -> {
                    val (isValid, errorMessage) = ShareValidator.validateVideo(
                        context = context,
                        contentResolver = contentResolver,
                        uri = uri
                    )
                    if (!isValid) {
                        return ShareResult.Failure(errorMessage ?: "视频验证失败")
                    }
                }

                is FileCategory.Image -> {
                    val (isValid, errorMessage) = ShareValidator.validateImage(
                        context = context,
                        contentResolver = contentResolver,
                        uri = uri,
                        mimeType = uriMimeType
                    )
                    if (!isValid) {
                        return ShareResult.Failure(errorMessage ?: "图片验证失败")
                    }
                }

                is FileCategory.File -> {
                    val isFileSizeValid = ShareValidator.checkFileSize(contentResolver, uri)
                    if (!isFileSizeValid) {
                        return ShareResult.Failure("文件大小超过300MB限制")
                    }
                }
            }

            // 处理 URI 并创建消息内容
            return when (val result = processUri(uri, fileCategory, uriMimeType, 0)) {
                is UriProcessResult.Success -> {
                    ShareResult.Success(listOf(result.messageContent))
                }

                is UriProcessResult.Failure -> {
                    ShareResult.Failure(result.errorMessage)
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            return ShareResult.Failure("处理分享内容时出错")
        }
    }

    /**
     * 处理 URI 并创建消息内容（包含三种文件类型）
     */
    suspend fun processUri(
        uri: Uri,
        fileCategory: FileCategory,
        mimeType: String,
        index: Int
    ): UriProcessResult {
        // This value is the type handed to the factory. A File-category item whose MIME type is
        // image/ or video/ is relabelled as octet-stream, so it becomes a file message rather than
        // a media message.
        var metaData = mimeType

        // file类型的视频、图片都当成文件处理
        if (fileCategory is FileCategory.File &&
            (metaData.startsWith("image/") || metaData.startsWith("video/"))
        ) {
            metaData = "application/octet-stream"
        }

        // 保存文件到本地
        val saveResult = saveUriToFile(uri, index)
        if (saveResult is UriSaveResult.Failure) {
            return UriProcessResult.Failure(saveResult.errorMessage)
        }

        // The cast cannot fail, because a Failure result has already returned above.
        val localPath = (saveResult as UriSaveResult.Success).localPath

        // 图片类型进行压缩处理
        val path = if (fileCategory is FileCategory.Image) {
            // Only images are compressed. Any exception during compression falls back to the
            // uncompressed copy, so compression never fails the share.
            try {
                Timber.d("检查图片是否需要压缩: $localPath")
                ImageCompressor.compressIfNeeded(context, localPath)
            } catch (e: Exception) {
                Timber.e(e, "图片压缩异常，使用原图")
                localPath
            }
        } else {
            localPath
        }

        // 根据 MimeType 和 路径生成消息内容
        val messageContent = MediaMessageContentFactory.create(path, metaData)
        return if (messageContent != null) {
            UriProcessResult.Success(messageContent)
        } else {
            UriProcessResult.Failure("创建消息内容失败")
        }
    }

    /**
     * 保存URI内容到文件
     */
    fun saveUriToFile(uri: Uri, index: Int): UriSaveResult {
        return try {
            var resultPath: String? = null
            // If openInputStream returns null, resultPath stays null and the method reports a
            // failure instead of throwing.
            contentResolver.openInputStream(uri)?.use { input ->
                val originalName = WKFileUtils.getInstance().getFileName(context, uri)
                var fileName = originalName
                // The fallback name is a bare timestamp with no extension.
                if (fileName.isNullOrBlank()) {
                    // 如果文件名为空，使用时间戳作为备用文件名
                    fileName = "file_${System.currentTimeMillis()}"
                }

                // 确保文件名有效
                fileName = fileName.replace("/", "_").replace("\\", "_")
                // 保存到分享目录下的会话子目录
                val file = File(
                    WKFileUtils.getInstance().getNormalFileSavePath("share"),
                    "${sessionId}/${index}/${fileName}"
                )
                // 创建目录（如果不存在）
                file.parentFile?.mkdirs()

                // 复制到本地
                file.outputStream().use { output -> input.copyTo(output) }
                resultPath = file.absolutePath
            }
            if (resultPath != null) {
                UriSaveResult.Success(resultPath)
            } else {
                UriSaveResult.Failure("保存文件失败")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            UriSaveResult.Failure("保存文件异常: ${e.message}")
        }
    }

    /**
     * 检查分享限制
     */
    fun checkShareLimits(uriList: List<Uri>): ShareResult? {
        // The limit is a count of more than 9, so exactly 9 items are allowed.
        if (uriList.size > 9) {
            return ShareResult.Failure("暂不支持分享超过9张图片给朋友")
        }

        // The size rule itself belongs to ShareValidator; this method only maps a false result to
        // the failure message.
        val isTotalSizeValid = ShareValidator.checkTotalSize(contentResolver, uriList)
        if (!isTotalSizeValid) {
            return ShareResult.Failure("存在超过100MB限制的图片")
        }

        return null
    }

    /**
     * 检查多文件分享时的文件类型
     */
    fun checkMultipleShareTypes(uriList: List<Uri>, defaultMimeType: String): ShareResult? {
        val fileCategoryList = mutableListOf<FileCategory>()
        // This stays true only while every item is a genuine image; a single non-image item turns
        // it off.
        var isImageShare = true

        uriList.forEach { uri ->
            val uriMimeType = getMimeType(uri) ?: defaultMimeType

            // 检查是否为不支持的类型
            if (ShareValidator.isUnsupported(contentResolver, uri, uriMimeType)) {
                return ShareResult.Failure("分享失败，不支持该类型文件分享")
            }

            val fileCategory = FileCategory.fromMimeType(uriMimeType)
            val validFileCategory = validateCategory(fileCategory, uriMimeType)
            fileCategoryList.add(validFileCategory)

            // 检查是否为图片分享
            if (fileCategory !is FileCategory.Image || !ShareValidator.isImageFile(uriMimeType)) {
                isImageShare = false
            }
        }

        // 检查多文件分享的限制
        if (!isImageShare) {
            // Validated categories are compared to choose the message. Two PDFs give [File, File],
            // one distinct value, so the user is told that only images may be shared. Mixing a
            // video with a file gives two distinct values, so the user is told that the types must
            // match.
            val distinctImageCount = fileCategoryList.distinct()
            return if (distinctImageCount.size > 1) {
                ShareResult.Failure("分享失败，只支持同一类型文件分享")
            } else {
                ShareResult.Failure("分享失败，多文件分享只支持图片格式")
            }
        }

        return null
    }
}
