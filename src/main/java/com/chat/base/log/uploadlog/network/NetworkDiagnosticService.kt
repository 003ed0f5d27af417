/*
 * Gathers a network diagnostic snapshot by running three checks at once: reading the public IP
 * from icanhazip, fetching the app config from the API's common/appconfig endpoint, and timing
 * five sequential pings against the current API address. Each check turns its own failures into
 * values (an empty string, a failure text or failed PingResult entries), so one failing check does
 * not erase the others. The results are combined with the websocket connection flag, the current
 * API URL and the app version into a NetworkDiagnosticResult. A successful ping also records the
 * server timestamp through setPingTime.
 */
package com.chat.base.log.uploadlog.network

import com.chat.api.WKApiConfig
import com.chat.base.ext.setPingTime
import com.lorvevan.wukongim.WKIM
import com.lorvevan.wukongim.kotlin.domain.AddressManager
import com.lorvevan.wukongim.websocket.runtime.WsConnectionManager
import java.io.IOException
import java.net.URL
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

/**
 * 网络诊断服务
 * 执行网络诊断操作，包括获取公网IP、App配置接口测试和Ping测试
 */
class NetworkDiagnosticService {
    
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    
    /**
     * 执行网络诊断
     * @return 诊断结果(NetworkDiagnosticResult)
     */
    suspend fun performDiagnostic(): NetworkDiagnosticResult = withContext(Dispatchers.IO) {
        // If an exception escapes the concurrent block, the catch still returns a result that
        // keeps the API URL and version.
        try {
            // 三项检测并发执行
            val ipDeferred = async { getPublicIP() }
            val configDeferred = async { getAppConfig() }
            val pingDeferred = async { performPingTest() }
            
            // Awaiting in sequence costs nothing extra; total time is set by the slowest check,
            // usually the ping test with its one-second pauses.
            val publicIP = ipDeferred.await()
            val appConfigResponse = configDeferred.await()
            val pingTestResult = pingDeferred.await()
            
            NetworkDiagnosticResult(
                publicIP = publicIP,
                appConfig = appConfigResponse,
                pingResults = pingTestResult,
                tcpStatus = if (WsConnectionManager.getInstance().isConnected) "成功" else "失败",
                currentApiUrl = AddressManager.currentUseApi,
                appVersion = "${WKIM.getInstance().appVersion}/2.4.1"
            )
        } catch (e: Exception) {
            NetworkDiagnosticResult(
                publicIP = null,
                appConfig = "获取失败: ${e.message}",
                pingResults = emptyList(),
                tcpStatus = "检测失败",
                currentApiUrl = AddressManager.currentUseApi,
                appVersion = "${WKIM.getInstance().appVersion}/2.4.1"
            )
        }
    }
    
    /**
     * 获取App配置
     */
    private suspend fun getAppConfig(): String = suspendCancellableCoroutine { continuation ->
        val url = WKApiConfig.baseUrl + "common/appconfig"
        // Failures resume with text instead of throwing, so a failed config fetch never reaches
        // performDiagnostic's catch.
        val client = WKApiConfig.createHttpClient()
        
        val request = WKApiConfig.buildRequest(url)
        
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                continuation.resume("获取失败: ${e.message}")
            }
            
            override fun onResponse(call: Call, response: Response) {
                // The status code is not checked, so an error response's body is reported as the
                // config text.
                val responseBody = response.body?.string() ?: "无响应内容"
                continuation.resume(responseBody)
            }
        })
        
        continuation.invokeOnCancellation { }
    }
    
    /**
     * 获取公网IP
     */
    private suspend fun getPublicIP(): String = try {
        // The blocking read runs on the IO dispatcher; any exception yields an empty string rather
        // than null.
        withContext(Dispatchers.IO) {
            val url = URL("https://icanhazip.com")
            url.readBytes().toString(Charsets.UTF_8).trim()
        }
    } catch (e: Exception) {
        ""
    }
    
    /**
     * 获取Ping耗时，测试5次
     */
    private suspend fun performPingTest(): List<PingResult> {
        val results = mutableListOf<PingResult>()
        
        // The five attempts run one after another, and each result carries a one-based sequence
        // number.
        repeat(5) { index ->
            try {
                val startTime = System.currentTimeMillis()
                
                // 请求当前API地址的ping接口
                val addressManager = AddressManager
                val base = addressManager.currentUseApi
                // Appending the current millis makes each of the five URLs differ.
                val pingUrl = "$base/v1/ping?${System.currentTimeMillis()}"
                val client = addressManager.getDefaultOkHttpClient()
                val request = Request.Builder().url(pingUrl).get().build()
                val response = client.newCall(request).await()
                
                val endTime = System.currentTimeMillis()
                // Latency covers the call up to response headers, before the body is read; for
                // example, start 1000 and end 1085 give 85 ms.
                val pingTime = endTime - startTime
                
                if (response.isSuccessful) {
                    // 解析响应体中的timestamp字段（服务器时间）
                    val responseBody = response.body?.string()
                    val serverTimestamp = if (responseBody != null) {
                        try {
                            val jsonObject = JSONObject(responseBody)
                            // A missing or non-numeric timestamp throws and becomes null, but the
                            // attempt still counts as successful with its latency.
                            jsonObject.getLong("timestamp")
                        } catch (e: Exception) {
                            // 解析失败，serverTimestamp保持为null
                            null
                        }
                    } else {
                        null
                    }
                    
                    // 保存服务器时间
                    if (serverTimestamp != null) {
                        // Each parsed timestamp overwrites the previous one, so the last
                        // successful ping wins.
                        setPingTime(serverTimestamp)
                    }
                    
                    results.add(PingResult(index + 1, pingTime, serverTimestamp, true))
                } else {
                    results.add(PingResult(index + 1, null, null, false, "HTTP ${response.code}"))
                    response.close()
                }
                
                // The pause is skipped when an exception is thrown, so a failing attempt moves
                // straight to the next one.
                delay(1000)
            } catch (e: Exception) {
                results.add(
                    PingResult(
                        sequence = index + 1,
                        latency = null,
                        timestamp = null,
                        success = false,
                        error = e.message?.take(50) ?: "未知错误"
                    )
                )
            }
        }
        
        return results
    }
    
    /**
     * 将OkHttp的Call转换为suspend函数
     */
    private suspend fun Call.await(): Response {
        return suspendCancellableCoroutine { continuation ->
            enqueue(object : Callback {
                override fun onResponse(call: Call, response: Response) {
                    // If the coroutine is cancelled before the response is delivered, the response
                    // is closed instead of leaking.
                    continuation.resume(response) { response.close() }
                }
                
                override fun onFailure(call: Call, e: IOException) {
                    // A failure that arrives after cancellation, such as the one caused by
                    // cancel(), is not resumed.
                    if (!continuation.isCancelled) {
                        continuation.resumeWithException(e)
                    }
                }
            })
            
            continuation.invokeOnCancellation {
                // Cancelling the coroutine aborts the underlying HTTP call.
                cancel()
            }
        }
    }
}
