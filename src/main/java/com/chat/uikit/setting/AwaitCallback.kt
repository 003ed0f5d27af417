/*
 * Lets a coroutine await an OkHttp call: a failure resumes the continuation with the IOException
 * unless it was already cancelled, and a response resumes it normally.
 */
package com.chat.uikit.setting

import java.io.IOException

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CancellableContinuation

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class AwaitCallback(private val continuation: CancellableContinuation<Response>) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        if (continuation.isCancelled) return
        continuation.resumeWithException(e)
    }

    override fun onResponse(call: Call, response: Response) {
        // If the continuation is cancelled before this resume takes effect, the lambda closes the
        // unused response.
        continuation.resume(response) { response.close() }
    }
}
