/*
 * Registers an account from the activity's UI state. It builds a JSON body with the code,
 * password, invite code and device identity, then adds the zone and phone or the email, and sends
 * it through the default executor. A successful response that carries a name is saved and passed
 * to loginResult. Otherwise, or on an error, loading is hidden and the message is shown, and
 * status 120 first clears local data and the notification service.
 */
package com.chat.login.ui

import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiResult
import com.chat.base.global.WKConstants
import com.chat.base.utils.WKDeviceUtils
import com.google.gson.JsonObject

internal suspend fun LoginSelectActivity.registerAccount() {
    val request = JsonObject()
    request.addProperty("code", uiState.verificationCode)
    // The name is always sent empty here.
    request.addProperty("name", "")
    request.addProperty("password", uiState.password)
    RegistrationInvitationCodeKt.addInviteCode(request, uiState.invitationCode)
    val device = JsonObject()
    device.addProperty("device_id", WKConstants.getDeviceID())
    device.addProperty("device_name", WKDeviceUtils.getInstance().getDeviceName())
    device.addProperty("device_model", WKDeviceUtils.getInstance().getSystemModel())
    request.add("device", device)
    if (uiState.isPhoneAccount) {
        request.addProperty("zone", countryCode)
        request.addProperty("phone", uiState.activeAccount)
        request.addProperty("flag", 0)
    } else {
        request.addProperty("email", uiState.activeAccount)
    }
    // sendRegisterRequest chooses the phone or email endpoint from the same isPhoneAccount flag
    // used to build the body.
    when (val result = ApiCallExecutors.default.execute { sendRegisterRequest(request) }) {
        is ApiResult.Success -> {
            val loginInfo = result.component1()
            // An empty name means the server refused the registration
            if (loginInfo.name.isNotEmpty()) {
                saveLoginInfo(loginInfo)
                loginResult(loginInfo)
            } else {
                if (loginInfo.status == 120) {
                    clearAllLocalDataAndNotificationService()
                }
                hideLoading()
                showError(loginInfo.msg)
            }
        }
        is ApiResult.Error -> {
            val error = result.component1()
            // Status 120 clears local data both here and on a successful response with an empty
            // name.
            if (errorCode(error) == 120) {
                clearAllLocalDataAndNotificationService()
            }
            hideLoading()
            showError(error.message)
        }
    }
}
