/*
 * The whole upload is one suspend call. It registers a progress listener under the file's path,
 * fetches an upload URL, posts the file as multipart, and then reports success or failure. In
 * every case the progress listener is unregistered at the end.
 */
package com.chat.base.log.uploadlog.utils

import com.chat.api.WKApiConfig
import com.chat.api.net.RetrofitUtils
import com.chat.base.global.WKConstants
import com.chat.base.log.LogServiceKt
import com.chat.base.net.ud.FileRequestBody
import com.chat.base.net.ud.WKProgressManager
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

/**
 * Uploads a log zip the user chose: asks the server for the upload address (type clientlog,
 * under /log/<device uuid>/), sends the file and reports progress and the outcome.
 */
object LogFileUploader {

    suspend fun uploadFile(file: File, listener: UploadProgressListener) {
        // The absolute path is the tag that links FileRequestBody's progress to the listener
        // registered below; finally unregisters the same tag.
        val tag = file.absolutePath
        WKProgressManager.getInstance().registerProgress(tag, object : WKProgressManager.IProgress {
            override fun onProgress(tag: Any?, progress: Int) = listener.onProgress(progress)
            // Success and failure are reported from the results below, not from the progress
            // manager.
            override fun onSuccess(tag: Any?, path: String?) = Unit
            override fun onFail(tag: Any?, msg: String?) = Unit
        })
        try {
            val service = RetrofitUtils.createService(LogServiceKt::class.java)
            // A device uuid abc and a file logs.zip give "/log/abc/logs.zip".
            val path = "/log/" + WKConstants.getDeviceUUID() + "/" + file.name
            val uploadUrl = service.getUploadFileUrl(WKApiConfig.baseUrl + "file/upload?type=clientlog&path=$path").url
            // A missing or empty url ends with a failure before any file data is sent; finally
            // still unregisters.
            if (uploadUrl.isNullOrEmpty()) {
                listener.onFailure("no upload url")
                return
            }
            val body = FileRequestBody(file.asRequestBody("multipart/form-data".toMediaTypeOrNull()), tag)
            val part = MultipartBody.Part.createFormData("file", file.name, body)
            val result = service.upload(WKApiConfig.resolveAgainstBaseUrl(uploadUrl), part)
            // Success is judged by a non-empty path in the response; otherwise the server's msg,
            // or a fixed text, goes to onFailure.
            if (result.path.isNullOrEmpty()) {
                listener.onFailure(result.msg ?: "upload failed")
            } else {
                // Progress is set to 100 first, so the listener sees full even if the last body
                // progress event reported less.
                listener.onProgress(100)
                listener.onSuccess()
            }
        } catch (e: Exception) {
            // Any exception becomes onFailure, with its message or, when it has none, its class
            // name; nothing is rethrown to the caller.
            listener.onFailure(e.message ?: e.javaClass.simpleName)
        } finally {
            // Runs on every path, including the early return, so no listener stays registered
            // under this path.
            WKProgressManager.getInstance().unregisterProgress(tag)
        }
    }
}
