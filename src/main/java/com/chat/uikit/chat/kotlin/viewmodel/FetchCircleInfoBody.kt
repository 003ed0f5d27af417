/*
 * Fetches a circle member's info for a target user. On success it emits CircleInfoLoaded; on any
 * exception it logs the failure and emits CircleInfoLoadFailed.
 */
package com.chat.uikit.chat.kotlin.viewmodel

import com.chat.api.entity.circle.CircleMemberInfoModel
import com.chat.api.result.toApiFailure
import com.chat.base.util.WKLoggerUtils

internal suspend fun UserDetailViewModel.fetchCircleInfoBody(circleNo: String, targetUid: String) {
    try {
        val model: CircleMemberInfoModel = circleService.getMemberInfo(circleNo, targetUid)
        emitAction(UserDetailAction.CircleInfoLoaded(targetUid, model))
    } catch (error: Exception) {
        // The exception is mapped to an API failure, so its business code is preferred over its
        // HTTP code in the emitted action.
        val failure = error.toApiFailure()
        WKLoggerUtils.getInstance().e(failure.message)
        emitAction(
            UserDetailAction.CircleInfoLoadFailed(
                uid = targetUid,
                // fall back to 500 when the failure carries no code
                code = failure.businessCode ?: failure.httpCode ?: 500,
                msg = failure.message,
            ),
        )
    }
}
