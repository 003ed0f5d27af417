/*
 * Deletes replies and moments through MomentService, with each call run by the default
 * ApiCallExecutors and branched on its ApiResult. A Success counts only with status 200; otherwise
 * the server msg, or the exception message on Error, is passed on. Reply results go to a callback,
 * while moment results update the adapter or show a toast.
 */
package com.chat.moments.activities

import com.chat.api.net.NetworkRuntime
import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiResult
import com.chat.api.service.MomentService
import com.chat.moments.adapter.MomentsAdapter
import com.chat.moments.entity.Moments

/**
 * 删除一条评论回复。
 */
internal suspend fun deleteReply(
    callback: MomentsAdapter.IDeleteReplyResult,
    no: String,
    sid: String,
) {
    when (
        val result = ApiCallExecutors.default.execute {
            val service = NetworkRuntime.createService(MomentService::class.java)
            service.deleteReply(no, sid)
        }
    ) {
        is ApiResult.Success -> {
            val baseEntity = result.data
            callback.onResult(baseEntity.status == 200, baseEntity.msg)
        }
        is ApiResult.Error -> {
            callback.onResult(false, result.exception.message)
        }
    }
}

/**
 * 删除朋友圈动态。
 */
internal suspend fun MomentsActivity.deleteMoment(position: Int, moments: Moments) {
    when (
        val response = ApiCallExecutors.default.execute {
            val service = NetworkRuntime.createService(MomentService::class.java)
            service.delete(moments.moment_no)
        }
    ) {
        is ApiResult.Success -> {
            if (response.data.status == 200) {
                // Removes the row by the index captured before the request, so the list must not
                // shift meanwhile.
                adapter.removeAt(position)
            } else {
                showToastMessage(response.data.msg)
            }
        }
        is ApiResult.Error -> {
            showToastMessage(response.exception.message)
        }
    }
}
