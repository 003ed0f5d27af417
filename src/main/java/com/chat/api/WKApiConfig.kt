/*
 * Holds the app's current API root and loads the remote app configuration against it. An address
 * is normalized, turned into a root ending in "/v1/", and pushed to the shared Retrofit setup and
 * the brand runtime. A callback-style fetch applies the config or falls back to defaults. A
 * coroutine fetch, with retries, validates the body and returns a payload for applyAppConfig to
 * apply later. Path helpers cut URLs down to, or rebase them onto, that root, so their output
 * depends on which address was applied last.
 */
package com.chat.api

import android.text.TextUtils
import com.chat.api.net.RetrofitUtils
import com.chat.api.net.ServiceAddressNormalizer
import com.chat.api.net.ChuckerUtilsKt
import com.chat.api.net.intercept.AdvancedLogInterceptor
import com.chat.api.net.intercept.CommonRequestParamInterceptor
import com.chat.api.net.intercept.ExceptionHandlerInterceptor
import com.chat.api.net.isCanceledNotTimeout
import com.chat.api.net.isDnsFailure
import com.chat.api.net.isNetworkIoFailure
import com.chat.base.base.BaseApp
import com.chat.base.brand.BrandRuntime
import com.chat.base.global.WKAPPConfig
import com.chat.base.global.WKConfig
import com.chat.base.util.DeviceIDUtils
import com.chat.base.util.SPUtils
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKGsonUtils
import com.chat.base.util.WKLoggerUtils
import com.glide.GlideApp.UrlReplaceUtils
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

object WKApiConfig {
    const val TAG = "WKApiConfig"
    @JvmField
    var baseUrl: String = ""

    /**
     * Read from BrandRuntime right after it is told the new API root, so it follows each change of
     * baseUrl.
     */
    @JvmField
    var baseWebUrl: String = ""
    const val FILE_PREVIEW = "file/preview/"

    /**
     * The call timeout of 8 seconds caps the whole exchange, so a call is cut off even when a
     * 3-second connect plus a 6-second read would each still be within their own limits.
     */
    private const val APP_CONFIG_CONNECT_TIMEOUT_SECONDS = 3L
    private const val APP_CONFIG_READ_TIMEOUT_SECONDS = 6L
    private const val APP_CONFIG_WRITE_TIMEOUT_SECONDS = 6L
    private const val APP_CONFIG_CALL_TIMEOUT_SECONDS = 8L

    /**
     * api holds the normalized address without the "/v1/" suffix, and responseData holds the raw
     * body that was already checked to parse.
     */
    data class AppConfigPayload(
        val api: String,
        val responseData: String
    )

    /**
     * Being an IOException lets it flow through OkHttp-style failure paths; its message is detail
     * when given, otherwise the code, which is what isRetryableError switches on.
     */
    data class AppConfigRequestException(
        val code: String,
        val detail: String? = null
    ) : IOException(detail ?: code)

    /**
     * Throws IllegalArgumentException when the address cannot be normalized, and does not reset
     * the Retrofit client the way switchBaseUrl can.
     */
    fun setApiAddress(address: String) {
        applyBaseUrl(address)
    }

