/*
 * Builds the diagnostics behind a log upload from two folders: the logger's log directory and an
 * upload_temp folder in the app cache. listLogFiles prunes old and stray entries from the log
 * directory, removes the files in upload_temp, and returns the remaining .log files, newest first
 * by the date at the start of their names. getZipFile writes a metadata and network-diagnostic
 * text file, downloads media when logged in, packs the chosen paths and these extras into an
 * AES-encrypted zip in upload_temp, and then deletes the extras. The zip stays in upload_temp
 * until the next cleanupOldZip, and uploadFile passes a file to LogFileUploader.
 */
package com.chat.base.log.uploadlog.data

import android.os.Build
import com.chat.api.Environment
import com.chat.base.base.BaseApp
import com.chat.base.global.WKConstants
import com.chat.base.log.uploadlog.media.MediaDownloadResult
import com.chat.base.log.uploadlog.media.MediaDownloadService
import com.chat.base.log.uploadlog.network.NetworkDiagnosticService
import com.chat.base.log.uploadlog.utils.LogFileUploader
import com.chat.base.log.uploadlog.utils.UploadProgressListener
import com.chat.base.log.uploadlog.utils.dateFormat
import com.chat.base.util.WKLoggerUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.CompressionLevel
import net.lingala.zip4j.model.enums.CompressionMethod
import net.lingala.zip4j.model.enums.EncryptionMethod
import timber.log.Timber
import java.io.File
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import wkim.check.CheckCauseThrower

class LogFileRepositoryImpl : LogFileRepository {
    /**
     * Parses the yyyy-MM-dd prefix of log names; this one instance is shared by
     * selectedLogStartTime and pairWithParsedDate.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    private val networkDiagnosticService = NetworkDiagnosticService()
    private val mediaDownloadService = MediaDownloadService()
    /**
     * Lazy, so the logger singleton is only asked for its directory on first use.
     */
    private val logDirPath: String by lazy {
        WKLoggerUtils.getInstance().logDirPath
    }
    private val zipDirPath: String by lazy {
        BaseApp.context.cacheDir.absolutePath + "/upload_temp"
    }

    override suspend fun cleanupOldZip() {
        withContext(Dispatchers.IO) {
            val zipDir = File(zipDirPath)
            // A missing folder, or a path that is a plain file, means there is nothing to clean.
            if (!zipDir.exists() || !zipDir.isDirectory) {
                return@withContext
            }
            // Only plain files are removed; subfolders stay. File.delete reports failure by
            // returning false, so onFailure only logs thrown exceptions.
            zipDir.listFiles()?.forEach { file ->
                if (file.isFile) {
                    runCatching {
                        file.delete()
                    }.onFailure { exception ->
                        Timber.d("Failed to delete file ${file.name}: ${exception.message}")
                    }
                }
            }
        }
    }

