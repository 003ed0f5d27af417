/*
 * Implements InviteRepository on top of the Retrofit UserService, running each request through an
 * ApiCallExecutor that wraps the outcome in an ApiResult. Both dependencies have defaults and can
 * be replaced through the constructor. Only bindInviteCode inspects the response body. The two
 * read methods return whatever the executor produces.
 */
package com.chat.uikit.user.data

import com.chat.api.entity.user.InviteInfo
import com.chat.api.entity.user.InviteUser
import com.chat.api.net.RetrofitUtils
import com.chat.api.result.ApiCallExecutor
import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiException
import com.chat.api.result.ApiResult
import com.chat.api.service.UserService
import com.google.gson.JsonObject

class NetworkInviteRepository(
    private val userService: UserService = RetrofitUtils.createService(UserService::class.java),
    private val executor: ApiCallExecutor = ApiCallExecutors.default
) : InviteRepository {

    /**
     * Sends a JSON body {"invite_code": inviteCode}. A successful call still counts as a failure
     * unless the body's status is 200. For example, status 400 with a blank or null msg becomes a
     * BusinessError with the fixed fallback message, while a non-blank msg is used as is. Executor
     * errors are returned unchanged.
     */
    override suspend fun bindInviteCode(inviteCode: String): ApiResult<Unit> {
        return when (
            val result = executor.execute {
                val body = JsonObject().apply {
                    addProperty("invite_code", inviteCode)
                }
                userService.bindInviteCode(body)
            }
        ) {
            is ApiResult.Success -> {
                val body = result.data
                if (body.status == 200) {
                    ApiResult.Success(Unit)
                } else {
                    val message = body.msg?.takeIf { it.isNotBlank() } ?: "绑定邀请码失败"
                    ApiResult.Error(ApiException.BusinessError(message))
                }
            }
            is ApiResult.Error -> result
        }
    }

    /**
     * No status check is made here, so a successful call returns the service's data as it is.
     */
    override suspend fun getInviteInfo(): ApiResult<InviteInfo> {
        return executor.execute { userService.inviteInfo() }
    }

    override suspend fun getInviteRecords(): ApiResult<List<InviteUser>> {
        return executor.execute { userService.inviteRecords() }
    }
}
