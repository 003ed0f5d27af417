package com.chat.base.log.uploadlog.utils

/**
 * Progress (0–100) and outcome of a log upload.
 */
interface UploadProgressListener {
    fun onProgress(progress: Int)

    fun onSuccess()

    fun onFailure(errorMsg: String)
}
