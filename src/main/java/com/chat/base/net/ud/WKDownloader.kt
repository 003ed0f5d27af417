/*
 * Runs file downloads through DownloadUtil and sends each one's events both to the caller's
 * listener and to the WKProgressManager listener registered under the URL. Both download overloads
 * wrap the caller's callback and hand it to start. start adds a tracking layer that keeps the
 * running Call in a lock-guarded set until it succeeds or fails, so cancelDownload can cancel
 * whatever is still in flight.
 */
package com.chat.base.net.ud

import com.chat.base.net.DownloadUtil
import okhttp3.Call
import java.io.File

/**
 * Downloads a URL to a file (through DownloadUtil) and reports to the caller; the download is
 * also reported to WKProgressManager under its URL. [cancelDownload] stops every running one.
 */
class WKDownloader private constructor() {

    interface IDownloaderCallback {
        fun onSuccess(path: String?, url: String?)
        fun onFail(code: Int, msg: String?)
    }

    private val calls = mutableSetOf<Call>()

    /**
     * Progress goes to both the caller and the manager, and the caller gets the URL as its tag in
     * every event; on success it also receives the absolute path of the saved file.
     */
    fun download(url: String, savePath: String, callback: WKProgressManager.IProgress) {
        start(url, savePath, object : DownloadUtil.OnProgressListener {
            override fun onProgress(progress: Int) {
                callback.onProgress(url, progress)
                WKProgressManager.getInstance().onProgress(url, progress)
            }

            override fun onSuccess(file: File) {
                callback.onSuccess(url, file.absolutePath)
                WKProgressManager.getInstance().onSuccess(url, file.absolutePath)
            }

            override fun onError(e: Exception) {
                callback.onFail(url, e.message)
                WKProgressManager.getInstance().onFail(url, e.message)
            }
        })
    }

    /**
     * Unlike the IProgress overload, progress reaches only WKProgressManager. onSuccess gets the
     * path first and the URL second, and every failure reports DOWNLOAD_FAILED (-1) with the
     * exception message.
     */
    fun download(url: String, savePath: String, callback: IDownloaderCallback) {
        start(url, savePath, object : DownloadUtil.OnProgressListener {
            override fun onProgress(progress: Int) {
                WKProgressManager.getInstance().onProgress(url, progress)
            }

            override fun onSuccess(file: File) {
                callback.onSuccess(file.absolutePath, url)
                WKProgressManager.getInstance().onSuccess(url, file.absolutePath)
            }

            override fun onError(e: Exception) {
                callback.onFail(DOWNLOAD_FAILED, e.message)
                WKProgressManager.getInstance().onFail(url, e.message)
            }
        })
    }

    fun cancelDownload() {
        // The set is copied and cleared under the lock, and the Calls are cancelled after it is
        // released, so the lock is not held during cancel.
        val running = synchronized(calls) { calls.toList().also { calls.clear() } }
        running.forEach { it.cancel() }
    }

    private fun start(url: String, savePath: String, listener: DownloadUtil.OnProgressListener) {
        // Creates the target's folders first; a bare file name has no parent folder, so this step
        // is skipped for it.
        File(savePath).parentFile?.mkdirs()
        var call: Call? = null
        var done = false
        val tracking = object : DownloadUtil.OnProgressListener {
            override fun onProgress(progress: Int) = listener.onProgress(progress)

            override fun onSuccess(file: File) {
                synchronized(calls) { done = true; call?.let { calls.remove(it) } }
                listener.onSuccess(file)
            }

            override fun onError(e: Exception) {
                synchronized(calls) { done = true; call?.let { calls.remove(it) } }
                listener.onError(e)
            }
        }
        val started = DownloadUtil.download(url, savePath, tracking)
        // If the download ends before its Call is stored here, done is already true and the Call
        // is never added, so the set holds only downloads that are still running.
        synchronized(calls) {
            call = started
            if (!done) calls.add(started)
        }
    }

    companion object {
        const val DOWNLOAD_FAILED = -1
        /**
         * Kotlin's default lazy creates the single instance once, on the first getInstance call,
         * even when several threads call it.
         */
        private val holder by lazy { WKDownloader() }

        @JvmStatic
        fun getInstance(): WKDownloader = holder
    }
}
