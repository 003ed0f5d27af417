package com.chat.api.net.intercept

/**
 * Tag put on each request by AdvancedLogInterceptor so logs and errors can name the request.
 */
class HttpRequestLogId(val requestId: String) {
    val id: String
        get() = requestId
}
