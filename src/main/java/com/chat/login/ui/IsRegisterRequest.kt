package com.chat.login.ui

import com.chat.api.entity.auth.AccountRegistrationResponse
import com.chat.api.net.RetrofitUtils
import com.chat.api.service.AuthService
import com.google.gson.JsonObject

/**
 * Body of the "is this account registered" check: the full account, this install's public key
 * (Base64) and the device description.
 */
data class IsRegisterRequest(
    val username: String,
    val pub_key: String,
    val device: JsonObject,
)

/** Asks the server whether [request]'s account exists; exist is 1 for an existing account, 0 for a new one. */
internal suspend fun isRegisterApi(request: IsRegisterRequest): AccountRegistrationResponse =
    RetrofitUtils.createService(AuthService::class.java).isRegister(JsonObject().apply {
        addProperty("username", request.username)
        addProperty("pub_key", request.pub_key)
        add("device", request.device)
    })
