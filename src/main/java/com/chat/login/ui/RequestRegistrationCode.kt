/*
 * Asks the server for a registration code for the active account by sending the zone and phone, or
 * the email. On success it passes setRegisterCodeSuccess a status, the message and the exist flag.
 * On failure it clears isRequestingCode so another request can start, then shows the error.
 */
package com.chat.login.ui

import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiResult
import com.google.gson.JsonObject

internal suspend fun LoginSelectActivity.requestRegistrationCode() {
    val request = JsonObject()
    if (uiState.isPhoneAccount) {
        request.addProperty("zone", countryCode)
        request.addProperty("phone", uiState.activeAccount)
    } else {
        request.addProperty("email", uiState.activeAccount)
    }
    when (val result = ApiCallExecutors.default.execute { sendRegistrationCodeRequest(request) }) {
        is ApiResult.Success -> {
            val response = result.component1()
            // Only phone requests pass a 400 status through; everything else counts as 200
            val status = if (uiState.isPhoneAccount) {
                // For example, a phone response with status 403 is reported as 200.
                if (response.status == 400) 400 else 200
            } else {
                200
            }
            setRegisterCodeSuccess(status, response.msg, response.exist)
        }
        is ApiResult.Error -> {
            uiState = uiState.copy(isRequestingCode = false)
            showError(result.component1().message)
        }
    }
}
