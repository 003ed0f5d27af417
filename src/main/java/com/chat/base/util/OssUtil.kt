/*
 * Two stateless helpers for stored files. One streams a file through MD5 and returns a
 * 32-character lowercase hex digest. The other parses a timestamp string, adds a fixed millisecond
 * offset, and reports whether the result is still later than the current time.
 */
package com.chat.base.util

import java.io.File
import java.io.FileInputStream
import java.math.BigInteger
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Locale

object OssUtil {
    /***
     *
     * 计算文件 hash
     */
    fun getFileHash(file: File): String {
        val digest = MessageDigest.getInstance("MD5")
        FileInputStream(file).use { fis ->
            val buffer = ByteArray(1024)
            var bytesRead: Int
            while (fis.read(buffer).also { bytesRead = it } != -1) {
                digest.update(buffer, 0, bytesRead)
            }
        }
        val md5hash = digest.digest()
        // Left-padded with zeros so the hex string is always 32 characters.
        return BigInteger(1, md5hash).toString(16).padStart(32, '0')
    }

    /**
     * 判断 STS 时间加上固定偏移后是否仍晚于当前时间
     */
    fun isOssFileStsValid(filepath: String): Boolean {
        // Replaces the T separator with a space and drops Z so the value fits the yyyy-MM-dd
        // HH:mm:ss pattern.
        val fileName =  filepath.replace("T"," ").replace("Z","")
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val date: Long = (sdf.parse(fileName)?.time?:0) + 28_500_000
        return date > System.currentTimeMillis()
    }
}
