/*
 * Chooses which API, TCP and WebSocket addresses the IM client connects to, keeping the active
 * list in memory and mirroring it, plus user overrides, in SharedPreferences. The list starts from
 * the custom host or brand defaults, and connection code pulls addresses one at a time through
 * getTcpAddress or getWsAddress in round-robin order. When a round is used up and no remote sync
 * has succeeded yet, syncRemoteConfig asks the allocator endpoints for a fresh list, saves it and
 * swaps it in, with concurrent callers sharing one sync. After a successful connect, callers
 * invoke setTcpAddress or setWsAddress to persist the address just handed out.
 */
package com.lorvevan.wukongim.kotlin.domain

import android.content.Context
import android.content.SharedPreferences
import com.chat.api.Environment
import com.chat.api.net.ServiceAddressNormalizer
import com.chat.base.brand.AppEnvironment
import com.chat.base.brand.BrandRuntime
import com.chat.base.util.DeviceIDUtils
import com.chat.base.util.WKGsonUtils
import com.chat.base.util.WKLoggerUtils
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.OkHttpClient
import okhttp3.Request
import java.net.InetSocketAddress
import java.net.Socket
import java.util.Collections
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

object AddressManager : CoroutineScope {
    
    /**
     * Runs on the IO dispatcher with a SupervisorJob, so a failing probe launched by
     * getFastestAndSortBackground does not cancel its sibling probes or the scope itself.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.IO + SupervisorJob() + CoroutineName("DomainAllocator")

    private const val KEY_ADDRESS_CONFIG = "address_config"
    private const val KEY_CONFIG_USE_API = "config_use_api"
    private const val KEY_CONFIG_USE_TCP = "config_use_tcp"
    private const val KEY_LAST_USED_API = "last_used_api"
    private const val KEY_LAST_USED_TCP = "last_used_tcp"
    private const val KEY_IS_USE_CONFIG_API = "IS_USE_CONFIG_API "
    private const val KEY_IS_USE_CONFIG_TCP = "IS_USE_CONFIG_TCP "
    /**
     * Milliseconds; used as the socket connect timeout, all three OkHttp timeouts and the overall
     * race deadline in getFastestAndSortBackground.
     */
    private const val CONNECT_TIMEOUT = 2000L
    private val defaultOkHttpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
        .readTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
        .writeTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
        .build()
        
    val gson = WKGsonUtils.instance

    const val TAG = "域名分配器 IM地址分配器"

    /**
     * A custom host yields one API, one TCP and one WSS address built from its ip and ports, with
     * WSS reusing tcpPort; it has no allocator addresses, so performSyncRemoteConfig never syncs
     * for it.
     */
    private fun defaultAddressConfig(): AddressConfig =
        when (val host = Environment.host) {
            is Environment.EnvironmentType.Custom -> AddressConfig(
                api_addrs = listOf(AddressConfig.ApiAddr(host.protocol + host.ip + ":" + host.apiPort)),
                allocator_addrs = emptyList(),
                tcp_addrs = mutableListOf(AddressConfig.TcpAddr("${host.ip}:${host.tcpPort}")),
                ws_addrs = mutableListOf(AddressConfig.WsAddr("wss://${host.ip}:${host.tcpPort}")),
            )
            else -> AddressConfig.fromBrandBootstrap(BrandRuntime.INSTANCE.current().network)
        }

    private fun defaultWsAddrs(): MutableList<AddressConfig.WsAddr> {
        val candidates = when (val host = Environment.host) {
            is Environment.EnvironmentType.Custom -> listOf("wss://${host.ip}:${host.tcpPort}")
            else -> BrandRuntime.INSTANCE.current().network.wsAddrs
        }
        // Entries that normalizeWsUrl rejects are dropped and duplicates after normalization are
        // merged, so the result can be empty.
        return candidates.mapNotNull { normalizeWsUrl(it) }.distinct().map { AddressConfig.WsAddr(it) }.toMutableList()
    }
    
    /**
     * Set only after a successful remote sync; while true, finishing an address round just
     * restarts at index 0 instead of syncing again.
     */
    var isSyncRemote: Boolean = false
    private val remoteSyncLock = Mutex()
    /**
     * The sync in progress, shared by concurrent callers of syncRemoteConfig; read and written
     * only while holding remoteSyncLock.
     */
    private var inFlightRemoteSync: CompletableDeferred<Boolean>? = null
    /**
     * Address handed out by the latest getTcpAddress call, held until setTcpAddress persists it;
     * connectingWs plays the same role for WebSocket.
     */
    private var connectingTcp: String? = null
    private var connectingWs: String? = null

