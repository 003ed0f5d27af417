/*
 * Counts consecutive recoverable HTTP connect failures. Once three have piled up, and at least 30
 * seconds have passed since the last attempt, it calls RetrofitUtils.resetClient and logs a DNS
 * summary for the failing host and the base host. The counter and timestamp are shared under one
 * lock by recordConnectFailure and resetConnectFailures, and the count only starts over when
 * resetConnectFailures is called. Every counted failure ends in exactly one warning log line.
 */
package com.chat.api.net

import com.chat.base.util.WKLoggerUtils
import okhttp3.HttpUrl
import java.net.InetAddress
import java.net.URI

internal object HttpNetworkSelfHealer {
    private const val FAILURE_THRESHOLD = 3
    private const val COOLDOWN_MS = 30_000L

    private val lock = Any()
    private var consecutiveConnectFailures = 0
    private var lastSelfHealAtMs = 0L

    fun recordConnectFailure(url: HttpUrl, error: Throwable) {
        // Failures that are not DNS, timeout or connect failures are neither counted nor allowed
        // to break the current streak.
        if (!error.isRecoverableNetworkFailure()) return

        synchronized(lock) {
            consecutiveConnectFailures += 1
            // For example, failures 1 and 2 only log. The third and every later failure reach the
            // cooldown check, because nothing here lowers the counter.
            if (consecutiveConnectFailures < FAILURE_THRESHOLD) {
                logEvent("http_connect_failure", url, error, "connectFailures=$consecutiveConnectFailures")
                return
            }

            val now = System.currentTimeMillis()
            // lastSelfHealAtMs starts at 0, so the first time the threshold is reached a reset
            // runs at once. While the counter stays at or past the threshold, each failure within
            // 30 seconds of the last reset is skipped, and the first one after that triggers
            // another reset.
            if (now - lastSelfHealAtMs < COOLDOWN_MS) {
                logEvent(
                    "http_self_heal_skip",
                    url,
                    error,
                    "cause=cooldown connectFailures=$consecutiveConnectFailures"
                )
                return
            }
            lastSelfHealAtMs = now

            // The DNS lookups run before the reset and while the lock is held, so other callers of
            // this object wait for them to finish.
            val dnsSummary = resolveDnsSummary(url)
            RetrofitUtils.resetClient("connect_timeout")
            logEvent(
                "http_self_heal",
                url,
                error,
                "result=start connectFailures=$consecutiveConnectFailures recreatedClient=true $dnsSummary"
            )
        }
    }

    fun resetConnectFailures() {
        synchronized(lock) {
            consecutiveConnectFailures = 0
        }
    }

    private fun resolveDnsSummary(url: HttpUrl): String {
        val baseHost = RetrofitUtils.baseUrl.extractHost()
        // distinct drops the base host when it equals the failing URL's host, so each host is
        // resolved once; a null base host is left out.
        val hosts = listOfNotNull(url.host, baseHost).distinct()
        val results = hosts.map { host ->
            val ips = runCatching {
                InetAddress.getAllByName(host).mapNotNull { it.hostAddress }
            }.getOrElse { listOf("error:${it.javaClass.simpleName}") }
            host to ips
        }

        val ipToHosts = results.flatMap { (host, ips) -> ips.map { ip -> ip to host } }
            .filterNot { (ip, _) -> ip.startsWith("error:") }
            .groupBy({ it.first }, { it.second })
        // An IP counts as shared when two or more different hosts resolved to it, for example the
        // API and base hosts both returning 10.0.0.5.
        val sharedIps = ipToHosts.filterValues { it.distinct().size > 1 }.keys.joinToString(",")
        val privateIps = ipToHosts.keys.filter { it.isPrivateIp() }.joinToString(",")

        return buildString {
            append("dnsResults=")
            append(results.joinToString(";") { (host, ips) -> "$host=${ips.joinToString(",")}" })
            append(" dnsSharedIps=")
            append(sharedIps)
            append(" dnsPrivateIps=")
            append(privateIps)
            append(" dnsPrivateShared=")
            append(sharedIps.isNotBlank() && privateIps.isNotBlank())
        }
    }

    private fun HttpUrl.formatUrl(): String {
        return toString()
    }

    private fun String.extractHost(): String? {
        return runCatching {
            val normalized = if (contains("://")) this else "http://$this"
            URI(normalized).host
        }.getOrNull()
    }

    private fun String.isPrivateIp(): Boolean {
        val parts = split('.').mapNotNull { it.toIntOrNull() }
        if (parts.size != 4) return false
        val firstOctet = parts[0]
        val secondOctet = parts[1]
        return firstOctet == 10 ||
            (firstOctet == 172 && secondOctet in 16..31) ||
            (firstOctet == 192 && secondOctet == 168) ||
            firstOctet == 127
    }

    private fun logEvent(event: String, url: HttpUrl, error: Throwable, detail: String) {
        WKLoggerUtils.getInstance()
            .tag("HttpNetworkSelfHeal")
            .w("event=$event url=${url.formatUrl()} errorClass=${error.javaClass.simpleName} errorMessage=${error.message.orEmpty()} $detail")
    }
}
