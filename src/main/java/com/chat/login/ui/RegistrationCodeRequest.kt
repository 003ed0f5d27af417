package com.chat.login.ui

import com.chat.api.net.RetrofitUtils
import com.chat.api.service.AuthService
import com.google.gson.JsonObject

/**
 * Both endpoints' results must expose status, msg and exist, which the caller reads.
 */
internal suspend fun LoginSelectActivity.sendRegistrationCodeRequest(
    request: JsonObject
) = if (uiState.isPhoneAccount) {
    RetrofitUtils.createService(AuthService::class.java).registerCode(request)
} else {
    RetrofitUtils.createService(AuthService::class.java).registerEmailCode(request)
}
