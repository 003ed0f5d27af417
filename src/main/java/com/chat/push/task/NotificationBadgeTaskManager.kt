/*
 * Sends the app's badge count to the server through the Retrofit PushServiceKt service,
 * fire-and-forget on the shared AppTaskScope coroutine scope. Failures are logged and not returned
 * to the caller.
 */
package com.chat.push.task

import android.text.TextUtils

import com.chat.api.net.RetrofitUtils
import com.chat.base.task.AppTaskScope
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKLoggerUtils
import com.chat.push.service.PushServiceKt
import com.google.gson.JsonObject

import java.util.concurrent.CancellationException

import kotlinx.coroutines.launch

object NotificationBadgeTaskManager {

    private val pushService by lazy {
        RetrofitUtils.createService(PushServiceKt::class.java)
    }

    @JvmStatic
    fun registerBadge(count: Int) {
        // With no logged-in user token, the method returns without making a request.
        if (TextUtils.isEmpty(UserSpUtils.token)) {
            return
        }
        AppTaskScope.scope.launch {
            runCatching {
                val params = JsonObject().apply {
                    addProperty("badge", count)
                }
                pushService.registerBadge(params)
            }.onFailure { throwable ->
                if (throwable is CancellationException) {
                    throw throwable
                }
                WKLoggerUtils.getInstance().e(
                    "NotificationBadgeTaskManager",
                    "register badge failed count=$count message=${throwable.message}"
                )
            }
        }
    }
}
