/*
 * Holds downloaded sign PNGs keyed by normalized sign type and answers lookups from snapshots of
 * the store's StateFlow. The store is built lazily from BaseApp.context on first access and is
 * handed callbacks for listing, downloading, PNG checking, refresh gating and failure logging.
 */
package com.chat.api.sign

import android.content.Context
import android.graphics.BitmapFactory
import com.chat.api.WKApiConfig
import com.chat.api.entity.chanel.ChannelExtraKeys
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.normalizeSignV2Type
import com.chat.api.net.NetworkRuntime
import com.chat.api.service.CustomService
import com.chat.base.base.BaseApp
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKLoggerUtils
import com.glide.GlideApp.UrlReplaceUtils
import kotlinx.coroutines.flow.StateFlow
import okhttp3.HttpUrl.Companion.toHttpUrl
import java.io.File
import java.io.RandomAccessFile

object SignV2Cache {

    // PNG file signature read as one big-endian long
    private const val PNG_SIGNATURE = -0x76afb1b8f2f5e5f6L
    // Chunk type of the closing IEND chunk
    private const val IEND = 0x49454e44.toInt()

    private val downloader: SignV2PngDownloader by lazy { SignV2PngDownloader() }

    private val store: SignV2CacheStore by lazy { createStore(BaseApp.context) }

    val cacheState: StateFlow<Map<String, CachedSignV2>>
        get() = store.assets

    @JvmStatic
    fun getCachedSign(type: String): CachedSignV2? {
        // Normalizing lets differently written types hit the same entry.
        val normalizedType = normalizeSignV2Type(type)
        return cacheState.value[normalizedType]
    }

    @JvmStatic
    fun resolveChannelSigns(channel: WKChannel?): List<ResolvedChannelSignV2> {
        // One snapshot is read for all signs. A null channel or absent extra yields an empty list,
        // and uncached signs pair with null.
        val cachedByType = cacheState.value
        return (channel?.getServerExtra(ChannelExtraKeys.signListV2).orEmpty()).map { sign ->
            ResolvedChannelSignV2(sign, cachedByType[sign.cacheType])
        }
    }

    suspend fun clearStore() {
        store.refresh()
    }

    private fun isValidPng(file: File): Boolean = try {
        // Anything that is not a regular file, and any file under 45 bytes, is rejected without
        // being opened.
        if (!file.isFile || file.length() < 45L) {
            false
        } else {
            RandomAccessFile(file, "r").use { raf ->
                // Check the PNG signature and the trailing IEND chunk before bitmap decoding.
                if (raf.readLong() != PNG_SIGNATURE) return false
                // A PNG ends with the IEND chunk: a zero length, the type, then a CRC. So the
                // first two ints of the last 12 bytes must be 0 and IEND. The return false above
                // exits isValidPng because use is inline.
                raf.seek(raf.length() - 12L)
                if (raf.readInt() != 0 || raf.readInt() != IEND) return false
            }
            // Only the header bounds are decoded, so no pixel memory is allocated.
            BitmapFactory.Options().run {
                inJustDecodeBounds = true
                BitmapFactory.decodeFile(file.absolutePath, this)
                outWidth > 0 && outHeight > 0 && outMimeType == "image/png"
            }
        }
    } catch (_: Throwable) {
        // Any exception, such as a truncated read, means the file is invalid.
        false
    }

    /**
     * Paths resolve against the API base URL, so an absolute URL replaces it. Refresh is allowed
     * only while a non-blank token is stored.
     */
    private fun createStore(context: Context): SignV2CacheStore =
        SignV2CacheStore(
            directory = File(context.applicationContext.filesDir, "sign_v2"),
            fetch = {
                NetworkRuntime.createService(CustomService::class.java).signV2CacheList()!!
            },
            download = { path, target ->
                val imageUrl = checkNotNull(WKApiConfig.baseUrl.toHttpUrl().resolve(path)).toString()
                val optimizedUrl = if (UrlReplaceUtils.useCdnDomain) {
                    UrlReplaceUtils.replaceUrl(imageUrl)
                } else {
                    imageUrl
                }
                downloader.downloadPng(optimizedUrl, target)
            },
            isValidPng = ::isValidPng,
            canRefresh = { UserSpUtils.getToken().isNotBlank() },
            onFailure = { item, error ->
                WKLoggerUtils.getInstance().w(
                    "SignV2Cache",
                    "item=$item failure=${error::class.java.simpleName}; will retry",
                )
            },
        )
}