    fun getDefaultOkHttpClient(): OkHttpClient = defaultOkHttpClient
    
    /**
     * Must be initialized before the delegated properties below, because their default values read
     * it during object initialization.
     */
    var addressConfig = defaultAddressConfig()

    /**
     * Round-robin cursor into tcp_addrs; a value equal to the list size means the round is
     * finished.
     */
    private var addrIndex = 0
    private var wsAddrIndex = 0

    var currentUseApi by Environment.prefs.string(KEY_LAST_USED_API, addressConfig.api_addrs.firstOrNull()?.addr ?: "")

    /**
     * The default prefers the first WS address over the first TCP address and applies only while
     * nothing is stored under this key.
     */
    var currentUseTcp by Environment.prefs.string(
        KEY_LAST_USED_TCP,
        addressConfig.ws_addrs.firstOrNull()?.addr
            ?: addressConfig.tcp_addrs.firstOrNull()?.addr
            ?: ""
    )

    var configUseApi by Environment.prefs.string(KEY_CONFIG_USE_API, "")
    var configUseTcp by Environment.prefs.string(KEY_CONFIG_USE_TCP, "")
    var isUseConfigApi by Environment.prefs.boolean(KEY_IS_USE_CONFIG_API, false)
    var isUseConfigTcp by Environment.prefs.boolean(KEY_IS_USE_CONFIG_TCP, false)

    /**
     * WS settings have no storage of their own: these three properties read and write the same
     * preference entries as the TCP ones.
     */
    var isUseConfigWss: Boolean
        get() = isUseConfigTcp
        set(value) {
            isUseConfigTcp = value
        }

    var configUseWss: String
        get() = normalizeWsUrl(configUseTcp) ?: configUseTcp
        set(value) {
            // Stores the normalized form when normalizeWsUrl accepts the value, otherwise the raw
            // string.
            configUseTcp = normalizeWsUrl(value) ?: value
        }

    var currentUseWss: String
        get() = normalizeWsUrl(currentUseTcp) ?: currentUseTcp
        set(value) {
            currentUseTcp = normalizeWsUrl(value) ?: value
        }

    /**
     * Normalizes and deduplicates ws_addrs in place on the given config, refilling from
     * defaultWsAddrs when nothing survives, and returns that same instance so calls can be
     * chained.
     */
    private fun ensureWsAddrs(config: AddressConfig): AddressConfig {
        val normalized = config.ws_addrs
            .mapNotNull { normalizeWsUrl(it.addr) }
            .distinct()
            .ifEmpty { defaultWsAddrs().map { it.addr } }
            .map { AddressConfig.WsAddr(it) }
            .toMutableList()
        config.ws_addrs = normalized
        return config
    }
    
    fun getCurrentConfig(): AddressConfig {
        return try {
            val configJson = Environment.prefs.getString(KEY_ADDRESS_CONFIG, null)
            // Null and empty stored JSON both fall back to the in-memory config; parse failures
            // take the same fallback in the catch below.
            if (configJson.isNullOrEmpty()) {
                WKLoggerUtils.instance.e(TAG, "从SP获取配置为空，使用默认配置")
                ensureWsAddrs(addressConfig)
            } else {
                ensureWsAddrs(gson.fromJson(configJson, AddressConfig::class.java) ?: addressConfig)
            }
        } catch (e: Exception) {
            WKLoggerUtils.instance.e(TAG, "从SP解析配置异常 $e")
            ensureWsAddrs(addressConfig)
        }
    }

    fun setTcpAddress() {
        connectingTcp?.let { currentUseTcp = it }
    }
    
    fun setWsAddress() {
        connectingWs?.let { currentUseWss = it }
    }
    
