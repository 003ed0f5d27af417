/*
 * Three outcomes of a setting update: success, a server status with message, or a failed request's
 * exception.
 */
package com.chat.api.repository

import com.chat.api.result.ApiException

sealed interface ChannelSettingResult {
    data object Success : ChannelSettingResult

    data class BusinessFailure(
        val status: Int,
        val message: String
    ) : ChannelSettingResult

    data class RequestFailure(
        val exception: ApiException
    ) : ChannelSettingResult
}
