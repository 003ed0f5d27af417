/*
 * Logs OkHttp traffic: each request gets an 8-character id tag and, unless it is skipped (level
 * NONE, an ignored path, a sensitive request or a failed filter), produces a request line, then a
 * response line or a failure line. These lines go to Timber, to WKLoggerUtils file logging and to
 * the callback hooks. Request bodies are read twice, once into a BodySummary before the call and
 * once by RequestLogBuilder, which works only because one-shot bodies are excluded. Response
 * bodies are read with peekBody, so the caller still receives the full stream, and the peeked text
 * is kept in a ten-entry cache ordered by access. Three sync endpoints always get file logging
 * plus a separate trace tag.
 */
package com.chat.api.net.intercept

import com.chat.api.Environment
import com.chat.api.net.isCanceledNotTimeout
import com.chat.api.net.isNetworkIoFailure
import com.chat.api.net.isSensitiveRequest
import com.chat.base.util.LogCategory
import com.chat.base.util.LogContext
import com.chat.base.util.WKLoggerUtils
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber
import java.io.IOException
import java.net.URLDecoder
import java.util.Locale
import java.util.UUID

/**
 * 高级网络日志拦截器
 * 
 * 功能特性:
 * - 可配置的日志级别 (NONE/BASIC/HEADERS/BODY/ALL)
 * - 多环境敏感日志过滤 (Debug/Release)
 * - 网络故障诊断
 * - 响应体缓存
 * - 灵活的过滤系统
 * - 日志回调机制
 * - 性能监控
 * 
 */
class AdvancedLogInterceptor : Interceptor {
    companion object {
        const val TAG = ""
        private const val SYNC_API_BODY_TAG = "SYNC_API_HTTP_BODY"

        /**
         * Caps every body preview built by formatBodyPreview; it is also the length above which
         * formatJsonBody replaces a JSON body with a summary.
         */
        private const val MAX_BODY_SUMMARY_LENGTH = 1000
        /**
         * A JSON object with more fields than this is reduced to its IMPORTANT_BODY_KEYS by
         * maskJsonObject instead of being copied key by key.
         */
        private const val MAX_SUMMARY_OBJECT_FIELDS = 10
        /**
         * Responses at or above this whole-millisecond cost emit a structured event even when they
         * succeed.
         */
        private const val SLOW_REQUEST_MS = 1500L

        /**
         * Matches OkHttp's contentLength() value for an unknown length; formatByteSize prints any
         * negative size as "unknown".
         */
        private const val UNKNOWN_LENGTH = -1L
        
        // 默认日志长度限制
        const val DEFAULT_RESPONSE_MAX_LENGTH = 30000
        const val DEFAULT_REQUEST_MAX_LENGTH = 30000
        /**
         * Public because the top-level readRequestBodyText outside the class reads it; request
         * bodies above this size are not read into memory for logging.
         */
        const val MAX_BUFFER_SIZE = 1024 * 1024L // 1MB
    }

    // 日志级别枚举
    enum class LogLevel {
        /**
         * Levels are compared by ordinal, so this declaration order sets the thresholds; moving an
         * entry changes which sections are logged.
         */
        NONE,       // 无日志
        BASIC,      // 基本信息（方法、URL、状态码、成功/失败）
        HEADERS,
        BODY,       // 基本信息 + 请求/响应体（默认）
        ALL         // 全部信息（含详细头、体）
    }

    var logLevel: LogLevel = LogLevel.BODY
    // 默认在 Release 环境下禁用控制台日志
    var isLogDisable: () -> Boolean = { Environment.host == Environment.EnvironmentType.Release }
    /**
     * Sync endpoints write to file even when this is false, and failed responses are written
     * whenever logResponse is reached.
     */
    var isFileLogEnabled: Boolean = false
    /**
     * Gates only the response body text; the request body is still read when the level is BODY or
     * above.
     */
    var isDetailLogEnabled: Boolean = true

    /**
     * Maximum number of bytes peeked from a response body; it is also the length used to decide
     * whether the peeked text was truncated.
     */
    var responseMaxLength: Int = DEFAULT_RESPONSE_MAX_LENGTH
    /**
     * A request body string longer than this gets the original byte size appended to its preview.
     */
    var requestMaxLength: Int = DEFAULT_REQUEST_MAX_LENGTH

