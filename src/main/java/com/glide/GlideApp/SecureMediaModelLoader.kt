/*
 * Lets Glide fetch GlideUrl models that look like image or sticker URLs through
 * SecureMediaDataFetcher, using a dedicated OkHttpClient. handles decides from the URL with its
 * query and fragment removed, and buildLoadData pairs the model with a new fetcher. Factory builds
 * one client lazily, shares it with every loader it creates, and shuts down its dispatcher on
 * teardown.
 */
package com.glide.GlideApp

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import timber.log.Timber
import java.io.InputStream
import java.util.concurrent.TimeUnit

/**
 * 指定 OkHttp Dispatcher 的自定义 ModelLoader
 */
class SecureMediaModelLoader(
    private val client: OkHttpClient
) : ModelLoader<GlideUrl, InputStream> {

    override fun buildLoadData(
        model: GlideUrl,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<InputStream>? {
        // The GlideUrl itself serves as the source key Glide caches under.
        return ModelLoader.LoadData(model, SecureMediaDataFetcher(model, client))
    }

    override fun handles(model: GlideUrl): Boolean {
        val urlString = model.toStringUrl()
        val lowerUrl = urlString.substringBefore("?")
            .substringBefore("#")

        // 检查是否是图片相关的 URL
        val endsWithImageFormat = lowerUrl.endsWith(".png", ignoreCase = true) ||
                lowerUrl.endsWith(".jpg", ignoreCase = true) ||
                lowerUrl.endsWith(".jpeg", ignoreCase = true) ||
                lowerUrl.endsWith(".webp", ignoreCase = true) ||
                lowerUrl.endsWith(".bmp", ignoreCase = true) ||
                lowerUrl.endsWith(".enc", ignoreCase = true)
        val shouldHandle =
            endsWithImageFormat ||
                    lowerUrl.endsWith("/avatar", ignoreCase = true) ||
                    lowerUrl.endsWith("/group", ignoreCase = true) ||
                    lowerUrl.contains("/wkStickers", ignoreCase = true) ||
                    lowerUrl.contains("/customerSticker", ignoreCase = true)
        Timber.d("🔍 ModelLoader处理URL: $urlString, 是图片: $shouldHandle")
        return shouldHandle
    }

    class Factory(
        private val isDebuggable: Boolean
    ) : ModelLoaderFactory<GlideUrl, InputStream> {

        /**
         * The client is created on the first read of client, and lazy's default synchronized mode
         * makes concurrent first reads share one instance.
         */
        private val clientDelegate = lazy { createClient(this) }

        val client: OkHttpClient
            get() = clientDelegate.value

        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<GlideUrl, InputStream> {
            return SecureMediaModelLoader(client)
        }

        override fun teardown() {
            client.dispatcher.executorService.shutdown()
        }


        companion object {
            private fun createClient(loaderFactory: Factory): OkHttpClient {
                val clientBuilder = OkHttpClient.Builder()
                    .connectTimeout(15L, TimeUnit.SECONDS)
                    .readTimeout(15L, TimeUnit.SECONDS)
                // This is added before the logger, so logging sees the request as this interceptor
                // passes it on.
                clientBuilder.addInterceptor(DomainReplaceInterceptor())
                // 添加日志拦截器
                if (loaderFactory.isDebuggable) {
                    val logging = HttpLoggingInterceptor { message -> logUrlReplace(message) }
                    // BASIC logs only request and response lines, not headers or bodies.
                    logging.level = HttpLoggingInterceptor.Level.BASIC
                    clientBuilder.addInterceptor(logging)
                }
                // 添加网络拦截器，直接放行请求
                clientBuilder.addNetworkInterceptor { chain ->
                    val request = chain.request()

                    val response = chain.proceed(request)
                    response
                }
                return clientBuilder.build()
            }

            private fun logUrlReplace(msg: String) {
                Timber.d("UrlReplaceUtils: $msg")
            }
        }
    }
}
