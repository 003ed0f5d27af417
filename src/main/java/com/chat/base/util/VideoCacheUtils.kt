/*
 * Reads a video out of the media3 cache shared with the player, obtained from ExoSourceManager for
 * the folder returned by getWkVideoCacheDir. isVideoReadyForExport compares the cached spans
 * against the stored content length to decide whether enough is on disk.
 * exportExoPlayerCacheToFile then streams the video through a CacheDataSource into a destination
 * file. Both methods catch every exception and return false instead of throwing.
 */
package com.chat.base.util

import android.content.Context
import android.net.Uri
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import androidx.media3.datasource.DataSourceInputStream
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.ContentMetadata
import com.chat.base.ext.getWkVideoCacheDir
import com.glide.GlideApp.UrlReplaceUtils
import tv.danmaku.ijk.media.exo2.ExoSourceManager
import java.io.File
import java.io.FileOutputStream

object VideoCacheUtils {
    private const val TAG = "VideoCacheDebug" // 设置一个统一的日志 TAG 方便过滤

    /**
     * 将 ExoPlayer 的视频缓存导出到本地文件
     *
     * @param context 上下文
     * @param url 视频的原始链接
     * @param destinationFile 你想要保存到的本地文件 (例如 File(externalCacheDir, "export.mp4"))
     * @return 是否导出成功
     */
    @OptIn(UnstableApi::class)
    fun exportExoPlayerCacheToFile(context: Context, url: String, destinationFile: File): Boolean {
        // Declared outside the try so that finally can close whatever was opened before a failure.
        var pfd: DataSourceInputStream? = null
        var fos: FileOutputStream? = null

        try {
            // 1. 获取缓存实例
            val simpleCache = ExoSourceManager.getCacheSingleInstance(context,context.getWkVideoCacheDir())

            // 2. 构建 DataSource 工厂
            val upstreamFactory = DefaultHttpDataSource.Factory()
                .setUserAgent(Util.getUserAgent(context, "GSYVideoPlayer"))
                .setAllowCrossProtocolRedirects(true)
            // Cached ranges are served from disk and gaps are fetched through the HTTP upstream.
            // FLAG_BLOCK_ON_CACHE makes reads wait while another writer holds the cache for this
            // content, instead of bypassing the cache.
            val cacheDataSourceFactory = CacheDataSource.Factory()
                .setCache(simpleCache)
                .setUpstreamDataSourceFactory(upstreamFactory)
                .setFlags(CacheDataSource.FLAG_BLOCK_ON_CACHE)

            // 3. 将 URL 转为播放器能识别的 DataSpec
            val cacheDataSource = cacheDataSourceFactory.createDataSource()
            // No key is set on the DataSpec, so the default cache key is the URI string itself.
            val dataSpec = DataSpec.Builder().setUri(Uri.parse(url)).build()

            // 4. 从缓存流中读取，写入你指定的本地文件路径
            pfd = DataSourceInputStream(cacheDataSource, dataSpec)
            pfd.open()
            // Opening the stream this way truncates any existing destination file.
            fos = FileOutputStream(destinationFile)
            val buffer = ByteArray(8192)
            var bytesRead: Int
            // Copies 8 KB at a time until read returns -1 at end of stream. True is returned only
            // after the whole stream has been copied.
            while (pfd.read(buffer).also { bytesRead = it } != -1) {
                fos.write(buffer, 0, bytesRead)
            }

            return true
        } catch (e: Exception) {
            WKLoggerUtils.getInstance().e("导出视频缓存失败: ${e.message}")
            e.printStackTrace()
            return false
        } finally {
            try {
                fos?.close()
                pfd?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 判断视频是否已缓存完成，可以安全地进行导出操作
     *
     * @param context 上下文
     * @param url 视频的原始播放地址 (与导出时传入的 URL 保持一致)
     * @param requireFullCache 是否必须要求缓存 100% 完整。
     * - true: 严格校验，必须缓存完整个文件才返回 true。
     * - false: 宽松校验，缓存超过 90% 或剩余未缓存不足 1MB 即认为可以导出；
     *   未知总长度时缓存大于 5MB 即可。
     * @return 当前状态是否支持调用导出接口
     */
    @OptIn(UnstableApi::class)
    fun isVideoReadyForExport(context: Context, url: String, requireFullCache: Boolean = false): Boolean {
        try {
            // 经过 UrlReplaceUtils 替换得到缓存使用的 cacheKey
            val cacheKey = UrlReplaceUtils.replaceUrl(url)

            // 1. 获取底层缓存实例
            val simpleCache = ExoSourceManager.getCacheSingleInstance(context,context.getWkVideoCacheDir()) ?: return false

            // 2. 查询视频的元数据，获取理论上的总大小 (Content-Length)
            val contentMetadata = simpleCache.getContentMetadata(cacheKey)
            // Yields C.LENGTH_UNSET (-1) when no length was stored, which sends control to the
            // size-only branch below.
            val contentLength = ContentMetadata.getContentLength(contentMetadata)

            // 3. 计算当前硬盘上已经实际缓存了多少字节
            var currentCachedBytes = 0L
            // Span lengths are summed even when the spans are not contiguous, so content with
            // holes can still count as mostly cached.
            val cachedSpans = simpleCache.getCachedSpans(cacheKey)
            for (span in cachedSpans) {
                currentCachedBytes += span.length
            }

            // The threshold is strict: exactly 5 MB cached returns false, while 6 MB returns true.
            if (contentLength <= 0) {
                // 如果服务器没返回长度 (如直播流)，或者都没拿到，只能降级判断有没有缓存了头部数据
                // 比如大于 5MB 就算可以导出了（供参考，具体阈值看业务）
                return currentCachedBytes > 5 * 1024 * 1024
            }

            // 4. 按照业务场景进行判断
            if (requireFullCache) {
                // 严格检查 0 到 contentLength 是否全部已缓存
                return simpleCache.isCached(cacheKey, 0, contentLength)
            } else {
                // 允许有零星的 Hole (尾部空洞)，只要比例到达 90% 或者剩余空间不大即可
                val cacheProgress = currentCachedBytes.toFloat() / contentLength
                // Either test is enough on its own. For example, a 5 MB video with 4.2 MB cached
                // has progress 0.84 but only 0.8 MB missing, so it passes; a 100 MB video with 95
                // MB cached passes on progress 0.95.
                val missingBytes = contentLength - currentCachedBytes

                // 判定准则：缓存超过90%，或者剩余没缓存的总量不超过1MB，宣布“已就绪可导出”
                val isAlmostDone = cacheProgress > 0.90f || missingBytes < 1024 * 1024

                // 🌟 再通过真正的 ExoPlayer API 做最后一次校验 (如果存在极其微小的空洞，下面的 if 会命中警告)
                if (isAlmostDone && !simpleCache.isCached(cacheKey, 0, contentLength)) {
                    // isCached from 0 to contentLength passes only when there is no gap at all.
                    // This line merely logs when the lenient result is looser than that; it does
                    // not change the return value.
                    WKLoggerUtils.getInstance().tag(TAG).d("⚠️ 视频存在微小空洞，但已满足宽容导出条件 (进度 ${(cacheProgress * 100).toInt()}%)")
                }

                return isAlmostDone
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }
}
