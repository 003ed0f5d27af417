/*
 * Checks whether API hosts are reachable and gathers related network facts. HTTP probes go through
 * pingByHttp. It requests PING_PATH on a client derived from one lazily built OkHttp client,
 * passes the server timestamp to setPingTime and returns a PingResult. ping turns that result into
 * a Boolean and logs failures; pingTCP does the same for the raw socket probe pingByTCP. warmupDns
 * resolves hosts ahead of use, either one at a time or in parallel. getExternalIP starts a
 * background race over IP services and stores the first IPv4-looking answer in clientRealIP.
 */
package com.chat.api.net

import com.chat.api.WKApiConfig
import com.chat.base.ext.setPingTime
import com.chat.base.util.NetworkUtil
import com.chat.base.util.WKLoggerUtils
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URL
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

object PingUtil {
    /**
     * Maps the HTTP probe to a Boolean. Success and HttpSuccess count as reachable. Only Failure
     * returns false, after a warning log that carries the classified reason, the network type and
     * the message.
     */
    suspend fun ping(url: String): Boolean {
        return when (val result = pingByHttp(url)) {
            is PingResult.Success -> true
            is PingResult.Failure -> {
                WKLoggerUtils.getInstance().w(
                    TAG,
                    "HTTP_PING result=failure url=$url reason=${result.reason.description} " +
                            "network=${result.networkType} msg=${result.message ?: "-"}"
                )
                false
            }

            is PingResult.HttpSuccess -> true
        }
    }

    /**
     * HTTP 方式检测域名是否可达
     * @param urlStr 域名地址（如 https://example.com）
     * @param timeout 超时时间（毫秒）
     * @return 检测结果
     */
    suspend fun pingByHttp(urlStr: String, timeout: Long = API_PING_DELAY): PingResult =
        withContext(Dispatchers.IO) {
            // newBuilder derives a client from the shared one, so it keeps that client's
            // connection pool and dispatcher while the per-call timeout replaces the defaults.
            // With retries off, a failed connect surfaces as an exception instead of being
            // retried.
            val client = pingOkHttpClient.newBuilder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(false)
                .build()
            try {
                val startTime = System.currentTimeMillis()
                // The start time doubles as the query string, as in base + /v1/ping?<millis>, so
                // each probe URL differs. Connection: close keeps the socket from being reused by
                // later probes.
                val pingRequest = Request.Builder()
                    .url("$urlStr$PING_PATH?$startTime")
                    .header("Connection", "close")
                    .build()
                client.newCall(pingRequest)
                    .execute().use { response ->
                        val endTime = System.currentTimeMillis()
                        // A missing body becomes the fallback text, which is not JSON and so lands
                        // in the JSONException branch below.
                        val bodyStr = response.body?.string() ?: "无响应内容"
                        // Any 2xx response counts as success whatever the body holds; only the
                        // timestamp handling depends on the body.
                        return@withContext if (response.isSuccessful) {
                            try {
                                val jsonObject = JSONObject(bodyStr)
                                // A body without a numeric timestamp key also throws JSONException
                                // and takes the fallback path.
                                val timestamp = jsonObject.getLong("timestamp")
                                val cost = endTime - startTime
                                // Half the round trip is added for the log only. For example,
                                // timestamp T and a cost of 120 ms give T + 60, while setPingTime
                                // below receives the raw T.
                                val estimatedServerTime = timestamp + cost / 2
                                WKLoggerUtils.getInstance().d(
                                    TAG,
                                    "HTTP_PING result=success url=$urlStr cost=${cost}ms " +
                                            "serverTs=$timestamp estimatedTs=$estimatedServerTime"
                                )
                                setPingTime(timestamp)
                                PingResult.Success
                            } catch (e: JSONException) {
                                // startTime plus the elapsed time equals endTime, so without a
                                // server timestamp the device clock at response time is stored.
                                val estimatedServerTime = startTime + (endTime - startTime)
                                val cost = endTime - startTime
                                setPingTime(estimatedServerTime)
                                WKLoggerUtils.getInstance().d(
                                    TAG,
                                    "HTTP_PING result=success url=$urlStr cost=${cost}ms " +
                                            "serverTs=unavailable msg=${e.message ?: "-"}"
                                )
                                PingResult.Success
                            }
                        } else {
                            WKLoggerUtils.getInstance().d(
                                TAG,
                                "HTTP_PING result=failure url=$urlStr code=${response.code}"
                            )
                            PingResult.Failure(
                                PingFailureReason.HTTP_ERROR,
                                NetworkUtil.networkType,
                                "HTTP状态码: ${response.code}"
                            )
                        }
                    }
            } catch (ex: Exception) {
                // Errors from building or executing the call all arrive here, including
                // connection, timeout, DNS and URL errors. PingFailureReason.classify picks the
                // reason from the exception, and a null message is replaced by a placeholder.
                val networkType = NetworkUtil.networkType

                WKLoggerUtils.getInstance().e(
                    TAG,
                    "HTTP_PING result=failure url=$urlStr error=${ex.javaClass.simpleName} " +
                            "msg=${ex.message ?: "-"}"
                )

                PingResult.Failure(
                    reason = PingFailureReason.classify(ex),
                    networkType = networkType,
                    message = ex.message ?: "未知错误"
                )
            }
        }