    var cacheResponseBody: Boolean = true
    /**
     * Entries are matched by case-insensitive substring against the full URL and the encoded path,
     * so a partial path is enough to match.
     */
    var ignoredApiPaths: Set<String> = setOf("notice.Notice/GetNotice")
    /**
     * Returning false sends the request through with no logging at all, including no failure log.
     */
    var requestFilter: (Request) -> Boolean = { true }
    var responseFilter: (Response) -> Boolean = { true }

    // bodyFormatter 默认使用 prettyPrintBody
    var bodyFormatter: (String) -> String = { body -> prettyPrintBody(body) }
    // requestBodyFormatter 默认使用 prettyPrintBody
    var requestBodyFormatter: (String) -> String = { body -> prettyPrintBody(body) }

    var onRequestLogged: (String) -> Unit = { }
    var onResponseLogged: (String) -> Unit = { }
    var onErrorLogged: (String) -> Unit = { }

    /**
     * Only these keys survive when an object with more than MAX_SUMMARY_OBJECT_FIELDS fields is
     * summarized; nested values are still masked.
     */
    private val IMPORTANT_BODY_KEYS = setOf("code", "msg", "message", "version",
        "timestamp", "limit", "offset", "has_more", "total", "count",
        "list", "data", "items", "domains",
        "allocators", "replace_domains", "file_service", "endpoint", "bucket",
        "region", "", "is_current_package_valid")

    /**
     * Keyed by full URL string, so a repeated URL overwrites the earlier entry.
     */
    private val responseCache: ResponseCache = ResponseCache()

    override fun intercept(chain: Interceptor.Chain): Response {

        // The first 8 characters of a random UUID are its first hex group, short enough for log
        // lines; ids are not guaranteed unique.
        val requestId = generateRequestId()
        // The id is attached as a typed tag so the same id can be read from the request further
        // down the chain.
        val request = chain.request()
            .newBuilder()
            .tag(HttpRequestLogId::class.java, HttpRequestLogId(requestId))

        val requestWithId = request.build()
        val isSync = isSyncApi(requestWithId)

        // 检查日志级别
        if (logLevel == LogLevel.NONE || isIgnoredApi(requestWithId) || requestWithId.isSensitiveRequest()) {
            // Skipped requests still carry the id tag, but nothing is summarized, logged or cached
            // for them.
            return chain.proceed(requestWithId)
        }

        // Evaluated per request, so a change of Environment.host takes effect on the next call.
        val release = isLogDisable()
        val shouldPrintToTimber = !release
        // Sync endpoints force file logging so their traffic is recorded even in Release.
        val shouldWriteFile = isFileLogEnabled || isSync

        // 过滤请求
        if (!requestFilter.invoke(requestWithId)) {
            // The body summary is built only after this filter passes, so a filtered request's
            // body is never read.
            return chain.proceed(requestWithId)
        }

        // 提取请求体摘要
        val requestBodySummary = summarizeRequestBody(requestWithId.body)

        // 记录请求
        if (logLevel.ordinal >= LogLevel.BASIC.ordinal && (!release || shouldWriteFile)) {
            // In Release with file logging off, nothing is built, because the line would go
            // nowhere.
            logRequest(requestWithId, requestId, shouldPrintToTimber, shouldWriteFile)
        }

        // 执行请求
        val startNs = System.nanoTime()
        // Timing brackets only chain.proceed, so request logging above is not counted in the cost.
        val response = try {
            chain.proceed(requestWithId)
        } catch (e: IOException) {
            // 记录请求异常
            if (!release || shouldWriteFile) {
                // Only IOException is caught here; other exceptions pass through unlogged.
                logRequestFailure(requestWithId, requestId, requestBodySummary, e, shouldPrintToTimber)
            }
            // Rethrown unchanged so callers and retry logic see the original failure.
            throw e
        }
        val endNs = System.nanoTime()

        // 过滤响应
        if (!responseFilter.invoke(response) || (release && !shouldWriteFile)) {
            // In Release without file logging this returns before logResponse, so even a failed
            // response is not logged; the forced file write for failures below applies only when
            // this check passes.
            return response
        }

        // 记录响应，失败的响应总是写入文件
        return logResponse(requestWithId, response, requestId, requestBodySummary, startNs, endNs, shouldPrintToTimber, shouldWriteFile || !response.isSuccessful)
    }

