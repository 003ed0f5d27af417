/*
 * Sets the API root from the stored address before returning, then finishes domain setup in the
 * background. In the background it races AppConfig requests across the configured addresses and
 * switches to the first one that succeeds. If none succeed, it re-syncs the remote config and
 * races again, and falls back to the default config when that also fails. After the race, it
 * clears the SignV2Cache store in its own coroutine and runs a one-time reset of the stored friend
 * sync version for the current uid. Both stages set the address through switchApi, which prefers
 * configUseApi whenever isUseConfigApi is set.
 */
package com.solsario.faychat.startup

import android.text.TextUtils
import com.chat.api.Environment
import com.chat.api.WKApiConfig
import com.chat.api.sign.SignV2Cache
import com.chat.base.util.NetworkUtil
import com.chat.base.util.SPUtils
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKLoggerUtils
import com.lorvevan.wukongim.kotlin.domain.AddressManager
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ClosedReceiveChannelException
import timber.log.Timber

/**
 * 域名初始化启动任务。
 */
class DomainStartupTask : StartupTask {
    override val name: String = "DomainStartupTask"

    /**
     * 执行域名初始化与配置预热。
     */
    override suspend fun run(context: StartupContext) {
        // Runs before run returns, so the API root is already set when the task completes, while
        // the network race below does not hold up the caller.
        logApiInit(context)
        // Launched on applicationScope so run does not wait for the network. Inside it, the race
        // finishes before the cache clear and the friend version reset start.
        context.applicationScope.launch {
            refreshAppConfigWithRace(context)
            // A nested launch, so clearing the store runs alongside resetSyncFriendVersion instead
            // of before it.
            context.applicationScope.launch {
                SignV2Cache.clearStore()
            }
            resetSyncFriendVersion()
        }
    }

    /**
     * 记录并切换当前 API 域名。
     */
    private fun logApiInit(context: StartupContext) {
        val networkAvailable = NetworkUtil.isNetworkAvailable(context.application)
        WKLoggerUtils.getInstance().d(
            "启动域名流程",
            StartupDomainLogger.formatDomainLog(
                traceId = context.startupTraceId,
                scene = "startup_bootstrap",
                step = "init_api_start",
                api = AddressManager.currentUseApi,
                result = "begin",
                msg = "networkAvailable=${networkAvailable} configApi=${AddressManager.configUseApi} isUseConfigApi=${AddressManager.isUseConfigApi}"
            )
        )
        // Passes resetRetrofit = false for the initial stored address, unlike the winner stage,
        // which passes true.
        switchApi(
            context = context,
            apiUrl = AddressManager.currentUseApi,
            stage = "init_domain",
            resetRetrofit = false
        )
        WKLoggerUtils.getInstance().d(
            "启动域名流程",
            StartupDomainLogger.formatDomainLog(
                traceId = context.startupTraceId,
                scene = "startup_bootstrap",
                step = "init_api_finish",
                api = WKApiConfig.getApiRoot(),
                result = "success",
                msg = "env=${Environment.host}"
            )
        )
    }

    /**
     * 切换当前 API 域名。
     */
    private fun switchApi(
        context: StartupContext,
        apiUrl: String?,
        stage: String,
        resetRetrofit: Boolean,
    ) {
        // When isUseConfigApi is set, apiUrl is ignored, so even after a race win the root may
        // become configUseApi rather than the winner's address.
        val api = if (AddressManager.isUseConfigApi) {
            AddressManager.configUseApi
        } else {
            apiUrl
        }
        val currentApiRoot = WKApiConfig.getApiRoot()
        // Compares the possibly null target with the current root. A match only logs a skip. A
        // null target that differs is switched to as an empty string through orEmpty.
        if (api == currentApiRoot) {
            WKLoggerUtils.getInstance().d(
                "启动域名流程",
                StartupDomainLogger.formatDomainLog(
                    traceId = context.startupTraceId,
                    scene = stage,
                    step = "switch_api_skip",
                    api = api,
                    result = "skip",
                    msg = "alreadyUsingTargetApi=true resetRetrofit=${resetRetrofit}"
                )
            )
            return
        }
        WKLoggerUtils.getInstance().d(
            "启动域名流程",
            StartupDomainLogger.formatDomainLog(
                traceId = context.startupTraceId,
                scene = stage,
                step = "switch_api",
                api = api.orEmpty(),
                result = "begin",
                msg = "inputApi=${apiUrl} resetRetrofit=${resetRetrofit} currentApi=${currentApiRoot}"
            )
        )
        WKApiConfig.switchBaseUrl(
            address = api.orEmpty(),
            scene = stage,
            resetRetrofit = resetRetrofit,
            traceId = context.startupTraceId,
        )
    }

