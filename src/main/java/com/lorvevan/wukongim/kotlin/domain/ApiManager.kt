/*
 * Selects a reachable API address by pinging the configured candidates over HTTP at the same time
 * and keeping the first one that answers. If every local candidate fails, it syncs the remote
 * address config and races the new list. A singleton is built through initialize, which sets up
 * Environment and the stored config. Callers then use blockUntilInitialized or
 * reselectAvailableApi; both go through awaitAvailableApi, so concurrent requests share one
 * resolution, which runs resolveAvailableApi and then findFirstAvailableApi. State shared across
 * calls is isInitialized, isSyncRemote, inFlightResolve and AddressManager.currentUseApi;
 * warmupApiProbe only probes and leaves isInitialized and currentUseApi alone.
 */
package com.lorvevan.wukongim.kotlin.domain

import android.content.Context
import com.chat.api.Environment
import com.chat.api.net.PingUtil
import com.chat.base.util.NetworkUtil
import com.chat.base.util.WKLoggerUtils
import com.lorvevan.wukongim.kotlin.domain.AddressConfig.ApiAddr
import com.lorvevan.wukongim.kotlin.domain.exception.NoAvailableAddressException
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
import kotlin.time.TimeSource
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ClosedReceiveChannelException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

@Suppress("LocalVariableName", "PropertyName", "MemberVisibilityCanBePrivate")
class ApiManager private constructor(context: Context) : CoroutineScope {

    /**
     * The SupervisorJob keeps a failing child, such as the background remote sync launched in
     * resolveAvailableApi, from cancelling this scope or its other children.
     */
    override val coroutineContext: CoroutineContext =
        Dispatchers.Default + SupervisorJob() + CoroutineName("DomainAllocator")
    private val initLock = Mutex()
    /**
     * Guards only reads and writes of inFlightResolve. The lock is released before the resolution
     * itself runs, so slow pings never hold it.
     */
    private val resolveLock = Mutex()
    /**
     * Holds the resolution shared by concurrent callers. It is null or completed when no
     * resolution is running.
     */
    private var inFlightResolve: CompletableDeferred<Result<String>>? = null

    /** 记录是否已经初始化完成 */
    private var isInitialized = false
    /** 记录是否已经尝试过远程配置同步（只查一次） */
    private var isSyncRemote = false
    /**
     * Keeps the application context rather than the given one, because this singleton lives for
     * the whole process.
     */
    val appContext: Context = context.applicationContext

    /**
     * Deduplicates concurrent resolutions. The first caller in creates a CompletableDeferred and
     * becomes its owner; later callers find it still active and await it. For example, if A and B
     * call at once, A runs resolveAvailableApi and B receives A's Result. The owner completes the
     * deferred on both the success path and the exception path, so joiners never wait forever.
     */
    private suspend fun awaitAvailableApi(forceRefresh: Boolean, traceId: String): Result<String> {
        // 只有创建了新的 in-flight 任务的调用方才真正执行解析，其余调用方等待其结果
        var isOwner = false
        val deferred = resolveLock.withLock {
            val currentInFlight = inFlightResolve
            // isActive turns false once the deferred is completed, so a finished resolution is
            // never reused and the next call starts a fresh one.
            if (currentInFlight != null && currentInFlight.isActive) {
                currentInFlight
            } else {
                isOwner = true
                CompletableDeferred<Result<String>>().also { created ->
                    inFlightResolve = created
                }
            }
        }
        if (isOwner) {
            return try {
                val outcome = resolveAvailableApi(forceRefresh, traceId)
                if (outcome.isSuccess) {
                    // Only a successful outcome sets isInitialized and currentUseApi; a failure
                    // leaves the previous address in place.
                    markInitialized(outcome.getOrThrow())
                }
                // Completing before the finally block lets joiners resume with exactly the Result
                // the owner returns.
                deferred.complete(outcome)
                outcome
            } catch (e: Exception) {
                val failure = Result.failure<String>(e)
                deferred.complete(failure)
                failure
            } finally {
                resolveLock.withLock {
                    // The identity check matters because, once the deferred is completed, another
                    // caller may already have installed a new one, which must not be cleared.
                    if (inFlightResolve === deferred) {
                        inFlightResolve = null
                    }
                }
            }
        }
        // Only joiners reach this point. The owner always returns inside the branch above.
        WKLoggerUtils.instance.d(
            TAG,
            domainLog(
                traceId = traceId,
                scene = if (forceRefresh) {
                    "appconfig_retry"
                } else {
                    // 返回“调用方场景”，用于区分被谁触发。
                    "startup_probe"
                },
                step = "join_inflight",
                api = AddressManager.currentUseApi,
                result = "begin",
                message = "forceRefresh=$forceRefresh",
            ),
        )
        // A joiner gets the owner's result even if its own forceRefresh differs. A forced retry
        // that joins a non-forced resolution does not force a remote sync.
        return deferred.await()
    }