    /**
     * 记录请求日志
     */
    private fun logRequest(request: Request, requestId: String, shouldPrintToTimber: Boolean, shouldWriteFile: Boolean) {
        // Guards direct calls; intercept has already checked the same condition.
        if (logLevel.ordinal < LogLevel.BASIC.ordinal) return

        // Headers are added only at ALL, and the body only at BODY or above; the builder reads the
        // request body a second time here.
        val requestLog = RequestLogBuilder()
            .appendPrefix(requestId)
            .appendMethod(request.method)
            .appendUrl(request.url)
            .apply {
                if (logLevel == LogLevel.ALL) {
                    appendHeaders(request.headers)
                }
            }
            .apply {
                if (logLevel.ordinal >= LogLevel.BODY.ordinal) {
                    appendBody(request.body)
                }
            }
            .build()

        if (shouldPrintToTimber) Timber.tag(TAG).d(requestLog)
        if (shouldWriteFile) logDebug(requestLog)
        // Runs whatever the Timber and file flags are, because sync tracing has its own tag.
        logSyncTrace(request, "request", requestLog, shouldPrintToTimber)
        onRequestLogged(requestLog)
    }

    /**
     * 记录请求失败
     */
    private fun logRequestFailure(request: Request, requestId: String, summary: BodySummary?, error: IOException, shouldPrintToTimber: Boolean) {
        // Calls cancelled for a reason other than a timeout are dropped without any log or
        // callback.
        if (isIgnorableFailure(error)) return

        // The structured event is emitted before the text line, and includes the throwable for
        // stack traces.
        WKLoggerUtils.getInstance().event(
            event = "http_request_failed",
            level = WKLoggerUtils.Companion.LogLevel.WARN,
            category = LogCategory.NETWORK,
            context = LogContext(requestId = requestId),
            fields = mapOf(
                "method" to request.method,
                "path" to request.url.encodedPath,
                "errorClass" to error::class.java.simpleName,
                "reason" to error.message
            ),
            throwable = error
        )
        
        // The request summary taken before the call is reused here, because the body is not read
        // again after a failure.
        val errorLog = StringBuilder()
            .append("[HTTP][FAIL]")
            .append("$requestId")
            .append(" method=${request.method}")
            .apply { appendUrlInfo(request.url) }
            .apply { appendSummaryLine("req", summary) }
            .append(" error=${error.javaClass.simpleName}:${error.message.orEmpty()}")
            .toString()
        
        // Network I/O failures go to Timber as warnings and to the file as warnings; other
        // IOExceptions go to Timber at debug level and to the file as errors.
        if (error.isNetworkIoFailure()) {
            if (shouldPrintToTimber) Timber.tag(TAG).w(errorLog)
            logWarn(errorLog)
        } else {
            if (shouldPrintToTimber) Timber.tag(TAG).d(errorLog)
            logError(errorLog)
        }
        logSyncTrace(request, "failure", errorLog, shouldPrintToTimber)
        onErrorLogged(errorLog)
    }

