/*
 * Uploads local log files when the server asks for them. checkLogUpload fetches upload tasks,
 * copies each task's dated log into temp.log, asks the server for an upload URL and hands the copy
 * to upload. upload posts the copy as multipart and, when the server returns a path, reports the
 * task finished through finishUploadLogTask, which also reports tasks whose log file is missing.
 * All work runs in coroutines of this object's MainScope, and each step records a log_upload event
 * through logEvent.
 */
package com.chat.base.log

import com.chat.api.WKApiConfig
import com.chat.api.net.RetrofitUtils
import com.chat.base.ext.ApiResponse
import com.chat.base.ext.toApiResponse
import com.chat.base.global.WKConstants
import com.chat.base.net.ud.FileRequestBody
import com.chat.base.util.LogCategory
import com.chat.base.util.LogContext
import com.chat.base.util.WKFileUtils
import com.chat.base.util.WKLoggerUtils
import com.chat.base.util.WKTimeUtils
import com.chat.base.util.createCoroutineExceptionHandler
import com.google.gson.JsonObject
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Delegating to MainScope lets launch be called directly on this object, and its supervisor job
 * keeps one failed coroutine from cancelling the others.
 */
object UploadLogManager : CoroutineScope by MainScope() {
    /**
     * Created on first use, so RetrofitUtils is only touched once an upload path runs.
     */
    private val logService: LogServiceKt by lazy { createLogService() }

    private fun createLogService(): LogServiceKt {
        return RetrofitUtils.createService(LogServiceKt::class.java)
    }

    fun checkLogUpload() {
        logEvent("log_upload_task_load", mapOf("result" to "start"))
        // An exception from any suspend call in this block stops the remaining tasks and goes to
        // this handler.
        launch(createCoroutineExceptionHandler()) {
            val entity = logService.getUploadLogTask()
            val tasks = entity.items
            // count is 0 when items is null.
            logEvent("log_upload_task_load", mapOf("result" to "success", "count" to (tasks?.size ?: 0)))
            if (tasks != null) {
                for (taskBean in tasks) {
                    val logPath = WKLoggerUtils.getInstance().getLogFilePath(taskBean.date)
                    val file = File(logPath)
                    if (!file.exists()) {
                        logEvent("log_upload_task_skip", mapOf("result" to "missing", "taskId" to taskBean.taskId, "path" to file.absolutePath))
                        // A missing file still ends the task, with this state and no log path.
                        taskBean.state = "无日志上传"
                        finishUploadLogTask(taskBean)
                        continue
                    }
                    // 先强制刷新当前缓存的日志信息
                    WKLoggerUtils.getInstance().flushCacheLog()
                    // 把当前日志添加到temp.log里
                    val tempLogPath = WKLoggerUtils.getInstance().getLogFilePath("temp.log")
                    WKFileUtils.getInstance().fileCopy(logPath, tempLogPath)
                    val fileTemp = File(tempLogPath)
                    logEvent("log_upload_prepare", mapOf("taskId" to taskBean.taskId, "path" to logPath, "size" to fileTemp.length()))
                    val filename = fileTemp.name
                    // Takes the text after the last dot, so for temp.log this is log.
                    val ext = filename.substring(filename.lastIndexOf(".") + 1)
                    // For example /log/<device uuid>/2.1.0-<current millis>.log, so uploads made
                    // at different milliseconds get distinct server paths.
                    val path = "/log/" + WKConstants.getDeviceUUID() + "/2.1.0-" + WKTimeUtils.getInstance().currentMills + "." + ext
                    val url = WKApiConfig.baseUrl + "file/upload?type=clientlog&path=$path"
                    // Each task uploads before the next one copies over temp.log, so every upload
                    // sends its own snapshot. A failing upload ends the loop, and the handler above
                    // catches the error.
                    run {
                        val uploadFileUrl = logService.getUploadFileUrl(url)
                        // With no URL nothing is uploaded and the task is not reported finished.
                        if (uploadFileUrl.url == null || uploadFileUrl.url.isEmpty()) {
                            logEvent("log_upload_url_result", mapOf("result" to "failed", "taskId" to taskBean.taskId))
                        } else {
                            val filePath = fileTemp.absolutePath
                            // Same path as filePath; upload passes it to FileRequestBody as that
                            // call's second argument.
                            val logPathName = fileTemp.absolutePath
                            upload(uploadFileUrl.url, filePath, logPathName, taskBean)
                        }
                    }
                }
            } else {
                logEvent("log_upload_task_load", mapOf("result" to "empty"))
            }
        }
    }

    /**
     * Suspends until the server answers, and logPath is handed on untouched to FileRequestBody.
     */
    suspend fun upload(
        url: String,
        filePath: String,
        logPath: Any,
        uploadLogTaskEntity: UploadLogTaskEntity
    ) {
        val type = "multipart/form-data".toMediaTypeOrNull()
        val file = File(filePath)
        val fileBody = file.asRequestBody(type)
        val fileRequestBody = FileRequestBody(fileBody, logPath)
        val part = MultipartBody.Part.createFormData("file", file.name, fileRequestBody)
        val uploadUrl = WKApiConfig.resolveAgainstBaseUrl(url)
        logEvent("log_upload_start", mapOf("taskId" to uploadLogTaskEntity.taskId, "size" to file.length()))
        val entity = logService.upload(uploadUrl, part)
        // Only a non-empty returned path marks the task uploaded and stores that path as its
        // logPath.
        if (!entity.path.isNullOrEmpty()) {
            uploadLogTaskEntity.state = "已上传"
            uploadLogTaskEntity.logPath = entity.path
            finishUploadLogTask(uploadLogTaskEntity)
        }
        logEvent("log_upload_result", mapOf("taskId" to uploadLogTaskEntity.taskId, "result" to if (!entity.path.isNullOrEmpty()) "success" else "failed"))
    }

    // 上报日志上传完成
    private fun finishUploadLogTask(entity: UploadLogTaskEntity) {
        // Runs as its own coroutine without the caller's exception handler, so the caller carries
        // on before the report is sent.
        launch {
            val jsonObject = JsonObject()
            jsonObject.addProperty("task_id", entity.taskId)
            jsonObject.addProperty("log_path", entity.logPath)
            jsonObject.addProperty("state", entity.state)
            // The when covers all three ApiResponse outcomes, and only Failure carries a message
            // to log.
            when (val response = logService.postUploadLogFinish(jsonObject).toApiResponse()) {
                is ApiResponse.Success -> {
                    logEvent("log_upload_finish_result", mapOf("taskId" to entity.taskId, "result" to "success"))
                }

                is ApiResponse.Failure -> {
                    logEvent("log_upload_finish_result", mapOf("taskId" to entity.taskId, "result" to "failed", "reason" to response.message.toString()))
                }

                ApiResponse.Error -> {
                    logEvent("log_upload_finish_result", mapOf("taskId" to entity.taskId, "result" to "failed"))
                }
            }
        }
    }

    private fun logEvent(event: String, fields: Map<String, Any?>) {
        // A fresh context with scene log_upload is built for each call, so every event here shares
        // that scene and the UPLOAD category.
        val context = LogContext(scene = "log_upload")
        WKLoggerUtils.getInstance().event(
            event = event,
            category = LogCategory.UPLOAD,
            context = context,
            fields = fields
        )
    }
}
