/*
 * A model loader for http(s) strings that fetches through the GlideUrl loader obtained by Factory
 * but keys the result by a normalized path, so URLs that normalize to the same string share one
 * cache entry. buildLoadData keeps the wrapped loader's fetcher and replaces only its key.
 * normalizePath falls back to the raw string when stripping yields a blank result or throws.
 */
package com.glide.GlideApp

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import java.io.InputStream
import java.util.Objects
import timber.log.Timber

class PathAwareModelLoader(
    private val urlLoader: ModelLoader<GlideUrl, InputStream>
) : ModelLoader<String, InputStream> {

    /**
     * Any string starting with "http" matches, which also covers "https".
     */
    override fun handles(model: String): Boolean {
        return model.startsWith("http") || model.startsWith("https")
    }

    override fun buildLoadData(
        model: String,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<InputStream>? {
        val normalizedKey = normalizePath(model)
        // Load through the raw URL; the cache key uses the normalized path
        val glideUrl = GlideUrl(model)
        // When the wrapped loader returns null, null is returned here too and this loader produces
        // no load.
        val originalLoadData = urlLoader.buildLoadData(glideUrl, width, height, options)

        return originalLoadData?.let {
            // Wrap the original LoadData but key it by the normalized path
            ModelLoader.LoadData(
                ObjectKey(normalizedKey),
                it.fetcher
            )
        }
    }

    fun normalizePath(path: String): String {
        return try {
            val without = UrlTrimUtils.stripPreviewPrefix(path)
            if (without.isBlank()) path else without
        } catch (e: Exception) {
            Timber.e(e, "\u274c \u89e3\u6790URL\u8def\u5f84\u5931\u8d25: $path")
            path
        }
    }

    class Factory : ModelLoaderFactory<String, InputStream> {
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<String, InputStream> {
            // requireNonNull fails at build time if the multi-factory returns no GlideUrl loader.
            return PathAwareModelLoader(
                Objects.requireNonNull(multiFactory.build(GlideUrl::class.java, InputStream::class.java))
            )
        }

        override fun teardown() {}
    }

    companion object {
        private const val AVATAR_TRACE_TAG = "AvatarTrace"
    }
}