    /**
     * Builds one key=value log line. A blank api and a null code or message print as "-". For
     * example, traceId "t1", scene "s", step "x", api "" and result "begin" give "traceId=t1
     * scene=s step=x api=- result=begin code=- message=-".
     */
    private fun domainLog(
        traceId: String,
        scene: String,
        step: String,
        api: String,
        result: String,
        code: String? = null,
        message: String? = null,
    ): String {
        return buildString {
            append("traceId=")
            append(traceId)
            append(" scene=")
            append(scene)
            append(" step=")
            append(step)
            append(" api=")
            append(api.ifBlank { "-" })
            append(" result=")
            append(result)
            append(" code=")
            append(code ?: "-")
            append(" message=")
            append(message ?: "-")
        }
    }

    /**
     * 初始化API配置
     * 如果SharedPreferences中没有配置，写入默认配置
     */
    private fun initializeConfig() {
        // When a previous environment was recorded and differs from the type of the current host,
        // the saved addresses belong to another environment and are reset. This must run before
        // the check below, which may then write defaults.
        if (Environment.prefs.contains("last_environment") && Environment.lastEnvironment != Environment.describeType(
                Environment.host
            )
        ) {
            AddressManager.resetConfig()
        }
        // Saves the in-memory config only when none is stored yet, so an existing stored config is
        // never overwritten here.
        if (!Environment.prefs.contains("address_config")) {
            WKLoggerUtils.instance.d(TAG, "没有找到配置，写入默认配置")
            AddressManager.saveConfigToPrefs(AddressManager.addressConfig)
        } else {
            WKLoggerUtils.instance.d(TAG, "已从SP加载现有配置")
        }
    }

    /** 初始化完成后记录使用的API地址 */
    private fun markInitialized(usedApi: String) {
        isInitialized = true
        AddressManager.currentUseApi = usedApi
        WKLoggerUtils.instance.d(TAG, "域名分配器已初始化 完成，使用API地址: $usedApi")
    }

    /**
     * Uses a stable sort, so the current address moves to the front and the rest keep their order:
     * [a, b, c] with current b becomes [b, a, c]. Probes run concurrently, so this only changes
     * launch order and the logged list; the fastest ping still wins.
     */
    private fun prioritizeCurrentApi(apiAddrs: List<ApiAddr>): List<ApiAddr> {
        val currentUseApi = AddressManager.currentUseApi
        if (currentUseApi.isBlank()) return apiAddrs
        return apiAddrs.sortedBy { if (it.addr == currentUseApi) 0 else 1 }
    }