    /**
     * 记录响应日志
     */
    private fun logResponse(
        request: Request,
        response: Response,
        requestId: String,
        requestSummary: BodySummary?,
        startNs: Long,
        endNs: Long,
        shouldPrintToTimber: Boolean,
        shouldWriteFile: Boolean
    ): Response {
        // The content type is taken from the body before the level check so binary bodies are
        // never peeked.
        val bodyObj = response.body
        val isBinary = isBinaryMedia(bodyObj?.contentType())
        
        // Guards direct calls, since intercept does not check the level before calling here.
        if (logLevel.ordinal < LogLevel.BASIC.ordinal) return response

        val builder = ResponseLogBuilder()
            .appendPrefix(requestId)
            .appendMethod(response.request.method)
            .appendStatus(response.code)
            .appendOk(response.isSuccessful)
            .appendCost(startNs, endNs)
            .appendUrl(response.request.url)
            .appendRequestSummary(requestSummary)
            .apply {
                if (logLevel == LogLevel.ALL) {
                    appendHeaders(response.headers)
                }
            }

        // Body text needs level BODY or above, detail logging enabled, and a non-null body;
        // without these the line ends after headers or summary.
        if (logLevel.ordinal >= LogLevel.BODY.ordinal && isDetailLogEnabled && bodyObj != null) {
            val body = try {
                when {
                    // Binary bodies are described by length and type only; contentLength may print
                    // as -1 here when unknown.
                    isBinary -> "[Binary Content: ${bodyObj.contentLength()} bytes, type=${bodyObj.contentType()}]"
                    else -> response.peekResponseBody(bodyObj)
                }
            } catch (e: Exception) {
                // A failure while peeking does not fail the call; the exception message replaces
                // the body text.
                Timber.e(e, "")
                "${e.message}"
            }
            builder.appendBody(body, response.isSuccessful, bodyObj.contentLength(), isBodyTruncated(bodyObj, body))
        }

        val responseLog = builder.build()
        // Integer division truncates, e.g. 1_499_900_000 ns gives 1499 ms, which is below
        // SLOW_REQUEST_MS, while the text line shows 1499.9ms.
        val costMs = (endNs - startNs) / 1_000_000L
        // The event fires for failures, slow calls and every sync call; a successful slow non-sync
        // call is still named http_sync_result.
        if (!response.isSuccessful || costMs >= SLOW_REQUEST_MS || isSyncApi(request)) {
            WKLoggerUtils.getInstance().event(
                event = if (response.isSuccessful) "http_sync_result" else "http_response_failed",
                level = if (response.isSuccessful) WKLoggerUtils.Companion.LogLevel.INFO else WKLoggerUtils.Companion.LogLevel.WARN,
                category = LogCategory.NETWORK,
                context = LogContext(requestId = requestId),
                fields = mapOf(
                    "method" to response.request.method,
                    "path" to response.request.url.encodedPath,
                    "status" to response.code,
                    "costMs" to costMs,
                    "responseSize" to (bodyObj?.contentLength() ?: UNKNOWN_LENGTH)
                )
            )
        }

        // The success path logs at debug level; the failure path logs at warn level and goes to
        // onErrorLogged instead of onResponseLogged.
        if (response.isSuccessful) {
            if (shouldPrintToTimber) Timber.tag(TAG).d(responseLog)
            if (shouldWriteFile) logDebug(responseLog)
            logSyncTrace(request, "response", responseLog, shouldPrintToTimber)
            onResponseLogged(responseLog)
        } else {
            if (shouldPrintToTimber) Timber.tag(TAG).w(responseLog)
            if (shouldWriteFile) logWarn(responseLog)
            logSyncTrace(request, "response", responseLog, shouldPrintToTimber)
            onErrorLogged(responseLog)
        }

        return response
    }

    /**
     * Matched by path suffix, so any host or prefix before these three endpoints counts.
     */
    private fun isSyncApi(request: Request): Boolean {
        val path = request.url.encodedPath
        return path.endsWith("/conversation/sync") ||
            path.endsWith("/conversation/sync2") ||
            path.endsWith("/message/channel/sync")
    }

    private fun logSyncTrace(request: Request, stage: String, detail: String, shouldPrintToTimber: Boolean) {
        // Non-sync requests return at once; for sync requests the stage name and full log line are
        // written under SYNC_API_BODY_TAG through writeOnlyD.
        if (!isSyncApi(request)) return
        val content = """
            stage=$stage
            api=${request.url.encodedPath.trimStart(*charArrayOf())}$detail
            """.trimIndent()
        WKLoggerUtils.getInstance().writeOnlyD(SYNC_API_BODY_TAG, content)
    }

    // Helper functions
    private fun generateRequestId(): String =
        UUID.randomUUID().toString().substring(0, 8)

    /**
     * peekBody copies at most responseMaxLength bytes into a separate buffer, so the response
     * returned to the caller still holds the whole body.
     */
    private fun Response.peekResponseBody(bodyObj: ResponseBody): String {
        val body = peekBody(responseMaxLength.toLong()).string()
        // The cached text is the peeked, possibly cut, prefix, while contentLength is the full
        // declared length.
        if (cacheResponseBody) {
            responseCache.put(
                request.url.toString(),
                CachedResponse(body, bodyObj.contentType(), bodyObj.contentLength())
            )
        }
        return body
    }

    /**
     * 格式化请求体（用于日志打印）
     * requestBodyFormatter 默认使用此函数
     */
    private fun prettyPrintBody(body: String): String {
        // Text starting with an object or array brace is re-indented by two spaces; any other text
        // is returned after a leading newline.
        return try {
            "\n" + when {
                body.trim().startsWith("{") -> JSONObject(body).toString(2)
                body.trim().startsWith("[") -> JSONArray(body).toString(2)
                else -> body
            }
        } catch (e: Exception) {
            "${e.message}$body\n"
        }
    }

    /**
     * 检查是否被截断
     */
    private fun isBodyTruncated(bodyObj: ResponseBody?, body: String): Boolean {
        // A null body counts as unknown length.
        val contentLength = bodyObj?.contentLength() ?: UNKNOWN_LENGTH
        // A known length over the cap is definitely truncated, e.g. 50000 > 30000.
        if (contentLength > responseMaxLength) {
            return true
        }
        // With unknown length, a peek that filled the cap is treated as truncated, since the body
        // may have continued.
        return contentLength == UNKNOWN_LENGTH && body.length >= responseMaxLength
    }