    override suspend fun getZipFile(paths: ArrayList<String>, desc: String?, shortNo: String?): File? {
        return withContext(Dispatchers.IO) {
            // Calls the imported dateFormat() helper, not the field of the same name; the same
            // stamp names the zip, the info file and the media downloads.
            val logTime = dateFormat()
            // 日志文件名称规则: 用户号SHORT_NO_日志产生时间点
            val zipFileName = "${shortNo}_${logTime}.zip"
            val uploadTempDir = File(zipDirPath)
            if (!uploadTempDir.exists()) {
                uploadTempDir.mkdirs()
            }
            
            // 准备网络诊断信息
            val infoFile = File(uploadTempDir, "${logTime}_NetworkCheck.log")
            // A failed write is only logged; the zip step below still adds infoFile.
            try {
                val infoContent = buildInfoContent(desc, shortNo)
                infoFile.writeText(infoContent)
            } catch (e: IOException) {
                Timber.d("Failed to write info file: ${e.message}")
            }
            
            // 下载媒体文件（SVGA、CDN和头像）
            var mediaDownloadResult = MediaDownloadResult(null, null, null)
            // When not logged in, all three media fields stay null and the zip step skips them.
            if (WKConstants.isLogin()) {
                try {
                    mediaDownloadResult = mediaDownloadService.downloadDiagnosticMedia(
                        uploadTempDir,
                        logTime
                    )
                } catch (e: Exception) {
                    Timber.d("Failed to download media files: ${e.message}")
                }
            }
            
            // The archive is written into upload_temp beside its inputs, so cleanupOldZip also
            // removes archives left from earlier calls.
            val zipFile = File(uploadTempDir, zipFileName)
            try {
                val zipParameters = ZipParameters().apply {
                    compressionMethod = CompressionMethod.DEFLATE
                    compressionLevel = CompressionLevel.NORMAL
                    isEncryptFiles = true
                    encryptionMethod = EncryptionMethod.AES
                }
                // 使用密码加密
                ZipFile(zipFile, "ZIP_PASSWORD_PLACEHOLDER".toCharArray()).apply {
                    val fileList = paths.map { File(it) }
                    // The chosen paths go in first, then the info file, then whichever media files
                    // were downloaded.
                    addFiles(fileList, zipParameters)
                    addFile(infoFile, zipParameters)
                    // 添加SVGA文件
                    mediaDownloadResult.svgaFile?.let { svgaFile ->
                        addFile(svgaFile, zipParameters)
                    }
                    // 添加CDN文件
                    mediaDownloadResult.cdnFile?.let { cdnFile ->
                        addFile(cdnFile, zipParameters)
                    }
                    // 添加头像文件
                    mediaDownloadResult.avatarFile?.let { avatarFile ->
                        addFile(avatarFile, zipParameters)
                    }
                }
            } catch (e: Exception) {
                // If this call returns, the method yields null and cleanupTempFiles is skipped, so
                // the info and media files stay in upload_temp.
                CheckCauseThrower.throwWithCause("Failed to compress file with password", e)
                return@withContext null
            }
            // Runs only after a successful zip; the original log files in paths are never deleted
            // here.
            cleanupTempFiles(infoFile, mediaDownloadResult)
            zipFile
        }
    }

    /**
     * 构建信息文件内容
     */
    private suspend fun buildInfoContent(desc: String?, shortNo: String?): String {
        // Any exception from the diagnostic or from building the metadata switches to the fallback
        // text, which marks the network check as failed.
        return try {
            val networkDiagnosticResult = networkDiagnosticService.performDiagnostic()
            val metadataContent = buildLogMetadata()
            val diagnosticContent = networkDiagnosticResult.toLogString(desc, shortNo)
            metadataContent + "\n" + diagnosticContent + "\n"
        } catch (e: Exception) {
            Timber.d("Failed to build info content: ${e.message}")
            buildFallbackInfoContent(desc, shortNo)
        }
    }

    /**
     * 清理临时文件
     */
    private fun cleanupTempFiles(infoFile: File, mediaDownloadResult: MediaDownloadResult) {
        // Each delete's result is ignored; one try block covers all four files, so an exception
        // stops the remaining deletes.
        try {
            if (infoFile.exists()) {
                infoFile.delete()
            }
            mediaDownloadResult.svgaFile?.let { svgaFile ->
                if (svgaFile.exists()) {
                    svgaFile.delete()
                }
            }
            mediaDownloadResult.cdnFile?.let { cdnFile ->
                if (cdnFile.exists()) {
                    cdnFile.delete()
                }
            }
            mediaDownloadResult.avatarFile?.let { avatarFile ->
                if (avatarFile.exists()) {
                    avatarFile.delete()
                }
            }
        } catch (e: Exception) {
            Timber.d("Failed to cleanup temp files: ${e.message}")
        }
    }

    /**
     * 构建日志信息文件内容的后备方法
     */
    private fun buildFallbackInfoContent(desc: String?, shortNo: String?): String {
        val metadataContent = buildLogMetadata()
        // The fallback records its own build time, since it has no diagnostic result to report.
        val timestamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
        return buildString {
            append(metadataContent)
            append("\n")
            append("用户ID: $shortNo\n")
            append("问题描述: $desc\n")
            append("网络诊断: 获取失败\n")
            append("时间: $timestamp\n")
        }
    }

