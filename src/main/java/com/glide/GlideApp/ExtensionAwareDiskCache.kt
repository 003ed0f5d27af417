/*
 * Wraps another DiskCache so that each cached entry can also exist under a name ending in an image
 * extension detected from the entry's content. put lets the delegate write the entry, reads its
 * header, and creates a sibling file with the same base name plus that extension, first as a hard
 * link and otherwise as a copy that keeps the modification time. get returns that sibling instead
 * of the delegate's file only when the two have equal size and modification times less than two
 * seconds apart. delete removes the delegate's file and its variants before asking the delegate to
 * delete, and clear passes straight through.
 */
package com.glide.GlideApp

import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.cache.DiskCache
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import timber.log.Timber

/**
 * Holds no state of its own: every lookup goes through delegate, and the extension variants are
 * kept in the same directory as the delegate's files.
 */
class ExtensionAwareDiskCache(
    private val delegate: DiskCache
) : DiskCache {

    /**
     * A null or missing file from the delegate is returned as is. For example, delegate file abc.0
     * of 5000 bytes and abc.png of 5000 bytes modified 1500 ms apart yields abc.png, but a 3000 ms
     * gap or a size mismatch returns abc.0.
     */
    override fun get(key: Key): File? {
        val file = delegate.get(key)
        if (file?.exists() == true) {
            // The file already has an image extension: return it directly
            if (hasImageExtension(file)) {
                return file
            }

            // Look for a copy that carries an extension
            val extendedFile = findExtendedFile(file)
            if (extendedFile?.exists() == true) {
                // Simple consistency check: same size and close modification times
                val sizeMatch = extendedFile.length() == file.length()
                // abs makes the check hold whichever of the two files is newer.
                val timeDiff = kotlin.math.abs(extendedFile.lastModified() - file.lastModified())
                val timeMatch = timeDiff < 2000 // allow a 2 second difference

                if (sizeMatch && timeMatch) {
                    return extendedFile
                }
            }
        }
        return file
    }

    /**
     * Returns an empty string for a missing or empty file or when reading fails, and put treats
     * that as "make no variant". Otherwise it always returns some extension, falling back to
     * ".png" when neither the header nor the name matches.
     */
    private fun detectImageExtension(file: File): String {
        if (!file.exists() || file.length() == 0L) {
            return ""
        }

        try {
            // First try to recognize the format from the file header
            FileInputStream(file).use { input ->
                val header = ByteArray(12)
                // A single read may fill fewer than 12 bytes, but the buffer is always 12 long, so
                // the checks below index within range and unfilled bytes stay zero.
                val read = input.read(header)

                // read returns -1 at end of stream, so this also covers a file that yields
                // nothing.
                if (read < 2) return ""

                // PNG: 89 50 4E 47
                if (header[0] == 0x89.toByte() && header[1].toInt() == 0x50 &&
                    header[2].toInt() == 0x4E && header[3].toInt() == 0x47) {
                    return ".png"
                }

                // JPEG: FF D8 FF
                if (header[0] == 0xFF.toByte() && header[1] == 0xD8.toByte() &&
                    header[2] == 0xFF.toByte()) {
                    return ".jpg"
                }

                // GIF: 47 49 46 38
                if (header[0].toInt() == 0x47 && header[1].toInt() == 0x49 &&
                    header[2].toInt() == 0x46 && header[3].toInt() == 0x38) {
                    return ".gif"
                }

                // WebP: 52 49 46 46 xx xx xx xx 57 45 42 50
                if (header[0].toInt() == 0x52 && header[1].toInt() == 0x49 &&
                    header[2].toInt() == 0x46 && header[3].toInt() == 0x46 &&
                    header[8].toInt() == 0x57 && header[9].toInt() == 0x45 &&
                    header[10].toInt() == 0x42 && header[11].toInt() == 0x50) {
                    return ".webp"
                }

                // BMP: 42 4D
                if (header[0].toInt() == 0x42 && header[1].toInt() == 0x4D) {
                    return ".bmp"
                }

                // Header not recognized: fall back to the extension in the file name
                val originalName = file.name
                val dotIndex = originalName.lastIndexOf('.')
                // dotIndex > 0 skips names whose only dot is the first character, and the upper
                // bound skips a trailing dot. For example, "photo.JPEG" gives ".jpeg".
                if (dotIndex > 0 && dotIndex < originalName.length - 1) {
                    val ext = "." + originalName.substring(dotIndex + 1).lowercase()
                    // Only accept supported image formats
                    val supportedFormats = listOf(".png", ".jpg", ".jpeg", ".webp", ".gif", ".bmp")
                    if (ext in supportedFormats) {
                        return ext
                    }
                }

                return ".png" // default
            }
        } catch (e: IOException) {
            Timber.e(e, "\u274c \u8bfb\u53d6\u6587\u4ef6\u5934\u5931\u8d25: ${file.absolutePath}")
            return ""
        }
    }


    /**
     * The delegate writes first because the variant is made from the file it produces. Any failure
     * after that is logged and swallowed, so the delegate's entry is kept even when no variant is
     * created.
     */
    override fun put(key: Key, writer: DiskCache.Writer) {
        delegate.put(key, writer)
        try {
            // Get the cached file
            val cachedFile = delegate.get(key)

            if (cachedFile?.exists() == true && cachedFile.length() > 0) {
                // Detect extension based on file content
                val ext = detectImageExtension(cachedFile)
                if (ext.isNotEmpty()) {
                    // Skip creating copy if file already has correct extension
                    if (cachedFile.name.endsWith(ext)) {
                        // The name already ends with the detected extension, so no separate
                        // variant is needed.
                        return
                    }

                    // For example, cached file abc.0 holding PNG data gives abc.png beside it. A
                    // hard link is tried first so that no second copy of the data is written.
                    val extendedFile = File(cachedFile.parent, stripExtension(cachedFile.name) + ext)

                    // Try creating a hard link first
                    if (createHardLink(cachedFile, extendedFile)) {
                        return
                    }

                    // Otherwise fallback to copying
                    try {
                        FileInputStream(cachedFile).use { input ->
                            FileOutputStream(extendedFile).use { output ->
                                input.copyTo(output)
                            }
                        }
                        // The modification time is copied so that get's two-second comparison
                        // accepts this copy.
                        extendedFile.setLastModified(cachedFile.lastModified())
                        Timber.d("\u2705 \u521b\u5efa\u5e26\u6269\u5c55\u540d\u7684\u6587\u4ef6\u526f\u672c: ${extendedFile.name}")
                    } catch (e: Exception) {
                        Timber.e(e, "\u274c \u521b\u5efa\u6587\u4ef6\u526f\u672c\u5931\u8d25")
                    }
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "\u274c \u5904\u7406\u7f13\u5b58\u6587\u4ef6\u6269\u5c55\u540d\u65f6\u51fa\u9519")
        }
    }

    /**
     * A dot at index 0 is not treated as an extension, so ".nomedia" stays unchanged, while
     * "abc.0" becomes "abc".
     */
    private fun stripExtension(name: String): String {
        val lastDot = name.lastIndexOf('.')
        return if (lastDot > 0) name.substring(0, lastDot) else name
    }

    /**
     * The name is lowercased first, so "A.PNG" also matches.
     */
    fun hasImageExtension(file: File): Boolean {
        val name = file.name.lowercase()
        val extensions = listOf(".png", ".jpg", ".jpeg", ".webp", ".gif", ".bmp")
        return extensions.any { name.endsWith(it) }
    }

    /**
     * Returns the first existing variant in list order, so ".png" wins over ".jpg" when both
     * exist. Returns null when there is no parent directory, no variant exists, or an error
     * occurs.
     */
    fun findExtendedFile(file: File): File? {
        try {
            val parent = file.parentFile ?: return null
            val baseName = stripExtension(file.name)

            val extensions = listOf(".png", ".jpg", ".jpeg", ".webp", ".gif", ".bmp")
            for (ext in extensions) {
                val extendedFile = File(parent, baseName + ext)
                if (extendedFile.exists()) {
                    return extendedFile
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "\u274c \u67e5\u627e\u5e26\u6269\u5c55\u540d\u6587\u4ef6\u5931\u8d25")
        }
        return null
    }

    /**
     * The file is looked up before delegate.delete so that its path and base name are still known
     * for removing the variants.
     */
    override fun delete(key: Key) {
        val file = delegate.get(key)
        if (file != null) {
            if (file.exists()) {
                file.delete()
            }
            deleteExtensionVariants(file)
        }
        delegate.delete(key)
    }

    /**
     * Passes through only; this wrapper does not remove any extension variants itself.
     */
    override fun clear() = delegate.clear()

    /**
     * Covers the image extensions plus ".0" and ".1". Errors are logged, not thrown, so delete
     * still reaches the delegate.
     */
    private fun deleteExtensionVariants(file: File) {
        try {
            val parent = file.parentFile ?: return
            val baseName = stripExtension(file.name)

            // Delete every possible extension variant
            listOf(".png", ".jpg", ".jpeg", ".webp", ".gif", ".bmp", ".0", ".1").forEach { ext ->
                val extendedFile = File(parent, "$baseName$ext")
                // Excludes the delegate's own file, which delete has already handled.
                if (extendedFile.exists() && extendedFile != file) {
                    extendedFile.delete()
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "\u274c \u5220\u9664\u6587\u4ef6\u53d8\u4f53\u5931\u8d25")
        }
    }

    /**
     * Runs the external ln command. Success requires exit code 0 and a target whose length equals
     * the source's. Any exception, such as the command failing to start, gives false.
     */
    fun createHardLink(source: File, target: File): Boolean {
        return try {
            val process = Runtime.getRuntime().exec(
                arrayOf("ln", source.absolutePath, target.absolutePath)
            )
            val exitCode = try {
                process.waitFor()
            } finally {
                // The streams are closed and the process destroyed in finally, so this cleanup
                // also happens when waitFor is interrupted.
                runCatching { process.outputStream.close() }
                runCatching { process.inputStream.close() }
                runCatching { process.errorStream.close() }
                process.destroy()
            }

            if (exitCode == 0 && target.exists() && target.length() == source.length()) {
                Timber.d("\u2705 \u521b\u5efa\u786c\u94fe\u63a5\u6210\u529f: ${source.name} -> ${target.name}")
                true
            } else {
                false
            }
        } catch (e: Exception) {
            false
        }
    }
}
