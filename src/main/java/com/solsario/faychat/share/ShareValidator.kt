package com.solsario.faychat.share

import android.content.ContentResolver
import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.OpenableColumns
import com.chat.base.global.GlobalConfig
import java.io.File

/**
 * Format and size rules for content shared into the app from other apps.
 */
object ShareValidator {

    /** Each shared image, and all images of one share together, stay within 100 MB. */
    private const val MAX_IMAGE_SIZE = 100 * 1024 * 1024L

    private val imageMimeTypes = setOf(
        "image/jpeg", "image/jpg", "image/png", "image/gif", "image/webp", "image/bmp"
    )
    private val videoMimeTypes = setOf("video/mp4", "video/3gpp", "video/quicktime")

    fun isImageFile(mimeType: String): Boolean = mimeType.lowercase() in imageMimeTypes

    fun isVideoFile(mimeType: String): Boolean = mimeType.lowercase() in videoMimeTypes

    /**
     * A folder cannot be shared: a document-provider directory type, or a file URI naming a
     * directory.
     */
    fun isUnsupported(contentResolver: ContentResolver, uri: Uri, mimeType: String): Boolean {
        if (mimeType == DocumentsContract.Document.MIME_TYPE_DIR) return true
        if (uri.scheme == ContentResolver.SCHEME_FILE) {
            return uri.path?.let { File(it).isDirectory } ?: true
        }
        return contentResolver.getType(uri) == DocumentsContract.Document.MIME_TYPE_DIR
    }

    /**
     * The image must be of a supported type, decodable, and within the size limit.
     */
    fun validateImage(
        context: Context,
        contentResolver: ContentResolver,
        uri: Uri,
        mimeType: String
    ): Pair<Boolean, String?> {
        if (!isImageFile(mimeType)) return false to "不支持的图片格式"
        val size = getSize(contentResolver, uri)
        if (size > MAX_IMAGE_SIZE) return false to "图片大小超过100MB限制"
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options); true }
            ?: return false to "获取分享内容失败"
        if (options.outWidth <= 0 || options.outHeight <= 0) return false to "图片已损坏，无法分享"
        return true to null
    }

    /**
     * The video must be readable and within the video size limit.
     */
    fun validateVideo(
        context: Context,
        contentResolver: ContentResolver,
        uri: Uri
    ): Pair<Boolean, String?> {
        val size = getSize(contentResolver, uri)
        if (size <= 0L) return false to "获取分享内容失败"
        if (size > GlobalConfig.MAX_VIDEO_SIZE) return false to "视频大小超过100MB限制"
        return true to null
    }

    fun checkFileSize(contentResolver: ContentResolver, uri: Uri): Boolean {
        return getSize(contentResolver, uri) <= GlobalConfig.MAX_FILE_SIZE
    }

    fun checkTotalSize(contentResolver: ContentResolver, uriList: List<Uri>): Boolean {
        return uriList.sumOf { getSize(contentResolver, it) } <= MAX_IMAGE_SIZE
    }

    /**
     * The provider's reported size, else the length of the stream; 0 when neither is readable.
     */
    private fun getSize(contentResolver: ContentResolver, uri: Uri): Long {
        if (uri.scheme == ContentResolver.SCHEME_FILE) {
            return uri.path?.let { File(it).length() } ?: 0L
        }
        runCatching {
            contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)?.use { cursor ->
                val index = cursor.getColumnIndex(OpenableColumns.SIZE)
                if (index >= 0 && cursor.moveToFirst() && !cursor.isNull(index)) {
                    return cursor.getLong(index)
                }
            }
        }
        return runCatching {
            contentResolver.openAssetFileDescriptor(uri, "r")?.use { it.length }
        }.getOrNull()?.takeIf { it >= 0 } ?: 0L
    }
}
