/*
 * Maps sticker URLs and paths to local files in app storage and starts a WKDownloader download
 * when a file is missing. Each lookup first tries a "v2_"-prefixed SHA-256 name, then an older
 * name kept in the same directory. Path resolvers return the absolute local path when the file
 * exists; otherwise they start the download into that file and return the remote URL. Downloads
 * that nobody watches report to a callback that does nothing.
 */
package com.chat.sticker.storage

import android.text.TextUtils
import com.chat.api.entity.sticker.Sticker
import com.chat.api.help.MediaUrlHelp
import com.chat.base.net.ud.WKDownloader
import com.chat.base.net.ud.WKProgressManager
import com.chat.base.storage.AppFileStore
import java.io.File
import java.security.MessageDigest

internal object StickerFileStore {

    private const val CUSTOM_STICKER_DIRECTORY = "customerSticker"

    private const val STICKER_CACHE_DIRECTORY = "stickerCache"

    private const val CACHE_FILE_VERSION = "v2_"

    /**
     * Default callback for downloads whose progress is not watched.
     */
    private val noOpProgress = object : WKProgressManager.IProgress {
        override fun onProgress(o: Any?, progress: Int) = Unit

        override fun onSuccess(o: Any?, path: String?) = Unit

        override fun onFail(o: Any?, msg: String?) = Unit
    }

    @JvmStatic
    fun getStickerFile(url: String): File {
        // The older name only swaps slashes, so "a/b.gif" becomes "a_b.gif".
        return chooseExistingFile(
            AppFileStore.dir(AppFileStore.Directory.STICKER),
            sha256Hex(url),
            toSafeFileName(url)
        )
    }

    @JvmStatic
    fun getCustomerStickerFile(path: String): File {
        return chooseExistingFile(
            AppFileStore.dir(CUSTOM_STICKER_DIRECTORY),
            sha256Hex(path),
            hashFileName(path)
        )
    }

    @JvmStatic
    fun getCustomerStickerPath(path: String): String {
        // If the file is missing, the caller gets the resolved remote URL to show while the
        // download fills the local file for later calls.
        return resolvePath(getCustomerStickerFile(path), MediaUrlHelp.resolveUrl(path))
    }

    @JvmStatic
    fun downloadMissingStickers(list: List<Sticker>) {
        for (sticker in list) {
            // Only stickers with an empty format are fetched, into the custom-sticker directory.
            if (!TextUtils.isEmpty(sticker.format)) {
                continue
            }

            val stickerFile = getCustomerStickerFile(sticker.path)
            if (!stickerFile.exists()) {
                downloadSticker(MediaUrlHelp.resolveUrl(sticker.path), stickerFile)
            }
        }
    }

    @JvmStatic
    fun ensureStickerFile(
        url: String,
        progressCall: WKProgressManager.IProgress = noOpProgress
    ): File {
        val stickerFile = getStickerFile(url)
        // The file is returned right after the download call, with no check that it now exists.
        if (!stickerFile.exists()) {
            downloadSticker(MediaUrlHelp.resolveUrl(url), stickerFile, progressCall)
        }
        return stickerFile
    }

    /** Deletes the stored file of the sticker at [path], so it is fetched anew when next shown. */
    @JvmStatic
    fun removeStickerFile(path: String?) {
        if (path.isNullOrEmpty()) return
        val file = getStickerFile(path)
        if (file.exists()) file.delete()
    }

    @JvmStatic
    fun resolveStickerPath(gifPath: String, cachePath: String?, url: String): String {
        // An empty cachePath counts as absent, so the lookup by gifPath is used.
        val file = cachePath
            ?.takeIf { it.isNotEmpty() }
            ?.let(::File)
            ?: getCustomerStickerFile(gifPath)

        return resolvePath(file, url)
    }

    @JvmStatic
    fun getCacheDirectory(): File {
        AppFileStore.dir(CUSTOM_STICKER_DIRECTORY)
        AppFileStore.dir(AppFileStore.Directory.STICKER)
        return getStickerCacheDirectory()
    }

    @JvmStatic
    fun getStickerCacheDirectory(): File {
        return AppFileStore.dir(STICKER_CACHE_DIRECTORY)
    }

    fun toSafeFileName(url: String): String {
        return url.replace("/", "_")
    }

    fun sha256Hex(value: String): String {
        val bytes = value.toByteArray(Charsets.UTF_8)
        val digest = MessageDigest.getInstance("SHA-256").digest(bytes)
        // Each byte becomes two hex digits, with negatives taken as unsigned (-1 gives "ff"), so
        // 32 bytes give 64 characters plus the 3-character prefix.
        return CACHE_FILE_VERSION + digest.joinToString(separator = "") { "%02x".format(it) }
    }

    fun hashFileName(value: String): String {
        // String.hashCode may be negative; "ab" gives "3105".
        return value.hashCode().toString()
    }

    private fun chooseExistingFile(directory: File, hashedName: String, legacyName: String): File {
        val hashedFile = File(directory, hashedName)
        if (hashedFile.exists()) {
            return hashedFile
        }

        val legacyFile = File(directory, legacyName)
        if (legacyFile.exists()) {
            return legacyFile
        }

        // When neither name exists, the hashed name is returned, so new downloads are stored under
        // it.
        return hashedFile
    }

    private fun resolvePath(file: File, url: String): String {
        return if (file.exists()) {
            file.absolutePath
        } else {
            downloadSticker(url, file)
            url
        }
    }

    private fun downloadSticker(
        url: String,
        targetFile: File,
        progressCall: WKProgressManager.IProgress = noOpProgress
    ) {
        // With an empty URL nothing is fetched and the target stays missing.
        if (TextUtils.isEmpty(url)) {
            return
        }
        WKDownloader.getInstance().download(url, targetFile.absolutePath, progressCall)
    }
}
