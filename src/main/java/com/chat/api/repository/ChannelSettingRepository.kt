/*
 * Sends group or user setting updates through injectable suspend calls and turns each outcome into
 * a ChannelSettingResult. Both public methods pass their call to execute, which runs it through
 * the ApiCallExecutor. A Success is then judged by its status field, and an Error is split by
 * whether it carries a business code. The default lambdas create a Retrofit service on each call,
 * and callers may supply their own lambdas and executor.
 */
package com.chat.api.repository

import com.chat.api.net.RetrofitUtils
import com.chat.api.result.ApiCallExecutor
import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiException
import com.chat.api.result.ApiResult
import com.chat.api.service.GroupService
import com.chat.api.service.UserService
import com.chat.base.base.CommonResponse
import com.google.gson.JsonObject

class ChannelSettingRepository(
    private val groupSettingCall: suspend (String, JsonObject) -> CommonResponse = { groupNo, body ->
        RetrofitUtils.createService(GroupService::class.java).updateGroupSetting(groupNo, body)
    },
    private val userSettingCall: suspend (String, JsonObject) -> CommonResponse = { uid, body ->
        RetrofitUtils.createService(UserService::class.java).updateUserSetting(uid, body)!!
    },
    private val executor: ApiCallExecutor = ApiCallExecutors.default
) {
    suspend fun updateGroupSetting(
        groupNo: String,
        body: JsonObject
    ): ChannelSettingResult = execute {
        groupSettingCall(groupNo, body)
    }

    suspend fun updateUserSetting(
        uid: String,
        body: JsonObject
    ): ChannelSettingResult = execute {
        userSettingCall(uid, body)
    }

    private suspend fun execute(block: suspend () -> CommonResponse): ChannelSettingResult {
        return when (val result = executor.execute(block)) {
            is ApiResult.Success -> result.data.toResult()
            is ApiResult.Error -> result.exception.toFailureResult()
        }
    }

    private fun ApiException.toFailureResult(): ChannelSettingResult {
        // Only an HttpError can carry a business code. Any other ApiException, or an HttpError
        // whose code is null, becomes a RequestFailure.
        val businessCode = (this as? ApiException.HttpError)?.businessCode
        return if (businessCode != null) {
            ChannelSettingResult.BusinessFailure(
                status = businessCode,
                message = message.orEmpty().ifBlank { DEFAULT_ERROR_MESSAGE }
            )
        } else {
            ChannelSettingResult.RequestFailure(this)
        }
    }

    private fun CommonResponse.toResult(): ChannelSettingResult {
        // Status 200 means success. Any other status, for example 403 with a blank msg, becomes
        // BusinessFailure(403, DEFAULT_ERROR_MESSAGE).
        return if (status == 200) {
            ChannelSettingResult.Success
        } else {
            ChannelSettingResult.BusinessFailure(
                status = status,
                message = msg.orEmpty().ifBlank { DEFAULT_ERROR_MESSAGE }
            )
        }
    }

    private companion object {
        /**
         * Used whenever the response or exception message is null or blank.
         */
        const val DEFAULT_ERROR_MESSAGE = "操作失败"
    }
}
