/*
 * Posts a password login body through AuthService.login and suspends until the call returns the
 * user info.
 */
package com.chat.login.ui

import com.chat.api.net.RetrofitUtils
import com.chat.api.service.AuthService
import com.chat.base.entiry.UserInfoEntity
import com.google.gson.JsonObject

internal suspend fun fetchPasswordLogin(request: JsonObject): UserInfoEntity =
    RetrofitUtils.createService(AuthService::class.java).login(request)
