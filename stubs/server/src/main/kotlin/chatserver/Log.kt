// Stands in for the server's request log and for the SMS/mail gateway: every request is one line,
// and every code "sent" by SMS or mail is written here, to stdout and to the log file.
package chatserver

import java.io.File
import java.time.Instant

object Log {
    private var file: File? = null

    fun open(path: File) {
        path.parentFile?.mkdirs()
        file = path
    }

    @Synchronized
    fun line(text: String) {
        val line = "${Instant.now()} $text"
        println(line)
        file?.appendText(line + "\n")
    }
}
