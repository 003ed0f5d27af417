/*
 * Sends a settings JSON object through an injectable suspend call and executor, and reduces the
 * server response to an ApiResult that succeeds only on status 200.
 */
package com.chat.wkcircle.notify.data.repository

import com.chat.api.net.RetrofitUtils
import com.chat.api.result.ApiCallExecutor
import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiException
import com.chat.api.result.ApiResult
import com.chat.api.service.UserService
import com.chat.base.base.CommonResponse
import com.google.gson.JsonObject

/**
 * Both parameters have defaults, so callers can pass a fake call or executor instead of the
 * Retrofit service.
 */
class CircleNoticeRepository(
    private val settingCall: suspend (JsonObject) -> CommonResponse = { jsonObject ->
        RetrofitUtils.createService(UserService::class.java).setting(jsonObject)
    },
    private val executor: ApiCallExecutor = ApiCallExecutors.default
) {
    suspend fun setting(jsonObject: JsonObject): ApiResult<Unit> {
        val result = executor.execute { settingCall(jsonObject) }
        // Executor errors pass through unchanged.
        return when (result) {
            is ApiResult.Success -> {
                val response = result.component1()
                if (response.status == 200) {
                    ApiResult.Success(Unit)
                } else {
                    // For example, a status of 500 with a null or blank msg becomes a
                    // BusinessError carrying the fallback text, while a non-blank msg is kept as
                    // it is.
                    ApiResult.Error(
                        ApiException.BusinessError(response.msg?.ifBlank { "操作失败" } ?: "操作失败")
                    )
                }
            }
            is ApiResult.Error -> result
        }
    }
}
