/*
 * Makes reduced copies of a local image in the app's external cache, in an image_scale folder with
 * o, m and s subfolders. generateScaledImages reads the image bounds, works out the real format
 * from the file's header bytes, and copies the source into o. It then calls generateScaledImage
 * once or twice. That method fits the image inside a box taken from scaleConfig, decodes it with a
 * power-of-two sample size, scales the rest of the way with a Matrix, and writes the file through
 * saveBitmap using a quality from qualityConfig. Each output is named fileName plus the detected
 * extension, so a repeated fileName overwrites the earlier file in that folder.
 */
package com.chat.base.global

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Build
import com.chat.base.base.BaseApp
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.min

object ImageScaleProcessor {
    data class ScaleImage(
        val filePath: String,
        val width: Int,
        val height: Int,
        val size: Int,
        val extension: String
    )

    /**
     * Which fields are set depends on isBigFile. When it is true, original is set and medium and
     * small are set once scaling succeeds. When it is false, original stays null, medium describes
     * the copied original, and small is the only scaled image.
     */
    data class ProcessResult(
        val original: ScaleImage?, // 原图信息
        val medium: ScaleImage?,   // 中等尺寸图片信息
        val small: ScaleImage?     // 小尺寸图片信息
    )

    data class Size(
        val width: Int,
        val height: Int
    )
    /**
     * Both sizes are bounding boxes, not exact sizes. The image keeps its aspect ratio and is only
     * shrunk, never enlarged, to fit inside the box.
     */
    data class ScaleConfig(
        val medium: Size,
        val small: Size
    )

    /**
     * Holds one entry per supported OssFileType. Any type not listed here is rejected by
     * generateScaledImages before any file work starts.
     */
    private val scaleConfig = mapOf(
        // 通信类：限制1000px以内
        OssFileType.chat to ScaleConfig(
            medium = Size(1000, 1000),
            small = Size(400, 400)
        ),
        OssFileType.group to ScaleConfig(
            medium = Size(1000, 1000),
            small = Size(400, 400)
        ),
        // 存储类：限制1000px以内
        OssFileType.note to ScaleConfig(
            medium = Size(1000, 1000), // 限制1000px
            small = Size(400, 400)
        ),
        // Moment类：限制1000px以内
        OssFileType.momentcover to ScaleConfig(
            medium = Size(1000, 1000),
            small = Size(400, 400)
        ),
        OssFileType.moment to ScaleConfig(
            medium = Size(1000, 1000),
            small = Size(400, 400)
        ),
        // Circle类：限制1000px以内
        OssFileType.circlecover to ScaleConfig(
            medium = Size(1000, 1000),
            small = Size(400, 400)
        ),
        OssFileType.circlemoment to ScaleConfig(
            medium = Size(1000, 1000),
            small = Size(400, 400)
        ),
        OssFileType.memo to ScaleConfig(
            medium = Size(1000, 1000), // 限制1000px
            small = Size(400, 400)
        )
    )

    /**
     * Gives the compress quality by size name. For PNG output the value has no effect, because
     * Bitmap.compress ignores quality for lossless formats.
     */
    private val qualityConfig = mapOf(
        "medium" to 85,
        "small" to 75
    )

