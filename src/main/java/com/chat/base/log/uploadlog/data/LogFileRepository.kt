package com.chat.base.log.uploadlog.data

import com.chat.base.log.uploadlog.utils.UploadProgressListener
import java.io.File

/**
 * The log files on this device: listing them, packing a choice into a zip (with the user's
 * description), removing old zips, and uploading a zip.
 */
interface LogFileRepository {
    suspend fun cleanupOldZip()

    suspend fun getZipFile(paths: ArrayList<String>, desc: String?, shortNo: String?): File?

    suspend fun listLogFiles(): List<LogFile>

    suspend fun uploadFile(file: File, listener: UploadProgressListener)
}
