// multipart/form-data reader for the upload endpoints (what the app's OkHttp MultipartBody sends).
package chatserver

object Multipart {
    class Part(val name: String, val filename: String?, val contentType: String?, val data: ByteArray)

    fun parse(contentType: String, body: ByteArray): List<Part> {
        val boundary = contentType.split(';').map { it.trim() }.firstOrNull { it.startsWith("boundary=") }
            ?.substringAfter('=')?.trim('"') ?: return emptyList()
        val delimiter = "--$boundary".toByteArray()
        val parts = mutableListOf<Part>()
        var pos = indexOf(body, delimiter, 0)
        while (pos >= 0) {
            var start = pos + delimiter.size
            if (start + 1 < body.size && body[start] == '-'.code.toByte() && body[start + 1] == '-'.code.toByte()) break
            start += 2 // CRLF
            val next = indexOf(body, delimiter, start)
            if (next < 0) break
            val headerEnd = indexOf(body, "\r\n\r\n".toByteArray(), start)
            if (headerEnd < 0 || headerEnd > next) break
            val headers = String(body, start, headerEnd - start, Charsets.UTF_8).split("\r\n")
            val disposition = headers.firstOrNull { it.startsWith("Content-Disposition", true) } ?: ""
            val type = headers.firstOrNull { it.startsWith("Content-Type", true) }?.substringAfter(':')?.trim()
            fun attr(name: String) = Regex("$name=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
            val dataStart = headerEnd + 4
            val dataEnd = (next - 2).coerceAtLeast(dataStart)
            parts += Part(attr("name") ?: "", attr("filename"), type, body.copyOfRange(dataStart, dataEnd))
            pos = next
        }
        return parts
    }

    private fun indexOf(data: ByteArray, pattern: ByteArray, from: Int): Int {
        outer@ for (i in from..data.size - pattern.size) {
            for (j in pattern.indices) if (data[i + j] != pattern[j]) continue@outer
            return i
        }
        return -1
    }
}
