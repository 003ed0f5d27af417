/*
 * A diagnostics screen that shows the user's short number, the API and WSS hosts, the app version
 * and a test image loaded through the CDN rule. It also fetches the app config, builds a report of
 * network state and DNS lookups, and pings the API once per second. initView fills the labels and
 * starts four async jobs: the config request, the diagnostic report, the ping loop and the local
 * IP lookup. Ping lines go into pinInfoList through the adapter on the main thread. The copy
 * button reads the current label texts and the last ping lines. onDestroy cancels pingJob and
 * pingScope, which every ping and DNS task runs in.
 */
package com.chat.uikit.setting

import android.Manifest
import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.view.View
import android.widget.TextView
import androidx.annotation.RequiresPermission
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.api.Environment
import com.chat.api.WKApiConfig
import com.chat.api.ext.toFullUrl
import com.chat.base.ext.click
import com.chat.base.ext.setPingTime
import com.chat.base.glide.GlideLoader
import com.chat.base.kotlin.base.BaseActivity
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKLoggerUtils
import com.chat.base.util.WKToastUtils
import com.chat.uikit.R
import com.chat.uikit.databinding.ActivityNetworkTestBinding
import com.glide.GlideApp.UrlReplaceUtils
import com.lorvevan.wukongim.WKIM
import com.lorvevan.wukongim.kotlin.domain.AddressManager
import com.lorvevan.wukongim.websocket.runtime.WsConnectionManager
import java.io.IOException
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.URI
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

class NetWorkTestActivity : BaseActivity<ActivityNetworkTestBinding, NetWorkTestViewModel>() {

