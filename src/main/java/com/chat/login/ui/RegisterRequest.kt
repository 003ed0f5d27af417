package com.chat.login.ui

import com.chat.api.net.RetrofitUtils
import com.chat.api.service.AuthService
import com.chat.base.entiry.UserInfoEntity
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