    /**
     * 检查是否忽略的 API
     */
    private fun isIgnoredApi(request: Request): Boolean {
        // An empty set is checked first so no URL string is built.
        if (ignoredApiPaths.isEmpty()) return false
        
        val fullUrl = request.url.toString()
        val encodedPath = request.url.encodedPath.trimStart(*charArrayOf())
        
        return ignoredApiPaths.any { path ->
            val normalizedPath = path.trimStart(*charArrayOf())
            fullUrl.contains(path, ignoreCase = true) ||
                    encodedPath.contains(normalizedPath, ignoreCase = true)
        }
    }

    /**
     * 检查是否为二进制媒体类型
     */
    private fun isBinaryMedia(mediaType: MediaType?): Boolean {
        // Missing or unrecognized types count as text so their bodies are peeked.
        if (mediaType == null) return false
        
        val type = mediaType.type ?: return false
        val subtype = mediaType.subtype
        
        return when {
            // Textual types are checked first, so a subtype of json or xml is text even under
            // image or application.
            type == "text" || subtype == "json" || subtype == "xml" || 
                    subtype == "x-www-form-urlencoded" -> false
            
            // Only explicit octet-stream and +zip or +protobuf suffixes count as binary under
            // application; for example application/pdf falls through to false.
            type == "application" && (subtype == "octet-stream" || 
                    subtype.endsWith("+zip") || subtype.endsWith("+protobuf")) -> true
            
            type == "image" || type == "audio" || type == "video" -> true
            
            else -> false
        }
    }

    /**
     * 检查是否为可忽略的失败
     */
    private fun isIgnorableFailure(error: IOException): Boolean =
        error.isCanceledNotTimeout()

    /**
     * 记录调试日志
     */
    private fun logDebug(message: String) = WKLoggerUtils.getInstance().d(TAG, message)
    
    /**
     * 记录错误日志
     */
    private fun logError(message: String) = WKLoggerUtils.getInstance().e(TAG, message)
    
    /**
     * 记录警告日志
     */
    private fun logWarn(message: String) = WKLoggerUtils.getInstance().w(TAG, message)

    // 只保留关键字段，生成 JSON 对象摘要
    private fun summarizeJsonObject(json: JSONObject): JSONObject {
        // The "keys" entry records the original field count so the size of the object is still
        // visible after fields are dropped.
        val summary = JSONObject()
        summary.put("keys", json.length())
        IMPORTANT_BODY_KEYS.forEach { key ->
            if (json.has(key)) {
                summary.put(key, maskJsonValue(json.opt(key)))
            }
        }
        return summary
    }

    /**
     * Nested objects recurse through maskJsonObject, arrays become their size, strings are cut at
     * 80 characters, and numbers, booleans and nulls pass unchanged.
     */
    private fun maskJsonValue(value: Any?): Any? = when (value) {
        is JSONObject -> maskJsonObject(value)
        is JSONArray -> "Array(size=${value.length()})"
        is String -> abbreviateString(value)
        else -> value
    }

    private fun maskJsonObject(json: JSONObject): JSONObject {
        // An object with 11 or more fields keeps only IMPORTANT_BODY_KEYS; an object with 10 or
        // fewer keeps every key, each value masked.
        if (json.length() > MAX_SUMMARY_OBJECT_FIELDS) {
            return summarizeJsonObject(json)
        }
        
        val result = JSONObject()
        json.keys().forEach { key ->
            result.put(key, maskJsonValue(json.opt(key)))
        }
        return result
    }

    /**
     * 获取状态码描述
     */
    private fun statusMessage(code: Int): String = when (code) {
        200 -> ""
        201 -> "Created"
        204 -> "No Content"
        400 -> "Bad Request"
        401 -> "Unauthorized"
        403 -> "Forbidden"
        404 -> "Not Found"
        500 -> "Internal Server Error"
        else -> "Unknown"
    }

    /**
     * A repeated name such as ?id=1&id=2 gives "id=Array(size=2)"; a name without a value gives
     * "flag=".
     */
    private fun formatQueryParameter(uri: HttpUrl, name: String): String {
        val values = uri.queryParameterValues(name)
        val value = when {
            values.size > 1 -> "Array(size=${values.size})"
            else -> values.firstOrNull().orEmpty()
        }
        return "$name=$value"
    }

