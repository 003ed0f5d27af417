/*
 * Runs at most one background sticker sync at a time. A launch that arrives during a run only
 * raises a flag, and the finishing run then starts one more pass. Each pass saves the category
 * list and fetches stickers for categories that have none stored locally. Then, while a stored
 * flag allows it, the pass fetches the user's custom stickers and downloads their missing files.
 * Failed requests are logged and give empty lists, so the later steps are skipped; cancellation is
 * rethrown.
 */
package com.chat.sticker.task

import android.text.TextUtils
import com.obmeren.base.db.db.StickerDBManager
import com.chat.api.entity.sticker.Sticker
import com.chat.api.entity.sticker.StickerCategory
import com.chat.api.net.RetrofitUtils
import com.chat.api.service.StickerService
import com.chat.base.task.AppTaskScope
import com.chat.base.util.SPUtils
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKLoggerUtils
import com.chat.sticker.event.StickerFlowManager
import com.chat.sticker.storage.StickerFileStore
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object StickerCategorySyncTaskManager {
    /**
     * syncing is true while a pass runs, and pending records that any launch arrived meanwhile, so
     * several such launches collapse into a single rerun.
     */
    private val syncing = AtomicBoolean(false)
    private val pending = AtomicBoolean(false)

    private val stickerService: StickerService by lazy {
        RetrofitUtils.createService(StickerService::class.java)
    }

    @JvmStatic
    fun launchSync(from: String) {
        // Without a stored token, nothing starts and pending stays unchanged.
        if (TextUtils.isEmpty(UserSpUtils.token)) return
        // Only the caller that flips syncing from false to true starts a pass; every other caller
        // just marks pending.
        if (!syncing.compareAndSet(false, true)) {
            pending.set(true)
            return
        }
        AppTaskScope.scope.launch {
            try {
                syncStickerData()
                StickerFlowManager.begin("StickerCategorySyncTaskManager.syncStickerData")
                StickerFlowManager.end("StickerCategorySyncTaskManager.syncStickerData")
            } catch (e: CancellationException) {
                // Rethrown so the scope can stop the coroutine; the finally block still clears
                // syncing.
                throw e
            } catch (e: Throwable) {
                WKLoggerUtils.getInstance().e(
                    TAG,
                    "syncStickerData failed from=$from message=${e.message}"
                )
            } finally {
                // Cleared before the pending check so the rerun can claim syncing. Example: pass A
                // runs, two launches arrive, A ends, and exactly one rerun starts with from
                // "x-pending".
                syncing.set(false)
                // A sync requested while this one was running is started once more here
                if (pending.compareAndSet(true, false)) {
                    launchSync("$from-pending")
                }
            }
        }
    }

    private suspend fun syncStickerData() {
        val categoryList = fetchCategories()
        if (categoryList.isNotEmpty()) {
            // Written only when the category request returned a nonempty list.
            SPUtils.putBoolean("isRefreshStickerCategory", false)
            syncMissingCategoryStickers(categoryList)
        }
        // Custom stickers are fetched while this flag is true or unset; the first nonempty result
        // sets it false, so later passes skip this step.
        if (!SPUtils.getBoolean("isRefreshCustomerStickerCategory", true)) return
        val myStickers = fetchUserCustomStickers()
        if (myStickers.isNotEmpty()) SPUtils.putBoolean("isRefreshCustomerStickerCategory", false)
    }

    private suspend fun fetchCategories() = requestOrEmpty("getCategoryList") {
        val categoryList = stickerService.getCategoryList()
        StickerDBManager.getInstance().saveCategories(categoryList)
        categoryList
    }

    private suspend fun syncMissingCategoryStickers(categoryList: List<StickerCategory>) {
        categoryList.forEach category@{ category ->
            val categoryName = category.category
            // Categories with no name, or that already have stored stickers, are not fetched
            // again.
            if (categoryName.isNullOrEmpty()) return@category
            val oldStickers = StickerDBManager.getInstance().findStickersByCategory(categoryName)
            if (oldStickers.isNotEmpty()) return@category
            val stickerList = fetchCategoryStickers(categoryName)
            if (stickerList.isNotEmpty()) {
                // For each newly fetched sticker, the file at its path is removed on the IO
                // dispatcher.
                withContext(Dispatchers.IO) {
                    removeStickerFiles(stickerList)
                }
            }
        }
    }

    private suspend fun fetchCategoryStickers(category: String) =
        requestOrEmpty("getStickerWithCategory category=$category") {
            val stickers = stickerService.getStickerWithCategory(category).list
            StickerDBManager.getInstance().saveStickers(stickers)
            stickers
        }

    private suspend fun fetchUserCustomStickers(): List<Sticker> {
        val myStickers = requestOrEmpty("getUserCustomSticker") {
            stickerService.getUserCustomSticker()
        }
        // Runs even after a failed request, saving the empty list.
        StickerDBManager.getInstance().saveCustomStickers(myStickers)
        if (myStickers.isNotEmpty()) {
            // The download is launched on its own, so this pass returns without waiting for it.
            AppTaskScope.scope.launch(Dispatchers.IO) {
                StickerFileStore.downloadMissingStickers(myStickers)
            }
        }
        return myStickers
    }

    private fun removeStickerFiles(stickerList: List<Sticker>) {
        stickerList.forEach {
            StickerFileStore.removeStickerFile(it.path)
        }
    }

    private suspend fun <T> requestOrEmpty(name: String, request: suspend () -> List<T>): List<T> {
        return runCatching {
            request()
        }.getOrElse {
            // runCatching also catches cancellation, so it is rethrown here instead of being
            // turned into an empty list.
            if (it is CancellationException) throw it
            WKLoggerUtils.getInstance().e(TAG, "$name failed message=${it.message}")
            emptyList()
        }
    }

    private const val TAG = "StickerCategorySyncTaskManager"
}
