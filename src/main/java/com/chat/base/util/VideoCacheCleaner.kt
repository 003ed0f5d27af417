/*
 * Finds, sizes and deletes the app's video cache folders: four fixed subfolders of the external
 * cache directory, plus every folder in the internal cache directory whose name starts with the
 * download-temp prefix. The fixed paths are resolved lazily from BaseApp.context and gathered into
 * CACHE_DIRS. Temp folders are listed afresh on each call, so newly created ones are picked up.
 * Size queries walk each tree with calculateFolderSize and deletions go through deleteRecursive.
 * The string constants also serve as the keys accepted by the per-folder size and delete methods.
 */
package com.chat.base.util

import com.chat.base.base.BaseApp
import timber.log.Timber
import java.io.File

/**
 * 远程视频缓存清理工具类
 * 管理App中远程视频缓存的查询和删除操作
 *
 * 缓存目录包括：
 * - M3U8 Transfer Cache: 视频转码后的本地 M3U8 缓存
 * - Share Video Cache: 分享的视频缓存
 * - Video Play Cache: 视频播放缓存
 * - Download Temp Cache: 下载的临时切片文件
 * - M3U8 Key Cache: 加密密钥缓存
 */
object VideoCacheCleaner {

    private const val TAG = "VideoCacheCleaner"

    // 缓存目录常量
    const val CACHE_M3U8_FOLDER = "transcode_m3u8"
    const val CACHE_DIR_SHARE_VIDEO = "saveVideo"
    /**
     * This is a prefix, not a folder name: every folder in the internal cache directory that
     * starts with it counts as a download temp folder. The same string selects all of them in
     * deleteSpecificDirCache and getSpecificDirCacheSize.
     */
    const val CACHE_DOWNLOAD_TEMP_PREFIX = "download_temp_"
    const val CACHE_DECRYP_TM3U8_KEY = "DecryptM3u8Key"
    const val CACHE_DIR_PLAY_CACHE = "gsy_video_cache"
    /**
     * Has its own path property but is in neither CACHE_DIRS nor the per-type switches, so the
     * all-cache and per-type methods never size or delete it.
     */
    const val SCALE_PATH = "image_scale"  // 图片压缩缓存

    /**
     * 各视频缓存目录的路径，首次访问时确定
     */
    val m3u8TransferDir: String? by lazy { externalCacheChild(CACHE_M3U8_FOLDER) }

    /**
     * Like the other path properties, this stays null for the object's lifetime if the external
     * cache directory was unavailable when first read, because lazy keeps that first result; the
     * methods below treat null as an empty folder.
     */
    val shareVideoDir: String? by lazy { externalCacheChild(CACHE_DIR_SHARE_VIDEO) }

    val videoPlayDir: String? by lazy { externalCacheChild(CACHE_DIR_PLAY_CACHE) }

    /**
     * CACHE_DIRS reads all four of these lazy paths while the object initializes, so they are
     * resolved on first use of VideoCacheCleaner and BaseApp.context must be ready by then.
     */
    val m3u8KeyDir: String? by lazy { externalCacheChild(CACHE_DECRYP_TM3U8_KEY) }

    /**
     * 图片压缩缓存目录路径
     */
    val imageScaleDir: String? by lazy { externalCacheChild(SCALE_PATH) }

    // 所有缓存路径的常量数组
    val CACHE_DIRS: Array<String?> = arrayOf(

        m3u8TransferDir,

        shareVideoDir,

        videoPlayDir,

        m3u8KeyDir
    )

    /**
     * 获取所有远程视频缓存的路径
     * @return 缓存目录路径列表
     */
    fun getAllCacheRootPaths(): List<String> {
        // Null fixed paths are dropped. Temp folders are listed at call time, each as its own
        // root, so deleteAllCache handles them one by one.
        val rootPaths = ArrayList<String>()
        for (dir in CACHE_DIRS) {
            if (dir != null) {
                rootPaths.add(dir)
            }
        }
        // Add download temp directories
        for (dir in getDownloadTempDirs()) {
            rootPaths.add(dir.absolutePath)
        }
        return rootPaths
    }

    /**
     * 获取所有远程视频缓存的总大小
     * @return 总缓存大小（字节）
     */
    fun getAllCacheSize(): Long {
        // Covers the same folders as getAllCacheRootPaths, but a null fixed path adds 0 through
        // getSingleDirCacheSize instead of being skipped.
        var totalSize: Long = 0
        for (path in CACHE_DIRS) {
            val dirSize = getSingleDirCacheSize(path)
            totalSize += dirSize
        }
        // Add download temp cache size
        totalSize += getDownloadTempCacheSize()
        Timber.Forest.tag(TAG).d("getAllCacheSize: total cache size - " + formatFileSize(totalSize))
        return totalSize
    }

    /**
     * 获取详细的缓存大小信息
     * @return 各目录缓存大小的映射（目录名 -> 字节数）
     */
    fun getDetailedCacheSizes(): Map<String, Long> = detailedCacheSizes

