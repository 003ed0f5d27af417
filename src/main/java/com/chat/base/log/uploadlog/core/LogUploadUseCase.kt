/*
 * Validates log file paths, zips them through a LogFileRepository and uploads the zip, moving the
 * disk and network work onto the IO dispatcher. createZipForLogs comes first, and its returned
 * file feeds uploadZipFile, which checks again that the file exists. Listing log files passes
 * straight through to the repository.
 */
package com.chat.base.log.uploadlog.core

import com.chat.base.log.uploadlog.data.LogFile
import com.chat.base.log.uploadlog.data.LogFileRepository
import com.chat.base.log.uploadlog.utils.UploadProgressListener

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import wkim.errors.ArgumentErrors
import wkim.errors.ObjectArgumentErrors

/**
 * 日志上传业务用例
 * 协调文件压缩、上传等业务逻辑
 */
class LogUploadUseCase(
    private val repository: LogFileRepository
) {
    /**
     * Checks an empty list first, then each path for existence and readability, reporting the
     * offending path through the error helpers.
     */
    private fun validateInput(filePaths: List<String>) {
        if (filePaths.isEmpty()) {
            ArgumentErrors.throwIllegalArgument("文件路径列表不能为空")
            return
        }

        filePaths.forEach { path ->
            val file = File(path)
            if (!file.exists()) {
                ObjectArgumentErrors.throwIllegalObjectArgument("文件不存在: ", path)
                // Inside the forEach lambda, this plain return leaves validateInput itself, so
                // later paths are not checked.
                return
            }
            if (!file.canRead()) {
                ObjectArgumentErrors.throwIllegalObjectArgument("文件无法读取: ", path)
                return
            }
        }
    }


    /**
     * 为日志文件创建zip文件（不上传）
     * @param filePaths 文件路径列表
     * @param description 描述
     * @param shortNo 用户短编号
     * @return 压缩文件
     */
    suspend fun createZipForLogs(filePaths: List<String>,description:String?,shortNo:String?): File? {
        // Validation also runs on IO because exists and canRead touch the disk; the paths are
        // copied into a new ArrayList for the repository.
        return withContext(Dispatchers.IO) {
            // 验证输入
            validateInput(filePaths)
            // 压缩文件
            repository.getZipFile(ArrayList(filePaths),description,shortNo)
        }
    }

    /**
     * 获取可用的日志文件列表
     * @return 日志文件列表
     */
    suspend fun getAvailableLogFiles(): List<LogFile> {
        // Runs in the caller's context; no dispatcher switch happens here.
        return repository.listLogFiles()
    }

    suspend fun uploadZipFile(zipFile: File, progressListener: UploadProgressListener) {
        withContext(Dispatchers.IO) {
            // 验证压缩文件是否存在
            if (!zipFile.exists()) {
                ObjectArgumentErrors.throwIllegalObjectArgument("压缩文件不存在: ", zipFile.absolutePath)
                // Skips the upload when the zip is missing.
                return@withContext
            }
            // 上传压缩文件
            repository.uploadFile(zipFile, progressListener)
        }
    }

}
