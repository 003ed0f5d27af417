/*
 * Handles the OSS upload result for a picked cover image, updating the activity only when the
 * upload succeeded and returned a path; other results are ignored.
 */
package com.chat.moments.activities

import com.chat.api.oss.OssManager
import com.chat.api.oss.entity.UploadResult
import com.chat.base.glide.ChooseResult

/**
 * 封面上传成功后回写到活动页。
 */
class CoverPickerUploadCallback(
    private val activity: MomentsActivity,
    private val selected: ChooseResult,
) : OssManager.OssUploadCallbackAdapter() {
    override fun onResult(uploadResult: UploadResult) {
        val bucketPath = uploadResult.path
        if (uploadResult.isSuccess && bucketPath != null) {
            // The first argument is the uploaded path; the second is the path from the picker
            // result.
            activity.updateCover(bucketPath, selected.path)
        }
    }
}
