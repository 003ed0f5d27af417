package com.chat.api.net.intercept

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Response side of [CommonRequestParamInterceptor]. Its only caller adds it to the API client
 * chain; nothing in the tree reads a common response parameter, so the response passes on as the
 * server sent it.
 */
class CommonResponseParamInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