    /**
     * 加载启动期 API 候选，并将当前生效域名提到首位。
     */
    private fun loadStartupApiCandidates(): List<String> {
        val currentApiRoot = AddressManager.currentUseApi
        // Drops empty addresses and duplicates so each address is raced once.
        val remoteCandidates = AddressManager.getCurrentConfig().api_addrs
            .map { it.addr }
            .filter { !TextUtils.isEmpty(it) }
            .distinct()
        // sortedBy on a Boolean puts false first and keeps the original order among equal keys, so
        // only the current address moves. Example: addrs [a, b, a, c] with current c become [a, b,
        // c] after distinct, then [c, a, b]. If the current address is not listed, the order is
        // unchanged.
        return remoteCandidates.sortedBy { it != currentApiRoot }
    }

    /**
     * 启动期域名竞速。
     */
    private suspend fun refreshAppConfigWithRace(context: StartupContext) {
        val candidates = loadStartupApiCandidates()
        WKLoggerUtils.getInstance().d(
            "启动域名流程",
            StartupDomainLogger.formatDomainLog(
                traceId = context.startupTraceId,
                scene = "startup_appconfig_race",
                step = "appconfig_candidates",
                api = WKApiConfig.getApiRoot(),
                result = "begin",
                msg = "count=${candidates.size} candidates=${candidates.joinToString()}"
            )
        )
        // A null result means the candidate list was empty or every candidate failed before a
        // winner was chosen.
        var winner = runAppConfigRace(context, candidates)
        if (winner == null) {
            WKLoggerUtils.getInstance().w(
                "启动域名流程",
                StartupDomainLogger.formatDomainLog(
                    traceId = context.startupTraceId,
                    scene = "startup_appconfig_race",
                    step = "allocator_fallback_start",
                    api = WKApiConfig.getApiRoot(),
                    result = "begin"
                )
            )
            // The race is repeated only when the remote config sync reports true. Otherwise winner
            // stays null and the default fallback below applies.
            val refreshed = AddressManager.syncRemoteConfig(context.application)
            if (refreshed) {
                val refreshedCandidates = loadStartupApiCandidates()
                WKLoggerUtils.getInstance().d(
                    "启动域名流程",
                    StartupDomainLogger.formatDomainLog(
                        traceId = context.startupTraceId,
                        scene = "startup_appconfig_race",
                        step = "allocator_fallback_candidates",
                        api = WKApiConfig.getApiRoot(),
                        result = "begin",
                        msg = "count=${refreshedCandidates.size} candidates=${refreshedCandidates.joinToString()}"
                    )
                )
                winner = runAppConfigRace(context, refreshedCandidates)
            }
        }
        if (winner == null) {
            // Both races failed, so the config falls back and the method returns without switching
            // the address or applying any payload.
            WKApiConfig.fallbackToDefaultConfig()
            WKLoggerUtils.getInstance().w(
                "启动域名流程",
                StartupDomainLogger.formatDomainLog(
                    traceId = context.startupTraceId,
                    scene = "startup_appconfig_race",
                    step = "appconfig_race_all_failed",
                    api = WKApiConfig.getApiRoot(),
                    result = "failure",
                    msg = "fallback=default_or_cache",
                    code = "APPCONFIG_ALL_FAILED"
                )
            )
            return
        }
        // Stores the winner as currentUseApi before switching, so the stored address follows the
        // winner even when isUseConfigApi makes switchApi choose configUseApi.
        AddressManager.currentUseApi = winner.api
        switchApi(
            context = context,
            apiUrl = winner.api,
            stage = "startup_appconfig_winner",
            resetRetrofit = true
        )
        // Applies the winner's payload only after the base URL switch. The returned flag is only
        // logged.
        val applied = WKApiConfig.applyAppConfig(
            payload = winner,
            scene = "startup_appconfig_winner",
            traceId = context.startupTraceId
        )
        WKLoggerUtils.getInstance().d(
            "启动域名流程",
            StartupDomainLogger.formatDomainLog(
                traceId = context.startupTraceId,
                scene = "startup_appconfig_winner",
                step = "appconfig_apply_result",
                api = winner.api,
                result = if (applied) "success" else "failure"
            )
        )
    }

