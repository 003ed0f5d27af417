/*
 * Wraps user service calls for the bound-phone reward flow: one requests a verification code, the
 * other submits a four-digit code and then resyncs the user's own channel. Both go through
 * executeRequest, which rethrows transport errors and turns a non-success response into an
 * exception carrying the server message or a fallback text.
 */
package com.chat.uikit.security.phone

import com.obmeren.base.db.wkdb.manager.channel.MyChannelSyncManager
import com.chat.api.entity.user.VerifyBoundPhoneRequest
import com.chat.api.net.RetrofitUtils
import com.chat.api.result.ApiResult
import com.chat.api.result.ApiCallExecutors
import com.chat.api.service.UserService
import com.chat.base.base.BaseResponse
import com.google.gson.JsonObject
import java.util.concurrent.CancellationException

class NetworkUChatPhoneRewardRepository(
    private val userService: UserService = RetrofitUtils.createService(UserService::class.java),
) : UChatPhoneRewardRepository {

    override suspend fun refreshRewardState() {
        executeRequest("验证码发送失败") { service ->
            service.getBoundPhoneVerifyCode(JsonObject())
        }
    }

    override suspend fun sendVerificationCode(code: String): String {
        // Fails with IllegalArgumentException before any network call unless the code is exactly
        // four ASCII digits.
        require(isValidSmsCode(code)) { "请输入4位数字短信验证码" }
        val response = executeRequest("验证失败") { service ->
            service.verifyBoundPhone(VerifyBoundPhoneRequest(code))
        }
        // Runs only after verification succeeded, and a sync failure is swallowed so the result
        // still returns.
        refreshCurrentUserChannel()
        return response.msg.orEmpty()
    }

    private suspend fun executeRequest(
        errorMessage: String,
        request: suspend (UserService) -> BaseResponse,
    ): BaseResponse {
        // A success result still passes checkResponse, so a server-side failure raises
        // IllegalStateException.
        return when (val result = ApiCallExecutors.default.execute { request(userService) }) {
            is ApiResult.Error -> throw result.exception
            is ApiResult.Success -> result.data.also { checkResponse(it, errorMessage) }
        }
    }

    private suspend fun refreshCurrentUserChannel() {
        try {
            MyChannelSyncManager.syncMyChannel(REFRESH_SOURCE, true)
        } catch (cause: CancellationException) {
            throw cause
        } catch (_: Exception) {
            // 本地频道缓存刷新失败时忽略。
        }
    }

    private fun checkResponse(response: BaseResponse, errorMessage: String) {
        if (!response.isSuccess()) {
            error(response.msg?.takeIf { it.isNotBlank() } ?: errorMessage)
        }
    }

    private companion object {
        const val REFRESH_SOURCE = "UChatPhoneReward"
    }
}