    @JvmStatic
    fun fetchAppConfigAsync() {
        // Built from baseUrl as it is set now, so setApiAddress or switchBaseUrl has to have run
        // before this.
        val request = buildRequest(baseUrl + "common/appconfig")
        WKLoggerUtils.getInstance().d(TAG, "getAppConfig async start url=${request.url} api=${getApiRoot()}")
        createHttpClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // A cancel that is not a timeout is only logged and does not load the default
                // config; every other failure ends in fallbackToDefaultConfig.
                if (call.isCanceled() || e.isCanceledNotTimeout()) {
                    WKLoggerUtils.getInstance()
                        .d(TAG, "getAppConfig async canceled api=${getApiRoot()} message=${e.message}")
                    return
                }
                val summary =
                    "getAppConfig async failure api=${getApiRoot()} error=${e.javaClass.simpleName} message=${e.message}"
                // Network I/O failures are logged as warnings and anything else as errors; both
                // then take the same fallback.
                if (e.isNetworkIoFailure()) {
                    WKLoggerUtils.getInstance().w(TAG, summary)
                } else {
                    WKLoggerUtils.getInstance().e(TAG, summary)
                }
                fallbackToDefaultConfig()
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response and its body on every return path, including the early
                // ones below.
                response.use {
                    if (!it.isSuccessful) {
                        WKLoggerUtils.getInstance()
                            .w(
                                TAG,
                                "getAppConfig async http error code=${it.code} message=${it.message} api=${getApiRoot()}"
                            )
                        fallbackToDefaultConfig()
                        return
                    }
                    val body = it.body?.string()
                    // An empty but non-null body is not caught here; if it parses to null, the !!
                    // in applyFetchedConfig throws and the catch below falls back.
                    if (body == null) {
                        fallbackToDefaultConfig()
                        return
                    }
                    WKLoggerUtils.getInstance()
                        .d(
                            TAG,
                            "getAppConfig async success code=${it.code} api=${getApiRoot()} bodyLength=${body.length}"
                        )
                    // Parse or apply exceptions fall back to the default config.
                    try {
                        applyFetchedConfig(body)
                    } catch (e: Exception) {
                        WKLoggerUtils.getInstance()
                            .e(TAG, "getAppConfig async apply failure api=${getApiRoot()} error=${e.javaClass.simpleName} message=${e.message}")
                        fallbackToDefaultConfig()
                    }
                }
            }
        })
    }

    /**
     * Synchronized on the object so concurrent switches cannot interleave the comparison with the
     * write of baseUrl and the Retrofit reset.
     */
    @Synchronized
    fun switchBaseUrl(
        address: String,
        scene: String,
        resetRetrofit: Boolean = true,
        traceId: String = "-"
    ): Boolean {
        val oldApi = getApiRoot()
        val newApi = buildApiRootUrl(address)
        val changed = baseUrl != newApi
        // Runs even when nothing changed, so Retrofit init and the brand runtime are refreshed
        // every time; a bad address throws here.
        applyBaseUrl(address)
        WKLoggerUtils.getInstance().d(
            TAG,
            buildLogMessage(
                traceId = traceId,
                scene = scene,
                step = "switch_base_url",
                api = getApiRoot(),
                result = if (changed) "success" else "skip",
                message = "resetRetrofit=$resetRetrofit oldApi=$oldApi newApi=${getApiRoot()}"
            )
        )
        // The Retrofit client is rebuilt only on a real change, and only when the caller asked for
        // it.
        if (changed && resetRetrofit) {
            WKLoggerUtils.getInstance().d(
                TAG,
                buildLogMessage(
                    traceId = traceId,
                    scene = scene,
                    step = "reset_retrofit",
                    api = getApiRoot(),
                    result = "success"
                )
            )
            RetrofitUtils.resetClient()
        }
        return changed
    }

    @JvmStatic
    fun toApiRelativePath(path: String): String {
        return if ((path.startsWith("http") || path.startsWith("HTTP")) && path.contains("v1/")) {
            // 如果是完整的URL路径，去掉协议、域名，只保留 v1/ 之后的部分
            val v1Index = path.indexOf("v1/")
            path.substring(v1Index + "v1/".length)
        } else {
            // 如果是相对路径或没有v1/，尝试替换baseUrl
            path.replace(baseUrl, "")
        }
    }

    @JvmStatic
    fun extractRelativePath(path: String): String {
        // Null cannot reach here in Kotlin, so this returns an empty path unchanged.
        if (TextUtils.isEmpty(path)) return path

        val previewPrefix = "v1/file/preview/"
        var index = path.indexOf(previewPrefix, 0, true)

        if (index >= 0) return path.substring(index + previewPrefix.length)

        val apiPrefix = "v1/"
        index = path.indexOf(apiPrefix, 0, true)

        if (index >= 0) return path.substring(index + apiPrefix.length)

        // Handles paths that are already relative to the API root, such as "file/preview/x" giving
        // "x"; this check is case-insensitive like the two above.
        if (path.startsWith(FILE_PREVIEW, true)) return path.substring(FILE_PREVIEW.length)

        return path.replace(baseUrl, "")
    }

    @JvmStatic
    fun getApiRoot(): String {
        return baseUrl.removeSuffix("/v1/")
    }

    @JvmStatic
    fun resolveAgainstBaseUrl(path: String): String {
        return if ((path.startsWith("http") || path.startsWith("HTTP")) && path.contains("v1/")) {
            val v1Index = path.indexOf("v1/")
            baseUrl + path.substring(v1Index + "v1/".length)
        } else {
            // Other inputs only have that fixed prefix swapped for baseUrl; a relative path passes
            // through unchanged.
            path.replace("https://api.example/v1/", baseUrl)
        }
    }

    /**
     * Does not touch baseUrl or apply anything; the caller decides whether to pass a successful
     * payload to applyAppConfig.
     */
    suspend fun fetchAppConfig(
        address: String,
        scene: String = "default",
        traceId: String = "-",
        maxAttempts: Int = 1
    ): Result<AppConfigPayload> {
        // This sits outside the try, so an address that cannot be normalized throws
        // IllegalArgumentException instead of returning a failed Result.
        val normalizedAddress = normalizeApiAddress(address)
        // A maxAttempts of zero or less still makes one attempt.
        val attempts = maxAttempts.coerceAtLeast(1)
        var lastFailure: Throwable? = null

        repeat(attempts) { index ->
            val attempt = index + 1
            // Each attempt gets a fresh client carrying the short timeouts and interceptors from
            // createHttpClient.
            val client = createHttpClient()
            val request = buildRequest("${buildApiRootUrl(normalizedAddress)}common/appconfig")
            WKLoggerUtils.getInstance().d(
                TAG,
                buildLogMessage(
                    traceId = traceId,
                    scene = scene,
                    step = "request_start",
                    api = normalizedAddress,
                    result = "begin",
                    message = "attempt=$attempt/$attempts url=${request.url} timeouts=${getTimeoutSummary()}"
                )
            )

            val result: Result<AppConfigPayload> = try {
                client.newCall(request).awaitResponse().use { response ->
                    if (!response.isSuccessful) {
                        return@use Result.failure(
                            createHttpException(response.code, response.message)
                        )
                    }
                    val body = response.body?.string()
                    if (body.isNullOrEmpty()) {
                        return@use Result.failure(
                            AppConfigRequestException(
                                code = "APPCONFIG_EMPTY_BODY",
                                detail = "empty body"
                            )
                        )
                    }
                    // The body is parsed here only to reject bad JSON early; the payload keeps the
                    // raw string and parsing happens again on apply.
                    if (!isValidConfigBody(body)) {
                        return@use Result.failure(
                            AppConfigRequestException(
                                code = "APPCONFIG_INVALID_BODY",
                                detail = "invalid body"
                            )
                        )
                    }
                    WKLoggerUtils.getInstance().d(
                        TAG,
                        buildLogMessage(
                            traceId = traceId,
                            scene = scene,
                            step = "request_success",
                            api = normalizedAddress,
                            result = "success",
                            code = "200",
                            message = "attempt=$attempt/$attempts bodyLength=${body.length}"
                        )
                    )
                    Result.success(
                        AppConfigPayload(
                            api = normalizedAddress,
                            responseData = body
                        )
                    )
                }
            } catch (e: CancellationException) {
                // Rethrown so that coroutine cancellation propagates to the caller instead of
                // being recorded as a failed attempt.
                throw e
            } catch (e: Exception) {
                // Every other exception, including OkHttp I/O errors, is mapped to an
                // AppConfigRequestException code, which decides below whether a retry happens.
                Result.failure(classifyException(e))
            }

            if (result.isSuccess) {
                return@fetchAppConfig result
            }
            val failure = result.exceptionOrNull()
            if (failure != null) {
                lastFailure = failure
                val requestException = failure as? AppConfigRequestException
                WKLoggerUtils.getInstance().w(
                    TAG,
                    buildLogMessage(
                        traceId = traceId,
                        scene = scene,
                        step = "request_failure",
                        api = normalizedAddress,
                        result = "failure",
                        code = requestException?.code ?: failure.javaClass.simpleName,
                        message = "attempt=$attempt/$attempts ${requestException?.detail ?: failure.message}"
                    )
                )
                // A non-retryable failure ends the loop early, for example an HTTP 500 on attempt
                // 1 of 3. On the last attempt the loop runs out instead, and the failure is
                // returned through lastFailure.
                if (attempt < attempts && !isRetryableError(failure)) {
                    return@fetchAppConfig result
                }
            }
        }

        // lastFailure holds the most recent failure; the unknown code is used only if none was
        // recorded.
        return Result.failure(
            lastFailure ?: AppConfigRequestException(
                code = "APPCONFIG_UNKNOWN",
                detail = null
            )
        )
    }

    fun applyAppConfig(
        payload: AppConfigPayload,
        scene: String = "default",
        traceId: String = "-"
    ): Boolean {
        WKLoggerUtils.getInstance().d(
            TAG,
            buildLogMessage(
                traceId = traceId,
                scene = scene,
                step = "apply_appconfig",
                api = payload.api,
                result = "begin"
            )
        )
        // Returns false on any exception after loading the default config. An invalid package
        // never returns, because applyFetchedConfig exits the process.
        return try {
            applyFetchedConfig(payload.responseData)
            WKLoggerUtils.getInstance().d(
                TAG,
                buildLogMessage(
                    traceId = traceId,
                    scene = scene,
                    step = "apply_appconfig",
                    api = payload.api,
                    result = "success"
                )
            )
            true
        } catch (e: Exception) {
            fallbackToDefaultConfig()
            WKLoggerUtils.getInstance().e(
                TAG,
                buildLogMessage(
                    traceId = traceId,
                    scene = scene,
                    step = "apply_appconfig",
                    api = payload.api,
                    result = "failure",
                    code = e.javaClass.simpleName,
                    message = e.message
                )
            )
            false
        }
    }

    fun applyFetchedConfig(body: String) {
        val gson = WKGsonUtils.getInstance()
        // The !! turns a null parse into a NullPointerException, which every caller catches and
        // answers by falling back.
        val wkAppConfig = gson.fromJson(body, WKAPPConfig::class.java)!!
        WKLoggerUtils.getInstance().d(
            "$TAG handleGetAppConfigSuccess",
            "获取appConfig成功 " +
                "version=${wkAppConfig.version} fileService=${wkAppConfig.file_service} " +
                "region=${wkAppConfig.region} useCdn=${wkAppConfig.use_cdn} " +
                "replaceDomains=${wkAppConfig.replace_domains?.size ?: 0} " +
                "validPackage=${wkAppConfig.is_current_package_valid}"
        )
        // The config is cached and persisted before the validity check, so even a config marking
        // the package invalid is stored before the exit.
        WKConfig.getInstance().cacheAppConfig(wkAppConfig)

        // What is stored under "app_config" is the re-serialized object, not the raw body, so
        // fields WKAPPConfig does not model are dropped.
        val json = gson.toJson(wkAppConfig)
        SPUtils.putString("app_config", json)

        if (wkAppConfig.is_current_package_valid) {
            if (wkAppConfig.use_cdn) {
                UrlReplaceUtils.enableCdn(wkAppConfig.cdn_bucket_url)
            }
            // The grouping setting is written only on the first run, and the flag is then cleared
            // so later configs do not overwrite what the user has.
            if (UserSpUtils.firstRun) {
                SPUtils.put("chat_group_isshow", wkAppConfig.msg_grouping_on.toString())
                UserSpUtils.putFirstRun(false)
            }
        } else {
            // Ends the whole process when the server marks this package as not valid.
            System.exit(0)
        }
    }

    fun fallbackToDefaultConfig() {
        // Only the config is reset; baseUrl and the Retrofit client stay as they were.
        WKConfig.getInstance().initDefaultAppConfig()
        WKLoggerUtils.getInstance().d("$TAG handleGetAppConfigFail", "获取appConfig失败")
    }

    private fun applyBaseUrl(address: String) {
        val normalizedAddress = normalizeApiAddress(address)
        // The address is normalized once here and again inside buildApiRootUrl; the stored root
        // always ends in "/v1/".
        baseUrl = buildApiRootUrl(normalizedAddress)
        BrandRuntime.INSTANCE.updateActiveApiRoot(normalizedAddress)
        // This has to run after updateActiveApiRoot so the web URL matches the new root.
        baseWebUrl = BrandRuntime.INSTANCE.currentWebBaseUrl()
        RetrofitUtils.init(baseUrl)
    }

    private fun normalizeApiAddress(address: String): String {
        return ServiceAddressNormalizer.normalizeUrl(address)
            ?: throw IllegalArgumentException("Invalid API address: $address")
    }

    private fun buildApiRootUrl(address: String): String {
        return "${normalizeApiAddress(address)}/v1/"
    }

    fun buildRequest(url: String): Request {
        return Request.Builder()
            .addHeader("x-uuid", DeviceIDUtils.getUUID(BaseApp.context))
            .url(url)
            .build()
    }

    /**
     * OkHttp runs application interceptors in the order they are added, so
     * ExceptionHandlerInterceptor wraps everything added after it.
     */
    fun createHttpClient() = OkHttpClient.Builder()
        .addInterceptor(ExceptionHandlerInterceptor())
        .addInterceptor(ApiConfigInterceptor())
        .addInterceptor(CommonRequestParamInterceptor())
        .addInterceptor(AdvancedLogInterceptor())
        .let { ChuckerUtilsKt.addChucker(it, BaseApp.context) }
        .callTimeout(APP_CONFIG_CALL_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .connectTimeout(APP_CONFIG_CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .readTimeout(APP_CONFIG_READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .writeTimeout(APP_CONFIG_WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .build()

    // Suspends until the call completes; cancelling the coroutine cancels the call
    private suspend fun Call.awaitResponse(): Response = suspendCancellableCoroutine { continuation ->
        continuation.invokeOnCancellation { this@awaitResponse.cancel() }
        enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                continuation.resumeWithException(e)
            }

            override fun onResponse(call: Call, response: Response) {
                // If the coroutine was cancelled before this resume takes effect, the response is
                // closed instead of leaking its connection.
                continuation.resume(response) { response.close() }
            }
        })
    }

    private fun isValidConfigBody(body: String): Boolean {
        return try {
            // Both a parse exception and a null result count as invalid.
            parseAppConfig(body) != null
        } catch (e: Exception) {
            false
        }
    }

    private fun parseAppConfig(body: String): WKAPPConfig? {
        return WKGsonUtils.getInstance().fromJson(body, WKAPPConfig::class.java)
    }

    private fun classifyException(error: Exception): AppConfigRequestException {
        // Exceptions already classified, such as those from createHttpException, keep their code.
        if (error is AppConfigRequestException) {
            return error
        }
        return when {
            // The checks run in order, so a DNS failure is classified as such even if its message
            // also mentions a timeout; a SocketTimeoutException whose message is "timeout" becomes
            // APPCONFIG_TIMEOUT.
            error.isDnsFailure() -> AppConfigRequestException("APPCONFIG_DNS_FAILED", error.message)
            error.message?.contains("timeout", ignoreCase = true) == true ->
                AppConfigRequestException("APPCONFIG_TIMEOUT", error.message)
            error.message?.contains("SSL", ignoreCase = true) == true ->
                AppConfigRequestException("APPCONFIG_SSL_FAILED", error.message)
            else -> AppConfigRequestException(error.javaClass.simpleName, error.message)
        }
    }

    private fun createHttpException(code: Int, message: String): AppConfigRequestException {
        // The HTTP status text is searched for the keywords, so a 504 with message "Gateway
        // Timeout" gives "httpCode=504 message=Gateway Timeout" and the retryable
        // APPCONFIG_TIMEOUT.
        val detail = "httpCode=$code message=$message"
        return when {
            detail.contains("Unable to resolve host", ignoreCase = true) ->
                AppConfigRequestException("APPCONFIG_DNS_FAILED", detail)
            detail.contains("timeout", ignoreCase = true) ->
                AppConfigRequestException("APPCONFIG_TIMEOUT", detail)
            detail.contains("SSL", ignoreCase = true) ->
                AppConfigRequestException("APPCONFIG_SSL_FAILED", detail)
            else -> AppConfigRequestException("APPCONFIG_HTTP_ERROR", detail)
        }
    }

    private fun isRetryableError(error: Throwable): Boolean {
        // Anything that is not an AppConfigRequestException is never retried; the class-name codes
        // match exceptions that fell into the else branch of classifyException.
        val requestException = error as? AppConfigRequestException ?: return false
        return when (requestException.code) {
            "APPCONFIG_DNS_FAILED",
            "APPCONFIG_TIMEOUT",
            "SocketTimeoutException",
            "ConnectException",
            "UnknownHostException" -> true
            else -> false
        }
    }

    private fun buildLogMessage(
        traceId: String,
        scene: String,
        step: String,
        api: String,
        result: String,
        code: String? = null,
        message: String? = null
    ): String {
        return buildString {
            append("traceId=").append(traceId)
            append(" scene=").append(scene)
            append(" step=").append(step)
            append(" api=").append(api.ifBlank { "-" })
            append(" result=").append(result)
            append(" code=").append(code ?: "-")
            append(" message=").append(message ?: "-")
        }
    }

    private fun getTimeoutSummary(): String {
        // It produces "connect=3s,read=6s,write=6s,call=8s" from the constants above.
        return "connect=${APP_CONFIG_CONNECT_TIMEOUT_SECONDS}s," +
            "read=${APP_CONFIG_READ_TIMEOUT_SECONDS}s," +
            "write=${APP_CONFIG_WRITE_TIMEOUT_SECONDS}s," +
            "call=${APP_CONFIG_CALL_TIMEOUT_SECONDS}s"
    }
}
