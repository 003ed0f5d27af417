/*
 * Writes a Bitmap into the app's cache directory and returns the file's absolute path, or null
 * when compression fails or an IOException occurs.
 */
@file:JvmName("FileUtilsKt")

package com.chat.base.util

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 保存Bitmap到应用缓存目录（无需权限）
 * @param context 上下文
 * @param bitmap 要保存的Bitmap
 * @param fileName 自定义文件名（可选，默认按当前时间生成）
 * @param format 保存格式（默认PNG，支持JPG/WEBP）
 * @param quality 压缩质量（0-100，PNG无效，JPG/WEBP有效）
 * @return 保存后的文件绝对路径，失败返回null
 */
fun saveBitmapToCache(
    context: Context,
    bitmap: Bitmap,
    fileName: String? = null,
    format: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG,
    quality: Int = 100
): String? {
    return try {
        // 获取应用缓存目录
        val cacheDir = context.cacheDir
        if (!cacheDir.exists()) {
            // The result of mkdirs is ignored; if the directory is still missing, opening the
            // stream throws an IOException, which is caught below.
            cacheDir.mkdirs()
        }

        // 生成默认文件名（如：IMG_yyyyMMdd_HHmmss.png）
        val finalFileName = fileName ?: generateFileName(format)
        // An existing file with this name is overwritten, and two default-named saves within the
        // same second share one name.
        val file = File(cacheDir, finalFileName)

        // 写入文件
        val saved = FileOutputStream(file).use { out ->
            val compressed = bitmap.compress(format, quality, out)
            out.flush()
            compressed
        }
        // A false result from compress can leave a partial or empty file, so that file is deleted
        // before returning null.
        if (!saved) {
            file.delete()
            return null
        }

        // 返回文件路径
        file.absolutePath
    } catch (e: IOException) {
        // Only IOException is caught here; other exceptions reach the caller.
        e.printStackTrace()
        null
    }
}

/**
 * 生成指定格式的默认文件名
 */
private fun generateFileName(format: Bitmap.CompressFormat): String {
    // The timestamp has one-second resolution and is formatted in the device's default locale.
    val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
    // Any format other than these three gets the png extension.
    val extension = when (format) {
        Bitmap.CompressFormat.JPEG -> "jpg"
        Bitmap.CompressFormat.PNG -> "png"
        Bitmap.CompressFormat.WEBP -> "webp"
        else -> "png"
    }
    return "IMG_$timeStamp.$extension"
}