    /**
     * TAG tags the log lines below. PING_COUNT and PING_INTERVAL bound the ping loop to 500 rounds
     * spaced at least 1000 ms apart.
     */
    companion object {
        const val TAG = "NetWorkTestActivity"

        /**
         * 启动 NetWorkTestActivity 的工具方法
         * 
         * @param context 上下文环境
         */
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, NetWorkTestActivity::class.java)
            context.startActivity(intent)
        }

        const val PING_COUNT = 500
        const val PING_INTERVAL: Long = 1000

        /**
         * The two image paths are relative and go through toFullUrl in initView. The dev path is
         * used for the Dev and PreRelease environments, and the release path for every other
         * environment.
         */
        const val TEST_DEV_IMAGE = "file/preview/sign/14/admin/79d05f9b77ac38caa8eb02d03c79dda6.png"
        const val TEST_RELEASE_IMAGE = "file/preview/sign/14/4636a9acbac04b8aa7446cc9625e99d5/6b8f56bf3de34135b7b025287fc50f04.png"

        private const val PERMISSION_REQUEST_CODE = 1001
    }

    /**
     * Binds each ping or result string as-is into the single TextView of item_ping_info.
     */
    class NetWorkTestAdapter : BaseQuickAdapter<String, BaseViewHolder>(
        R.layout.item_ping_info,
        mutableListOf()
    ) {
        override fun convert(holder: BaseViewHolder, item: String) {
            holder.getView<TextView>(R.id.tvPinInfo).text = item
        }
    }

    /**
     * Written by the coroutine launched in initView and read by copyTestContent; it stays null
     * until that lookup finishes or if it fails.
     */
    var ip: String? = null
    /**
     * Holds the current ping loop so that stopPing can cancel it before a restart starts a new
     * one.
     */
    private var pingJob: Job? = null
    /**
     * The SupervisorJob keeps one failed child, such as a DNS lookup, from cancelling the ping
     * loop. onDestroy cancels the whole scope.
     */
    private val pingScope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    val adapter = NetWorkTestAdapter()

    /**
     * The same list instance is handed to the adapter with setNewInstance, so adapter.addData
     * appends into it and clearing it empties the adapter's data.
     */
    private val pinInfoList = mutableListOf<String>()

    /**
     * Restart order matters: clear the shared list, rebind it, then rerun diagnostics and the ping
     * loop. startPingApiUrl cancels the old loop first, so two loops never append at once.
     */
    private fun onPingRestartClick(v: View) {
        // 添加旋转动画
        v.rotation = 0f // 重置旋转
        v.animate()
            .rotation(360f) // 每次旋转360度
            .setDuration(600) // 动画时长600ms
            .start()
        binding.rvPinApiUrl.scrollToPosition(0)

        pinInfoList.clear()
        adapter.setNewInstance(pinInfoList)
        refreshNetworkDiagnostics()
        startPingApiUrl()
    }

    private fun onCopyClick(v: View) {
        copyTestContent(false)
    }

    /**
     * Bridges OkHttp's async enqueue to a suspend call. Failures are rethrown as IOException. If
     * the coroutine is already cancelled when a response arrives, the onCancellation lambda closes
     * the response. Cancelling the coroutine cancels the HTTP call.
     */
    private suspend fun await(call: Call): Response {
        return suspendCancellableCoroutine { cont ->
            call.enqueue(object : okhttp3.Callback {
                override fun onFailure(call: Call, e: IOException) {
                    cont.resumeWithException(e)
                }

                override fun onResponse(call: Call, response: Response) {
                    cont.resume(response) { response.close() }
                }
            })
            cont.invokeOnCancellation { call.cancel() }
        }
    }

    /**
     * Runs its steps in sequence: network state, then a DNS lookup per host (each up to 3 s), then
     * one API ping. With four distinct hosts that all time out, the report takes over 12 s before
     * the ping even starts. refreshNetworkDiagnostics calls this on Dispatchers.Default.
     */
    internal suspend fun buildNetworkDiagnosticReport(): String {
        val networkState = collectNetworkState()
        val hostResults = buildDiagnosticHosts().map { resolveHost(it) }
        val apiPing = pingApiOnce()
        return buildString {
            appendLine(networkState)
            appendLine("API Ping: $apiPing")
            appendLine("DNS 服务器: ${getDnsServers()}")
            appendLine("DNS 解析:")
            hostResults.forEach { result ->
                appendLine("- ${result.host}: ${result.result}")
            }
        }.trimEnd()
    }

    /**
     * Lists every transport the active network reports rather than picking one, so a VPN over WiFi
     * reads "WiFi/VPN". With no ConnectivityManager or no active network, every flag is false, the
     * type is 未知 and metered defaults to true.
     */
    private fun collectNetworkState(): String {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val activeNetwork = cm?.activeNetwork
        val caps = activeNetwork?.let { cm?.getNetworkCapabilities(it) }
        val typeNames = mutableListOf<String>()
        if (caps?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true) typeNames.add("WiFi")
        if (caps?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true) typeNames.add("蜂窝")
        if (caps?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true) typeNames.add("以太网")
        if (caps?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true) typeNames.add("VPN")
        if (caps?.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) == true) typeNames.add("蓝牙")
        // TRANSPORT_LOWPAN only exists from API 26, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && caps?.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN) == true) {
            typeNames.add("LoWPAN")
        }
        val types = typeNames.ifEmpty { listOf("未知") }
        val hasInternet = caps?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        val hasValidated = caps?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true
        val isMetered = cm?.isActiveNetworkMetered ?: true
        val hasVpnTransport = caps?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
        val hasTunInterface = hasVpnInterface()
        // VPN counts as active if either the system transport flag or an up tun/ppp/tap/wg
        // interface is found; the line below prints both sources.
        val isVpnActive = hasVpnTransport || hasTunInterface
        val proxyInfo = getProxyInfo()

        return buildString {
            appendLine("网络类型: ${types.joinToString("/")}")
            appendLine("网络可用: $hasInternet")
            appendLine("系统验证: $hasValidated")
            appendLine("强制门户: ${caps?.hasCapability(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL) == true}")
            appendLine("计费网络: $isMetered")
            appendLine("非计费标记: ${caps?.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED) == true}")
            appendLine("VPN: $isVpnActive (transport=$hasVpnTransport interface=$hasTunInterface)")
            appendLine("代理: $proxyInfo")

            // LinkProperties.privateDnsServerName was added in API 28; older devices get no
            // Private DNS line.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val linkProps = activeNetwork?.let { cm?.getLinkProperties(it) }
                val privateDns = linkProps?.privateDnsServerName
                appendLine("Private DNS: ${privateDns ?: "未配置/系统默认"}")
            }
        }.trimEnd()
    }

    /**
     * Collects the hosts of the current API and WSS addresses and both configured base URLs. Null
     * or unparseable entries are dropped, and distinct removes duplicates so a shared host is
     * resolved only once.
     */
    private fun buildDiagnosticHosts(): List<String> {
        val rawHosts = listOf(
            extractHost(AddressManager.currentUseApi),
            extractHost(WKApiConfig.baseUrl),
            extractHost(AddressManager.currentUseWss),
            extractHost(WKApiConfig.baseWebUrl)
        )
        return rawHosts.filterNotNull().distinct()
    }

    private fun extractHost(url: String?): String? {
        if (url.isNullOrBlank()) return null
        return try {
            val trimmed = url.trim()
            val normalized = if (trimmed.contains("://")) trimmed else "https://$trimmed"
            URI(normalized).host ?: normalized.removePrefix("https://").substringBefore("/").substringBefore(":")
        } catch (_: Exception) {
            url.substringBefore("/").substringBefore(":").takeIf { it.isNotBlank() }
        }
    }

    /**
     * The timeout exception is an Exception, so both a timeout and a lookup error come back as a
     * 失败 line rather than propagating. Elapsed time includes waiting for the IO dispatcher.
     */
    private suspend fun resolveHost(host: String): HostResolveResult {
        val startTime = System.currentTimeMillis()
        return try {
            // 3秒超时
            withTimeout(3000L) {
                // The lookup is an async child of pingScope on Dispatchers.IO, not of the caller,
                // so onDestroy's pingScope.cancel also reaches it.
                val addresses = pingScope.async(Dispatchers.IO) { InetAddress.getAllByName(host) }.await()
                val elapsedMs = System.currentTimeMillis() - startTime
                val formatted = addresses.joinToString { address ->
                    address.hostAddress ?: address.hostName ?: ""
                }
                HostResolveResult(host = host, result = "${addresses.size}条 $formatted (${elapsedMs}ms)")
            }
        } catch (e: Exception) {
            val message = "失败: ${e.message ?: e.javaClass.simpleName}"
            HostResolveResult(host = host, result = message)
        }
    }

    /**
     * Joins the active network's DNS server addresses. With no network, no link properties or an
     * empty list, it returns 未知.
     */
    private fun getDnsServers(): String {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val network = cm?.activeNetwork
        val linkProps = network?.let { cm?.getLinkProperties(it) }
        val dns = linkProps?.dnsServers?.joinToString { it.hostAddress ?: it.hostName }?.takeIf { it.isNotBlank() }
        return dns ?: "未知"
    }

    /**
     * Reads only the JVM system proxy properties. The HTTP proxy wins over HTTPS, and a missing
     * port leaves a trailing colon.
     */
    private fun getProxyInfo(): String {
        val httpHost = System.getProperty("http.proxyHost")
        val httpPort = System.getProperty("http.proxyPort")
        val httpsHost = System.getProperty("https.proxyHost")
        val httpsPort = System.getProperty("https.proxyPort")
        return when {
            !httpHost.isNullOrBlank() -> "$httpHost:${httpPort ?: ""}"
            !httpsHost.isNullOrBlank() -> "$httpsHost:${httpsPort ?: ""}"
            else -> "未检测到"
        }
    }

    /**
     * Any exception while listing interfaces counts as no VPN. Interfaces that are down are
     * skipped even if their names match.
     */
    private fun hasVpnInterface(): Boolean {
        return try {
            val interfaces = NetworkInterface.getNetworkInterfaces()?.toList() ?: return false
            interfaces.any { networkInterface ->
                if (!networkInterface.isUp) return@any false
                val name = networkInterface.name
                listOf("tun", "ppp", "tap", "wg").any { prefix ->
                    name.startsWith(prefix, ignoreCase = true)
                }
            }
        } catch (_: Exception) {
            false
        }
    }

    /**
     * pingApiUrl already turns errors into a result line. This wrapper only catches what escapes
     * it, such as cancellation, and formats that as a 失败 string.
     */
    private suspend fun pingApiOnce(): String {
        return try {
            pingApiUrl(1)
        } catch (e: Exception) {
            val errorMsg = e.message ?: e.javaClass.simpleName
            "失败: $errorMsg"
        }
    }

    /**
     * Shows a placeholder at once, then computes the report off the main thread. The
     * lifecycleScope coroutine resumes on the main thread to set the text.
     */
    private fun refreshNetworkDiagnostics() {
        binding.tvNetworkDiagnostic.text = "检测中..."
        lifecycleScope.launch {
            val report = withContext(Dispatchers.Default) {
                buildNetworkDiagnosticReport()
            }
            binding.tvNetworkDiagnostic.text = report
        }
    }

    /**
     * Each round waits only what is left of the interval. A 300 ms ping waits 700 ms; a 1200 ms
     * ping waits 0 ms. Failed pings still count, so the loop always ends after PING_COUNT rounds
     * unless cancelled.
     */
    private fun startPingApiUrl() {
        stopPing()
        pingJob = pingScope.launch {
            var seq = 1
            while (seq <= PING_COUNT) {
                val start = System.currentTimeMillis()
                val result = pingApiUrl(seq)
                // The adapter and its list are touched only on the main thread, because this loop
                // runs on Dispatchers.Default.
                withContext(Dispatchers.Main) {
                    adapter.addData(result)
                }
                val elapsed = System.currentTimeMillis() - start
                val delayMs = maxOf(0L, PING_INTERVAL - elapsed)
                delay(delayMs)
                seq++
            }

            withContext(Dispatchers.Main) {
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * The current millisecond time is added as a query string so every request URL differs. Only
     * the await time is measured, not client setup. A successful response must be JSON with a long
     * "timestamp"; a missing key or a non-JSON body throws and falls into the error line.
     */
    private suspend fun pingApiUrl(seq: Int): String {
        return try {
            val url = AddressManager.currentUseApi + "/v1/ping?${System.currentTimeMillis()}"
            val client = AddressManager.getDefaultOkHttpClient()
            val request = Request.Builder().url(url).get().build()
            val start = System.currentTimeMillis()
            val response = await(client.newCall(request))
            val elapsed = System.currentTimeMillis() - start
            if (response.isSuccessful) {
                // string() reads and closes the body. A null body becomes non-JSON text, which
                // makes JSONObject throw.
                val body = response.body?.string() ?: "无响应内容"
                val json = JSONObject(body)
                val timestamp = json.getLong("timestamp")
                // Passes the timestamp the server returned to setPingTime on every successful
                // ping.
                setPingTime(timestamp)
                "seq=$seq time=${elapsed}ms timestamp = $timestamp"
            } else {
                response.close()
                "seq=$seq (Failed: ${response.code})"
            }
        } catch (e: Exception) {
            "64 bytes seq=$seq ttl=128 time=∞ (Error: ${e.message?.take(20)}...)"
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        binding.tvUid.text = UserSpUtils.getUserInfo().short_no
        binding.tvHost.text = AddressManager.currentUseApi

        // 根据当前环境选择测试图片
        val expectedEnvironment = Environment.host

        // Dev and PreRelease share the dev image path. Every other environment type uses the
        // release path.
        val testImageUrl = if (expectedEnvironment is Environment.EnvironmentType.Dev ||
            expectedEnvironment is Environment.EnvironmentType.PreRelease
            ) {
            TEST_DEV_IMAGE.toFullUrl()
        } else {
            TEST_RELEASE_IMAGE.toFullUrl()
        }
        // CDN replacement needs the flag on and a non-blank domain; otherwise the unmodified image
        // URL is shown. The !! below only runs once enableCdn has checked that cdnDomain is
        // non-null.
        val enableCdn = UrlReplaceUtils.useCdnDomain && UrlReplaceUtils.cdnDomain != null

        val cdnUrl = if (!enableCdn || UrlReplaceUtils.cdnDomain!!.trim().isEmpty()) {
            testImageUrl
        } else {
            UrlReplaceUtils.replaceUrl(testImageUrl)
        }

        GlideLoader.normal(this, cdnUrl, binding.ivCdnUrl)
        binding.tvCdnUrl.text = cdnUrl
        binding.tvVersion.text =
            "app[${WKIM.getInstance().appVersion}]/server[]"
        // WSS连接信息
        binding.tvTcpConnect.text = AddressManager.currentUseWss

        // PIN测试信息
        binding.tvPinApiUrl.text = AddressManager.currentUseApi
        
        // baseUrl is joined directly to "common/appconfig" with no slash added.
        val apiConfigUrl = WKApiConfig.baseUrl + "common/appconfig"
        binding.tvApiRequest.text = "请求1：$apiConfigUrl"
        // 启动异步网络请求
        fetchAppConfig(apiConfigUrl)
        // 初始化适配器
        binding.rvPinApiUrl.adapter = adapter
        // Binds the shared list before startPingApiUrl, so the first addData lands in a list the
        // adapter already shows.
        adapter.setNewInstance(pinInfoList)
        refreshNetworkDiagnostics()

        startPingApiUrl()

        // 获取IP
        lifecycleScope.launch(Dispatchers.Default) {
            ip = fetchPublicIP()
        }
        // Collects connection state in lifecycleScope with no lifecycle gating; every emitted code
        // goes through updateConnectStatus.
        lifecycleScope.launch(Dispatchers.Main) {
            WsConnectionManager.getInstance().conversationState.collect {
                // 更新连接状态
                updateConnectStatus(it.code)
            }
        }
        binding.nestscroll.setMaxHeightDensity(300)
    }

    /**
     * Builds the report from the labels as they are shown now, so a still-running diagnostic
     * copies "检测中...". Multi-line inserts are joined with the template's 12-space indent so
     * trimIndent strips them evenly. A null ip encodes as an empty byte array, and only the last
     * 100 ping lines are included.
     */
    @OptIn(ExperimentalEncodingApi::class)
    fun copyTestContent(isHideIp: Boolean) {
        // 收集所有测试信息
        val content = """
            短编号: ${binding.tvUid.text}
            域名: ${binding.tvHost.text}
            版本: ${binding.tvVersion.text}
            CDN: ${binding.tvCdnUrl.text}
            WSS连接: ${binding.tvTcpConnect.text}
            WSS连接状态: ${binding.tvTcpConnectStatus.text}
            Config请求: ${binding.tvApiRequest.text}
            Config响应: ${binding.tvApiResponse.text}
            
            === 网络诊断 ===
            ${binding.tvNetworkDiagnostic.text.lines().joinToString("\n            ")}
            
            测试编号: ${Base64.Default.encode(ip?.toByteArray() ?: byteArrayOf())}
            
            === PIN测试结果 ===
            PIN地址: ${binding.tvPinApiUrl.text}
            ${adapter.data.takeLast(100).joinToString("\n            ") { it }}
            """.trimIndent()

        // 复制到剪贴板
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        // The text is put on the clipboard and is also written in full to the debug log.
        val clip = ClipData.newPlainText("Network Test Info", content)
        clipboard.setPrimaryClip(clip)
        WKToastUtils.getInstance().showToastNormal("测试内容已复制")
        // 打印日志
        WKLoggerUtils.getInstance().d(TAG, "复制测试内容:\n$content")
    }

    /**
     * Reports only the first matching transport, in the order WiFi, cellular, ethernet, so a VPN
     * over WiFi reads as WiFi. Any exception becomes a failure string.
     */
    @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
    fun getNetworkInfo(context: Context): String {
        return try {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            val networkCapabilities =
                connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork)

            buildString {
                when {
                    networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true ->
                        append("Network: WiFi\n")

                    networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true ->
                        append("Network: Cellular\n")

                    networkCapabilities?.hasTransport(
                        NetworkCapabilities.TRANSPORT_ETHERNET
                    ) == true ->
                        append("Network: Ethernet\n")

                    else -> append("Network: Unknown\n")
                }
            }
        } catch (e: Exception) {
            "Failed to get network info: ${e.message}"
        }
    }

    /**
     * OkHttp calls this on its own thread, so the label update is posted to the main thread
     * through lifecycleScope.
     */
    fun handleGetAppConfigFail() {
        WKLoggerUtils.getInstance().e(TAG, "获取appconfig失败")
        lifecycleScope.launch(Dispatchers.Main) {
            binding.tvApiResponse.text = "获取appconfig失败。"
        }
    }

    /**
     * Same threading as the failure path: the raw response body is logged, then set on the label
     * on the main thread.
     */
    fun handleGetAppConfigSuccess(responseData: String) {
        WKLoggerUtils.getInstance().d(TAG, "获取appconfig成功: $responseData")
        lifecycleScope.launch(Dispatchers.Main) {
            binding.tvApiResponse.text = responseData
        }
    }

    /**
     * A non-2xx status, a null body or an IOException all end in handleGetAppConfigFail.
     * response.use closes the response on every branch.
     */
    private fun fetchAppConfig(url: String) {
        val client = WKApiConfig.createHttpClient()
        val request = WKApiConfig.buildRequest(url)
        WKLoggerUtils.getInstance().d("NetWorkTestActivity 获取appconfig", request.url.toString())
        // 执行网络请求
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                handleGetAppConfigFail()
                e.printStackTrace()
            }

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    if (!it.isSuccessful) {
                        handleGetAppConfigFail()
                    } else {
                        val responseData = it.body?.string()
                        if (responseData != null) {
                            handleGetAppConfigSuccess(responseData)
                        } else {
                            handleGetAppConfigFail()
                        }
                    }
                }
            }
        })
    }

    /**
     * Flattens all interface addresses and returns the first one that is neither loopback nor
     * link-local. Either IPv4 or IPv6 may come first, depending on interface order. No match or an
     * exception gives null.
     */
    private suspend fun fetchPublicIP(): String? = try {
        withContext(Dispatchers.Default) {
            NetworkInterface.getNetworkInterfaces()?.toList()
                ?.flatMap { it.inetAddresses.toList() }
                ?.firstOrNull { !it.isLoopbackAddress && !it.isLinkLocalAddress }
                ?.hostAddress
        }
    } catch (_: Exception) {
        null
    }

    /**
     * The title bar's third right button copies the report; the refresh icon restarts the
     * diagnostics and the ping loop.
     */
    override fun initClick() {
        titleBar.rightBtn3.click {
            onCopyClick(it)
        }
        binding.ivPingRestart.click { v ->
            onPingRestartClick(v)
        }
    }

    /**
     * flowWithLifecycle collects only while the activity is at least STARTED, restarting
     * collection when it returns.
     */
    @SuppressLint("SetTextI18n")
    override fun initObserver() {
        lifecycleScope.launch {
            WsConnectionManager.getInstance().conversationState
                .flowWithLifecycle(lifecycle)
                .collect {
                    updateConnectStatus(it.code)
                }
        }
    }

    /**
     * Maps the connection state codes to a label and a colour. A code not listed here leaves the
     * previous text and colour unchanged.
     */
    internal fun updateConnectStatus(status: Int) {
        when (status) {
            0 -> {
                binding.tvTcpConnectStatus.text = "连接失败"
                binding.tvTcpConnectStatus.setTextColor(getColor(R.color.red))
            }
            1 -> {
                binding.tvTcpConnectStatus.text = "已连接"
                binding.tvTcpConnectStatus.setTextColor(getColor(R.color.green))
            }
            2 -> {
                binding.tvTcpConnectStatus.text = "被踢下线"
                binding.tvTcpConnectStatus.setTextColor(getColor(R.color.red))
            }
            3 -> {
                binding.tvTcpConnectStatus.text = "正在同步消息"
                binding.tvTcpConnectStatus.setTextColor(getColor(R.color.green))
            }
            4 -> {
                binding.tvTcpConnectStatus.text = "正在连接"
                binding.tvTcpConnectStatus.setTextColor(getColor(R.color.ps_color_e0ff6100))
            }
            5 -> {
                binding.tvTcpConnectStatus.text = "无网络连接"
                binding.tvTcpConnectStatus.setTextColor(getColor(R.color.red))
            }
            6 -> {
                binding.tvTcpConnectStatus.text = "同步完成"
                binding.tvTcpConnectStatus.setTextColor(getColor(R.color.green))
            }
        }
    }

    /**
     * Cancelling pingScope after stopPing also ends any DNS lookup still running from the
     * diagnostics report.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopPing()
        pingScope.cancel()
    }

    /**
     * Clearing the reference lets the next startPingApiUrl begin with no job recorded.
     */
    private fun stopPing() {
        pingJob?.cancel()
        pingJob = null
    }

    override fun isShowTopPadding(): Boolean {
        return false
    }

    /**
     * Pairs a resolved host with its printable result line, either the address list or the 失败
     * message.
     */
    data class HostResolveResult(
        val host: String,
        val result: String
    )
}
