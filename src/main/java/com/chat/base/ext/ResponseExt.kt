/*
 * Turns a BaseResponse into an ApiResponse, plus chainable handlers that each run only for their
 * case and return the same response.
 */
package com.chat.base.ext

import com.chat.base.base.BaseResponse

fun <T : BaseResponse> T.toApiResponse(): ApiResponse<T> {
    val status = this.status

    return if (status == null || status != 200) {
        // A body with neither status nor msg is taken as plain data and counts as success.
        if (this.status == null && this.msg == null && this.toString().isNotEmpty()) {
            ApiResponse.Success(this)
        } else {
            val msg = this.msg
            // A non-200 status gives Failure with msg, and msg without a status gives Error.
            if (this.status != null) ApiResponse.Failure(msg ?: "Unknown error") else ApiResponse.Error
        }
    } else {
        ApiResponse.Success(this)
    }
}

fun <T : BaseResponse> ApiResponse<T>.error(onError: () -> Unit): ApiResponse<T> {
    if (this is ApiResponse.Error) {
        onError.invoke()
    }

    return this
}

fun <T : BaseResponse> ApiResponse<T>.failed(onFailure: (String) -> Unit): ApiResponse<T> {
    // Error is a Failure, so this also fires for Error, with "Unknown error".
    if (this is ApiResponse.Failure) {
        onFailure.invoke(this.message)
    }

    return this
}

fun <T : BaseResponse> ApiResponse<T>.success(onSuccess: (T) -> Unit): ApiResponse<T> {
    if (this is ApiResponse.Success) {
        onSuccess.invoke(this.data)
    }

    return this
}
