/*
 * Probes one TCP address and returns it with its elapsed time in milliseconds, or null when
 * PingUtil reports it unreachable.
 */
package com.lorvevan.wukongim.kotlin.domain

import com.chat.api.net.PingUtil

suspend fun pingTcpAddress(tcpAddr: AddressConfig.TcpAddr)
: Pair<AddressConfig.TcpAddr, Long>? {

    val addressAndPort = AddressConfig.TcpAddr.splitAddressAndPort(tcpAddr.addr)

    val startTime = System.currentTimeMillis()
        val isReachable = PingUtil.pingTCP(addressAndPort.first, addressAndPort.second)
        // Wall-clock span around the probe: a start of 1000 and an end of 1042 give 42 ms.
        val elapsedTime = (System.currentTimeMillis() - startTime)
        return if (isReachable) Pair(tcpAddr, elapsedTime) else null
}