    /**
     * TCP 方式检测域名是否可达
     * @param host 域名或IP
     * @param port 端口（默认 80）
     * @param timeout 超时时间（毫秒）
     * @return 检测结果
     */
    suspend fun pingByTCP(
        host: String,
        port: Int = 80,
        timeout: Int = TCP_PING_DELAY
    ): PingResult =
        withContext(Dispatchers.IO) {
            try {
                // Name resolution happens before connect and is not bounded by timeout. An unknown
                // host throws here and is reported as a Failure, like any connect error.
                val address = InetAddress.getByName(host)
                // use closes the socket right after a successful connect. Returning from connect
                // without an exception is the whole success test.
                Socket().use { socket ->
                    socket.connect(
                        InetSocketAddress(address, port),
                        timeout
                    )
                    PingResult.Success
                }
            } catch (ex: Exception) {
                PingResult.Failure(
                    reason = PingFailureReason.classify(ex),
                    networkType = NetworkUtil.networkType,
                    message = ex.message
                )
            }
        }

    /**
     * Boolean wrapper over pingByTCP with its default timeout. Failures are logged at error level
     * with the reason, the network type and the message.
     */
    suspend fun pingTCP(host: String, port: Int): Boolean {
        return when (val result = pingByTCP(host, port)) {
            is PingResult.Success -> true
            is PingResult.Failure -> {
                WKLoggerUtils.getInstance()
                    .e(
                        TAG,
                        "TCP Ping 失败: ${result.reason.description} 网络类型: ${result.networkType} " +
                                "错误信息: ${result.message}"
                    )
                false
            }

            is PingResult.HttpSuccess -> true
        }
    }

    /**
     * Sealed, so the when blocks in ping and pingTCP are exhaustive without an else; adding a
     * subtype forces both to handle it.
     */
    sealed class PingResult {
        object Success : PingResult()
        data class HttpSuccess(
            val code: Int
        ) : PingResult()

        /**
         * networkType is read when the failure is built, so it reflects the connection state at
         * the moment the probe failed.
         */
        data class Failure(
            val reason: PingFailureReason,
            val networkType: String,
            val message: String? = null
        ) : PingResult()

    }

    suspend fun warmupDns(host: String): Boolean = withContext(Dispatchers.IO) {
        try {
            val url = URL(host)
            val hostName = url.host

            WKLoggerUtils.getInstance().d(TAG, "DNS预热开始: $hostName")

            val startTime = System.currentTimeMillis()
            // A timeout throws TimeoutCancellationException, which also ends in the generic catch
            // and returns false.
            withTimeout(DNS_WARMUP_TIMEOUT.toLong()) {
                val addresses = InetAddress.getAllByName(hostName)
                // Only the first resolved address is logged; the result just records whether any
                // address came back.
                if (addresses.isNotEmpty()) {
                    val duration = System.currentTimeMillis() - startTime
                    WKLoggerUtils.getInstance()
                        .d(TAG, "DNS预热成功: $hostName -> ${addresses[0].hostAddress} (耗时: ${duration}ms)")
                    true
                } else {
                    WKLoggerUtils.getInstance().w(TAG, "DNS预热失败: $hostName 无可用地址")
                    false
                }
            }
        } catch (e: UnknownHostException) {
            WKLoggerUtils.getInstance().e(TAG, "DNS预热失败 - 无法解析: ${e.message}")
            false
        } catch (e: Exception) {
            WKLoggerUtils.getInstance().e(TAG, "DNS预热异常: ${e.message}")
            false
        }
    }

    suspend fun warmupDnsBatch(hosts: List<String>) {
        withContext(Dispatchers.IO) {
            // Every host resolves at once in its own async child. warmupDns catches its own errors
            // and returns false, so awaitAll waits for all children, and the Boolean results are
            // discarded.
            val jobs = hosts.map { host ->
                async { warmupDns(host) }
            }
            jobs.awaitAll()
        }
    }

