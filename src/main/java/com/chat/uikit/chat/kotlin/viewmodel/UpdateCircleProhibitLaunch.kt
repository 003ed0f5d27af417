package com.chat.uikit.chat.kotlin.viewmodel

import com.chat.api.entity.circle.CircleProhibitReq
import com.chat.api.result.toApiFailure
import com.chat.base.util.WKLoggerUtils

/**
 * Every call emits exactly one CircleProhibitUpdated, on success or on any exception.
 */
internal suspend fun updateCircleProhibitLaunch(
    req: CircleProhibitReq,
    targetUid: String,
    actionType: CircleProhibitActionType,
    model: UserDetailViewModel,
) {
    try {
        val service = model.circleService
        val response = when (actionType) {
            CircleProhibitActionType.Publish -> service.prohibitSend(req)
            CircleProhibitActionType.Review -> service.prohibitView(req)
            CircleProhibitActionType.Management -> service.prohibitReview(req)
        }
        // A response with a null status is reported as 200.
        model.sendAction(
            UserDetailAction.CircleProhibitUpdated(
                targetUid = targetUid,
                actionType = actionType,
                status = response.status ?: 200,
                msg = response.msg,
            )
        )
    } catch (error: Exception) {
        val failure = error.toApiFailure()
        WKLoggerUtils.getInstance().e(failure.message)
        // Status falls back from businessCode to httpCode to 500.
        model.sendAction(
            UserDetailAction.CircleProhibitUpdated(
                targetUid = targetUid,
                actionType = actionType,
                status = failure.businessCode ?: failure.httpCode ?: 500,
                msg = failure.message,
            )
        )
    }
}
