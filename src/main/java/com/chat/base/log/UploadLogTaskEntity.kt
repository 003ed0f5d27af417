/*
 * Holds one log-upload task record with user, path, state and timestamp fields as strings; only
 * logPath and state can be reassigned.
 */
package com.chat.base.log

import com.chat.base.base.BaseResponse

data class UploadLogTaskEntity(val taskId: String, val date: String, var logPath: String, val uid: String, val userName: String, val userShortNo: String, var state: String, val updatedAt: String, val createdAt: String) : BaseResponse() {
    /**
     * Prints all nine fields under the label UploadLogTask.
     */
    override fun toString(): String {
        return "UploadLogTask(taskId='$taskId', date='$date', logPath='$logPath', uid='$uid', userName='$userName', userShortNo='$userShortNo', state='$state', updatedAt='$updatedAt', createdAt='$createdAt')"
    }
}
