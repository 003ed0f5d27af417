/*
 * Reports a device reset to the auth service through the default call executor. A success ends the
 * app process, and an error returns without doing anything.
 */
package com.chat.login.ui

import com.chat.api.net.RetrofitUtils
import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiResult
import com.chat.api.service.AuthService
import kotlinx.coroutines.delay
import kotlin.system.exitProcess
import kotlin.time.Duration.Companion.milliseconds

internal suspend fun resetDeviceAndExit() {
    return when (ApiCallExecutors.default.execute {
        RetrofitUtils.createService(AuthService::class.java).deviceReseted()
    }) {
        is ApiResult.Success -> {
            // Pauses 500 ms before ending the process.
            kotlinx.coroutines.delay(500.milliseconds)
            // Kills this app's own process, with exitProcess as a further exit step.
            android.os.Process.killProcess(android.os.Process.myPid())
            exitProcess(0)
        }

        is ApiResult.Error -> Unit
    }
}
