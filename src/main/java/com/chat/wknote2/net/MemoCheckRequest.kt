/*
 * Sends a memo check for a MemoCheckType and turns the result into Success, Guide or Failure. The
 * request body holds only the type code. A response counts as successful by its own status, and a
 * VIP guide code becomes Guide, whether it arrives in the response or as an HTTP error's business
 * code.
 */
package com.chat.wknote2.net

import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiException
import com.chat.api.result.ApiResult
import com.chat.base.base.BaseResponse
import com.chat.base.constants.VipGuideCode
import com.chat.wknote2.entity.MemoCheckType
import com.google.gson.JsonObject

internal suspend fun NoteService.requestMemoCheck(
    type: MemoCheckType,
): MemoCheckRequestResult {
    val body = JsonObject().apply {
        addProperty("type", type.getTypeCode())
    }
    return executeRequest {
        createMemoCheck(body)
    }
}

private suspend fun executeRequest(
    call: suspend () -> BaseResponse,
): MemoCheckRequestResult {
    // Failures use the server or exception message, or a fixed fallback text when that message is
    // blank.
    return when (val result = ApiCallExecutors.default.execute(call)) {
        is ApiResult.Success -> result.data.toMemoCheckResult()
        is ApiResult.Error -> when (val error = result.exception) {
            is ApiException.HttpError -> {
                val code = error.businessCode
                when {
                    // Guide applies only when a business code exists and VipGuideCode accepts it;
                    // any other HTTP error is a Failure.
                    code != null && VipGuideCode.isGuideCode(code) -> {
                        MemoCheckRequestResult.Guide(code)
                    }

                    else -> MemoCheckRequestResult.Failure(
                        error.message.orEmpty().ifBlank { "网络异常" },
                    )
                }
            }

            else -> MemoCheckRequestResult.Failure(
                error.message.orEmpty().ifBlank { "网络异常" },
            )
        }
    }
}

private fun BaseResponse.toMemoCheckResult(): MemoCheckRequestResult {
    val responseCode = status
    return when {
        // Success is checked first, so a guide status only matters when the response is not
        // successful.
        isSuccess() -> MemoCheckRequestResult.Success
        responseCode != null && VipGuideCode.isGuideCode(responseCode) -> {
            MemoCheckRequestResult.Guide(responseCode)
        }

        else -> MemoCheckRequestResult.Failure(msg.orEmpty().ifBlank { "网络异常" })
    }
}
