/*
 * Launches two background jobs on the application-wide coroutine scope once core startup is done:
 * an API domain probe and a refresh of the remote domain configuration. run only launches them and
 * returns at once. The two coroutines run independently with no ordering between them. Each one
 * writes begin and finish log entries tagged with the shared startup trace id, so a single startup
 * can be traced across both.
 */
package com.solsario.faychat.startup

import com.chat.api.WKApiConfig
import com.chat.base.util.WKLoggerUtils
import com.lorvevan.wukongim.kotlin.domain.AddressManager
import com.lorvevan.wukongim.kotlin.domain.ApiManager
import kotlinx.coroutines.launch

internal class DomainPostStartupTask : StartupTask {
    override val name: String = "DomainPostStartupTask"

    override suspend fun run(context: StartupContext) {
        bootstrapApiDomain(context)
        syncRemoteDomainConfig(context)
    }

    private fun bootstrapApiDomain(context: StartupContext) {
        // The instance from CoreStartupTask is reused. A new one is created only if that task left
        // the field null.
        val apiManager = context.apiManager ?: ApiManager.initialize(context.application)
        context.applicationScope.launch {
            WKLoggerUtils.getInstance().d(
                "启动域名流程",
                StartupDomainLogger.formatDomainLog(
                    traceId = context.startupTraceId,
                    scene = "startup_ping",
                    step = "probe_start",
                    api = WKApiConfig.getApiRoot(),
                    result = "begin",
                    msg = "cachedApi=${AddressManager.currentUseApi}",
                )
            )
            // The probe's Result decides the log entry. On success it logs the returned api, or an
            // empty string when that is null. On failure it logs at warning level with the api
            // from AddressManager, the code PING_FAILED and the exception message.
            apiManager.warmupApiProbe(context.startupTraceId).fold(
                onSuccess = { currentUseApi ->
                    WKLoggerUtils.getInstance().d(
                        "域名分配器",
                        StartupDomainLogger.formatDomainLog(
                            traceId = context.startupTraceId,
                            scene = "startup_ping",
                            step = "probe_finish",
                            api = currentUseApi ?: "",
                            result = "success",
                        )
                    )
                },
                onFailure = { throwable ->
                    WKLoggerUtils.getInstance().w(
                        "域名分配器",
                        StartupDomainLogger.formatDomainLog(
                            traceId = context.startupTraceId,
                            scene = "startup_ping",
                            step = "probe_finish",
                            api = AddressManager.currentUseApi,
                            result = "failure",
                            code = "PING_FAILED",
                            msg = throwable.message,
                        )
                    )
                },
            )
        }
    }

    private fun syncRemoteDomainConfig(context: StartupContext) {
        context.applicationScope.launch {
            // An empty allocator list is treated as allocation being disabled. The job logs a skip
            // and returns without calling syncRemoteConfig.
            if (AddressManager.getCurrentConfig().allocator_addrs.isEmpty()) {
                WKLoggerUtils.getInstance().d(
                    "启动域名流程",
                    StartupDomainLogger.formatDomainLog(
                        traceId = context.startupTraceId,
                        scene = "startup_remote_sync",
                        step = "remote_sync_skip",
                        api = WKApiConfig.getApiRoot(),
                        result = "skip",
                        msg = "allocatorDisabled=true",
                    )
                )
                return@launch
            }
            WKLoggerUtils.getInstance().d(
                "启动域名流程",
                StartupDomainLogger.formatDomainLog(
                    traceId = context.startupTraceId,
                    scene = "startup_remote_sync",
                    step = "remote_sync_start",
                    api = WKApiConfig.getApiRoot(),
                    result = "begin",
                )
            )
            // The boolean result becomes success or failure in the finish entry. That entry calls
            // getApiRoot again after the sync instead of reusing the value logged at the start.
            val synced = AddressManager.syncRemoteConfig(context.application)
            WKLoggerUtils.getInstance().d(
                "启动域名流程",
                StartupDomainLogger.formatDomainLog(
                    traceId = context.startupTraceId,
                    scene = "startup_remote_sync",
                    step = "remote_sync_finish",
                    api = WKApiConfig.getApiRoot(),
                    result = if (synced) "success" else "failure",
                )
            )
        }
    }
}
