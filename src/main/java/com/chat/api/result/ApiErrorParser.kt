/*
 * Turns a Retrofit HttpException into an ApiException.HttpError by reading the request id tag, the
 * error body text and the status code. parseBody pulls a message and a numeric business code from
 * a JSON object body. httpCodeMessage supplies fallback text when the body has no message.
 */
package com.chat.api.result

import com.chat.api.net.intercept.HttpRequestLogId
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import retrofit2.HttpException

class ApiErrorParser {

    /**
     * 429 and 503 share one message, and every other code, including 500, gets the generic network
     * text.
     */
    fun httpCodeMessage(code: Int): String {
        return when (code) {
            401 -> "认证失败"
            404 -> "请求地址不存在"
            429,
            503 -> "服务器繁忙"
            else -> "网络异常"
        }
    }

    fun parseHttpError(e: HttpException): ApiException.HttpError {
        val response = e.response()
        val httpCode = e.code()
        // Null when there is no response or the request carries no HttpRequestLogId tag.
        val requestId = response
            ?.raw()
            ?.request
            ?.tag(HttpRequestLogId::class.java)
            ?.id
        // Any failure while reading the error body becomes an empty string, which parseBody treats
        // as having no body.
        val rawBody = runCatching { response?.errorBody()?.string().orEmpty() }.getOrDefault("")
        val parsedBody = parseBody(rawBody)
        // The body's message takes precedence over the status-code text, and a blank body is
        // stored as a null rawBody.
        return ApiException.HttpError(
            message = parsedBody.message ?: httpCodeMessage(httpCode),
            httpCode = httpCode,
            businessCode = parsedBody.businessCode,
            requestId = requestId,
            rawBody = rawBody.takeIf { it.isNotBlank() }
        )
    }

    fun parseBody(rawBody: String): ParsedBody {
        // HTML error pages carry no structured error body
        if (rawBody.isBlank() || rawBody.contains("<html>", ignoreCase = true)) {
            return ParsedBody()
        }
        return runCatching {
            // asJsonObject throws for arrays or primitives, and the getOrElse below turns that,
            // like malformed JSON, into an empty ParsedBody.
            val json = JsonParser.parseString(rawBody).asJsonObject
            // Keys are tried in the order msg then message, and code then status; a present but
            // non-numeric code gives null without falling back to status, e.g.
            // {"code":"x","status":3} yields businessCode null.
            ParsedBody(
                message = json.getStringField("msg") ?: json.getStringField("message"),
                businessCode = (json["code"] ?: json["status"])?.let { runCatching { it.asInt }.getOrNull() }
            )
        }.getOrElse { ParsedBody() }
    }

    /**
     * Returns null for a missing key, a blank string, or a value that can't be read as a string.
     */
    fun JsonObject.getStringField(name: String): String? {
        val element = get(name) ?: return null
        return runCatching { element.asString.takeIf { it.isNotBlank() } }.getOrNull()
    }

    data class ParsedBody(
        val message: String? = null,
        val businessCode: Int? = null
    )
}
