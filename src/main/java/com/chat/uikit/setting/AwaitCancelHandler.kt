/*
 * Cancellation handler that cancels the wrapped OkHttp call whatever the cause.
 */
package com.chat.uikit.setting

import okhttp3.Call

internal class AwaitCancelHandler(private val call: Call) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        call.cancel()
    }
}
