/*
 * Resolves all addresses of a host, joins them comma-separated, and appends the milliseconds
 * elapsed since the caller's startTime.
 */
package com.chat.uikit.setting

import java.net.InetAddress

internal suspend fun resolveHost(host: String, startTime: Long): NetWorkTestActivity.HostResolveResult {
    val ipList = InetAddress.getAllByName(host)
        .joinToString { it.hostAddress ?: it.hostName }
    val cost = System.currentTimeMillis() - startTime
    return NetWorkTestActivity.HostResolveResult(host, "$ipList (${cost}ms)")
}