    private fun buildLogMetadata(): String {
        val context = BaseApp.context
        // If the package lookup fails, appVersion is written as "unknown".
        val packageInfo = runCatching {
            context.packageManager.getPackageInfo(context.packageName, 0)
        }.getOrNull()

        // The trailing trimEnd drops the last newline so buildInfoContent can add its own
        // separators.
        return buildString {
            appendLine("日志元信息:")
            appendLine("appVersion: ${packageInfo?.versionName ?: "unknown"}")
            // Reports debug or release from the FLAG_DEBUGGABLE bit of the installed app, not from
            // a build constant.
            appendLine("buildVariant: ${if (context.applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE != 0) "debug" else "release"}")
            appendLine("environment: ${Environment.host}")
            appendLine("deviceModel: ${Build.MANUFACTURER} ${Build.MODEL}")
            appendLine("osVersion: ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})")
            appendLine("logLevel: ${WKLoggerUtils.getInstance().currentConfig().minLevel}")
            appendLine("enabledCategories: ${WKLoggerUtils.getInstance().currentConfig().enabledCategories}")
            appendLine("debugUntilMs: ${WKLoggerUtils.getInstance().currentConfig().debugUntilMs ?: "none"}")
            appendLine("logStartTime: ${selectedLogStartTime()}")
            // logEndTime is the moment this text is built, not the time of the last log entry.
            appendLine("logEndTime: ${SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())}")
        }.trimEnd()
    }

    //清理五天前的日志文件
    private fun cleanupOldLogs(logDir: File, days: Int = 5) {
        // The cutoff is now minus days in milliseconds; with the default of 5 that is 432,000,000
        // ms.
        val fiveDaysAgo = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days.toLong())
        logDir.listFiles()?.forEach { file ->
            try {
                // A log file is deleted only when the date in its name falls before the cutoff.
                if (file.isLogFile() && file.isOlderThan(fiveDaysAgo)) {
                    file.delete()
                }
                // Every entry that fails isLogFile is deleted as well, such as files without the
                // .log suffix and subfolders.
                if (!file.isLogFile()) {
                    file.delete()
                }
            } catch (e: Exception) {
                Timber.d("Failed to process ${file.name}")
            }
        }
    }

    /**
     * The length check keeps substring(0, 10) in isOlderThan from throwing; "a.log" has only 5
     * characters and fails it.
     */
    private fun File.isLogFile() = isFile && name.endsWith(".log") && name.length >= 10

    private fun File.isOlderThan(timestamp: Long): Boolean {
        return try {
            // Only the first ten characters are parsed as yyyy-MM-dd, so any suffix after the date
            // is ignored.
            val dateStr = name.substring(0, 10)
            val date = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(dateStr)
            (date?.time ?: Long.MAX_VALUE) < timestamp
        } catch (e: ParseException) {
            // Names whose prefix is not a date count as not old and are kept.
            false
        }
    }

    private fun selectedLogStartTime(): String {
        // Takes the earliest date found in the log file names; a missing folder, no log files or
        // no parseable names give "unknown".
        val earliest = File(logDirPath)
            .listFiles()
            ?.filter { it.isLogFile() }
            ?.mapNotNull { file ->
                runCatching { dateFormat.parse(file.nameWithoutExtension)?.time }.getOrNull()
            }
            ?.minOrNull()
        if (earliest == null) {
            return "unknown"
        }
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(earliest))
    }

    override suspend fun listLogFiles(): List<LogFile> = withContext(Dispatchers.IO) {
        val logDir = File(logDirPath)
        // A missing or non-directory log path returns an empty list before any cleanup runs.
        if (!logDir.exists() || !logDir.isDirectory) return@withContext emptyList()

        // 删除5天前的日志文件
        cleanupOldLogs(logDir)

        // Empties upload_temp on every listing, which removes zips built by earlier getZipFile
        // calls.
        cleanupOldZip()

        // Pruning runs before this listing. Files whose date fails to parse pair with null, and
        // sortedByDescending places nulls after every dated file.
        logDir.listFiles()
            ?.asSequence()
            ?.filter { it.matchesLogFile() }
            ?.map { it.pairWithParsedDate() }
            ?.sortedByDescending { it.second }
            ?.map { it.toLogFile() }
            ?.toList()
            ?: emptyList()

    }

    private fun File.matchesLogFile(): Boolean = isLogFile()

    private fun File.pairWithParsedDate(): Pair<File, Date?> {
        // The date is used only for sorting; toLogFile drops it and keeps the name and absolute
        // path.
        return this to try { dateFormat.parse(nameWithoutExtension) } catch (e: ParseException) { null }
    }

    private fun Pair<File, Date?>.toLogFile(): LogFile {
        val (file, _) = this
        return LogFile(file.name, file.absolutePath)
    }

    override suspend fun uploadFile(file: File, listener: UploadProgressListener) {
        // Not switched to the IO dispatcher here; the thread and error handling are left to
        // LogFileUploader.
        LogFileUploader.uploadFile(file, listener)
    }
}
