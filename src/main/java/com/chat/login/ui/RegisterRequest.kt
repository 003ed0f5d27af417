package com.chat.login.ui

import com.chat.api.net.RetrofitUtils
import com.chat.api.service.AuthService
import com.chat.base.entiry.UserInfoEntity
import com.chat.base.global.WKConstants
import com.chat.base.utils.WKDeviceUtils
import com.google.gson.JsonObject

/**
 * Phone and email accounts register through separate endpoints, and the same request body goes to
 * either.
 */
internal suspend fun LoginSelectActivity.sendRegisterRequest(request: JsonObject): UserInfoEntity =
    if (uiState.isPhoneAccount) {
        RetrofitUtils.createService(AuthService::class.java).register(request)
    } else {
        RetrofitUtils.createService(AuthService::class.java).registerEmail(request)
    }

/**
 * Body of a registration. username is the full account: the zone followed by the digits for a
 * phone account, or the email address.
 */
data class RegisterRequest(
    val username: String,
    val password: String,
    val code: String,
    val name: String,
    val invite_code: String,
)

/**
 * Sends [request] to the register endpoint of the current account type, together with this
 * device's identity.
 */
internal suspend fun LoginSelectActivity.registerApi(request: RegisterRequest): UserInfoEntity {
    val body = JsonObject().apply {
        addProperty("code", request.code)
        addProperty("name", request.name)
        addProperty("password", request.password)
        if (request.invite_code.isNotEmpty()) addProperty("invite_code", request.invite_code)
        add("device", JsonObject().apply {
            addProperty("device_id", WKConstants.getDeviceID())
            addProperty("device_name", WKDeviceUtils.getInstance().deviceName)
            addProperty("device_model", WKDeviceUtils.getInstance().systemModel)
        })
        if (uiState.isPhoneAccount) {
            addProperty("zone", countryCode)
            addProperty("phone", uiState.phone)
            addProperty("flag", 0)
        } else {
            addProperty("email", request.username)
        }
    }
    return sendRegisterRequest(body)
}