    /**
     * Returns the whole response body as text, or null on any URL, connect or read error;
     * raceFirstResponse extracts the IP from that text.
     */
    private suspend fun getIp(url: String): String? {
        return try {
            return withContext(Dispatchers.IO) {
                val connection = URL(url).openConnection()
                // The connect and read phases are each capped at IP_GET_DELAY milliseconds.
                connection.connectTimeout = IP_GET_DELAY.toInt()
                connection.readTimeout = IP_GET_DELAY.toInt()
                val result = BufferedReader(
                    InputStreamReader(
                        connection.getInputStream(),
                        Charsets.UTF_8
                    ), 8 * 1024
                ).use { it.readText() }
                return@withContext result
            }
        } catch (ignored: Exception) {
            null
        }

    }


    /**
     * Returns immediately because the lookup runs in a new IO scope. clientRealIP keeps its
     * previous value until the race finishes and stays unchanged if every candidate fails.
     */
    fun getExternalIP() {
        // Asks the app's own configured API server (prod.json apiAddrs), not fixed outside hosts.
        val ipServiceUrls = listOf("${WKApiConfig.getApiRoot()}/ip")

        CoroutineScope(Dispatchers.IO).launch {
            val result = raceFirstResponse(ipServiceUrls)
            if (result != null) {
                clientRealIP = result.ip
                WKLoggerUtils.getInstance().d(
                    TAG_IP,
                    "IP_PROBE result=success ip=${result.ip} source=${result.source} " +
                            "candidates=${ipServiceUrls.size}"
                )
            } else {
                WKLoggerUtils.getInstance().d(
                    TAG_IP,
                    "IP_PROBE result=failure optional=true candidates=${ipServiceUrls.size}"
                )
            }
        }
    }

    data class ExternalIpResult(val ip: String, val source: String)

    private suspend fun raceFirstResponse(urls: List<String>): ExternalIpResult? = coroutineScope {
        // IP 正则匹配（包含 IPv4 格式验证）
        val ipRegex = """\b(?:\d{1,3}\.){3}\d{1,3}\b""".toRegex()
        val resultDeferred = CompletableDeferred<ExternalIpResult?>()
        /**
         * Counts the candidates still able to fail. Only a task that ends without an IP decrements
         * it, so null is delivered only when the last remaining candidate fails.
         */
        val activeTaskCount = AtomicInteger(urls.size)
        urls.forEach { url ->
            launch {
                var ip: String? = null
                try {
                    // A timeout throws here and is caught below, which leaves ip null for that
                    // candidate.
                    withTimeout(IP_GET_DELAY) {
                        val response = getIp(url)
                        if (response != null) {
                            ip = ipRegex.find(response)?.value
                        }
                    }
                } catch (e: Exception) {
                    WKLoggerUtils.getInstance().e(TAG_IP, "获取IP失败： $url: ${e.message}")
                }
                val foundIp = ip
                if (foundIp != null) {
                    // complete takes effect only the first time, so the first IP found wins, with
                    // its URL as the source, and later finds are ignored.
                    resultDeferred.complete(ExternalIpResult(foundIp, url))
                } else if (activeTaskCount.decrementAndGet() == 0) {
                    // 所有候选都失败时才返回空结果
                    resultDeferred.complete(null)
                }
            }
        }
        /**
         * The value is known once the deferred completes, but coroutineScope still waits for the
         * other launched tasks before returning it. Each of those tasks is bounded by
         * IP_GET_DELAY.
         */
        resultDeferred.await()
    }

    const val PING_PATH = "/v1/ping"

    const val TAG = "域名分配器 Ping"

    /**
     * Milliseconds; used as the withTimeout bound in warmupDns.
     */
    private const val DNS_WARMUP_TIMEOUT = 1000

    private const val TCP_PING_DELAY = 2000

    private const val IP_GET_DELAY = 1000L

    private const val API_PING_DELAY = 2000L

    const val TAG_IP = "域名分配器获取IP"

    /**
     * Written from the IO coroutine in getExternalIP; stays empty until a lookup succeeds.
     */
    var clientRealIP = ""

    /**
     * The defaults equal API_PING_DELAY, and pingByHttp overrides them per call.
     */
    private fun createPingOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(API_PING_DELAY, TimeUnit.MILLISECONDS)
            .readTimeout(API_PING_DELAY, TimeUnit.MILLISECONDS)
            .build()
    }

    /**
     * Built on the first pingByHttp call; each probe derives its own client from this one.
     */
    private val pingOkHttpClient: OkHttpClient by lazy {
        createPingOkHttpClient()
    }
}
