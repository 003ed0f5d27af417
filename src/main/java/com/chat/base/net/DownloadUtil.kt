/*
 * Downloads a URL into a local file asynchronously with OkHttp and reports the outcome to a
 * listener on the main thread. A shared client holds the interceptors and timeouts. Each download
 * derives its own client from it, adding a ProgressInterceptor built with the caller's listener.
 * The response body is streamed to the file with Okio. The returned Call lets the caller cancel
 * the download.
 */
package com.chat.base.net

import android.os.Handler
import android.os.Looper
import com.chat.api.net.intercept.AdvancedLogInterceptor
import com.glide.GlideApp.DomainReplaceInterceptor
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okio.BufferedSink
import okio.buffer
import okio.sink

object DownloadUtil {
    /**
     * OkHttp runs callbacks on its worker threads, so every listener call is posted here to run on
     * the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // 超时配置
    private const val CONNECT_TIMEOUT  = 15L      // 连接超时 (秒)
    private const val READ_TIME_OUT    = 20L      // 读取超时 (秒)
    /**
     * Unlike the two timeouts above, this one is in minutes, and it covers the whole call
     * including reading the body, so a download still running after 5 minutes fails.
     */
    private const val CALL_TIMEOUT     = 5L       // 整个请求总超时 (分钟)

    // OkHttp 客户端实例
    private val client: OkHttpClient by lazy {
        createHttpClient()
    }

    private fun createHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .addInterceptor(DomainReplaceInterceptor())
            .addInterceptor(AdvancedLogInterceptor())
            .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)       // 连接超时
            .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)       // 读取超时（包含大文件下载）
            .callTimeout(CALL_TIMEOUT, TimeUnit.MINUTES)         // 整个调用超时（含重试）
            .build()
    }

    /**
     * 下载文件并上报进度
     * @param url       下载地址
     * @param path      本地保存路径
     * @param listener  进度监听
     * @return Call 对象，可调用 call.cancel() 主动取消
     */
    @JvmStatic
    fun download(
        url: String,
        path: String,
        listener: OnProgressListener
    ): Call {
        val destFile = File(path)
        // 创建带进度拦截器的新客户端
        val progressClient = client.newBuilder()
            .addNetworkInterceptor(ProgressInterceptor(listener))
            .build()

        // The derived client shares the base client's connection pool and dispatcher, and adds the
        // listener-bound ProgressInterceptor for this request only.
        val call = progressClient.newCall(Request.Builder().url(url).build())
        call.enqueue(object : Callback {
            // Cancelling the returned Call also lands here, so onError receives the cancellation
            // exception.
            override fun onFailure(call: Call, e: IOException) {
                mainHandler.post { listener.onError(e) }
            }

            override fun onResponse(call: Call, response: Response) {
                // `use` closes the response on every path, including the early returns below.
                response.use { resp ->
                    if (!resp.isSuccessful) {
                        // A non-2xx status, such as 404, reports "HTTP 404" before the file is
                        // opened.
                        mainHandler.post { listener.onError(Exception("HTTP ${resp.code}")) }
                        return
                    }
                    val body = resp.body ?: run {
                        mainHandler.post { listener.onError(Exception("empty body")) }
                        return
                    }
                    try {
                        // 直接使用 Okio 写入流，由 ProgressInterceptor 统计进度
                        destFile.sink().buffer().use { sink: BufferedSink ->
                            sink.writeAll(body.source())
                        }
                        // Posted only after the sink is closed, so the file is fully flushed when
                        // the listener gets it.
                        mainHandler.post { listener.onSuccess(destFile) }
                    } catch (e: Exception) {
                        mainHandler.post { listener.onError(e) }
                    }
                }
            }
        })
        return call  // 返回 Call 对象供外部取消
    }

    // 进度回调接口
    interface OnProgressListener {
        fun onProgress(progress: Int)
        fun onSuccess(file: File)
        fun onError(e: Exception)
    }
}
