package com.chat.uikit.chat.kotlin.viewmodel

import com.chat.api.result.toApiFailure
import com.chat.base.base.BaseResponse
import com.chat.base.constants.VipGuideCode
import java.util.concurrent.CancellationException

suspend fun executePinnedRequest(request: suspend () -> BaseResponse): PinnedRequestResult {
    val response = try {
        request()
    } catch (e: CancellationException) {
        throw e
    } catch (exception: Exception) {
        return PinnedRequestResult.Failure(exception.toApiFailure().displayMessage)
    }

    return try {
        val status = response.status
        // Only status 200 is success; a null status never counts as a guide code. A blank or
        // missing msg becomes a generic network-error text.
        when {
            status == 200 -> PinnedRequestResult.Success
            status != null && VipGuideCode.isGuideCode(status) -> PinnedRequestResult.Guide(status)
            else -> PinnedRequestResult.Failure(response.msg.orEmpty().ifBlank { "网络异常" })
        }
    } catch (exception: CancellationException) {
        throw exception
    } catch (exception: Exception) {
        PinnedRequestResult.Failure(exception.toApiFailure().displayMessage)
    }
}
