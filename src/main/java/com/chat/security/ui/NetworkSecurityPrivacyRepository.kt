/*
 * Sends security and privacy setting changes as one flat JSON object through an injectable network
 * call, then maps the reply to ApiResult. The executor wraps the call; its Error passes through
 * unchanged, while a Success is checked by response status.
 */
package com.chat.security.ui

import androidx.compose.runtime.internal.StabilityInferred
import com.chat.api.net.RetrofitUtils
import com.chat.api.result.ApiCallExecutor
import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiException
import com.chat.api.result.ApiResult
import com.chat.api.service.UserService
import com.chat.base.base.CommonResponse
import com.google.gson.JsonObject

@StabilityInferred(parameters = 1)
class NetworkSecurityPrivacyRepository(
    private val setting: suspend (JsonObject) -> CommonResponse = { body ->
        RetrofitUtils.createService(UserService::class.java).setting(body)
    },
    private val executor: ApiCallExecutor = ApiCallExecutors.default,
) : SecurityPrivacyRepository {
    override suspend fun updateSettings(updates: Map<String, Int>): ApiResult<Unit> {
        val body =
            JsonObject().apply {
                // Each entry becomes one numeric JSON property, so an empty map sends an empty
                // object.
                updates.forEach { (key, value) -> addProperty(key, value) }
            }
        return when (val result = executor.execute { setting(body) }) {
            is ApiResult.Success -> result.data.toApiResult()
            is ApiResult.Error -> result
        }
    }

    fun CommonResponse.toApiResult(): ApiResult<Unit> =
        if (status == 200) {
            ApiResult.Success(Unit)
        } else {
            // Only status 200 counts as success; a null or blank msg falls back to the default
            // error text.
            ApiResult.Error(ApiException.BusinessError(msg?.takeIf { it.isNotBlank() } ?: DEFAULT_OPERATION_ERROR))
        }

    private companion object {
        const val DEFAULT_OPERATION_ERROR = "操作失败"
    }
}
