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

/**
 * Requests a registration code for the account being registered: zone and phone for a phone
 * account, the address for an email account.
 */
internal suspend fun LoginSelectActivity.codeApi() = sendRegistrationCodeRequest(
    JsonObject().apply {
        if (uiState.isPhoneAccount) {
            addProperty("zone", countryCode)
            addProperty("phone", uiState.phone)
        } else {
            addProperty("email", uiState.email)
        }
    }
)
