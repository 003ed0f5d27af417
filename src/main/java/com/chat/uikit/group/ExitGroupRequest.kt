package com.chat.uikit.group

import com.chat.api.security.RiskActionGate
import com.chat.api.security.RiskActions
import com.chat.base.base.CommonResponse

/**
 * Requests leaving the group after passing the risk action check.
 */
internal suspend fun GroupDetailActivity.exitGroupRequest(): CommonResponse {
    // A null group number becomes an empty string. The gate supplies the password for the request.
    return RiskActionGate.runAuthorized(RiskActions.groupExitPath(groupNo.orEmpty())) { password ->
        groupService.exitGroup(groupNo.orEmpty(), password)
    }
}
