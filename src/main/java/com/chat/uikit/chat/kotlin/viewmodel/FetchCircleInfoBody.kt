package com.chat.uikit.chat.kotlin.viewmodel

import com.chat.api.entity.circle.CircleMemberInfoModel
import com.chat.api.result.toApiFailure
import com.chat.base.util.WKLoggerUtils

private suspend fun UserDetailViewModel.fetchCircleInfoBody(circleNo: String, targetUid: String) {
    try {
        val model: CircleMemberInfoModel = circleService.getMemberInfo(circleNo, targetUid)
        // Both outcomes carry targetUid, naming the user the result belongs to.
        sendAction(UserDetailAction.CircleInfoLoaded(targetUid, model))
    } catch (error: Exception) {
        val failure = error.toApiFailure()
        WKLoggerUtils.getInstance().e(failure.message)
        // businessCode wins over httpCode when both are set.
        sendAction(
            UserDetailAction.CircleInfoLoadFailed(
                targetUid = targetUid,
                // fall back to 500 when the failure carries no code
                statusCode = failure.businessCode ?: failure.httpCode ?: 500,
                message = failure.message,
            ),
        )
    }
}
