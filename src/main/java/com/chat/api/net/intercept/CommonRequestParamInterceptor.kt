package com.chat.api.net.intercept

import com.chat.api.HeaderConst
import com.chat.api.net.OkHttpUtilsKt
import com.chat.base.util.UserSpUtils
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the parameters every API request carries: the login token, the device UUID, the app
 * version and platform. Headers a request already sets are kept.
 */
class CommonRequestParamInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        fun putIfAbsent(name: String, value: String?) {
            if (!value.isNullOrEmpty() && request.header(name) == null) builder.header(name, value)
        }
        putIfAbsent("token", UserSpUtils.getToken())
        putIfAbsent(HeaderConst.UUID, runCatching { OkHttpUtilsKt.xUUID }.getOrNull())
        putIfAbsent("version", runCatching { OkHttpUtilsKt.versionName }.getOrNull())
        putIfAbsent("os", "Android")
        return chain.proceed(builder.build())
    }
}
