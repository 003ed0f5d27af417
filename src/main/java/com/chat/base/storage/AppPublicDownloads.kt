/*
 * Publishes a copy of a private file into the shared Downloads collection and derives MIME types
 * from file extensions. On Android Q and later the copy goes through MediaStore.Downloads as a
 * pending row that is shown only after the bytes are written. Earlier versions write straight into
 * the public Downloads directory and return a URI from AppFileUriResolver.uriForFile. Both routes
 * return null on failure instead of throwing.
 */
package com.chat.base.storage

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.annotation.RequiresApi
import java.io.File
import java.util.Locale

object AppPublicDownloads {

    @JvmStatic
    fun copyToDownloads(
        context: Context,
        source: File,
        targetName: String,
        mimeType: String
    ): Uri? {
        // A missing source or a directory yields null before any storage or MediaStore row is
        // touched.
        if (!source.exists() || !source.isFile) return null
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            copyToMediaStoreDownloads(context, source, targetName, mimeType)
        } else {
            copyToLegacyDownloads(context, source, targetName)
        }
    }

    @JvmStatic
    fun mimeType(path: String): String {
        val extension = path.substringAfterLast('.', "").lowercase(Locale.US)
        if (extension.isEmpty()) return DEFAULT_MIME_TYPE
        // apk is answered directly with the same MIME string that AppApkInstaller compares
        // against.
        if (extension == "apk") return "application/vnd.android.package-archive"
        return MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(extension)
            ?: DEFAULT_MIME_TYPE
    }

    @Suppress("DEPRECATION")
    private fun copyToLegacyDownloads(
        context: Context,
        source: File,
        targetName: String
    ): Uri? {
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // A Downloads directory that is missing and cannot be created aborts the copy. An existing
        // file with the same name is overwritten.
        if (!downloads.exists() && !downloads.mkdirs()) return null
        val target = File(downloads, targetName)
        return try {
            source.inputStream().use { input ->
                target.outputStream().use { output -> input.copyTo(output) }
            }
            @Suppress("DEPRECATION")
            AppFileUriResolver.uriForFile(context, target)
        } catch (ex: Exception) {
            null
        }
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    private fun copyToMediaStoreDownloads(
        context: Context,
        source: File,
        targetName: String,
        mimeType: String
    ): Uri? {
        val resolver = context.contentResolver
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, targetName)
            put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            put(MediaStore.MediaColumns.SIZE, source.length())
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
            // IS_PENDING 1 hides the entry from other apps while it is being written.
            put(MediaStore.MediaColumns.IS_PENDING, 1)
        }
        val targetUri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values) ?: return null

        return try {
            resolver.openOutputStream(targetUri, "w")?.use { output ->
                source.inputStream().use { input -> input.copyTo(output) }
            } ?: throw IllegalStateException("Unable to open Downloads output stream")
            // values is reused for the update, so it is cleared first to send only IS_PENDING 0,
            // which publishes the entry.
            values.clear()
            values.put(MediaStore.MediaColumns.IS_PENDING, 0)
            resolver.update(targetUri, values, null, null)
            targetUri
        } catch (ex: Exception) {
            // Removes the pending row so a failed copy leaves no partial entry in Downloads.
            resolver.delete(targetUri, null, null)
            null
        }
    }

    private const val DEFAULT_MIME_TYPE = "*/*"
}
