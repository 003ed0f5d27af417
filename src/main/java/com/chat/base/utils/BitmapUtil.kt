/*
 * Writes an image into the shared Pictures collection through MediaStore and returns the new
 * content URI as a string, or null on failure. Both methods follow the same order: insert a row
 * with display name, JPEG MIME type and relative path, open a write stream on the returned URI,
 * write the bytes, then broadcast a media-scanner intent for that URI. One method encodes a Bitmap
 * as JPEG at quality 100. The other copies an existing file's bytes unchanged, and its row is
 * still labelled image/jpeg.
 */
package com.chat.base.utils

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import android.provider.MediaStore
import android.util.Log

import java.io.File

object BitmapUtil {
    /**
     * 将 Bitmap 保存到系统相册
     *
     * @param context  上下文
     * @param bitmap   要保存的 Bitmap
     * @param fileName 保存的文件名
     * @return 图片的 URI，如果保存失败则返回 null
     */
    suspend fun saveBitmapToGallery(
        context: Context,
        bitmap: Bitmap?,
        fileName: String
    ): String? {
        // A null bitmap returns null before any MediaStore row is created.
        if (bitmap == null) {
            Log.e("SaveBitmap", "Bitmap is null.")
            return null
        }

        // The file name is stored as given, and the JPEG MIME type matches the compress format
        // used below.
        val contentValues = ContentValues().apply {

            put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        }

        // insert returns null when the provider does not create a row; then only the final log and
        // null return run.
        val uri =
            context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
        if (uri != null) {
            try {
                // The return inside this inline use block leaves the whole method after use closes
                // the stream. The delete below is therefore reached only on the null-stream path
                // or after an exception.
                context.contentResolver.openOutputStream(uri, "w").use { outputStream ->
                    if (outputStream != null) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                        outputStream.flush()

                        // 通知系统相册更新
                        val scanIntent =
                            Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri)
                        context.sendBroadcast(scanIntent)

                        Log.d("SaveBitmap", "Bitmap saved to gallery: $uri")
                        return uri.toString()
                    } else {
                        Log.e("SaveBitmap", "Failed to open output stream.")
                    }
                }
            } catch (e: Exception) {
                Log.e("SaveBitmap", "Error saving bitmap: " + e.message)
            }
            // Any path that did not return a URI removes the inserted row, so no entry is left
            // without image data.
            context.contentResolver.delete(uri, null, null)
        }

        Log.e("SaveBitmap", "Failed to insert image into media store.")
        return null
    }

    /**
     * 将原始图片文件保存到系统相册
     *
     * @param context    上下文
     * @param sourceFile 原始图片文件
     * @param fileName   保存的文件名
     * @return 图片的 URI，如果保存失败则返回 null
     */
    fun saveImageFileToGallery(
        context: Context,
        sourceFile: File,
        fileName: String
    ): String? {
        // A missing source file returns null before any MediaStore row exists.
        if (!sourceFile.exists()) {
            Log.e("SaveImageFile", "Image file does not exist: " + sourceFile.path)
            return null
        }

        val contentValues = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        }

        val imageUri =
            context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
        if (imageUri == null) {
            Log.e("SaveImageFile", "Failed to insert image into media store.")
            return null
        }

        try {
            // Returning null inside this inline use exits the method with the stream closed; on
            // this path and on the exception path the inserted row is not deleted.
            context.contentResolver.openOutputStream(imageUri, "w").use { outputStream ->
                if (outputStream == null) {
                    Log.e("SaveImageFile", "Failed to open output stream.")
                    return null
                }

                // copyTo moves the data through a fixed-size buffer, so the source file is
                // streamed rather than loaded whole into memory.
                sourceFile.inputStream().use { inputStream ->
                    inputStream.copyTo(outputStream)
                }
                outputStream.flush()
            }

            // 通知系统相册更新
            val scanIntent = Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                imageUri
            )
            // The broadcast runs only after the use block has closed the stream, so the scanner is
            // pointed at complete data.
            context.sendBroadcast(scanIntent)
            return imageUri.toString()
        } catch (e: Exception) {
            Log.e("SaveImageFile", "Error saving image file: " + e.message)
            return null
        }
    }
}
