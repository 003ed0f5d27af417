/*
 * Holds one lazily built OkHttpClient for the app, with a disk cache, timeouts, a connection pool
 * and an interceptor chain. init must run first to store the application context and identifiers;
 * until then client throws, and its first access builds the client under a lock on this object.
 * resetClient swaps in a fresh client (or null if init has not run) under the same lock, then
 * cancels the old client's calls, evicts its connections and closes its cache on an IO coroutine.
 * The two interceptors defined here force cached responses when offline and turn matching 401
 * responses into an "okhttp_code_401" event.
 */
package com.chat.api.net

import android.content.Context

import com.chat.api.WKApiConfig
import com.chat.api.net.intercept.AdvancedLogInterceptor
import com.chat.api.net.intercept.CommonRequestParamInterceptor
import com.chat.api.net.intercept.CommonResponseParamInterceptor
import com.chat.api.net.intercept.ExceptionHandlerInterceptor
import com.chat.api.net.intercept.HttpRequestLogId
import com.chat.api.security.RiskNetworkInterceptor
import com.chat.api.security.RiskRequestInterceptor
import com.chat.base.util.NetworkUtil
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKLoggerUtils
import com.jeremyliao.liveeventbus.LiveEventBus

import java.io.File
import java.net.URI
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.ConnectionPool
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * 初始化 OkHttp client
 */
object OkHttpUtilsKt {
    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes, the maximum size of the HttpCache directory.
     */
    private const val CACHE_SIZE = 100L * 1024L * 1024L
    /**
     * Timeouts below are in seconds; the call timeout bounds a whole call, while the others bound
     * single connect, read and write steps.
     */
    private const val CONNECT_TIMEOUT = 15L
    private const val WRITE_TIMEOUT = 30L
    private const val READ_TIMEOUT = 30L
    private const val CALL_TIMEOUT = 60L
    /**
     * 60 * 60 * 24 * 2 = 172,800 seconds (two days), sent as max-stale on responses returned while
     * offline.
     */
    private const val CACHE_STALE_SEC: Long = 60 * 60 * 24 * 2

    /**
     * These lateinit fields are set only by init; reading one earlier, as cacheControlInterceptor
     * does with appContext, throws UninitializedPropertyAccessException.
     */
    lateinit var appContext: Context
    lateinit var xUUID: String
    lateinit var versionName: String
    lateinit var xOAID: String

    /**
     * Volatile so the client getter's unlocked check sees the flag written by init on another
     * thread.
     */
    @Volatile
    private var isInitialized = false

    @Volatile
    private var sOkHttpClient: OkHttpClient? = null

    /**
     * SupervisorJob keeps one failed cleanup from cancelling the scope for later resets.
     */
    private val clientCleanupScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun init(context: Context, versionName: String, xUUID: String, xOAID: String) {
        synchronized(this) {
            // The application context is kept, not the caller's context, because this object lives
            // as long as the process.
            appContext = context.applicationContext
            this.versionName = versionName
            this.xUUID = xUUID
            this.xOAID = xOAID
            isInitialized = true
        }
    }


    /**
     * Offline, FORCE_CACHE makes OkHttp answer from the cache only, giving its 504 response when
     * nothing is cached; online, the request goes out unchanged.
     */
    val cacheControlInterceptor: Interceptor = Interceptor { chain ->
        var request: Request = chain.request()
        val networkAvailable = NetworkUtil.isNetworkAvailable(appContext)
        if (!networkAvailable) {
            // 无网络时
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build()
            WKLoggerUtils.getInstance().w("无网络连接：", "------->")
        }
        val response = chain.proceed(request)

        if (networkAvailable) {
            val cacheControl = request.cacheControl.toString()//有网的时候读接口上的 @Headers里的配置，你可以在这里进行统一的设置
            response.newBuilder().header("Cache-Control", cacheControl).removeHeader("Pragma").build()
        } else {
            response.newBuilder()
                .header("Cache-Control", "public, only-if-cached, max-stale=$CACHE_STALE_SEC")
                .removeHeader("Pragma").build()
        }
    }

    /**
     * 8 * 1024 = 8,192 bytes at most are copied from a 401 body for logging.
     */
    private const val UNAUTHORIZED_BODY_PEEK_BYTES = 8L * 1024L
    private const val UNAUTHORIZED_BODY_LOG_MAX_LENGTH = 1_200

    /**
     * The response is always returned unchanged; a 401 only adds a log line and either the session
     * event or a second log line.
     */
    val unauthorizedInterceptor: Interceptor = Interceptor { chain: Interceptor.Chain ->
        val request = chain.request()
        val response = chain.proceed(request)

        if (response.code == 401) {
            logUnauthorizedResponse(request, response)
            // The event is posted only when sameEndpointKey accepts the request host and token
            // header against apiHost and the stored token.
            if (sameEndpointKey(
                    request.url.host,
                    apiHost,
                    request.header("token"),
                    UserSpUtils.getToken()
                )
            ) {
                //token已过期
                LiveEventBus.get<Any>("okhttp_code_401").post(true)
            } else {
                logUnauthorizedRequest(request)
            }
        }

        response
    }

