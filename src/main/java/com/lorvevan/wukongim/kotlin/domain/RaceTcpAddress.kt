/*
 * Each racer probes one address, records it with its latency if it is reachable, and tries to
 * complete the shared deferred with its host-port pair. Every racer then bumps the shared counter,
 * whether it succeeded or failed. The racer that brings the counter to totalCount completes the
 * deferred with null if nobody won. It then sorts the successes fastest first and saves them as
 * the new TCP address list.
 */
package com.lorvevan.wukongim.kotlin.domain

import com.chat.api.net.PingUtil
import com.chat.base.util.WKLoggerUtils
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CompletableDeferred

suspend fun raceTcpAddress(tcpAddr: AddressConfig.TcpAddr,
                           results: MutableList<Pair<AddressConfig.TcpAddr, Long>>,
                           winnerDeferred :CompletableDeferred<Pair<String, Int>?>,
                           finishCount:AtomicInteger, totalCount:Int) {
    val addressAndPort = AddressConfig.TcpAddr.splitAddressAndPort(tcpAddr.addr)

    val startTime = System.currentTimeMillis()

    try {
        val isReachable = PingUtil.pingTCP(addressAndPort.first, addressAndPort.second)
        val ping = (System.currentTimeMillis() - startTime)

        if (isReachable) {
            // 成功的结果
            results.add(Pair(tcpAddr, ping))
            // Later calls to complete are ignored, so only the earliest reachable racer becomes
            // the winner.
            winnerDeferred.complete(addressAndPort)
        }
    } catch (e: Exception) {
        // A failed probe only counts as finished
    } finally {
      // This runs in finally so that probes which throw still count toward totalCount.
      finishTcpRace(
          results = results ,
          winnerDeferred = winnerDeferred ,
          finishCount = finishCount , totalCount = totalCount
      )
    }
}

private fun finishTcpRace(
    results:  MutableList<Pair<AddressConfig.TcpAddr, Long>>,
    winnerDeferred :CompletableDeferred<Pair<String, Int>?>,
    finishCount:AtomicInteger, totalCount:Int
){
    if (finishCount.incrementAndGet() == totalCount) {
        if (!winnerDeferred.isCompleted) {
            winnerDeferred.complete(null)
        }

        if (results.isNotEmpty()) {
            try {
                // For example, latencies of 80 and 30 become 30 and 80, so the quickest address is
                // stored first.
                if(results.size > 1) results.sortWith(PingTimeComparator())

                WKLoggerUtils.instance.d("域名分配器 IM地址分配器" ,
                    "event=tcp_race_finished result=success successCount=${results.size} totalCount=$totalCount")

                AddressManager.addressConfig.tcp_addrs = results.map {  it.first }.toMutableList<AddressConfig.TcpAddr>()
                AddressManager.saveConfigToPrefs(AddressManager.addressConfig)

            } catch (e: Exception) {
                WKLoggerUtils.instance.e("域名分配器 IM地址分配器", "event=tcp_sort_failed" , e)

            }
        }
    }
}
