/*
 * Fetches an image over OkHttp for a GlideUrl and hands an InputStream to Glide's callback,
 * decrypting it in memory first when SecureMediaUrl marks the URL as media. loadData runs the call
 * synchronously and rechecks the cancelled and cleanedUp flags after each blocking step. cancel
 * and cleanup can set those flags from another thread and release the stream, response body and
 * call under closeLock. A failure reaches onLoadFailed only when neither flag is set, and logging
 * skips avatar and group URLs.
 */
package com.glide.GlideApp

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.util.ContentLengthInputStream
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import timber.log.Timber

class SecureMediaDataFetcher(
    private val glideUrl: GlideUrl,
    private val client: OkHttpClient
) : DataFetcher<InputStream> {

    private var stream: InputStream? = null
    private var responseBody: ResponseBody? = null
    /**
     * Volatile so that a cancel on another thread sees the call that loadData created.
     */
    @Volatile private var call: Call? = null
    @Volatile private var cleanedUp = false
    @Volatile private var cancelled = false
    /**
     * Serializes releaseResources between loadData's thread and the thread calling cancel or
     * cleanup.
     */
    private val closeLock = Any()

    /**
     * Carries the status code so that logLoadFailure can log it separately from other errors.
     */
    class HttpStatusException(val code: Int) : IOException("HTTP $code")

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
        try {
            if (cancelled || cleanedUp) return
            val url = SecureMediaUrl.normalizeUrl(glideUrl.toStringUrl())
            val request = Request.Builder().url(url).build()
            call = client.newCall(request)

            // Blocks until the response arrives. A concurrent cancel makes this throw, and the
            // catch then stays silent because cancelled is set.
            val response: Response = call!!.execute()
            if (cancelled || cleanedUp) { response.close(); return }
            // The response is closed before throwing so that a failed status does not leave the
            // connection open.
            if (!response.isSuccessful) { val code = response.code; response.close(); throw HttpStatusException(code) }

            // Stored before the null check so that releaseResources can close the body on any
            // later exit.
            responseBody = response.body
            val body = response.body ?: run { response.close(); throw IOException("Response body is empty") }
            if (cancelled || cleanedUp) { response.close(); return }

            val input: InputStream = ContentLengthInputStream.obtain(body.byteStream(), body.contentLength())

            // Encrypted media is decrypted before it is handed to Glide
            val finalStream = if (SecureMediaUrl.isMediaUrl(url)) {
                // The file name derived from the URL is the input the decryption uses.
                val fileName = SecureMediaEncryptor.parseFileName(url)
                Timber.d("\ud83d\udd10 \u5f00\u59cb\u89e3\u5bc6\u6587\u4ef6: $fileName, URL: $url")
                decryptStream(input, fileName, url)
            } else {
                input
            }

            stream = finalStream
            // If the load was stopped while decrypting, the stream is released instead of
            // delivered.
            if (cancelled || cleanedUp) { releaseResources(); return }
            callback.onDataReady(stream)

        } catch (e: Exception) {
            // Resources are freed before the failure is reported, whether or not the callback is
            // invoked.
            releaseResources()
            if (!cancelled && !cleanedUp) {
                logLoadFailure(glideUrl.toStringUrl(), e)
                callback.onLoadFailed(e)
            }
        }
    }

    /**
     * Reads and closes the whole input in memory. When decryptData returns null, the original
     * bytes are returned unchanged. Any exception is rethrown as an IOException naming the file,
     * which loadData then reports as a load failure.
     */
    @Throws(IOException::class)
    fun decryptStream(inputStream: InputStream, fileName: String, url: String): InputStream {
        return try {
            // Read all data
            val encryptedData = inputStream.use { it.readBytes() }

            // Decrypt using the file name
            val decryptedData = SecureMediaEncryptor.decryptData(encryptedData, fileName)

            if (decryptedData != null) {
                Timber.d("\u2705 \u89e3\u5bc6\u6210\u529f: ${encryptedData.size}\u5b57\u8282 -> ${decryptedData.size}\u5b57\u8282")

                // Check the decrypted image format
                SecureMediaEncryptor.checkImageHeader(decryptedData)

                ByteArrayInputStream(decryptedData)
            } else {
                Timber.d("\u274c \u89e3\u5bc6\u5931\u8d25\uff0c\u8fd4\u56de\u539f\u59cb\u6d41")
                // Fall back to the original data when decryption fails
                ByteArrayInputStream(encryptedData)
            }
        } catch (e: Exception) {
            Timber.e(e, "\u274c \u89e3\u5bc6\u8fc7\u7a0b\u4e2d\u53d1\u751f\u5f02\u5e38")
            throw IOException("Decryption failed for file: $fileName", e)
        }
    }

    /**
     * Avatar and group URLs return without logging. HttpStatusException logs its code, and any
     * other error logs its message or, if absent, its class name.
     */
    fun logLoadFailure(url: String, throwable: Throwable) {
        if (isAvatarUrl(url)) return
        when (throwable) {
            is HttpStatusException -> Timber.tag("MediaLoad").w("Image load failed code=%s url=%s", throwable.code, url)
            else -> Timber.tag("MediaLoad").w("Image load failed reason=%s url=%s", throwable.message ?: throwable.javaClass.simpleName, url)
        }
    }

    fun isAvatarUrl(url: String): Boolean {
        val path = url.substringBefore("?").substringBefore("#")
        return path.endsWith("/avatar", ignoreCase = true) ||
            path.endsWith("/group", ignoreCase = true) ||
            path.contains("/useravatar/", ignoreCase = true) ||
            path.contains("/groupavatar/", ignoreCase = true)
    }


    override fun cleanup() {
        cleanedUp = true
        releaseResources()
    }

    /**
     * The flag is set before cancelling the call so that loadData's catch sees it and skips
     * onLoadFailed.
     */
    override fun cancel() {
        cancelled = true
        call?.cancel()
        releaseResources()
    }

    override fun getDataClass(): Class<InputStream> = InputStream::class.java

    override fun getDataSource(): DataSource = DataSource.REMOTE

    /**
     * Each field is set to null after closing, so repeated calls from cancel, cleanup and loadData
     * close each resource once.
     */
    fun releaseResources() {
        synchronized(closeLock) {
            // Close failures are ignored
            try {
                stream?.close()
            } catch (e: Throwable) {
            }
            stream = null

            try {
                responseBody?.close()
            } catch (e: Throwable) {
            }
            responseBody = null

            call = null
        }
    }

    companion object {
        private const val MEDIA_LOAD_TAG = "MediaLoad"
    }
}