    /**
     * 核心逻辑：解析并选择可用的 API 地址
     * 逻辑流转：
     * 1. 检查网络 -> 无网络直接兜底
     * 2. 探测本地缓存的 API 列表 -> 成功则直接返回
     * 3. 本地全挂 -> [若 forceRefresh=true 或 未尝试过] 强制拉取远程配置 -> 探测远程列表
     * 4. 全部失败 -> 返回错误
     * 注意：这里虽然在一个大方法里，但内部使用了 OR (||) 逻辑，只要满足其一即执行。
     */
    private suspend fun resolveAvailableApi(forceRefresh: Boolean, traceId: String): Result<String> {
        // With no validated network, no probe is made and the fallback is returned as a success.
        // awaitAvailableApi then marks the manager initialized with it, which may be an empty
        // string when no address is configured.
        if (!NetworkUtil.isNetworkValidated(appContext)) {
            val fallbackUseApi = resolveFallbackApi()
            WKLoggerUtils.instance.w(
                TAG,
                domainLog(
                    traceId = traceId,
                    scene = "startup_probe",
                    step = "network_unavailable",
                    api = fallbackUseApi,
                    result = "success",
                    code = "NETWORK_UNAVAILABLE",
                    message = "skip probe and use fallback api",
                ),
            )
            return Result.success(fallbackUseApi)
        }

        return try {
            val localApiList = prioritizeCurrentApi(AddressManager.getCurrentConfig().api_addrs)
            WKLoggerUtils.instance.d(
                TAG,
                domainLog(
                    traceId = traceId,
                    scene = "startup_probe",
                    step = "local_candidates",
                    api = AddressManager.currentUseApi,
                    result = "begin",
                    message = "count=${localApiList.size} candidates=${localApiList.joinToString { it.addr }}",
                ),
            )
            val localStartAt = TimeSource.Monotonic.markNow()
            val localAvailableApi = findFirstAvailableApi(localApiList, traceId)
            val localElapsed = localStartAt.elapsedNow()
            // Used only for the log line; the result below is decided by localAvailableApi alone.
            val localUseApi = localAvailableApi ?: AddressManager.currentUseApi
            WKLoggerUtils.instance.d(
                TAG,
                domainLog(
                    traceId = traceId,
                    scene = "startup_probe",
                    step = "local_candidates_finish",
                    api = localUseApi,
                    result = if (localAvailableApi != null) "success" else "failure",
                    message = "duration=$localElapsed",
                ),
            )

            when {
                localAvailableApi != null -> {
                    WKLoggerUtils.instance.d(TAG, "找到可用的API地址: $localAvailableApi")
                    // This branch never sets isSyncRemote. Every local success before the first
                    // blocking sync launches another background sync.
                    if (!isSyncRemote) {
                        WKLoggerUtils.instance.d(TAG, "启动后台同步远程配置")
                        launch {
                            runCatching {
                                val syncStartAt = TimeSource.Monotonic.markNow()
                                AddressManager.syncRemoteConfig(appContext)
                                syncStartAt.elapsedNow()
                            }.onSuccess { syncElapsed ->
                                WKLoggerUtils.instance.d(TAG, "后台同步远程配置完成，耗时: $syncElapsed")
                            }.onFailure {
                                WKLoggerUtils.instance.e(TAG, "后台同步远程配置失败: ${it.message}")
                            }
                        }
                    }
                    Result.success(localAvailableApi)
                }
                // After one blocking sync has been tried, a non-forced call fails immediately
                // instead of syncing again. forceRefresh=true always reaches the sync branch.
                !forceRefresh && isSyncRemote -> {
                    WKLoggerUtils.instance.e(TAG, "所有API地址都不可用且未触发远程配置同步")
                    Result.failure(NoAvailableAddressException())
                }
                else -> {

                    WKLoggerUtils.instance.w("域名分配器 本地API地址全部不可用，开始同步远程配置")
                    val syncStartAt = TimeSource.Monotonic.markNow()
                    val syncResult = AddressManager.syncRemoteConfig(appContext)
                    val syncElapsed = syncStartAt.elapsedNow()
                    WKLoggerUtils.instance.d(TAG, "强制同步远程配置耗时: $syncElapsed")
                    // Set whether or not the sync succeeded, so later non-forced calls stop
                    // syncing even after a failed sync.
                    isSyncRemote = true
                    WKLoggerUtils.instance.d(TAG, "远程配置同步结果: ${if (syncResult) "成功" else "失败"}")

                    // Re-reads the config after the sync. If the sync failed, this is normally the
                    // same list that just failed and is probed once more.
                    val remoteList = prioritizeCurrentApi(AddressManager.getCurrentConfig().api_addrs)
                    WKLoggerUtils.instance.d(
                        TAG,
                        domainLog(
                            traceId = traceId,
                            scene = "startup_probe",
                            step = "remote_candidates",
                            api = AddressManager.currentUseApi,
                            result = "begin",
                            message = "count=${remoteList.size} candidates=${remoteList.joinToString { it.addr }}",
                        ),
                    )
                    val remoteStartAt = TimeSource.Monotonic.markNow()
                    val remoteAvailableApi = findFirstAvailableApi(remoteList, traceId)
                    val remoteElapsed = remoteStartAt.elapsedNow()
                    WKLoggerUtils.instance.d(
                        TAG,
                        domainLog(
                            traceId = traceId,
                            scene = "startup_probe",
                            step = "remote_candidates_finish",
                            api = remoteAvailableApi ?: AddressManager.currentUseApi,
                            result = if (remoteAvailableApi != null) "success" else "failure",
                            message = "duration=$remoteElapsed",
                        ),
                    )

                    if (remoteAvailableApi != null) {
                        WKLoggerUtils.instance.d(TAG, "找到可用的API地址: $remoteAvailableApi")
                        Result.success(remoteAvailableApi)
                    } else {
                        WKLoggerUtils.instance.e(TAG, "所有API地址都不可用且已尝试同步远程配置")
                        Result.failure(NoAvailableAddressException())
                    }
                }
            }
        } catch (e: Exception) {
            WKLoggerUtils.instance.e(TAG, "初始化过程中发生异常: $e")
            Result.failure(e)
        }
    }

