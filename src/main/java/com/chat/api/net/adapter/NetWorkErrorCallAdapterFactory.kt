/*
 * Wraps every Retrofit service method that returns Call, so failures are reported to Bugly and the
 * app logger before they reach the caller. get picks out Call return types and gives an
 * ExceptionCaptureAdapter the response type. adapt returns a delegating Call: enqueue and execute
 * add reporting, and the other methods pass straight through to the wrapped call. Cancellations,
 * and failures for which isCanceledNotTimeout holds, are forwarded without being reported.
 * Responses and failures always reach the caller unchanged.
 */
package com.chat.api.net.adapter

import com.chat.api.net.isCanceledNotTimeout
import com.chat.base.util.WKLoggerUtils
import com.tencent.bugly.crashreport.CrashReport
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Retrofit 框架内自定义 CallAdapter：
 * - 统一捕获底层网络/IO 异常
 * - 取消请求与网络状态变化不是客户端故障，仅交给上层按状态结束
 * - 其余失败补充结构化日志与崩溃上报上下文
 */
class NetWorkErrorCallAdapterFactory : CallAdapter.Factory() {
    private companion object {
        const val TAG = "NetworkCallAdapter"
    }

    override fun get(
        returnType: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): CallAdapter<*, *>? {
        // Returning null lets Retrofit try the next registered factory for return types other than
        // Call.
        if (Call::class.java != getRawType(returnType)) {
            return null
        }
        // A Call raw type means the return type is parameterized here. Its first type argument,
        // such as User for Call<User>, becomes the body type that Retrofit converts into.
        val responseType = getParameterUpperBound(0, returnType as ParameterizedType)
        return ExceptionCaptureAdapter(responseType)
    }

    class ExceptionCaptureAdapter(private val responseType: Type) : CallAdapter<Any, Call<*>> {
        override fun responseType(): Type {
            return responseType
        }

        override fun adapt(call: Call<Any>): Call<*> {
            return object : Call<Any> {
                override fun enqueue(callback: Callback<Any>) {
                    try {
                        call.enqueue(object : Callback<Any> {
                            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                                // All three branches forward the response unchanged and differ
                                // only in what gets reported.
                                when {
                                    response.isSuccessful && response.body() != null -> {
                                        callback.onResponse(call, response)
                                    }

                                    // Every null body lands here, including non-2xx responses,
                                    // because Retrofit puts their payload in errorBody; those are
                                    // logged as response_invalid.
                                    response.body() == null -> {
                                        CrashReport.postCatchedException(
                                            Exception("response body is null")
                                        )
                                        WKLoggerUtils.getInstance().e(
                                            TAG,
                                            "event=response_invalid method=${call.request().method} path=${call.request().url.encodedPath}"
                                        )
                                        callback.onResponse(call, response)
                                    }

                                    else -> {
                                        // Only unsuccessful responses that still carry a body
                                        // reach this branch, and they are reported with the full
                                        // URL.
                                        CrashReport.postCatchedException(
                                            Exception("url:${call.request().url} --- response.isSuccessful == false")
                                        )
                                        callback.onResponse(call, response)
                                    }
                                }
                            }

                            override fun onFailure(call: Call<Any>, e: Throwable) {
                                // The failure is delivered to the callback whether or not it was
                                // reported.
                                if (!isCancelOrNetworkFailure(call, e)) {
                                    // 崩溃上报失败原因，使用 Bugly
                                    CrashReport.postCatchedException(
                                        Exception("request failed", e)
                                    )
                                    WKLoggerUtils.getInstance().e(
                                        TAG,
                                        "event=request_failed method=${call.request().method} path=${call.request().url.encodedPath}",
                                        e
                                    )
                                }
                                callback.onFailure(call, e)
                            }
                        })
                    } catch (e: Exception) {
                        // Catches what enqueue throws synchronously, such as Retrofit's
                        // IllegalStateException for an already executed call, and delivers it
                        // through onFailure instead of letting it propagate.
                        if (!isCancelOrNetworkFailure(call, e)) {
                            logException(call, e)
                        }
                        callback.onFailure(call, e)
                    }
                }

                /**
                 * The synchronous path reports the exception and then rethrows it, so callers
                 * still see the original exception type.
                 */
                override fun execute(): Response<Any> {
                    try {
                        return call.execute()
                    } catch (e: Exception) {
                        if (!isCancelOrNetworkFailure(call, e)) {
                            logException(call, e)
                        }
                        throw e
                    }
                }

                override fun isExecuted(): Boolean = call.isExecuted

                override fun cancel() {
                    call.cancel()
                }

                override fun isCanceled(): Boolean = call.isCanceled

                override fun clone(): Call<Any> = call.clone()

                override fun request(): Request = call.request()

                override fun timeout(): Timeout = call.timeout()
            }
        }

        /**
         * Unlike the onFailure path, this reports the exception itself rather than wrapping it,
         * and tags the log event=request_exception.
         */
        private fun logException(call: Call<Any>, e: Exception) {
            CrashReport.postCatchedException(e)
            WKLoggerUtils.getInstance().e(
                TAG,
                "event=request_exception method=${call.request().method} path=${call.request().url.encodedPath}",
                e
            )
        }

        /**
         * The wrapped call's cancel flag is checked first, so any failure after cancel() is
         * treated as expected whatever the exception type.
         */
        private fun isCancelOrNetworkFailure(
            call: Call<*>,
            throwable: Throwable
        ): Boolean = call.isCanceled || throwable.isCanceledNotTimeout()
    }
}
