// Stand-in for SVGAPlayer-Android (com.github.yyued:SVGAPlayer-Android), which no registry serves:
// decodes an SVGA 2.x stream off the main thread and hands the movie (or the error) back on it.
package com.opensource.svgaplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.InputStream
import java.util.concurrent.Executors

class SVGAParser(context: Context?) {
    private val appContext = context?.applicationContext

    interface ParseCompletion {
        fun onComplete(videoItem: SVGAVideoEntity)
        fun onError()
    }

    fun decodeFromInputStream(
        inputStream: InputStream,
        cacheKey: String,
        callback: ParseCompletion?,
        closeInputStream: Boolean = false,
    ) {
        executor.execute {
            val result = try {
                SVGAVideoEntity(inputStream.readBytes())
            } catch (e: Exception) {
                null
            } finally {
                if (closeInputStream) runCatching { inputStream.close() }
            }
            mainHandler.post {
                if (result != null) callback?.onComplete(result) else callback?.onError()
            }
        }
    }

    internal companion object {
        private val executor = Executors.newCachedThreadPool { r -> Thread(r, "SVGAParser").apply { isDaemon = true } }
        private val mainHandler = Handler(Looper.getMainLooper())

        /** Decodes on the calling thread (for Glide's decoder). */
        fun decodeNow(inputStream: InputStream): SVGAVideoEntity = SVGAVideoEntity(inputStream.readBytes())
    }
}