    /**
     * 截断过长的字符串值
     */
    private fun abbreviateString(value: String): String {
        // A 100-character value becomes its first 80 characters followed by "...[len=100]".
        val maxLen = 80
        return if (value.length > maxLen) {
            "${value.take(maxLen)}...[len=${value.length}]"
        } else {
            value
        }
    }

    /**
     * 生成请求/响应体预览，超过摘要长度时截断
     */
    private fun formatBodyPreview(body: String): String {
        // JSON is checked before form encoding, because a JSON body containing & and = would
        // otherwise be split as form pairs.
        val raw = when {
            isJsonLike(body) -> formatJsonBody(body)
            isFormEncoded(body) -> formatFormParams(body)
            else -> body.trim()
        }
        // The cap is applied after JSON summarizing, e.g. 2500 characters become the first 1000
        // plus "...[len=2500]".
        return if (raw.length > MAX_BODY_SUMMARY_LENGTH) {
            "${raw.take(MAX_BODY_SUMMARY_LENGTH)}...[len=${raw.length}]"
        } else {
            raw
        }
    }

    /**
     * 过长的 JSON 转为摘要：对象精简字段，数组只记录长度
     */
    private fun formatJsonBody(body: String): String {
        // Callers only pass JSON-like text, so in practice summarizing happens only when the
        // trimmed text is longer than MAX_BODY_SUMMARY_LENGTH; shorter JSON is returned as it
        // stands.
        return try {
            val trimmed = body.trim()
            if (!isJsonLike(trimmed) || trimmed.length > MAX_BODY_SUMMARY_LENGTH) {
                if (trimmed.startsWith("{")) {
                    return maskJsonObject(JSONObject(trimmed)).toString()
                }
                if (trimmed.startsWith("[")) {
                    // A large array is reduced to its element count alone.
                    return "Array(size=${JSONArray(trimmed).length()})"
                }
            }
            trimmed
        } catch (e: Exception) {
            // Text that looks like JSON but does not parse is returned trimmed, unchanged.
            body.trim()
        }
    }

    /**
     * 检查是否为 JSON 格式
     */
    private fun isJsonLike(body: String): Boolean {
        val trimmed = body.trim()
        // Both the opening and closing bracket must match, so a truncated JSON prefix is not
        // treated as JSON.
        return (trimmed.startsWith("{") && trimmed.endsWith("}")) ||
                (trimmed.startsWith("[") && trimmed.endsWith("]"))
    }

    /**
     * 检查是否为表单编码
     */
    private fun isFormEncoded(body: String): Boolean {
        // A body needs both characters, so a single pair such as "a=1" is not treated as form
        // data.
        return body.contains("&") && body.contains("=")
    }

    /**
     * 格式化表单参数
     */
    private fun formatFormParams(body: String): String {
        // Splitting on & and joining with & keeps the pair order and separators, so only long
        // values change.
        return body.split("&").joinToString("&") { pair ->
            abbreviateQueryValue(pair)
        }
    }

    /**
     * 截断 key=value 中过长的 value
     */
    private fun abbreviateQueryValue(pair: String): String {
        val idx = pair.indexOf("=")
        // A pair without "=", or with "=" as its first character, is returned as it stands.
        if (idx <= 0) return pair

        // Splits at the first "=", so "a=b=c" gives key "a" and value "b=c".
        val key = pair.substring(0, idx)
        val value = pair.substring(idx + 1)
        val maxLen = 80
        return if (value.length > maxLen) {
            "$key=${value.take(maxLen)}...[len=${value.length}]"
        } else {
            pair
        }
    }

    /**
     * size is the declared content length and may be -1; content is the already formatted preview.
     */
    data class BodySummary(
        val size: Long,
        val content: String
    )