    /**
     * Recomputed on every read by walking all the folders. LinkedHashMap keeps the insertion order
     * shown here, and all temp folders are summed under one key.
     */
    val detailedCacheSizes: Map<String, Long>
        /**
         * Renames the JVM getter, which would otherwise be getDetailedCacheSizes() and clash with
         * the function of that name above.
         */
        @JvmName("detailedCacheSizesValue")
        get() {
            val details = LinkedHashMap<String, Long>()
            details.put("M3U8 Transfer", getSingleDirCacheSize(m3u8TransferDir))
            details.put("Share Video", getSingleDirCacheSize(shareVideoDir))
            details.put("Video Play", getSingleDirCacheSize(videoPlayDir))
            details.put("M3U8 Key", getSingleDirCacheSize(m3u8KeyDir))
            details.put("Download Temp", getDownloadTempCacheSize())
            return details
        }

    /**
     * 删除所有远程视频缓存
     * @return 删除是否成功
     */
    fun deleteAllCache(): Boolean {
        Timber.Forest.tag(TAG).i("deleteAllCache: start deleting all cache directories")
        // Starts true and is only ever cleared, so one failing root makes the result false while
        // the loop still attempts every other root.
        var success = true
        for (path in getAllCacheRootPaths()) {
            val dirSuccess = deleteSingleDirCache(path)
            if (!dirSuccess) {
                Timber.Forest.tag(TAG).w("deleteAllCache: failed to delete - " + path)
                success = false
            }
        }
        if (success) {
            Timber.Forest.tag(TAG).i("deleteAllCache: all cache directories deleted successfully")
        } else {
            Timber.Forest.tag(TAG).w("deleteAllCache: some cache directories failed to delete")
        }
        return success
    }

    /**
     * 删除单个目录的缓存
     * @param dirPath 目录路径
     * @return 删除是否成功
     */
    fun deleteSingleDirCache(dirPath: String?): Boolean {
        // Null or empty counts as a failure. A missing folder, below, counts as success since
        // there is nothing to delete.
        if (dirPath == null || dirPath.isEmpty()) {
            Timber.Forest.tag(TAG).w("deleteSingleDirCache: dirPath is null or empty")
            return false
        }

        try {
            val dirFile = File(dirPath)
            if (!dirFile.exists()) {
                Timber.Forest.tag(TAG).d("deleteSingleDirCache: directory not exists - " + dirPath)
                return true
            }

            // Removes the folder itself as well as its contents, so a later size query finds it
            // missing and reports 0.
            val success = deleteRecursive(dirFile)
            if (success) {
                Timber.Forest.tag(TAG).i("deleteSingleDirCache: success - " + dirPath)
            } else {
                Timber.Forest.tag(TAG).w("deleteSingleDirCache: failed - " + dirPath)
            }
            return success
        } catch (e: Exception) {
            Timber.Forest.tag(TAG).d("deleteSingleDirCache: error deleting " + dirPath + ", " + e)
            return false
        }
    }

    /**
     * 获取指定目录的缓存大小
     * @param dirPath 目录路径
     * @return 缓存大小（字节）
     */
    fun getSingleDirCacheSize(dirPath: String?): Long {
        // Returns 0 for a null, empty or missing path and for any exception, so callers that sum
        // sizes need no checks of their own.
        if (dirPath == null || dirPath.isEmpty()) {
            Timber.Forest.tag(TAG).w("getSingleDirCacheSize: dirPath is null or empty")
            return 0
        }

        try {
            val dirFile = File(dirPath)
            if (!dirFile.exists()) {
                Timber.Forest.tag(TAG).d("getSingleDirCacheSize: directory not exists - " + dirPath)
                return 0
            }

            val size = calculateFolderSize(dirFile)
            Timber.Forest.tag(TAG).d(
                "getSingleDirCacheSize: " + dirPath + " - " + formatFileSize(size)
            )
            return size
        } catch (e: Exception) {
            Timber.Forest.tag(TAG).d(
                "getSingleDirCacheSize: error calculating size for " + dirPath + ", " + e
            )
            return 0
        }
    }

    /**
     * 删除指定目录的缓存
     * @param dirType 目录类型
     * @return 删除是否成功
     */
    fun deleteSpecificDirCache(dirType: String): Boolean {
        // dirType must equal one of the constants. SCALE_PATH and any other string fall to else
        // and return false without touching the disk.
        return when (dirType) {
            CACHE_M3U8_FOLDER -> {
                deleteSingleDirCache(m3u8TransferDir)
            }

            CACHE_DIR_SHARE_VIDEO -> {
                deleteSingleDirCache(shareVideoDir)
            }

            CACHE_DIR_PLAY_CACHE -> {
                deleteSingleDirCache(videoPlayDir)
            }

            CACHE_DECRYP_TM3U8_KEY -> {
                deleteSingleDirCache(m3u8KeyDir)
            }

            CACHE_DOWNLOAD_TEMP_PREFIX -> {
                deleteDownloadTempCache()
            }

            else -> {
                Timber.Forest.tag(TAG).w("deleteSpecificDirCache: unknown cache dir - " + dirType)
                false
            }
        }
    }

