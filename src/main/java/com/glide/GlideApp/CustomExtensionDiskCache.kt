/*
 * Stores Glide disk-cache entries as files named by a SHA-256 hex of each key plus an image
 * extension, sniffed from the file's leading bytes or taken from a URL inside the key's string.
 * put writes through the Writer into a temp file, picks the final name, deletes same-base
 * variants, moves the file into place and then trims the directory. get probes in order: the
 * remembered extension, the URL extension, a fixed extension list and finally the bare name,
 * refreshing modification time so eviction drops the least recently touched files first. Two
 * concurrent maps, key string to hash name and key string to extension, are shared by all calls
 * and emptied by clear.
 */
package com.glide.GlideApp

import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.cache.DiskCache
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import timber.log.Timber

/**
 * maxSize is compared with the summed byte lengths of finished cache files, so it is a byte
 * budget; in-progress temp files never count toward it.
 */
class CustomExtensionDiskCache(
    private val cacheDir: File,
    private val maxSize: Long
) : DiskCache {

    // Key → hash файлын нэр cache (дахин hash тооцоолохоос сэргийлэх)
    private val keyToFileNameCache = ConcurrentHashMap<String, String>()

    // Файлын өргөтгөл cache
    private val keyToExtensionCache = ConcurrentHashMap<String, String>()

    init {
        // put calls mkdirs again before each write, so the directory is recreated if it disappears
        // after construction.
        if (!cacheDir.exists()) cacheDir.mkdirs()
    }

    /**
     * LRU evict: maxSize хэтэрвэл хамгийн хуучин файлуудыг хасна
     */
    private fun evictIfNeeded() {
        try {
            val current = totalCacheSize()
            if (current <= maxSize) return

            val files = cacheDir.listFiles { f -> isCacheFileCopy(f) } ?: return
            val sorted = files.sortedBy { it.lastModified() }
            var freed = 0L
            // Example: maxSize 100,000,000 gives a watermark of 90,000,000; at 105,000,000 bytes
            // the oldest files are removed until at least 15,000,000 bytes are freed.
            val watermark = maxSize * 9 / 10  // target: 90% руу буулгана

            for (f in sorted) {
                // Progress uses the size measured before the loop minus freed bytes rather than a
                // rescan; a file whose delete fails adds nothing to freed.
                if (current - freed <= watermark) break
                val len = f.length()
                if (f.delete()) freed += len
            }
            // The logged figure rescans the directory, so writes from other threads can make it
            // differ from freed.
            Timber.d("✅ LRU 清理完成，释放空间: ${current - totalCacheSize()} bytes")
        } catch (e: Exception) {
            Timber.e(e, "❌ LRU 清理失败")
        }
    }

    private fun totalCacheSize(): Long =
        cacheDir.listFiles { f -> isCacheFile(f) }?.sumOf { it.length() } ?: 0L

    /**
     * Names starting with temp_ or ending in .tmp are put's in-progress files and are left out of
     * both the size total and eviction.
     */
    private fun isCacheFile(f: File): Boolean =
        f.isFile && !f.name.startsWith("temp_") && !f.name.endsWith(".tmp")

    private fun isCacheFileCopy(f: File): Boolean =
        f.isFile && !f.name.startsWith("temp_") && !f.name.endsWith(".tmp")

    override fun put(key: Key, writer: DiskCache.Writer) {
        try {
            cacheDir.mkdirs()
            // A random UUID keeps concurrent puts, even for the same key, from writing into one
            // temp file.
            val tempFile = File(cacheDir, "temp_${UUID.randomUUID()}.tmp")
            val ok = writer.write(tempFile)
            // A failed or empty write leaves no entry behind and skips eviction.
            if (!ok || !tempFile.exists() || tempFile.length() <= 0) {
                tempFile.delete(); return
            }

            val ext = detectImageExtension(tempFile)
            val fileKey = hashKey(key)
            val url = key.toString()

            // The header result wins over the URL, so a URL ending in .png whose bytes are JPEG is
            // stored as .jpg; the chosen extension is remembered so get tries it first.
            val finalFile = when {
                // 1. Файлын header-ээс илрүүлсэн
                ext.isNotEmpty() -> {
                    keyToExtensionCache[url] = ext
                    File(cacheDir, "$fileKey$ext")
                }
                // 2. URL-ээс авсан
                else -> {
                    val urlExt = extensionFromUrl(url)
                    if (urlExt.isNotEmpty()) {
                        keyToExtensionCache[url] = urlExt
                        File(cacheDir, "$fileKey$urlExt")
                    } else {
                        File(cacheDir, fileKey)
                    }
                }
            }

            // Keeps one file per hash: if the key was earlier stored as hash.png and is now
            // hash.jpg, the .png copy is removed.
            deleteVariants(finalFile)
            // If the rename fails, the bytes are copied into the final file and the temp file is
            // deleted instead.
            if (tempFile.renameTo(finalFile)) {
                finalFile.setLastModified(System.currentTimeMillis())
                Timber.d("✅ 缓存文件保存为: ${finalFile.name}")
            } else {
                tempFile.inputStream().use { input ->
                    finalFile.outputStream().use { output ->
                        input.copyTo(output)
                    }
                }
                finalFile.setLastModified(System.currentTimeMillis())
                tempFile.delete()
                Timber.d("✅ 缓存文件复制为: ${finalFile.name}")
            }
            evictIfNeeded()
        } catch (ex: Exception) {
            // Every failure is logged and swallowed, so the caller sees no error and the key
            // simply stays a cache miss.
            Timber.e(ex, "❌ 写入缓存文件失败")
        }
    }

    override fun delete(key: Key) {
        try {
            val fileKey = hashKey(key)
            val url = key.toString()

            // Өргөтгөлөөр олж устгана
            listOf(".png", ".jpg", ".jpeg", ".webp", ".gif", ".bmp").forEach { ext ->
                val file = File(cacheDir, "$fileKey$ext")
                if (file.exists()) file.delete()
            }

            // Өргөтгөлгүй хувилбар
            val noExt = File(cacheDir, fileKey)
            if (noExt.exists()) noExt.delete()

            keyToExtensionCache.remove(url)
        } catch (e: Exception) {
            Timber.e(e, "❌ 删除缓存文件失败")
        }
    }

    /**
     * Өмнөх бүх өргөтгөлүүдийг устгана (шинээр хадгалах өмнө дуудна)
     */
    private fun deleteVariants(file: File) {
        try {
            val dir = file.parentFile ?: return
            val baseName = file.name.stripExtension()
            listOf(".png", ".jpg", ".jpeg", ".webp", ".gif", ".bmp", ".tmp").forEach { ext ->
                val f = File(dir, "$baseName$ext")
                if (f.exists()) f.delete()
            }
        } catch (e: Exception) {
            Timber.e(e, "❌ 删除文件变体失败")
        }
    }

    /**
     * Файлын эхний байтаар зургийн төрлийг илрүүлнэ
     */
    private fun detectImageExtension(file: File): String {
        if (!file.exists() || file.length() == 0L) return ""
        try {
            file.inputStream().use { stream ->
                val header = ByteArray(12)
                // Positions not filled by read stay zero, so indexes up to 11 stay valid even for
                // files shorter than 12 bytes.
                val n = stream.read(header)
                if (n < 2) return ""

                val b = header.map { it.toInt() and 0xFF }
                return when {
                    b[0] == 0x89 && b[1] == 0x50 && b[2] == 0x4E && b[3] == 0x47 -> ".png"
                    b[0] == 0xFF && b[1] == 0xD8 && b[2] == 0xFF -> ".jpg"
                    b[0] == 0x47 && b[1] == 0x49 && b[2] == 0x46 && b[3] == 0x38 -> ".gif"
                    // The webp case also requires bytes 8 to 11 to match, not just the first four.
                    b[0] == 0x52 && b[1] == 0x49 && b[2] == 0x46 && b[3] == 0x46 &&
                            b[8] == 0x57 && b[9] == 0x45 && b[10] == 0x42 && b[11] == 0x50 -> ".webp"
                    b[0] == 0x42 && b[1] == 0x4D -> ".bmp"
                    else -> ""
                }
            }
        } catch (e: IOException) {
            Timber.e(e, "❌ 读取文件头失败: ${file.absolutePath}")
        }
        return ""
    }

    /**
     * URL-ээс өргөтгөл тогтоож олдвол cache хийнэ
     */
    override fun get(key: Key): File? {
        try {
            val fileKey = hashKey(key)
            val url = key.toString()

            // 1. Cache-с олдвол
            keyToExtensionCache[url]?.let { ext ->
                File(cacheDir, "$fileKey$ext").takeIf { it.exists() }
                    ?.also { it.setLastModified(System.currentTimeMillis()) }
                    ?.let { return it }
            }

            // 2. URL парсинг хийж өргөтгөл авах (нэг удаа, дараагаас cache-с)
            val urlExt = extensionFromUrl(url)
            if (urlExt.isNotEmpty()) {
                File(cacheDir, "$fileKey$urlExt").takeIf { it.exists() }
                    ?.also {
                        keyToExtensionCache[url] = urlExt
                        it.setLastModified(System.currentTimeMillis())
                    }
                    ?.let { return it }
            }

            // 3. Бүх өргөтгөл шалгаж олох
            val found = listOf(".png", ".jpg", ".jpeg", ".webp", ".gif", ".bmp")
                .firstNotNullOfOrNull { ext ->
                    File(cacheDir, "$fileKey$ext").takeIf { it.exists() }
                        ?.also {
                            // The extension found by scanning is remembered so the next get for
                            // this key succeeds at step 1.
                            keyToExtensionCache[url] = ext
                            it.setLastModified(System.currentTimeMillis())
                        }
                }
            if (found != null) return found

            // 4. Өргөтгөлгүй
            return File(cacheDir, fileKey).takeIf { it.exists() }
                ?.also { it.setLastModified(System.currentTimeMillis()) }
        } catch (e: Exception) {
            Timber.e(e, "❌ 获取缓存文件失败")
            // Any exception is reported to Glide as a miss.
            return null
        }
    }

    /**
     * URL-ээс зургийн өргөтгөл тогтоох
     */
    private fun extensionFromUrl(url: String): String {
        return try {
            val match = Regex("""https?://[^\s]+""").find(url)
            if (match != null) {
                val path = match.value.split("?").first().split("@").first()
                val last = path.substringAfterLast("/")
                if (last.contains(".")) {
                    val ext = "." + last.substringAfterLast(".")
                    // Only the six listed image extensions pass, lowercased; anything else yields
                    // an empty string.
                    if (ext.lowercase() in listOf(".png", ".jpg", ".jpeg", ".webp", ".gif", ".bmp")) {
                        ext.lowercase()
                    } else ""
                } else ""
            } else ""
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Файлын нэрнээс өргөтгөлийг хасна
     */
    private fun String.stripExtension(): String {
        val idx = lastIndexOf('.')
        // idx > 0 keeps a name that starts with its only dot, such as ".png", unchanged.
        return if (idx > 0) substring(0, idx) else this
    }

    /**
     * Cache ашиглан hash тооцох
     */
    private fun hashKey(key: Key): String {
        val keyString = key.toString()

        // 1. Cache-н шалгаад олдвол буцаана
        keyToFileNameCache[keyString]?.let { return it }

        // 2. Олддоогүй бол SHA-256-р тооцно
        val hash = try {
            val digest = MessageDigest.getInstance("SHA-256")
            // The hash covers the bytes the key itself writes, giving 64 lowercase hex characters.
            key.updateDiskCacheKey(digest)
            val hashBytes = digest.digest()
            hashBytes.joinToString("") { "%02x".format(it) }
        } catch (e: Exception) {
            // Fallback names are the decimal hashCode of the key string and may start with a minus
            // sign.
            keyString.hashCode().toString()
        }

        // 3. Cache-д хадгалаад буцаана
        return keyToFileNameCache.putIfAbsent(keyString, hash) ?: hash
    }

    override fun clear() {
        try {
            // Deletes every directory entry, including temp files of puts still in progress, and
            // the name maps are then emptied so no stale extension survives.
            cacheDir.listFiles()?.forEach { it.delete() }
            keyToFileNameCache.clear()
            keyToExtensionCache.clear()
            Timber.d("✅ 清空缓存目录")
        } catch (e: Exception) {
            Timber.e(e, "❌ 清空缓存失败")
        }
    }
}