    suspend fun getFastestAndSortBackground(): Pair<String, Int>? {
        val tcpAddrs = addressConfig.tcp_addrs
        WKLoggerUtils.instance.d(TAG, "event=tcp_race_started addressCount=${tcpAddrs.size}")
        // Used when every probe fails or the deadline passes; if the first address does not parse,
        // the fixed local pair below is used.
        val defaultFallback: Pair<String, Int> = tcpAddrs.firstOrNull()
            ?.let { AddressConfig.TcpAddr.splitAddressAndPort(it.addr) }
            ?: ("127.0.0.1" to 35100)
        val winner = CompletableDeferred<Pair<String, Int>?>()
        // Counts finished probes, successes and failures alike, so the last one to finish can
        // resolve the race with null.
        val completed = AtomicInteger(0)
        val total = tcpAddrs.size
        val results = Collections.synchronizedList(ArrayList<Pair<String, Long>>())
        launch {
            // Probe every address concurrently; the first reachable one wins the race
            tcpAddrs.forEach { tcpAddr ->
                launch(Dispatchers.IO) {
                    try {
                        // Returning here still runs the finally block, so unparseable addresses
                        // count toward completion.
                        val target = AddressConfig.TcpAddr.splitAddressAndPort(tcpAddr.addr) ?: return@launch
                        val start = System.currentTimeMillis()
                        Socket().use { it.connect(InetSocketAddress(target.first, target.second), CONNECT_TIMEOUT.toInt()) }
                        results.add(tcpAddr.addr to System.currentTimeMillis() - start)
                        // Only the first complete call takes effect, so later successes cannot
                        // change the winner.
                        winner.complete(target)
                    } catch (e: Exception) {
                        // unreachable address, the remaining probes keep running
                    } finally {
                        if (completed.incrementAndGet() == total) {
                            winner.complete(null)
                        }
                    }
                }
            }
        }
        return try {
            // Example with three addresses where one connects after 300 ms: winner resolves at
            // about 300 ms with that host and port. With an empty list, total is zero, nothing
            // completes winner, and the timeout returns the fallback after 2000 ms. Probes still
            // running at that point keep going in the object's scope.
            withTimeout(CONNECT_TIMEOUT) { winner.await() ?: defaultFallback }
        } catch (e: Exception) {
            WKLoggerUtils.instance.w(TAG, "event=tcp_race_timeout action=fallback", e)
            defaultFallback
        }
    }

    /**
     * Unlike the race above, waits for every probe and returns all addresses sorted by connect
     * time.
     */
    suspend fun sortTcpByPingTime(): List<Pair<AddressConfig.TcpAddr, Long>> = coroutineScope {
        addressConfig.tcp_addrs.map { tcpAddr ->
            async(Dispatchers.IO) {
                val pingTime = try {
                    val target = AddressConfig.TcpAddr.splitAddressAndPort(tcpAddr.addr)
                    if (target == null) {
                        Long.MAX_VALUE
                    } else {
                        val start = System.currentTimeMillis()
                        Socket().use { it.connect(InetSocketAddress(target.first, target.second), CONNECT_TIMEOUT.toInt()) }
                        System.currentTimeMillis() - start
                    }
                } catch (e: Exception) {
                    // Unparseable and unreachable addresses get Long.MAX_VALUE so they sort last;
                    // sortedBy is stable, so ties keep their configured order.
                    Long.MAX_VALUE
                }
                tcpAddr to pingTime
            }
        }.awaitAll().sortedBy { it.second }
    }
    
    suspend fun getTcpAddress(context: Context): Pair<String, Int>? {
        // A user override bypasses rotation and syncing entirely.
        if (isUseConfigTcp) {
            return AddressConfig.TcpAddr.splitAddressAndPort(configUseTcp)
        }
        
        // Example with three addresses: calls return index 0, 1 and 2; the fourth sees addrIndex
        // 3, syncs if no sync has succeeded yet, resets to 0 and returns the first entry of the
        // possibly replaced list.
        if (addrIndex >= addressConfig.tcp_addrs.size) {
            WKLoggerUtils.instance.d(TAG, "轮询完毕，开始轮询新的一轮TCP地址")
            if (isSyncRemote) {
                WKLoggerUtils.instance.d(TAG, "轮询完毕: isSyncRemote = $isSyncRemote")
                addrIndex = 0
            } else {
                val sync = syncRemoteConfig(context)
                if (sync) {
                    WKLoggerUtils.instance.d(TAG, "getTcpAddress isSyncRemote: $isSyncRemote    isSyncRemote = true")
                } else {
                    WKLoggerUtils.instance.d(TAG, "getTcpAddress isSyncRemote: $isSyncRemote    isSyncRemote = false")
                }
                addrIndex = 0
            }
        }
        
        // Returns null only when tcp_addrs is empty, even after a sync.
        val tcpAddr = addressConfig.tcp_addrs.getOrNull(addrIndex) ?: return null
        addrIndex++
        
        WKLoggerUtils.instance.d(TAG, "getTcpAddress    tcpAddr = $tcpAddr  addrIndex = $addrIndex")
        connectingTcp = tcpAddr.addr
        return AddressConfig.TcpAddr.splitAddressAndPort(tcpAddr.addr)
    }
    
