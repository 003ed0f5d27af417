/*
 * Wraps another request body, taking its type and length from it, and while it is written reports
 * the percent sent to WKProgressManager under the given tag.
 */
package com.chat.base.net.ud

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer

/**
 * A request body that reports how much of it was sent to WKProgressManager, under [tag].
 */
class FileRequestBody(private val body: RequestBody, private val tag: Any) : RequestBody() {

    override fun contentType(): MediaType? = body.contentType()

    override fun contentLength(): Long = body.contentLength()

    override fun writeTo(sink: BufferedSink) {
        val total = contentLength()
        var written = 0L
        var lastProgress = -1
        val counting = object : ForwardingSink(sink) {
            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                written += byteCount
                // An unknown length (-1) or an empty body reports nothing, which also avoids
                // dividing by zero.
                if (total > 0) {
                    val progress = (written * 100 / total).toInt()
                    // Reports only when the whole percent changes.
                    if (progress != lastProgress) {
                        lastProgress = progress
                        WKProgressManager.getInstance().onProgress(tag, progress)
                    }
                }
            }
        }
        val buffered = counting.buffer()
        body.writeTo(buffered)
        // Flushing pushes the buffered tail through the counting sink, so the last bytes are
        // counted too.
        buffered.flush()
    }
}
