/*
 * Supplies the player manager with an HLS media source whose key requests can be answered from
 * local files instead of the network. getMediaSource accepts only .m3u8 URLs and builds an
 * HlsMediaSource over the factory from createCacheDataSourceFactory. That factory may wrap the
 * HTTP factory in a shared cache. The HTTP factory, getHttpDataSourceFactory, wraps each
 * DefaultHttpDataSource in a LocalKeyDataSource, so both cache misses and uncached reads pass
 * through the key check. On each open, LocalKeyDataSource decides between a file in keyDirectory
 * and HTTP, then routes read, getUri and getResponseHeaders by that choice until close.
 */
package com.chat.base.utils

import android.content.Context
import android.net.Uri

import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import androidx.media3.datasource.DataSink
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.FileDataSource
import androidx.media3.datasource.TransferListener
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter

import com.chat.base.util.WKLoggerUtils

import java.io.File

import tv.danmaku.ijk.media.exo2.ExoMediaSourceInterceptListener
import tv.danmaku.ijk.media.exo2.ExoSourceManager

/**
 * 本地Key拦截监听器
 */
@UnstableApi
class LocalKeyHlsMediaSourceInterceptListenerKt(
    context: Context,
    private val keyDirectory: File,
    private val enableCache: Boolean = true,
    private val customCacheDir: File? = null
) : ExoMediaSourceInterceptListener {

    /**
     * The application context is held instead of the passed one; it is used for the user agent,
     * the bandwidth meter and the cache lookup.
     */
    private val context: Context = context.applicationContext

    override fun getMediaSource(
        dataSource: String?,
        isFromAssets: Boolean,
        cacheEnable: Boolean,
        isAd: Boolean,
        file: File?
    ): MediaSource? {

        // Returns null for a null source or for any URL without .m3u8 somewhere in it, so this
        // listener builds sources only for HLS playlists.
        dataSource ?: return null
        if (!dataSource.contains(".m3u8")) {
            return null
        }

        val mediaItem = MediaItem.fromUri(Uri.parse(dataSource))

        // Caching needs both the caller's cacheEnable and the constructor's enableCache, and
        // customCacheDir takes precedence over the passed file. Chunkless preparation lets the
        // player prepare from playlist information without first downloading media chunks.
        return HlsMediaSource.Factory(
            createCacheDataSourceFactory(isFromAssets, cacheEnable && enableCache, customCacheDir ?: file)
        )
            .setAllowChunklessPreparation(true)
            .createMediaSource(mediaItem)

    }

    /**
     * 创建带缓存的 DataSourceFactory
     */
    private fun createCacheDataSourceFactory(
        isFromAssets: Boolean,
        enableCache: Boolean,
        cacheDir: File?
    ): DataSource.Factory {
        // The body runs again on every createDataSource call, so each data source gets its own
        // bandwidth meter and HTTP factory.
        return DataSource.Factory {
            val userAgent = Util.getUserAgent(context, "GSYVideoPlayer")

            // 1. 构建底层的 HTTP Factory
            val bandwidthMeter = if (isFromAssets) null else DefaultBandwidthMeter.Builder(context).build()

            // 注意：这里拿到的是本类重写的 getHttpDataSourceFactory
            val httpSourceFactory = getHttpDataSourceFactory(userAgent, bandwidthMeter, 8000, 8000, mapOf(), false)

            // 2. 检查是否需要缓存
            if (enableCache && cacheDir != null) {
                try {
                    // 尝试获取单例缓存实例
                    val cache = ExoSourceManager.getCacheSingleInstance(context, cacheDir)

                    // A null cache falls through to plain HTTP, the same as an exception.
                    // FLAG_IGNORE_CACHE_ON_ERROR makes a cache read error switch to the upstream
                    // source instead of failing the read.
                    if (cache != null) {
                        // 3. 如果有缓存，使用 CacheDataSource.Factory 包裹 httpSourceFactory
                        // 这样 CacheDataSource 会在缓存未命中时，去调用我们带 Key 拦截的 httpSourceFactory
                        return@Factory CacheDataSource.Factory()
                            .setCache(cache)
                            .setUpstreamDataSourceFactory(httpSourceFactory)
                            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
                            .createDataSource()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // 如果 Cache 初始化失败，降级为纯 HTTP
                }
            }

            // 4. 如果没有缓存或初始化失败，直接返回 httpSourceFactory
            httpSourceFactory.createDataSource()
        }
    }

    /**
     * Returning null supplies no custom cache-write sink from this listener.
     */
    override fun cacheWriteDataSinkFactory(cacheKey: String?, url: String?): DataSink.Factory? {
        return null
    }

    /**
     * Every source from the returned factory is a new DefaultHttpDataSource wrapped in
     * LocalKeyDataSource. Headers are applied only when the map is non-empty, and the transfer
     * listener only when a meter was passed; assets pass null.
     */
    override fun getHttpDataSourceFactory(
        userAgent: String,
        bandwidthMeter: TransferListener?,
        connectTimeoutMillis: Int,
        readTimeoutMillis: Int,
        mapHeadData: Map<String, String>?,
        allowCrossProtocolRedirects: Boolean
    ): DataSource.Factory {
        return DataSource.Factory {
            val httpDataSource = DefaultHttpDataSource.Factory()
                .setUserAgent(userAgent)
                .setConnectTimeoutMs(connectTimeoutMillis)
                .setReadTimeoutMs(readTimeoutMillis)
                .setAllowCrossProtocolRedirects(allowCrossProtocolRedirects)

            if (!mapHeadData.isNullOrEmpty()) {
                httpDataSource.setDefaultRequestProperties(mapHeadData)
            }
            if (bandwidthMeter != null) {
                httpDataSource.setTransferListener(bandwidthMeter)
            }

            val httpDataSourceInstance = httpDataSource.createDataSource()

            return@Factory LocalKeyDataSource(httpDataSourceInstance, keyDirectory)
        }
    }

    /**
     * 自定义 DataSource
     */
    @UnstableApi
    class LocalKeyDataSource(
        private val upstreamDataSource: DataSource,
        private val keyDirectory: File
    ) : DataSource {

        /**
         * Created on the first local key hit and dropped in close, so the next local open after
         * close gets a fresh FileDataSource.
         */
        private var fileDataSource: DataSource? = null
        /**
         * Set by every open and read by read, getUri and getResponseHeaders, so they use the
         * source that open actually opened.
         */
        private var isReadingLocalFile = false
        /**
         * Kept so that a FileDataSource created later reports transfers to the same listener as
         * the upstream source.
         */
        private var transferListener: TransferListener? = null

        override fun addTransferListener(transferListener: TransferListener) {
            this.transferListener = transferListener
            upstreamDataSource.addTransferListener(transferListener)
        }

        override fun open(dataSpec: DataSpec): Long {
            val uri = dataSpec.uri
            val uriString = uri.toString()

            // The check is a plain substring match on the whole URI string, query included.
            if (uriString.contains(".key") || uriString.contains("encryption.key")) {
                // 提取文件名
                // 优先尝试获取 lastPathSegment，如果为空则手动解析字符串
                val originalFileName = uri.lastPathSegment ?: uriString.substringAfterLast("/")

                // For a path ending in /abc123/encryption.key the local name becomes abc123.key,
                // so each stream can keep its own key file. A path with only one segment keeps
                // encryption.key, and any other name, such as k1.key, is used unchanged.
                val fileName = if (originalFileName == "encryption.key") {
                    val segments = uri.pathSegments
                    if (segments.size >= 2) {
                        "${segments[segments.size - 2]}.key"
                    } else {
                        originalFileName
                    }
                } else {
                    originalFileName
                }

                val localKeyFile = File(keyDirectory, fileName)

                // 【调试日志】查看原始请求路径和最终查找路径
                WKLoggerUtils.getInstance().d(
                    "Key拦截匹配: " +
                            "请求URL=$uriString" +
                            " \n尝试查找本地文件=${localKeyFile.absolutePath}" +
                            " \n是否存在=${localKeyFile.exists()}"
                )

                if (localKeyFile.exists()) {
                    isReadingLocalFile = true
                    if (fileDataSource == null) {
                        fileDataSource = FileDataSource()
                        transferListener?.let { fileDataSource!!.addTransferListener(it) }
                    }

                    // The spec is rebuilt around the file URI but keeps position, length, key and
                    // flags, so a ranged key request reads the same byte range from the file.
                    val newDataSpec = DataSpec.Builder()
                        .setUri(Uri.fromFile(localKeyFile))
                        .setPosition(dataSpec.position)
                        .setLength(dataSpec.length)
                        .setKey(dataSpec.key)
                        .setFlags(dataSpec.flags)
                        .build()

                    // The returned length comes from the file, and the upstream source is not
                    // opened on this path.
                    return fileDataSource!!.open(newDataSpec)
                } else {
                    WKLoggerUtils.getInstance().d("Key本地未找到，回退到网络请求")
                }
            }

            // Reset on every network open, so a previous local open on this instance cannot send
            // reads to the file source.
            isReadingLocalFile = false
            return upstreamDataSource.open(dataSpec)
        }

        override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
            return if (isReadingLocalFile) {
                // Falls back to upstream only if fileDataSource is null while the local flag is
                // set.
                fileDataSource?.read(buffer, offset, length) ?: upstreamDataSource.read(buffer, offset, length)
            } else {
                upstreamDataSource.read(buffer, offset, length)
            }
        }

        override fun getUri(): Uri? {
            return if (isReadingLocalFile) fileDataSource?.uri ?: upstreamDataSource.uri
            else upstreamDataSource.uri
        }

        override fun getResponseHeaders(): Map<String, List<String>> {
            // A local file has no HTTP headers, so an empty map is returned for it.
            return if (isReadingLocalFile) emptyMap()
            else upstreamDataSource.responseHeaders
        }

        /**
         * Both sources are closed whichever one open used, and clearing the flag returns routing
         * to upstream for the next open.
         */
        override fun close() {
            fileDataSource?.close()
            fileDataSource = null
            upstreamDataSource.close()
            isReadingLocalFile = false
        }
    }
}