    /**
     * Output fields appear in the order the append calls are made, and build adds the direction
     * prefix.
     */
    inner class ResponseLogBuilder {

        private val sb = StringBuilder()

        fun appendPrefix(requestId: String): ResponseLogBuilder {
            sb.append("$requestId")
            return this
        }

        fun appendUrl(uri: HttpUrl): ResponseLogBuilder {
            sb.appendUrlInfo(uri)
            return this
        }

        fun appendStatus(code: Int): ResponseLogBuilder {
            // The status text comes from statusMessage, which maps only a few codes and gives
            // "Unknown" for the rest.
            sb.append(" status=$code(${statusMessage(code)})")
            return this
        }

        fun appendOk(isSuccessful: Boolean): ResponseLogBuilder {
            // Nothing is written for success, so the flag appears only on failed responses.
            if (!isSuccessful) {
                sb.append(" ok=false")
            }
            return this
        }

        fun appendMethod(method: String): ResponseLogBuilder {
            sb.append(" method=$method")
            return this
        }

        fun appendCost(
            startNs: Long,
            endNs: Long
        ): ResponseLogBuilder {
            // Uses floating-point division to keep a fraction, e.g. 1_234_567 ns prints as 1.2ms
            // in the default locale.
            val costMs = (endNs - startNs) / 1e6
            sb.append(" cost=${String.format(Locale.getDefault(), "%.1fms", costMs)}")
            return this
        }

        /**
         * The size comes from the declared content length, not from the peeked text, so it can
         * read "unknown" while text is shown.
         */
        fun appendBody(body: String, isSuccessful: Boolean,bodyLength:Long,isTruncated:Boolean): ResponseLogBuilder {
            val bodyPreview = formatPreview(body, isTruncated)
            sb.append(" respSize=${formatByteSize(bodyLength)}")
            if (isTruncated) {
                sb.append(" truncated=true")
            }
            sb.append(" resp=$bodyPreview")
            return this
        }


        fun appendRequestSummary(summary: BodySummary?): ResponseLogBuilder {
            sb.appendSummaryLine("req", summary)
            return this
        }

        fun appendHeaders(headers: Headers): ResponseLogBuilder {
            if (headers.size > 0) {
                // Headers are written as name=value pairs in one brace-wrapped list.
                sb.append(" headers="+headers.joinToString(",", "{", "}") {
                    "${it.first}=${it.second}"
                }+"")
            }
            return this
        }

        fun build(): String {
            return "<-- HTTP RES$sb"
        }

    }

    /**
     * Unlike ResponseLogBuilder, it reads the request body itself in appendBody instead of
     * receiving text.
     */
    inner class RequestLogBuilder {
        private val sb = StringBuilder()

        fun appendPrefix(requestId: String): RequestLogBuilder {
            sb.append("$requestId")
            return this
        }

        fun appendMethod(method: String): RequestLogBuilder {
            sb.append(" method=$method")
            return this
        }

        fun appendUrl(url: HttpUrl): RequestLogBuilder {
            sb.appendUrlInfo(url)
            return this
        }

        fun appendHeaders(headers: Headers): RequestLogBuilder {
            if (headers.size > 0) {
                sb.append(" headers="+headers.joinToString(",", "{", "}") {
                    "${it.first}=${it.second}"
                }+"")
            }
            return this
        }

        fun appendBody(body: RequestBody?): RequestLogBuilder {
            body?.let {
                // One-shot bodies are skipped because writing one into a buffer here could leave
                // nothing for the actual request.
                if (!it.isOneShot()) {
                    val contentLength = it.contentLength()
                    val bodyStr = readRequestBodyText(it)
                    // An empty body string leaves out both the size and the body fields.
                    if (bodyStr.isNotEmpty()) {
                        val bodyPreview = truncateWithSize(bodyStr, contentLength)
                        sb.append(" reqSize=${formatByteSize(contentLength)}")
                        sb.append(" req=$bodyPreview")
                    }
                }
            }
            return this
        }

        fun build(): String {
            return "--> HTTP REQ$sb"
        }
    }

    private fun StringBuilder.appendSummaryLine(label: String, summary: BodySummary?) {
        // A null summary writes nothing; otherwise two fields are written, e.g. "reqSize=… req=…".
        summary?.let {val size = it.size
            append(" ${label}Size=${formatByteSize(size)}")
            append(" $label=${it.content}")
        }
    }

    private fun summarizeRequestBody(body: RequestBody?): BodySummary? {
        // Returns null when there is no body, when it is one-shot, below BODY level, or when its
        // text is empty, so the failure and response lines then omit the request part.
        if (body == null || body.isOneShot() || logLevel.ordinal < LogLevel.BODY.ordinal) return null
        val bodySize = body.contentLength()
        val bodyString = readRequestBodyText(body)
        if (bodyString.isEmpty()) return null
        val preview = truncateWithSize(bodyString, bodySize)
        return BodySummary(bodySize, preview)
    }

    private fun StringBuilder.appendUrlInfo(url: HttpUrl) {
        // Host and path are always written; the query field appears only when the URL has
        // parameters.
        append(" host=${url.host}")
        append(" path=${url.encodedPath}")
        val query = formatQueryString(url)
        if (query.isNotEmpty()) {
            append(" query=$query")
        }
    }

