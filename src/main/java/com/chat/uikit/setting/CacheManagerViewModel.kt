/*
 * Reports the image and video cache sizes as text and clears either category on request,
 * publishing progress and errors through a single StateFlow. refreshCacheSizes and clearCache each
 * launch a coroutine that sets a busy field, works on the IO dispatcher, then replaces or patches
 * the state. Image size is the total of both cache folders minus the video cache size. Clearing
 * images wipes Glide's disk cache, GlideDB and both cache folders while sparing the video cache
 * roots reported by VideoCacheCleaner.
 */
package com.chat.uikit.setting

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.obmeren.base.db.db.GlideDB
import com.chat.base.db.room.urlpath.UrlLocalPathRepository
import com.chat.base.kotlin.base.BaseViewModel
import com.chat.base.util.UserSpUtils
import com.chat.base.util.VideoCacheCleaner
import com.chat.base.util.WKLoggerUtils
import com.chat.base.utils.DataCleanManager
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CacheManagerViewModel : BaseViewModel() {

    data class CacheSizeState(
        val imageSize: String,
        val videoSize: String
    )

    /**
     * Starts in the loading state so the first screen shows progress before any sizes are known.
     */
    private val _uiState = MutableStateFlow(CacheManagerUiState(isLoading = true))
    val uiState: StateFlow<CacheManagerUiState> = _uiState.asStateFlow()

    fun refreshCacheSizes(context: Context) {
        /**
         * A refresh during a clear is ignored, because a successful refresh replaces the whole
         * state and would drop clearingCategory.
         */
        if (uiState.value.clearingCategory != null) return

        val appContext = context.applicationContext
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, error = null) }

            // On success the state is rebuilt from the two sizes alone, so every other field takes
            // its constructor default.
            runCatching { loadCacheSizeState(appContext) }
                .onSuccess { cacheSizes ->
                    _uiState.value = CacheManagerUiState(
                        imageCacheSize = cacheSizes.imageSize,
                        videoCacheSize = cacheSizes.videoSize
                    )
                }
                .onFailure { error ->
                    WKLoggerUtils.getInstance().e(error.message ?: "Load cache size failed")
                    // On failure the previously shown sizes are kept; only the loading flag and
                    // error change.
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            error = CacheManagerError.LoadFailed
                        )
                    }
                }
        }
    }

    fun clearCache(context: Context, category: CacheCategory) {
        if (uiState.value.isBusy) return

        val appContext = context.applicationContext
        viewModelScope.launch {
            // clearingCategory marks the running clear, and refreshCacheSizes checks it to stay
            // out of the way.
            _uiState.update { it.copy(clearingCategory = category, error = null) }

            runCatching {
                withContext(Dispatchers.IO) {
                    when (category) {
                        CacheCategory.Image -> clearDiskCaches(appContext)
                        CacheCategory.Video -> {
                            VideoCacheCleaner.deleteAllCache()
                            deleteCachedVideoRecords(appContext)
                        }
                    }
                }
                // Sizes are reloaded inside the same runCatching, so a failure while deleting or
                // while reloading both end as ClearFailed.
                loadCacheSizeState(appContext)
            }.onSuccess { cacheSizes ->
                _uiState.value = CacheManagerUiState(
                    imageCacheSize = cacheSizes.imageSize,
                    videoCacheSize = cacheSizes.videoSize
                )
            }.onFailure { error ->
                WKLoggerUtils.getInstance().e(error.message ?: "Clear cache failed")
                _uiState.update {
                    it.copy(
                        clearingCategory = null,
                        error = CacheManagerError.ClearFailed
                    )
                }
            }
        }
    }

    private suspend fun loadCacheSizeState(context: Context): CacheSizeState {
        return withContext(Dispatchers.IO) {
            val videoCacheSize = VideoCacheCleaner.getAllCacheSize()
            // The video roots lie inside the cache folders, so their size is subtracted to avoid
            // counting it twice. For example, folders of 50 MB holding 20 MB of video give 30 MB
            // of images. If video is read as 52 MB, the result clamps to 0.
            val imageCacheSize = (getCacheFolderSize(context) - videoCacheSize).coerceAtLeast(0)
            CacheSizeState(
                imageSize = formatCacheSize(imageCacheSize),
                videoSize = formatCacheSize(videoCacheSize)
            )
        }
    }

    private fun formatCacheSize(size: Long): String {
        // A zero or negative size shows the fixed text instead of a formatted value.
        return if (size <= 0) ZERO_CACHE_SIZE_TEXT else DataCleanManager.getFormatSize(size)
    }

    private fun getCacheFolderSize(context: Context): Long {
        return DataCleanManager.getFolderSize(context.cacheDir) +
            DataCleanManager.getFolderSize(context.externalCacheDir)
    }

    private fun clearDiskCaches(context: Context) {
        Glide.get(context).clearDiskCache()
        GlideDB.getInstance().deleteAll()

        // Video cache roots inside the cache directories are left untouched
        val preservedRoots = getCanonicalCacheRoots()
        clearDirectoryExcept(context.cacheDir, preservedRoots)
        clearDirectoryExcept(context.externalCacheDir, preservedRoots)
    }

    private suspend fun deleteCachedVideoRecords(context: Context) {
        val uid = UserSpUtils.getUid()
        // Without a stored uid there is no repository to open, so no records are deleted.
        if (uid.isNullOrEmpty()) return

        // Database errors are swallowed so that files already deleted are not reported as a failed
        // clear.
        runCatching {
            UrlLocalPathRepository.getInstance(context, uid).deleteCached()
        }
    }

    private fun clearDirectoryExcept(dir: File?, preservedRoots: Set<String>) {
        if (dir == null || !dir.exists() || !dir.isDirectory) return

        // Return values are ignored, so one child that cannot be deleted does not stop its
        // siblings.
        dir.listFiles()?.forEach { child ->
            deleteFileExcept(child, preservedRoots)
        }
    }

    private fun deleteFileExcept(file: File, preservedRoots: Set<String>): Boolean {
        // A preserved path counts as success but stays on disk, so any parent directory is not
        // empty and its own delete returns false.
        if (isWithinCacheRoots(file, preservedRoots)) return true

        // The first child that fails stops this directory's loop and returns false up the
        // recursion.
        if (file.isDirectory) {
            file.listFiles()?.forEach { child ->
                if (!deleteFileExcept(child, preservedRoots)) return false
            }
        }
        return file.delete()
    }

    /**
     * Empty paths and paths whose canonical form cannot be resolved are dropped from the set.
     */
    private fun getCanonicalCacheRoots(): Set<String> {
        return VideoCacheCleaner.getAllCacheRootPaths()
            .mapNotNull { path ->
                if (path.isEmpty()) null
                else runCatching { File(path).canonicalPath }.getOrNull()
            }
            .toSet()
    }

    private fun isWithinCacheRoots(file: File, preservedRoots: Set<String>): Boolean {
        // Falls back to the absolute path when canonicalisation fails. Matching the root plus a
        // separator keeps a root ending in "video" from also matching a sibling such as "video2".
        val filePath = runCatching { file.canonicalPath }.getOrElse { file.absolutePath }
        return preservedRoots.any { root ->
            filePath == root || filePath.startsWith(root + File.separator)
        }
    }

    companion object {
        private const val ZERO_CACHE_SIZE_TEXT = "0.00MB"
    }
}
