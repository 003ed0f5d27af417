/*
 * Asks the auth service whether an account is registered. The request body is a JSON object built
 * from the activity's current account and email, and the parsed registration response is returned.
 */
package com.chat.login.ui

import com.chat.api.entity.auth.AccountRegistrationResponse
import com.chat.api.net.RetrofitUtils
import com.chat.api.service.AuthService
import com.google.gson.JsonObject

internal suspend fun fetchAccountRegistration(activity: LoginSelectActivity): AccountRegistrationResponse {
    val authService = RetrofitUtils.createService(AuthService::class.java)
    // Both properties are read from uiState when this call is made.
    return authService.isRegister(JsonObject().apply {
        addProperty("account", activity.uiState.activeAccount)
        addProperty("email", activity.uiState.email)
    })
}