    /**
     * Prefers the address currently in use. Otherwise it takes the first configured address, and
     * returns an empty string when that list is empty.
     */
    private fun resolveFallbackApi(): String {
        val currentUseApi = AddressManager.currentUseApi
        return currentUseApi.ifBlank {
            AddressManager.addressConfig.api_addrs.firstOrNull()?.addr.orEmpty()
        }
    }

    /**
     * 【外部调用入口】挂起等待初始化完成
     * 如果已经初始化完成，直接返回成功。
     * 如果未初始化，则执行 awaitAvailableApi。
     */
    suspend fun blockUntilInitialized(traceId: String = "-"): Result<Unit> =
        withContext(coroutineContext) {
            WKLoggerUtils.instance.d(
                TAG,
                domainLog(
                    traceId = traceId,
                    scene = "startup_probe",
                    step = "init_start",
                    api = AddressManager.currentUseApi,
                    result = "begin",
                ),
            )
            return@withContext when {
                isInitialized -> {
                    WKLoggerUtils.instance.d(
                        TAG,
                        domainLog(
                            traceId = traceId,
                            scene = "startup_probe",
                            step = "init_skip",
                            api = AddressManager.currentUseApi,
                            result = "success",
                            code = "ALREADY_INITIALIZED",
                        ),
                    )
                    Result.success(Unit)
                }

                else -> awaitAvailableApi(false, traceId).map { }
            }
        }

    /**
     * Always resolves again, even when already initialized, so a successful result can replace
     * currentUseApi. forceRefresh=true permits another blocking remote sync.
     */
    suspend fun reselectAvailableApi(
        forceRefresh: Boolean = false,
        traceId: String = "-",
    ): Result<String> = withContext(coroutineContext) {
        WKLoggerUtils.instance.d(
            TAG,
            domainLog(
                traceId = traceId,
                scene = "appconfig_retry",
                step = "reselect_start",
                api = AddressManager.currentUseApi,
                result = "begin",
                message = "forceRefresh=$forceRefresh",
            ),
        )
        awaitAvailableApi(forceRefresh, traceId)
    }

    /**
     * 启动后后台预热探测：
     * 1) 优先探测“当前使用 API + 存量候选”；
     * 2) 不修改 isInitialized，避免污染 SDK 初始化状态机。
     */
    suspend fun warmupApiProbe(traceId: String = "-"): Result<String> =
        withContext(coroutineContext) {
            if (!NetworkUtil.isNetworkValidated(appContext)) {
                val fallback = resolveFallbackApi()
                WKLoggerUtils.instance.w(
                    TAG,
                    domainLog(
                        traceId = traceId,
                        scene = "startup_ping",
                        step = "network_unavailable",
                        api = fallback,
                        result = "failure",
                        code = "NETWORK_UNAVAILABLE",
                        message = "skip background ping",
                    ),
                )
                return@withContext Result.failure(IllegalStateException("network unavailable"))
            }

            val localList = prioritizeCurrentApi(AddressManager.getCurrentConfig().api_addrs)
            WKLoggerUtils.instance.d(
                TAG,
                domainLog(
                    traceId = traceId,
                    scene = "startup_ping",
                    step = "local_candidates",
                    api = AddressManager.currentUseApi,
                    result = "begin",
                    message = "count=${localList.size} candidates=${localList.joinToString { it.addr }}",
                ),
            )
            val localSelected = findFirstAvailableApi(
                apiAddrs = localList,
                traceId = traceId,
                scene = "startup_ping",
            )
            if (localSelected != null) {
                Result.success(localSelected)
            } else {
                Result.failure(NoAvailableAddressException())
            }
        }

