package com.chat.api

import com.chat.api.net.intercept.BrandRequestHeaders
import com.chat.base.brand.BrandRuntime
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Identifies the app build to the app-config service: the brand's app id and package headers.
 */
class ApiConfigInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        BrandRequestHeaders.buildHeaders(BrandRuntime.INSTANCE.current()).forEach { (name, value) ->
            builder.header(name, value)
        }
        return chain.proceed(builder.build())
    }
}
