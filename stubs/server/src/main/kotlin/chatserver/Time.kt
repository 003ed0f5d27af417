// Date helpers of the stand-in server (the app shows "yyyy-MM-dd HH:mm:ss" times).
package chatserver

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

object Time {
    private val format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.systemDefault())
    fun now(): Long = System.currentTimeMillis() / 1000
    fun format(seconds: Long): String = format.format(Instant.ofEpochSecond(seconds))
}
