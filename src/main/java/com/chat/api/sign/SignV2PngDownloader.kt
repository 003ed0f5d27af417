/*
 * Streams a PNG from an absolute URL into a target file. It throws IOException for HTTP errors,
 * missing or empty bodies, bodies over MAX_BYTES, and byte counts that differ from the declared
 * length. The default client adds timeouts and a referer header. Retrofit takes the full URL on
 * each call, so the base URL only satisfies the builder.
 */
package com.chat.api.sign

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

class SignV2PngDownloader(client: OkHttpClient = OkHttpClient.Builder()
    .connectTimeout(15, TimeUnit.SECONDS)
    .readTimeout(30, TimeUnit.SECONDS)
    .callTimeout(60, TimeUnit.SECONDS)
    .addInterceptor { chain ->
        chain.proceed(
            chain.request().newBuilder().header("referer", "https://android.app.example").build(),
        )
    }
    .build()) {
    private val service = Retrofit.Builder()
        .baseUrl("https://localhost/")
        .client(client)
        .build()
        .create(ResourceService::class.java)

    suspend fun downloadPng(url: String, target: File) {
        val response = service.download(url)
        if (!response.isSuccessful) {
            response.errorBody()?.close()
            throw IOException("PNG HTTP ${response.code()}")
        }
        response.body()?.use { body ->
            val expected = body.contentLength()
            // contentLength is -1 when unknown, which passes this check and leaves the limit to
            // the running byte count.
            if (expected > MAX_BYTES) throw IOException("PNG exceeds size limit")
            body.byteStream().use { input ->
                FileOutputStream(target).use { output ->
                    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                    var total = 0L
                    while (true) {
                        // Checking before each read makes a cancelled download throw
                        // CancellationException mid-stream.
                        currentCoroutineContext().ensureActive()
                        val read = input.read(buffer)
                        if (read < 0) break
                        total += read
                        if (total > MAX_BYTES) throw IOException("PNG exceeds size limit")
                        output.write(buffer, 0, read)
                    }
                    // For example, a declared length of 1000 with 900 bytes read fails, while an
                    // unknown length only needs at least one byte.
                    if (total == 0L || (expected >= 0 && total != expected)) {
                        throw IOException("Incomplete PNG response")
                    }
                }
            }
        } ?: throw IOException("Empty PNG response")
    }

    interface ResourceService {
        @Streaming
        @GET
        suspend fun download(@Url url: String): Response<ResponseBody>
    }

    private companion object {
        /**
         * 8 MiB, or 8,388,608 bytes.
         */
        const val MAX_BYTES = 8L * 1024 * 1024
    }
}