    /**
     * ========== 公开API ==========
     * 生成缩放图片
     *
     * 逻辑：
     * - isBigFile为true：original记录复制后的原图信息，同时生成中图和小图
     * - isBigFile为false：medium记录复制后的原图信息，只生成小图
     */
    fun generateScaledImages(
        imagePath: String,            // 原图路径
        fileName: String,             // 文件名（无扩展名）
        type: OssFileType,            // 文件类型
        isBigFile: Boolean            // 是否是大文件
    ): ProcessResult {
        val sourceFile = File(imagePath)
        // These two checks run outside the try below. Their IllegalArgumentException therefore
        // reaches the caller unwrapped, while later failures arrive wrapped in RuntimeException.
        if (!sourceFile.exists()) {
            throw IllegalArgumentException("原图文件不存在: $imagePath")
        }

        val config = scaleConfig[type]
        if (config == null) {
            throw IllegalArgumentException("不支持的图片类型: $type")
        }

        return try {
            // 获取原图基本信息
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            // With inJustDecodeBounds set, this call allocates no pixels and only fills outWidth
            // and outHeight. If the file cannot be decoded, both are -1, and the later
            // generateScaledImage call throws.
            BitmapFactory.decodeFile(imagePath, options)
            val originalWidth = options.outWidth
            val originalHeight = options.outHeight

            // 检测原图扩展名
            val originalExtension = detectFileExtension(sourceFile).ifEmpty { "png" }

            // 准备目录
            val cacheDir = BaseApp.context.externalCacheDir!!
            // The base path already ends in "/", so each subfolder path contains a double slash.
            // File treats the repeated separator as a single one.
            val baseDir = "${cacheDir.absolutePath}/image_scale/"
            val originalDir = baseDir + "/o/"
            val mediumDir = baseDir + "/m/"
            val smallDir = baseDir + "/s/"

            createDirectories(listOf(originalDir, mediumDir, smallDir))

            // ==================== 1. 复制原图到原图目录 ====================
            val originalFile = copyOriginalFile(sourceFile, originalDir, fileName, originalExtension)

            // The result is built first from the copied original and then extended with copy()
            // once the scaled images exist. If scaling throws, no partial result is returned, but
            // the copy in o stays on disk.
            val result = if (isBigFile) {
                ProcessResult(
                    original = ScaleImage(
                        filePath = originalFile.absolutePath,
                        width = originalWidth,
                        height = originalHeight,
                        size = originalFile.length().toInt(),
                        extension = originalExtension
                    ),
                    medium = null,
                    small = null
                )
            } else {
                // For a file that is not big, the copied original stands in as the medium image,
                // so no medium file is generated.
                ProcessResult(
                    original = null,
                    medium = ScaleImage(
                        filePath = originalFile.absolutePath,
                        width = originalWidth,
                        height = originalHeight,
                        size = sourceFile.length().toInt(),
                        extension = originalExtension
                    ),
                    small = null
                )
            }

            // ==================== 2. 生成缩放图 ====================
            if (isBigFile) {
                val medium = generateScaledImage(
                    sourcePath = imagePath,
                    targetDir = mediumDir,
                    fileName = fileName,
                    extension = originalExtension,
                    maxSize = config.medium,
                    quality = qualityConfig["medium"] ?: 85
                )

                val small = generateScaledImage(
                    sourcePath = imagePath,
                    targetDir = smallDir,
                    fileName = fileName,
                    extension = originalExtension,
                    maxSize = config.small,
                    quality = qualityConfig["small"] ?: 75
                )

                result.copy(medium = medium, small = small)
            } else {
                val small = generateScaledImage(
                    sourcePath = imagePath,
                    targetDir = smallDir,
                    fileName = fileName,
                    extension = originalExtension,
                    maxSize = config.small,
                    quality = qualityConfig["small"] ?: 75
                )

                result.copy(small = small)
            }

        } catch (e: Exception) {
            // Wraps any failure from the steps above, including IllegalArgumentException and
            // IllegalStateException from generateScaledImage, keeping the original exception as
            // the cause.
            throw RuntimeException("处理图片时出错: ${e.message}", e)
        }
    }

    /**
     * 生成单个缩放图片
     */
    private fun generateScaledImage(
        sourcePath: String,
        targetDir: String,
        fileName: String,
        extension: String,
        maxSize: Size,
        quality: Int
    ): ScaleImage {
        // 先获取原图尺寸
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeFile(sourcePath, options)
        val originalWidth = options.outWidth
        val originalHeight = options.outHeight

        // This checks the same bounds generateScaledImages already read. It is the point where an
        // undecodable source turns into an exception.
        if (originalWidth <= 0 || originalHeight <= 0) {
            throw IllegalArgumentException("无法获取图片尺寸，文件可能已损坏或不存在: $sourcePath")
        }

        // 计算缩放后尺寸
        val targetSize = calculateScaledSize(originalWidth, originalHeight, maxSize)
        // The target can reach zero after truncation for very thin images. For example, 10000x5
        // with a 400x400 box gives a ratio of 0.04, so the height becomes 0.2, which truncates to
        // 0.
        if (targetSize.width <= 0 || targetSize.height <= 0) {
            throw IllegalArgumentException("计算出的缩放尺寸无效: ${targetSize.width}x${targetSize.height}")
        }

        // 解码并缩放
        val scaledBitmap = decodeAndScaleBitmap(
            imagePath = sourcePath,
            targetWidth = targetSize.width,
            targetHeight = targetSize.height
        )

        // 保存文件
        val scaledPath = generateOutputPath(targetDir, fileName, extension)
        // saveBitmap picks the encoder from the extension at the end of scaledPath, so the
        // extension passed in decides the output format.
        saveBitmap(scaledBitmap, scaledPath, quality)

        // The bitmap is recycled right after saving so its pixel memory is freed before the file
        // check.
        scaledBitmap.recycle()

        val scaledFile = File(scaledPath)
        // This catches a compress call that returned without writing anything usable.
        if (!scaledFile.exists() || scaledFile.length() == 0L) {
            throw IllegalStateException("保存图片失败，输出文件不存在或为空")
        }

        // The width and height recorded here come from the computed targetSize, not from the
        // bitmap that was saved.
        return ScaleImage(
            filePath = scaledPath,
            width = targetSize.width,
            height = targetSize.height,
            size = scaledFile.length().toInt(),
            extension = extension
        )
    }

