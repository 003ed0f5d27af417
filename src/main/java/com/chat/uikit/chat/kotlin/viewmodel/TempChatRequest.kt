/*
 * Runs a temp-chat call through the default ApiCallExecutors and turns the outcome into a
 * TempChatRequestResult. It succeeds only when the response reports success; otherwise it returns
 * Failure with the response's status and msg.
 */
package com.chat.uikit.chat.kotlin.viewmodel

import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiException
import com.chat.api.result.ApiResult
import com.chat.base.base.BaseResponse

suspend fun executeTempChatRequest(request: suspend () -> BaseResponse): TempChatRequestResult {
    return when (val result = ApiCallExecutors.default.execute(request)) {
        is ApiResult.Success -> {
            val response = result.data
            if (response.isSuccess()) {
                TempChatRequestResult.Success
            } else {
                TempChatRequestResult.Failure(response.status, response.msg)
            }
        }

        is ApiResult.Error -> TempChatRequestResult.Failure(
            status = (result.exception as? ApiException.HttpError)?.businessCode,
            message = result.exception.message
        )
    }
}