    /**
     * 获取指定视频缓存目录的大小
     * @param dirType 目录类型
     * @return 缓存大小（字节）
     */
    fun getSpecificDirCacheSize(dirType: String): Long {
        // Uses the same keys as deleteSpecificDirCache. An unknown key yields 0, the same value an
        // empty folder gives.
        return when (dirType) {
            CACHE_M3U8_FOLDER -> {
                getSingleDirCacheSize(m3u8TransferDir)
            }

            CACHE_DIR_SHARE_VIDEO -> {
                getSingleDirCacheSize(shareVideoDir)
            }

            CACHE_DIR_PLAY_CACHE -> {
                getSingleDirCacheSize(videoPlayDir)
            }

            CACHE_DECRYP_TM3U8_KEY -> {
                getSingleDirCacheSize(m3u8KeyDir)
            }

            CACHE_DOWNLOAD_TEMP_PREFIX -> {
                getDownloadTempCacheSize()
            }

            else -> {
                Timber.Forest.tag(TAG).w("getSpecificDirCacheSize: unknown cache dir - " + dirType)
                0
            }
        }
    }

    /**
     * 递归计算文件夹大小
     */
    private fun calculateFolderSize(folder: File): Long {
        var size: Long = 0
        try {
            // listFiles returns null for an unreadable path, which adds nothing. Only file lengths
            // are summed, so folders add no bytes of their own; for example, a 1000-byte file plus
            // a 24-byte file in a subfolder gives 1024.
            val files = folder.listFiles()
            if (files != null) {
                for (file in files) {
                    if (file.isDirectory) {
                        size += calculateFolderSize(file)
                    } else {
                        size += file.length()
                    }
                }
            }
        } catch (e: Exception) {
            Timber.Forest.tag(TAG).d("calculateFolderSize: error, " + e)
        }
        return size
    }

    /**
     * 递归删除文件或文件夹
     */
    private fun deleteRecursive(fileOrDirectory: File): Boolean {
        // Children are removed before their parent because delete() fails on a non-empty
        // directory. The first child that cannot be deleted stops the walk and returns false, so
        // later siblings and the parent are left in place.
        if (fileOrDirectory.isDirectory) {
            val children = fileOrDirectory.listFiles()
            if (children != null) {
                for (child in children) {
                    if (!deleteRecursive(child)) {
                        return false
                    }
                }
            }
            return fileOrDirectory.delete()
        } else {
            return fileOrDirectory.delete()
        }
    }

    /**
     * 外部缓存目录下指定子目录的路径，外部缓存目录不可用时返回 null
     */
    private fun externalCacheChild(cacheLeaf: String): String? {
        val externalCacheDir =
            BaseApp.context.externalCacheDir
        // The result ends in a slash, e.g. ".../saveVideo/". The folder is not created here.
        return if (externalCacheDir == null) null
        else externalCacheDir.absolutePath + "/" + cacheLeaf + "/"
    }

    // ==================== Download Temp Cache Management ====================

    /**
     * Get all download temp cache directories.
     */
    private fun getDownloadTempDirs(): List<File> {
        // Temp folders live in the internal cache directory, not the external one used for the
        // fixed paths. A null listing yields an empty list.
        val cacheDir = BaseApp.context.cacheDir ?: return emptyList()
        return cacheDir.listFiles { file ->
            file.isDirectory && file.name.startsWith(CACHE_DOWNLOAD_TEMP_PREFIX)
        }?.toList() ?: emptyList()
    }

    /**
     * Get total size of all download temp cache directories.
     */
    private fun getDownloadTempCacheSize(): Long {
        return getDownloadTempDirs().sumOf { calculateFolderSize(it) }
    }

    /**
     * Delete all download temp cache directories.
     */
    private fun deleteDownloadTempCache(): Boolean {
        // Unlike deleteRecursive, this keeps going after a failed folder, so every temp folder
        // gets a delete attempt.
        var success = true
        for (dir in getDownloadTempDirs()) {
            if (!deleteRecursive(dir)) {
                success = false
            }
        }
        return success
    }

    // ==================== Format Utilities ====================

    /**
     * 格式化文件大小
     * @param sizeInBytes 字节数
     * @return 格式化的字符串
     */
    private fun formatFileSize(sizeInBytes: Long): String {
        // Uses binary units with one decimal via String.format in the default locale: 1536 gives
        // "1.5 KB" and 5242880 gives "5.0 MB", while zero or negative sizes show as "0 B".
        if (sizeInBytes <= 0) {
            return "0 B"
        }
        if (sizeInBytes < 1024) {
            return sizeInBytes.toString() + " B"
        }
        if (sizeInBytes < 1024 * 1024) {
            return String.format("%.1f KB", sizeInBytes / 1024.0)
        }
        if (sizeInBytes < 1024 * 1024 * 1024) {
            return String.format("%.1f MB", sizeInBytes / (1024.0 * 1024))
        }
        return String.format("%.1f GB", sizeInBytes / (1024.0 * 1024 * 1024))
    }
}