    /**
     * 【核心算法】竞速选择（Race Condition Selection）
     * 并发探测所有候选地址，谁最快（Ping通）就用谁。
     */
    private suspend fun findFirstAvailableApi(
        apiAddrs: List<ApiAddr>,
        traceId: String,
        // 日志场景，默认为 startup_probe
        scene: String = "startup_probe",
    ): String? = coroutineScope {
        WKLoggerUtils.instance.d(
            TAG,
            domainLog(
                traceId = traceId,
                scene = scene,
                step = "race_start",
                api = AddressManager.currentUseApi,
                result = "begin",
                message = "candidates=${apiAddrs.joinToString { it.addr }}",
            ),
        )
        // Capacity 1 buffers the first success. Later trySend calls on a full or closed channel
        // are dropped without suspending or throwing.
        val resultChannel = Channel<String>(1)
        // An empty list would never trigger the failure count, so the channel is closed up front
        // and receive ends with ClosedReceiveChannelException, giving null.
        if (apiAddrs.isEmpty()) resultChannel.close()
        val failJobCount = AtomicInteger(0)
        val jobs = apiAddrs.map { apiAddr ->
             launch {
                when (val result = PingUtil.pingByHttp(apiAddr.addr)) {
                    is PingUtil.PingResult.Success,
                    is PingUtil.PingResult.HttpSuccess -> {
                        WKLoggerUtils.instance.d(TAG, "API 探测成功 addr=${apiAddr.addr}")
                        resultChannel.trySend(apiAddr.addr)
                    }

                    is PingUtil.PingResult.Failure -> {
                        WKLoggerUtils.instance.w(
                            TAG,
                            domainLog(
                                traceId = traceId,
                                scene = scene,
                                step = "probe_fail",
                                api = apiAddr.addr,
                                result = "failure",
                                code = result.reason.code.toString(),
                                message = "reason=${result.reason.description} networkType=${result.networkType} message=${result.message}",
                            ),
                        )
                        // 全部探测失败时关闭通道，让等待方结束
                        if (failJobCount.incrementAndGet() == apiAddrs.size) {
                            // The count reaches the list size only when every probe has failed.
                            // Closing then turns the pending receive into
                            // ClosedReceiveChannelException.
                            resultChannel.close()
                        }
                    }
                }
            }
        }

        try {
            // 1. 等第一个好消息 (First Success)
            val available = resultChannel.receive()
            WKLoggerUtils.instance.d(
                TAG,
                domainLog(
                    traceId = traceId,
                    scene = scene,
                    step = "race_win",
                    api = available,
                    result = "success",
                ),
            )
            // 2. 赢得比赛后，立即撤销剩下的所有任务 (Cancel Others)
            jobs.forEach { it.cancel() }
            // Becomes the value of coroutineScope once the cancelled probes have finished.
            available
        } catch (e: ClosedReceiveChannelException) {
            // 3. 等到了一个坏消息 (Channel Closed)，说明后面没有好消息了
            WKLoggerUtils.instance.e(TAG, "所有API地址Ping测试均失败 $e")
            null
        } catch (e: CancellationException) {
            WKLoggerUtils.instance.e(TAG, "所有API地址Ping测试均失败 $e")
            throw e
        } finally {
            // Closing on every exit makes late trySend calls from probes that are still finishing
            // fail quietly.
            resultChannel.close()
        }

    }

    /** 单例外部访问类 */
    companion object {
        const val TAG = "域名分配器"

        /**
         * Volatile, so a thread that skips the synchronized block still sees a fully published
         * instance.
         */
        @Volatile
        var instance: ApiManager? = null

        /**
         * 初始化通道和逻辑
         */
        fun initialize(context: Context): ApiManager {
            return instance ?: synchronized(this) {
                instance ?: ApiManager(context).also {
                    Environment.setup(context, Environment.host)
                    it.initializeConfig()
                    instance = it
                }
            }
        }
    }
}