    suspend fun getWsAddress(context: Context): String? {
        // An override that normalizeWsUrl rejects is switched off, and the call recurses once, now
        // taking the rotation path below.
        if (isUseConfigWss) {
            return normalizeWsUrl(configUseWss)
                ?: configUseWss.also {
                    WKLoggerUtils.instance.w(TAG, "忽略旧版长连接配置，当前仅支持当前环境可用的WS协议: $it")
                    isUseConfigWss = false
                    return getWsAddress(context)
                }
        }

        // Refills an empty or unnormalized list before indexing, since a sync or an outside
        // assignment may have replaced addressConfig.
        ensureWsAddrs(addressConfig)
        if (wsAddrIndex >= addressConfig.ws_addrs.size) {
            WKLoggerUtils.instance.d(TAG, "轮询完毕，开始轮询新的一轮WSS地址")
            // Unlike getTcpAddress, the sync result is ignored; rotation restarts at 0 either way.
            if (!isSyncRemote) {
                syncRemoteConfig(context)
            }
            wsAddrIndex = 0
            // Repeated because a successful sync swaps in a new config.
            ensureWsAddrs(addressConfig)
        }

        val wsAddr = addressConfig.ws_addrs[wsAddrIndex]
        wsAddrIndex++
        WKLoggerUtils.instance.d(TAG, "getWsAddress wsAddr=$wsAddr wsAddrIndex=$wsAddrIndex")
        connectingWs = wsAddr.addr
        return wsAddr.addr
    }
    
    /**
     * Clears the stored config and last-used addresses but keeps the user overrides. It then
     * rebuilds the defaults and resets both cursors and the sync flag, so the next finished round
     * syncs again.
     */
    fun resetConfig() {
        Environment.prefs.edit {
            remove(KEY_ADDRESS_CONFIG)
            remove(KEY_LAST_USED_API)
            remove(KEY_LAST_USED_TCP)
        }
        addressConfig = ensureWsAddrs(defaultAddressConfig())
        isSyncRemote = false
        addrIndex = 0
        wsAddrIndex = 0
    }
    
    suspend fun syncRemoteConfig(context: Context): Boolean {
        var isOwner = false
        // The first caller to find no active sync creates the deferred and becomes its owner;
        // later callers receive the same deferred and only wait on it.
        val task = remoteSyncLock.withLock {
            inFlightRemoteSync?.takeIf { it.isActive } ?: CompletableDeferred<Boolean>().also {
                inFlightRemoteSync = it
                isOwner = true
            }
        }
        if (!isOwner) {
            WKLoggerUtils.instance.d(TAG, "复用进行中的远程配置同步任务")
            return task.await()
        }
        return try {
            performSyncRemoteConfig(context).also { task.complete(it) }
        } catch (e: Exception) {
            // Waiters receive false, while the owner's caller gets the exception.
            task.complete(false)
            throw e
        } finally {
            remoteSyncLock.withLock {
                // The identity check keeps this from clearing a newer sync that another caller has
                // registered since.
                if (inFlightRemoteSync === task) inFlightRemoteSync = null
            }
        }
    }

    private suspend fun performSyncRemoteConfig(context: Context): Boolean {
        // Reads allocator addresses from the stored config, falling back to the in-memory one, so
        // a setup without allocators returns false without any network call.
        val currentConfig = getCurrentConfig()
        if (currentConfig.allocator_addrs.isEmpty()) {
            WKLoggerUtils.instance.d(TAG, "跳过远程配置同步：当前品牌未配置域名分配器")
            return false
        }
        
        WKLoggerUtils.instance.d(TAG, "开始同步远程配置，分配器地址数量: ${currentConfig.allocator_addrs.size}")
        
        val remoteConfig = fetchRemoteConfig(currentConfig.allocator_addrs, context)
        // A response counts only if it has at least one API address; it is then persisted, made
        // current, and marks the sync as done.
        if (remoteConfig?.api_addrs?.isNotEmpty() == true) {
            ensureWsAddrs(remoteConfig)
            WKLoggerUtils.instance.d(TAG, "成功获取远程配置，API地址数量: ${remoteConfig.api_addrs.size}")
            saveConfigToPrefs(remoteConfig)
            updateDefaultConfig(remoteConfig)
            isSyncRemote = true
            return true
        }
        
        WKLoggerUtils.instance.w("$TAG 获取远程配置失败")
        return false
    }
    
