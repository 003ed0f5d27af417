package com.lorvevan.wukongim.websocket.address

import android.content.Context
import com.chat.api.Environment
import com.chat.base.brand.BrandRuntime
import com.chat.base.util.WKLoggerUtils
import com.lorvevan.wukongim.kotlin.domain.AddressConfig
import com.lorvevan.wukongim.kotlin.domain.AddressManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.InetAddress
import java.net.URI

class WsEndpointProvider(private val context: Context) {

    private var index = 0

    fun endpointsForDiagnostics(): List<String> {
        ensureEnvironmentDefaults()
        return AddressManager.addressConfig.ws_addrs.map { it.addr }.distinct()
    }

    fun ensureEnvironmentDefaults() {
        val fetched = AddressManager.addressConfig.ws_addrs
            .mapNotNull { AddressManager.normalizeWsUrl(it.addr) }
            .distinct()
        AddressManager.addressConfig.ws_addrs = (fetched.ifEmpty { builtInEndpoints() })
            .mapNotNull { AddressManager.normalizeWsUrl(it) }
            .map { AddressConfig.WsAddr(it) }
            .toMutableList()
    }

    suspend fun nextEndpoint(): String {
        if (AddressManager.isUseConfigWss) {
            AddressManager.configUseWss?.let { AddressManager.normalizeWsUrl(it) }?.let { return it }
        }
        ensureEnvironmentDefaults()
        val endpoints = AddressManager.addressConfig.ws_addrs.map { it.addr }
        preferCurrentEndpoint(endpoints)?.let { return it }

        if (index >= endpoints.size) {
            if (!AddressManager.isSyncRemote) {
                AddressManager.syncRemoteConfig(context)
                ensureEnvironmentDefaults()
            }
            index = 0
        }
        return nextValidEndpoint()
    }

    fun markCurrentSuccess() {
        val success = (if (AddressManager.isUseConfigWss) AddressManager.configUseWss?.let {
            AddressManager.normalizeWsUrl(
                it
            )
        } else null) ?: AddressManager.addressConfig.ws_addrs.getOrNull((index - 1).coerceAtLeast(0))?.addr.orEmpty()
        setCurrentEndpoint(success)
    }

    fun getCurrentEndpoint(): String = AddressManager.currentUseWss

    fun setCurrentEndpoint(endpoint: String) {
        AddressManager.currentUseWss = endpoint
    }

    private fun builtInEndpoints(): List<String> {
        return when (val environment = Environment.host) {
            is Environment.EnvironmentType.Custom ->
                listOf("wss://${environment.ip}:${environment.tcpPort}")
            else -> BrandRuntime.INSTANCE.current().network.wsAddrs
        }
    }

    private suspend fun preferCurrentEndpoint(endpoints: List<String>): String? {
        if (index != 0) return null
        val current = AddressManager.normalizeWsUrl(getCurrentEndpoint()).orEmpty()
        if (current.isEmpty()) return null
        val currentIndex = endpoints.indexOf(current)
        if (currentIndex < 0) return null
        if (!isEndpointUsable(current)) {
            index = currentIndex + 1
            return null
        }
        index = currentIndex + 1
        WKLoggerUtils.instance.d(
            "WsEndpointProvider",
            "ws_endpoint selected=$current selectedBy=last_success currentIndex=$currentIndex"
        )
        return current
    }

    private suspend fun nextValidEndpoint(): String {
        val endpoints = AddressManager.addressConfig.ws_addrs.map { it.addr }
        if (endpoints.isEmpty()) {
            val fallback = builtInEndpoints().first()
            WKLoggerUtils.instance.d(
                "WsEndpointProvider",
                "ws_endpoint fallback=$fallback cause=empty_endpoints"
            )
            return fallback
        }

        val startIndex = index.coerceIn(0, endpoints.size - 1)
        var skipped = 0
        repeat(endpoints.size) {
            val candidateIndex = index % endpoints.size
            val candidate = endpoints[candidateIndex]
            index = candidateIndex + 1
            if (isEndpointUsable(candidate)) {
                if (skipped > 0) {
                    WKLoggerUtils.instance.d(
                        "WsEndpointProvider",
                        "ws_endpoint selected=$candidate selectedBy=dns_filter startIndex=$startIndex skipped=$skipped"
                    )
                }
                return candidate
            }
            skipped += 1
        }

        val fallback = endpoints[startIndex]
        index = startIndex + 1
        WKLoggerUtils.instance.d(
            "WsEndpointProvider",
            "ws_endpoint fallback=$fallback cause=all_candidates_filtered size=${endpoints.size}"
        )
        return fallback
    }

    // Rejects endpoints whose host resolves to local or private addresses; resolve failures count as usable.
    private suspend fun isEndpointUsable(endpoint: String): Boolean {
        if (!shouldFilterDnsResult()) return true
        val host = endpointHost(endpoint) ?: return true
        val resolved = runCatching {
            withContext(Dispatchers.IO) { InetAddress.getAllByName(host).toList() }
        }.getOrElse { error ->
            WKLoggerUtils.instance.d(
                "WsEndpointProvider",
                "ws_endpoint_dns_check selected=$endpoint host=$host result=resolve_failed error=${error.javaClass.simpleName}:${error.message}"
            )
            return true
        }
        val invalid = resolved.filter { isInvalidPublicWsAddress(it) }
        if (invalid.isNotEmpty()) {
            WKLoggerUtils.instance.d(
                "WsEndpointProvider",
                "ws_endpoint_dns_check selected=$endpoint host=$host result=skip ips=${resolved.joinToString { it.hostAddress.orEmpty() }} invalidIps=${invalid.joinToString { it.hostAddress.orEmpty() }}"
            )
            return false
        }
        return true
    }

    private fun shouldFilterDnsResult(): Boolean {
        return when (Environment.host) {
            is Environment.EnvironmentType.Release,
            is Environment.EnvironmentType.PreRelease -> true
            else -> false
        }
    }

    private fun endpointHost(endpoint: String): String? {
        return runCatching { URI(endpoint).host }.getOrNull()
    }

    private fun isInvalidPublicWsAddress(address: InetAddress): Boolean {
        return address.isAnyLocalAddress ||
            address.isLoopbackAddress ||
            address.isLinkLocalAddress ||
            address.isSiteLocalAddress
    }
}