    private fun logUnauthorizedRequest(request: Request) {
        // The request id comes from a HttpRequestLogId tag attached to the request; "-" when no
        // tag is present.
        val requestId = request.tag(HttpRequestLogId::class.java)?.requestId ?: "-"
        WKLoggerUtils.getInstance()
            .tag("登录状态监听")
            .d(
                "接口请求401 不属于当前登录会话，忽略登录失效 method=${request.method} url=${request.url} requestId=$requestId currentApi=${WKApiConfig.baseUrl}"
            )
    }

    private fun logUnauthorizedResponse(request: Request, response: Response) {
        val requestId = request.tag(HttpRequestLogId::class.java)?.requestId ?: "-"
        val contentType = response.body?.contentType()?.toString() ?: "-"
        val peekedBody = peekResponseBody(response)
        WKLoggerUtils.getInstance()
            .tag("登录状态监听")
            .w(
                "接口请求401" +
                        " method=${request.method}" +
                        " url=${request.url}" +
                        " requestId=$requestId" +
                        " code=${response.code}" +
                        " contentType=$contentType" +
                        " responseBody/errorBody=$peekedBody"
            )
    }

    /**
     * peekBody copies the bytes without consuming the body, so the caller can still read it; no
     * body gives "null", an empty one "<empty>", a failed peek a marker naming the exception.
     */
    private fun peekResponseBody(response: Response): String {
        response.body ?: return "null"
        return try {
            truncateBody(response.peekBody(UNAUTHORIZED_BODY_PEEK_BYTES).string())
                .ifEmpty { "<empty>" }
        } catch (e: Exception) {
            "<peek_failed ${e.javaClass.simpleName}:${e.message.orEmpty()}>"
        }
    }

    /**
     * A 5,000-char body becomes its first 1,200 chars plus "...[truncated original=5000 chars]";
     * 1,200 chars or fewer pass through.
     */
    private fun truncateBody(body: String): String {
        return if (body.length <= UNAUTHORIZED_BODY_LOG_MAX_LENGTH) {
            body
        } else {
            "${body.take(UNAUTHORIZED_BODY_LOG_MAX_LENGTH)}...[truncated original=${body.length} chars]"
        }
    }

    /**
     * The swap happens under the lock, so no caller sees a half-built client; the old client is
     * torn down outside the lock, and its in-flight calls are cancelled.
     */
    internal fun resetClient(reason: String) {
        val oldClient = synchronized(this) {
            val client = sOkHttpClient
            // Leaving null when init has not run makes the next client access throw rather than
            // build.
            sOkHttpClient = if (isInitialized) createClient() else null
            WKLoggerUtils.getInstance().d("HttpNetworkSelfHeal", "resetOkHttpClient reason=$reason")
            client
        }
        oldClient?.let { old ->
            clientCleanupScope.launch {
                old.dispatcher.cancelAll()
                old.connectionPool.evictAll()
                // runCatching keeps an exception from closing the cache from failing the cleanup
                // coroutine.
                runCatching { old.cache?.close() }
            }
        }
    }

    /**
     * Application interceptors run in the order added on the way out and in reverse on the way
     * back, so ExceptionHandlerInterceptor wraps all the others; RiskNetworkInterceptor runs only
     * for requests that reach the network. OkHttp's own retry on connection failure is turned off,
     * and RetryInterceptor handles repeat attempts.
     */
    private fun createClient(): OkHttpClient {
        val cacheFile = File(appContext.cacheDir, "HttpCache")
        val cache = Cache(cacheFile, CACHE_SIZE)

        val okHttpClient = OkHttpClient.Builder()
            .cache(cache)
            .retryOnConnectionFailure(false)
            .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
            .callTimeout(CALL_TIMEOUT, TimeUnit.SECONDS)
            .connectionPool(
                ConnectionPool(
                    5,
                    5,
                    TimeUnit.MINUTES
                )
            )
            .addInterceptor(ExceptionHandlerInterceptor())
            .addInterceptor(CommonRequestParamInterceptor())
            .addInterceptor(RiskRequestInterceptor())
            .addNetworkInterceptor(RiskNetworkInterceptor())
            .addInterceptor(RetryInterceptor())
            .addInterceptor(CommonResponseParamInterceptor())
            .addInterceptor(AdvancedLogInterceptor())
            .let { ChuckerUtilsKt.addChucker(it, appContext) }
            .addInterceptor(cacheControlInterceptor)
            .addInterceptor(unauthorizedInterceptor)
            .build()

        return okHttpClient
    }

    /**
     * Double-checked: the volatile read returns an existing client without locking, and the locked
     * re-check keeps two threads from both calling createClient.
     */
    val client: OkHttpClient
        get() {
            if (!isInitialized) {
                throw IllegalStateException("OkHttpUtilsKt must be initialized before use. Call init() first.")
            }

            val existing = sOkHttpClient
            if (existing != null) {
                return existing
            }

            return synchronized(this) {
                var client = sOkHttpClient
                if (client == null) {
                    client = createClient()
                    sOkHttpClient = client
                }
                client
            }
        }

    /**
     * Falls back to the host of getApiRoot when baseUrl yields none.
     */
    internal val apiHost: String?
        get() = parseHost(WKApiConfig.baseUrl)
            ?: parseHost(WKApiConfig.getApiRoot())

    private fun parseHost(url: String): String? {
        if (url.isBlank()) {
            return null
        }
        return runCatching { URI(url).host }.getOrNull()
            ?.takeIf { it.isNotBlank() }
            ?.lowercase(Locale.US)
    }
}
