/*
 * Builds a chat message content object for a local file, choosing image, GIF, video or plain file
 * content from the kind that MediaMessageKind.from reports. Each media path first checks that the
 * file really decodes or reports usable metadata. When a check fails or an exception is thrown, it
 * returns plain FileContent instead. Images and GIFs share one check: read the bounds, then do a
 * downsampled trial decode. Videos need a width, height and duration from MediaMetadataRetriever,
 * plus a cover image that exists on disk.
 */
package com.chat.base.media

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import com.chat.api.entity.message.WKMessageContent
import com.chat.api.entity.message.content.FileContent
import com.chat.api.entity.message.content.WKGifContent
import com.chat.api.entity.message.content.WKImageContent
import com.chat.api.entity.message.content.WKVideoContent
import com.chat.base.util.WKMediaFileUtils
import java.io.File

object MediaMessageContentFactory {

    /**
     * The outer catch means an exception thrown inside any builder ends in FileContent and is
     * never passed to the caller, so callers always get a content object back.
     */
    fun create(localPath: String, mimeType: String? = null): WKMessageContent {
        val file = File(localPath)
        val fileName = file.name
        return try {
            when (MediaMessageKind.from(mimeType, fileName)) {
                MediaMessageKind.IMAGE -> createImageOrFile(file)
                MediaMessageKind.GIF -> createGifOrFile(file)
                MediaMessageKind.VIDEO -> createVideoOrFile(file)
                MediaMessageKind.FILE -> createFile(file)
            }
        } catch (_: Exception) {
            createFile(file)
        }
    }

    private fun createFile(file: File): FileContent {
        return FileContent().apply {
            localPath = file.absolutePath
            name = file.name
            size = file.length()
        }
    }

    private fun createGifOrFile(file: File): WKMessageContent {
        // A file whose header or trial decode fails is sent as a plain file, not as a broken GIF.
        val dimensions = decodeImageDimensions(file) ?: return createFile(file)
        return WKGifContent().apply {
            localPath = file.absolutePath
            width = dimensions.first
            height = dimensions.second
            format = "gif"
        }
    }

    private fun createImageOrFile(file: File): WKMessageContent {
        val dimensions = decodeImageDimensions(file) ?: return createFile(file)
        return WKImageContent(file.absolutePath).apply {
            width = dimensions.first
            height = dimensions.second
            size = file.length()
            isOriginalImage = true
            isOriginal = true
        }
    }

    /**
     * Every early return inside the try still passes through finally, so the retriever is released
     * on each path.
     */
    private fun createVideoOrFile(file: File): WKMessageContent {
        var retriever: MediaMetadataRetriever? = null
        return try {
            retriever = MediaMetadataRetriever()
            retriever.setDataSource(file.absolutePath)
            // A missing or non-integer metadata value becomes 0, which the next check treats as
            // unusable.
            val width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                ?.toIntOrNull()
                ?: 0
            val height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                ?.toIntOrNull()
                ?: 0
            if (width <= 0 || height <= 0) return createFile(file)

            val durationMillis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                ?.toLongOrNull()
                ?: 0L
            // Width and height are already known to be positive here, so in practice this rejects
            // only a zero or unparsable duration.
            if (!isValidVideoMetadata(width, height, durationMillis)) {
                return createFile(file)
            }
            val cover = WKMediaFileUtils.getInstance().getVideoCover(file.absolutePath)
            // The cover path must point to an existing regular file, not just be a non-empty
            // string.
            if (cover.isNullOrEmpty() || !File(cover).isFile) return createFile(file)

            WKVideoContent().apply {
                localPath = file.absolutePath
                size = file.length()
                this.width = width
                this.height = height
                // The duration is converted from milliseconds to seconds by VideoSendLimitPolicy.
                second = VideoSendLimitPolicy.durationSecondsCeiling(durationMillis)
                coverLocalPath = cover
                isOriginal = true
            }
        } catch (_: Exception) {
            createFile(file)
        } finally {
            // runCatching keeps a failing release from replacing the returned content or the
            // caught exception.
            runCatching { retriever?.release() }
        }
    }

    /**
     * Returns the full-size dimensions from the header pass, not the sampled ones. Null means
     * unreadable bounds or a failed trial decode.
     */
    private fun decodeImageDimensions(file: File): Pair<Int, Int>? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.absolutePath, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null

        // Decode a downsampled copy to confirm the image is actually decodable.
        var sampleSize = 1
        // The sample size doubles until both edges fit. For example, 5000x3000 goes 1 (5000), 2
        // (2500), 4 (1250x750), so it stops at 4.
        while (bounds.outWidth / sampleSize > MAX_IMAGE_DIMENSION || bounds.outHeight / sampleSize > MAX_IMAGE_DIMENSION) {
            sampleSize *= 2
        }
        val options = BitmapFactory.Options().apply {
            inSampleSize = sampleSize
        }
        val checkedBitmap = BitmapFactory.decodeFile(file.absolutePath, options) ?: return null
        // The bitmap only proves the file can be decoded, so it is freed right away.
        checkedBitmap.recycle()
        return bounds.outWidth to bounds.outHeight
    }

    private const val MAX_IMAGE_DIMENSION = 2048

    /** A video is sent as one only when it reports a size and a length. */
    private fun isValidVideoMetadata(width: Int, height: Int, durationMillis: Long): Boolean =
        width > 0 && height > 0 && durationMillis > 0L
}