    /**
     * 复制原图到原图目录
     */
    private fun copyOriginalFile(
        sourceFile: File,
        targetDir: String,
        fileName: String,
        extension: String
    ): File {
        val targetFile = File(targetDir, "$fileName.$extension")
        // With overwrite set, an existing file with the same name and extension in the o folder is
        // replaced.
        sourceFile.copyTo(targetFile, overwrite = true)
        return targetFile
    }

    // ==================== 工具方法 ====================

    /**
     * 计算inSampleSize
     */
    private fun calculateInSampleSize(
        options: BitmapFactory.Options,
        reqWidth: Int,
        reqHeight: Int
    ): Int {
        val height = options.outHeight
        val width = options.outWidth
        // A sample size of 1 means no subsampling. This value is kept when the image already fits
        // within the required size.
        var inSampleSize = 1

        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2

            // The factor doubles while half the image, divided by the factor, still reaches the
            // required size on both axes, so the decode never comes out smaller than the target.
            // For example, 4000x3000 to 400x300 gives halves of 2000x1500. The factors 1, 2 and 4
            // all pass, and 8 fails because 250 is less than 400, so the result is 8.
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    /**
     * 计算缩放尺寸
     */
    private fun calculateScaledSize(
        originalWidth: Int,
        originalHeight: Int,
        maxSize: Size
    ): Size {
        // For example, 4000x3000 in a 1000x1000 box gives ratios of 0.25 and 0.333. The smaller
        // ratio, 0.25, keeps both sides inside the box, giving 1000x750. The same image in a
        // 400x400 box gives 400x300.
        val widthRatio = maxSize.width.toFloat() / originalWidth
        val heightRatio = maxSize.height.toFloat() / originalHeight
        val scaleRatio = min(widthRatio, heightRatio)

        // A ratio of 1 or more means the image already fits, so the original size is kept and the
        // image is not enlarged.
        return if (scaleRatio < 1) {
            Size(
                width = (originalWidth * scaleRatio).toInt(),
                height = (originalHeight * scaleRatio).toInt()
            )
        } else {
            Size(originalWidth, originalHeight)
        }
    }

    /**
     * 创建目录
     */
    private fun createDirectories(paths: List<String>) {
        paths.forEach { path ->
            val dir = File(path)
            // mkdirs also creates any missing parent folders. Its boolean result is not checked
            // here; a folder that could not be created shows up later as a failed copy or write.
            if (!dir.exists()) dir.mkdirs()
        }
    }

    /**
     * 生成输出路径
     */
    private fun generateOutputPath(dir: String, fileName: String, extension: String): String {
        // dir already ends with "/", so adding another separator only repeats it, which File
        // tolerates.
        return "$dir${File.separator}$fileName.$extension"
    }

    /**
     * 解码并缩放Bitmap
     */
    private fun decodeAndScaleBitmap(
        imagePath: String,
        targetWidth: Int,
        targetHeight: Int
    ): Bitmap {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(imagePath, options)

        // The sample size is calculated from the full source bounds against the target. The
        // decoded bitmap is therefore at least the target size on both axes, or the full image
        // when no sampling applies.
        val sampleSize = calculateInSampleSize(options, targetWidth, targetHeight)
        options.apply {
            inSampleSize = sampleSize
            inJustDecodeBounds = false
            // ARGB_8888 keeps an alpha channel, so PNG and WebP transparency survives until
            // compress.
            inPreferredConfig = Bitmap.Config.ARGB_8888
        }

        val decodedBitmap = BitmapFactory.decodeFile(imagePath, options)
            ?: throw IllegalStateException("解码图片失败，Bitmap为null: $imagePath")

        // The remaining scale step applies the smaller of the two ratios. For example, 4000x3000
        // sampled by 8 decodes to 500x375, and 400/500 equals 300/375 equals 0.8, giving 400x300.
        return if (decodedBitmap.width != targetWidth || decodedBitmap.height != targetHeight) {
            val matrix = android.graphics.Matrix()
            val scale = min(
                targetWidth.toFloat() / decodedBitmap.width,
                targetHeight.toFloat() / decodedBitmap.height
            )

            if (scale != 1f) {
                matrix.postScale(scale, scale)
                Bitmap.createBitmap(
                    decodedBitmap,
                    0, 0,
                    decodedBitmap.width,
                    decodedBitmap.height,
                    matrix,
                    true
                ).also {
                    // createBitmap can return the same object it was given. The source is recycled
                    // only when a new bitmap was made, so the returned bitmap is never recycled.
                    if (it != decodedBitmap) decodedBitmap.recycle()
                }
            } else {
                decodedBitmap
            }
        } else {
            decodedBitmap
        }
    }

    /**
     * 获取扩展名
     */
    fun getFileExtension(path: String): String {
        // Returns the text after the last dot, or "jpg" when the path has no dot. For example,
        // "a/b.png" returns "png".
        return path.substringAfterLast('.', "jpg")
    }

    /**
     * 检测文件真实扩展名
     * 通过文件头（魔数）来识别，无法识别时按png处理
     */
    private fun detectFileExtension(file: File): String {
        if (!file.exists() || file.length() == 0L) {
            // An empty string sends the caller to its "png" fallback.
            return ""
        }

        try {
            file.inputStream().use { input ->
                val header = ByteArray(12)
                val read = input.read(header)
                // Fewer than two bytes read cannot match any signature. The checks below only
                // index within the 12-byte array, so a short read cannot cause an out-of-range
                // error.
                if (read < 2) return ""

                // The signatures are tried in order, and the first match wins. A readable header
                // that matches none of them is labelled "png".
                return when {
                    // PNG: 89 50 4E 47 0D 0A 1A 0A
                    header[0] == 0x89.toByte() &&
                            header[1] == 0x50.toByte() &&
                            header[2] == 0x4E.toByte() &&
                            header[3] == 0x47.toByte() -> "png"
                    // JPEG: FF D8 FF
                    header[0] == 0xFF.toByte() &&
                            header[1] == 0xD8.toByte() &&
                            header[2] == 0xFF.toByte() -> "jpg"
                    // GIF: GIF87a or GIF89a
                    header[0] == 0x47.toByte() &&
                            header[1] == 0x49.toByte() &&
                            header[2] == 0x46.toByte() &&
                            header[3] == 0x38.toByte() -> "gif"
                    // WEBP: RIFF ... WEBP
                    header[0] == 0x52.toByte() &&
                            header[1] == 0x49.toByte() &&
                            header[2] == 0x46.toByte() &&
                            header[3] == 0x46.toByte() &&
                            header[8] == 0x57.toByte() &&
                            header[9] == 0x45.toByte() &&
                            header[10] == 0x42.toByte() &&
                            header[11] == 0x50.toByte() -> "webp"
                    // BMP: BM
                    header[0] == 0x42.toByte() &&
                            header[1] == 0x4D.toByte() -> "bmp"
                    else -> "png"
                }
            }
        } catch (e: IOException) {
            Timber.e(e, "❌ 读取文件头失败: ${file.absolutePath}")
        }
        // This is reached only after an IOException, giving the same empty result as an empty
        // file.
        return ""
    }

    /**
     * 保存Bitmap
     */
    private fun saveBitmap(bitmap: Bitmap, outputPath: String, quality: Int) {
        val outputFile = File(outputPath)
        outputFile.parentFile?.let { parent ->
            if (!parent.exists()) parent.mkdirs()
        }

        var outputStream: FileOutputStream? = null
        try {
            outputStream = FileOutputStream(outputFile)
            val extension = outputPath.substringAfterLast('.', "").lowercase()
            // Only png and webp have their own encoder. Any other extension, including gif and
            // bmp, is encoded as JPEG while keeping its original extension in the file name.
            val format = when (extension) {
                "png" -> Bitmap.CompressFormat.PNG
                "webp" -> {
                    // Below API 30 the deprecated WEBP constant is used, since WEBP_LOSSY is only
                    // available from API 30.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        Bitmap.CompressFormat.WEBP_LOSSY
                    } else {
                        @Suppress("DEPRECATION")
                        Bitmap.CompressFormat.WEBP
                    }
                }
                else -> Bitmap.CompressFormat.JPEG
            }

            val success = bitmap.compress(format, quality, outputStream)
            outputStream.flush()

            // A false result from compress is reported as a RuntimeException that names the format
            // and path.
            if (!success) {
                throw RuntimeException("Bitmap compress failed. Format: $format, Path: $outputPath")
            }
        } catch (e: IOException) {
            throw RuntimeException("保存图片IO异常: ${e.message}", e)
        } finally {
            try {
                // The stream is closed in every case, and a failure while closing is only printed,
                // so it does not replace an earlier exception.
                outputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 清理生成的图片
     */
    fun cleanGeneratedImages(result: ProcessResult) {
        // Only the medium and small entries are deleted. When isBigFile was false, medium points
        // at the copied original in o, so that copy is removed too.
        result.medium?.let { File(it.filePath).takeIf { f -> f.exists() }?.delete() }
        result.small?.let { File(it.filePath).takeIf { f -> f.exists() }?.delete() }
    }
}