    /**
     * 并发请求 AppConfig，并返回最先成功的配置结果。
     */
    private suspend fun runAppConfigRace(
        context: StartupContext,
        candidates: List<String>,
    ): WKApiConfig.AppConfigPayload? = coroutineScope {
        if (candidates.isEmpty()) {
            return@coroutineScope null
        }
        // Capacity 1 holds the single payload sent by the one coroutine that wins the
        // compareAndSet, so that send does not suspend.
        val winnerChannel = Channel<WKApiConfig.AppConfigPayload>(capacity = 1)
        // Set once by the first success. Candidates that wake from their delay after it is set
        // skip the request.
        val winnerSelected = AtomicBoolean(false)
        // Counts failures that occur while no winner exists. When it reaches candidates.size, the
        // channel is closed so receive throws and the race yields null.
        val failureCount = AtomicInteger(0)
        val jobs = candidates.mapIndexed { index, api ->
            launch {
                // 首个候选立即请求，其余候选延迟后再发起
                if (index > 0) {
                    // Every backup waits the same 300 ms rather than a delay scaled by index. With
                    // three candidates, the first starts at once and the other two both start at
                    // about 300 ms.
                    delay(APP_CONFIG_BACKUP_RACE_DELAY_MS)
                }
                if (winnerSelected.get()) {
                    return@launch
                }
                val result = WKApiConfig.fetchAppConfig(
                    address = api,
                    scene = "startup_appconfig_race",
                    traceId = context.startupTraceId,
                    maxAttempts = APP_CONFIG_MAX_ATTEMPTS
                )
                result.onSuccess { payload ->
                    if (winnerSelected.compareAndSet(false, true)) {
                        winnerChannel.trySend(payload)
                    }
                }.onFailure { throwable ->
                    if (!winnerSelected.get()) {
                        // Uses the request exception's own code when present, otherwise the
                        // exception class name. The detail falls back to the exception message.
                        val errorCode = when (throwable) {
                            is WKApiConfig.AppConfigRequestException -> throwable.code
                            else -> throwable.javaClass.simpleName
                        }
                        val detail = when (throwable) {
                            is WKApiConfig.AppConfigRequestException -> throwable.detail ?: throwable.message
                            else -> throwable.message
                        }
                        WKLoggerUtils.getInstance().w(
                            "启动域名流程",
                            StartupDomainLogger.formatDomainLog(
                                traceId = context.startupTraceId,
                                scene = "startup_appconfig_race",
                                step = "appconfig_candidate_fail",
                                api = api,
                                result = "failure",
                                msg = detail,
                                code = errorCode
                            )
                        )
                        // Only the last counted failure closes the channel, waking the receive
                        // below with ClosedReceiveChannelException.
                        if (failureCount.incrementAndGet() == candidates.size) {
                            winnerChannel.close()
                        }
                    }
                }
            }
        }
        try {
            // Suspends until a winner sends or every candidate has failed and the channel is
            // closed.
            val winnerPayload = winnerChannel.receive()
            WKLoggerUtils.getInstance().d(
                "启动域名流程",
                StartupDomainLogger.formatDomainLog(
                    traceId = context.startupTraceId,
                    scene = "startup_appconfig_race",
                    step = "appconfig_race_win",
                    api = winnerPayload.api,
                    result = "success"
                )
            )
            // Cancels delayed or in-flight candidates. Without this, coroutineScope would wait for
            // all of them before returning the winner.
            jobs.forEach { it.cancel() }
            winnerPayload
        } catch (_: ClosedReceiveChannelException) {
            null
        } finally {
            // Closes the channel on every exit path, including cancellation of the surrounding
            // scope.
            winnerChannel.close()
        }
    }

    /**
     * 重置同步好友版本。
     */
    private fun resetSyncFriendVersion() {
        val uid = UserSpUtils.getUid()
        // Without a uid there is neither a per-user flag nor a version key, so nothing is read or
        // written.
        if (uid.orEmpty().isEmpty()) {
            Timber.tag(TAG).d("resetSyncFriendVersion skip: uid is empty")
            return
        }
        val isReset = UserSpUtils.getBooleanWithUID(RESET_SYNC_FRIEND_VERSION)
        val key = "${uid}_friend_sync_version"
        // A missing key reads as 0, which the check below treats like a version that needs no
        // reset.
        val version = SPUtils.getLong(key, 0L)
        Timber.tag(TAG).d("resetSyncFriendVersion uid=$uid isResetFriend=$isReset currentVersion=$version")
        // The flag makes this a one-time step for each uid. A missing or zero version needs no
        // reset and is only marked as done, while a positive version is written back to 0 before
        // it is marked, so the next friend sync starts from the beginning.
        if (version <= 0L) {
            if (!isReset) {
                UserSpUtils.setBooleanWithUID(RESET_SYNC_FRIEND_VERSION, true)
                Timber.tag(TAG).d("resetSyncFriendVersion mark_done uid=$uid")
            }
        } else {
            if (!isReset) {
                SPUtils.putLong(key, 0L)
                UserSpUtils.setBooleanWithUID(RESET_SYNC_FRIEND_VERSION, true)
                Timber.tag(TAG).d("resetSyncFriendVersion apply key=$key")
            }
        }
    }

    companion object {
        private const val TAG = "DomainStartupTask"
        private const val RESET_SYNC_FRIEND_VERSION = "is_reset_sync_friend_version"
        /**
         * Passed to fetchAppConfig as maxAttempts for each candidate address.
         */
        private const val APP_CONFIG_MAX_ATTEMPTS = 2
        private const val APP_CONFIG_BACKUP_RACE_DELAY_MS = 300L
    }
}
