/*
 * Applies one of three circle prohibitions to a user through the view model's circleService and
 * reports the result as a CircleProhibitUpdated action, both on success and on failure.
 */
package com.chat.uikit.chat.kotlin.viewmodel

import com.chat.api.entity.circle.CircleProhibitReq
import com.chat.api.result.toApiFailure
import com.chat.base.util.WKLoggerUtils

internal suspend fun updateCircleProhibitLaunch(
    req: CircleProhibitReq,
    targetUid: String,
    actionType: CircleProhibitActionType,
    model: UserDetailViewModel,
) {
    try {
        val service = model.circleService
        // Each action type maps to its own service call: Review calls prohibitView and Management
        // calls prohibitReview.
        val response = when (actionType) {
            CircleProhibitActionType.Publish -> service.prohibitSend(req)
            CircleProhibitActionType.Review -> service.prohibitView(req)
            CircleProhibitActionType.Management -> service.prohibitReview(req)
        }
        // A missing status is reported as 200, which treats the call as successful.
        model.emitAction(
            UserDetailAction.CircleProhibitUpdated(
                uid = targetUid,
                type = actionType,
                code = response.status ?: 200,
                msg = response.msg,
            )
        )
    } catch (error: Exception) {
        val failure = error.toApiFailure()
        WKLoggerUtils.getInstance().e(failure.message)
        // The failure code is the business code, else the HTTP code, else 500.
        model.emitAction(
            UserDetailAction.CircleProhibitUpdated(
                uid = targetUid,
                type = actionType,
                code = failure.businessCode ?: failure.httpCode ?: 500,
                msg = failure.message,
            )
        )
    }
}