    private fun formatQueryString(url: HttpUrl): String {
        // A URL without parameters gives an empty string, which appendUrlInfo takes as a sign to
        // omit the field.
        if (url.querySize == 0) return ""
        // queryParameterNames is a set, so each repeated name appears once with its count, e.g.
        // "{a=1,id=Array(size=2)}".
        return url.queryParameterNames.joinToString(",", "{", "}") {
            formatQueryParameter(url, it)
        }
    }

    /**
     * 生成响应体预览，被截断时附加原始预览长度
     */
    private fun formatPreview(body: String, truncated: Boolean): String {
        // The appended count is the length of the peeked text in characters, not the full body
        // size.
        val preview = formatBodyPreview(body)
        return if (truncated) {
            "$preview...[truncated preview=${body.length} chars]"
        } else {
            preview
        }
    }

    /**
     * 生成请求体预览，超过请求长度限制时附加原始大小
     */
    private fun truncateWithSize(bodyStr: String, size: Long): String {
        // Over 30000 characters the preview itself is already capped at 1000 by formatBodyPreview;
        // the suffix adds the declared byte size.
        return if (bodyStr.length > requestMaxLength) {
            "${formatBodyPreview(bodyStr)}...[truncated original=${formatByteSize(size)}]"
        } else {
            formatBodyPreview(bodyStr)
        }
    }

    private fun formatByteSize(size: Long): String {
        // Negative sizes, including the unknown -1, print as "unknown"; sizes under 1024 print as
        // a plain number.
        if (size < 0) return "unknown"
        if (size < 1024) return "${size}"
        if (size < 1024 * 1024) return "${String.format(Locale.getDefault(), "", size / 1024.0)}"
        return "${String.format(Locale.getDefault(), "", size / 1024.0 / 1024.0)}"
    }

    /**
     * 将 key=value&key=value 拆成多行并解码 value
     */
    private fun formatQueryLines(body: String): String {
        // Each pair becomes its own line in "key: value" form, with the value URL-decoded.
        return body.split("&").joinToString("\n") {
            formatQueryParam(it)
        }
    }

    /**
     * 最近访问的响应缓存，最多保留 10 条
     */
    private class ResponseCache : LinkedHashMap<String, CachedResponse>(16, 0.75f, true) {
        /**
         * The map is built in access order, so removing the eldest entry drops the least recently
         * used one once an eleventh entry is added.
         */
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, CachedResponse>?): Boolean {
            return size > 10
        }
    }

    /**
     * Holds the peeked, possibly cut, body text with the response's content type and declared
     * length.
     */
    data class CachedResponse(
        val content: String,
        val contentType: MediaType?,
        val contentLength: Long
    )



}

private fun formatQueryParam(param: String): String {
    // Only exactly two parts are decoded; "a=b=c" or a pair without "=" is returned unchanged.
    val parts = param.split("=")
    if (parts.size == 2) {
        val decodedValue = try {
            // A malformed escape makes decode throw, and the raw value is used instead.
            URLDecoder.decode(parts[1], "UTF-8")
        } catch (e: Exception) {
            parts[1]
        }
        return "${parts[0]}: $decodedValue"
    }
    return param
}

/**
 * 读取请求体文本
 */
private fun readRequestBodyText(requestBody: RequestBody): String {
    // An unknown length (-1) passes the first size check, so the buffer size is checked again
    // after writing; any exception, including one from writeTo, yields the exception message as
    // the body text.
    return try {
        val length = requestBody.contentLength()
        // 步骤1：检查请求体大小是否超过限制
        if (length > AdvancedLogInterceptor.MAX_BUFFER_SIZE) {
            return "[请求数据过大，不读取预览 (${length}"
        }
        
        // 步骤2：将请求体写入 Buffer
        val buffer = Buffer()
        requestBody.writeTo(buffer)
        
        // 步骤3：再次检查 Buffer 大小
        if (buffer.size > AdvancedLogInterceptor.MAX_BUFFER_SIZE) {
            return "[请求数据过大，不予显示 (${buffer.size}"
        }
        
        // 步骤4：获取字符集并读取字符串
        val charset = requestBody.contentType()?.charset(Charsets.UTF_8) ?: Charsets.UTF_8
        buffer.readString(charset)
    } catch (e: Exception) {
        // 步骤5：捕获异常并记录日志
        Timber.e(e, "")
        "${e.message}"
    }
}
