package com.chat.base.views

import com.obmeren.base.db.db.GlideDB
import com.jeremyliao.liveeventbus.LiveEventBus
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun persistImageCache(
    original: Boolean,
    finalUrl: String,
    load: MediaLoaderKt.PreviewLoad,
    resource: File,
) {
    try {
        val updated = withContext(Dispatchers.IO) {
            load.diagnostics.step("cache_persist") {
                saveToGlideDb(original, finalUrl, resource)
            }
        }
        if (updated && !original) {
            LiveEventBus.get("glide_image_download")
                .post(finalUrl)
        }
    } catch (throwable: CancellationException) {
        // Rethrown ahead of the generic catch so coroutine cancellation still propagates instead
        // of being recorded as a persist failure.
        throw throwable
    } catch (throwable: Exception) {
        load.diagnostics.record("media_preview_cache_persist_failed", cause = throwable)
    }
}

private fun saveToGlideDb(original: Boolean, finalUrl: String, resource: File): Boolean {
    // An original save always writes; a non-original save is skipped when this URL is already
    // stored as original.
    if (original || !GlideDB.getInstance().isOriginal(finalUrl)) {
        GlideDB.getInstance().saveOrUpdate(finalUrl, resource.absolutePath)
        return true
    }
    return false
}
