/*
 * Checks whether a path exists and whether a file, or the regular files in a directory tree,
 * exceed a byte threshold.
 */
package com.chat.base.util

import java.io.File

object FileUtil {
    /**
     * 文件大小阈值，默认超过300M则认为文件过大，判断不通过
     */
    const val DEFAULT_FILE_SIZE_THRESHOLD_BYTES = 300 * 1024 * 1024L

    fun isFileExists(filePath: String?): Boolean = !filePath.isNullOrEmpty() && File(filePath).exists()

    fun isFileExistsFixed(filePath: String?): Boolean {
        // A null or empty path returns false, and surrounding whitespace is trimmed before the
        // lookup.
        if (filePath.isNullOrEmpty()) return false
        val trimmedPath = filePath.trim()
        val file = File(trimmedPath)

        // A relative path that is not found is tried again in its absolute form under the process
        // working directory.
        if (!file.exists() && !file.isAbsolute) {
            val absolutePath = File(file.absolutePath)
            if (absolutePath.exists()) return true
        }

        val parentDir = file.parentFile
        // An unreadable parent is only logged; the result still comes from exists().
        if (parentDir != null && !parentDir.canRead()) {
            WKLoggerUtils.getInstance().e("FileCheck", "Cannot read parent directory: ${parentDir.absolutePath}")
        }
        return file.exists()
    }

    /**
     * 判断文件/文件夹大小是否超过阈值
     * @param file 文件或文件夹File对象
     * @param sizeThresholdBytes 阈值（字节），默认300M (300*1024*1024)
     * @return true=超过大小(文件无效)，false=未超过(文件有效)
     */
    fun isFileOversize(
        file: File,
        sizeThresholdBytes: Long = DEFAULT_FILE_SIZE_THRESHOLD_BYTES
    ): Boolean {
        // The comparison is strict, so a size exactly at the threshold passes. For a directory,
        // the lengths of regular files at every depth are summed.
        return if (file.isFile) {
            file.length() > sizeThresholdBytes
        } else {
            file.walk()
                .filter { it.isRegularFile() }
                .map { it.getFileLength() }
                .sum() > sizeThresholdBytes
        }
    }

    /**
     * 获取单个文件的字节大小
     */
    fun File.getFileLength(): Long = this.length()

    /**
     * 判断是否为有效文件（非目录、存在）
     */
    fun File.isRegularFile(): Boolean = this.isFile
}