    private suspend fun fetchRemoteConfig(allocatorAddrs: List<AddressConfig.AllocatorAddr>, context: Context): AddressConfig? = coroutineScope {
        // All allocators are queried concurrently and every response is awaited; the result is the
        // first non-null config in allocator order, not the fastest.
        allocatorAddrs.map { allocatorAddr ->
            async(Dispatchers.IO) { fetchConfigFromServer(allocatorAddr.addr, context) }
        }.awaitAll().filterNotNull().firstOrNull()
    }

    /**
     * Blocking HTTP GET that sends the device UUID as a header. Returns null on a non-2xx status,
     * a missing body or any exception, including JSON parse errors.
     */
    internal fun fetchConfigFromServer(allocatorAddr: String, context: Context): AddressConfig? {
        val request = Request.Builder()
            .addHeader("x-uuid", DeviceIDUtils.getUUID(context))
            .url(allocatorAddr)
            .get()
            .build()

        return try {
            // The use blocks close both the response and the body on every exit, including the
            // early returns.
            defaultOkHttpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    WKLoggerUtils.instance.w("$TAG 分配器响应失败: ${response.code} - $allocatorAddr")
                    return null
                }
                response.body?.use { body ->
                    return gson.fromJson(body.charStream(), AddressConfig::class.java)
                }
            }
            null
        } catch (e: Exception) {
            WKLoggerUtils.instance.e(TAG, "从分配器获取配置异常: $allocatorAddr  $e")
            null
        }
    }
    
    private fun updateDefaultConfig(remoteConfig: AddressConfig) {
        addressConfig = ensureWsAddrs(remoteConfig)
    }
    
    /**
     * Normalizes ws_addrs in place before serializing, so the passed config is modified; the write
     * is applied asynchronously and failures are only logged.
     */
    fun saveConfigToPrefs(config: AddressConfig) {
        try {
            ensureWsAddrs(config)
            Environment.prefs.edit {
                putString(KEY_ADDRESS_CONFIG, gson.toJson(config))
            }
            WKLoggerUtils.instance.d(TAG, "配置已保存到SP")
        } catch (e: Exception) {
            WKLoggerUtils.instance.e(TAG, "保存配置到SP失败 $e")
        }
    }
    
    /**
     * Returns null for addresses the normalizer rejects, passing whether the current setup counts
     * as a dev environment.
     */
    fun normalizeWsUrl(addr: String): String? {
        return ServiceAddressNormalizer.normalizeAddress(addr, isDevEnvironment())
    }

    fun isValidWssUrl(url: String): Boolean = normalizeWsUrl(url) != null

    /**
     * True when either the brand environment or the selected host is dev.
     */
    private fun isDevEnvironment(): Boolean =
        BrandRuntime.INSTANCE.current().environment == AppEnvironment.DEV || Environment.host == Environment.EnvironmentType.Dev

    fun SharedPreferences.string(key: String, defaultValue: String = ""): ReadWriteProperty<Any, String> =
        delegate(key, defaultValue)

    fun SharedPreferences.boolean(key: String, defaultValue: Boolean = false): ReadWriteProperty<Any, Boolean> =
        delegate(key, defaultValue)

    // Property delegate backed by a SharedPreferences entry
    private inline fun <reified T : Any> SharedPreferences.delegate(key: String, defaultValue: T): ReadWriteProperty<Any, T> =
        object : ReadWriteProperty<Any, T> {
            // The reified type picks the accessor; a null from getString falls back to the
            // default.
            @Suppress("UNCHECKED_CAST")
            override fun getValue(thisRef: Any, property: KProperty<*>): T = when (T::class) {
                String::class -> (getString(key, defaultValue as String) ?: defaultValue) as T
                Boolean::class -> getBoolean(key, defaultValue as Boolean) as T
                else -> throw IllegalArgumentException("Unsupported preference type: ${T::class}")
            }

            // Goes through the edit helper below with its default, so writes are applied
            // asynchronously.
            override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
                edit {
                    when (value) {
                        is String -> putString(key, value)
                        is Boolean -> putBoolean(key, value)
                        else -> throw IllegalArgumentException("Unsupported preference type: ${T::class}")
                    }
                }
            }
        }

    /**
     * With the default commit false, changes are applied asynchronously; with commit true the
     * write is synchronous and its boolean result is discarded.
     */
    private inline fun SharedPreferences.edit(commit: Boolean = false, action: SharedPreferences.Editor.() -> Unit) {
        val editor = edit()
        action(editor)
        if (commit) {
            editor.commit()
        } else {
            editor.apply()
        }
    }
}
