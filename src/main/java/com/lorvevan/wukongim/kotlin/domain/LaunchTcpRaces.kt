/*
 * Starts one child coroutine per TCP address in the receiver scope, each running raceTcpAddress
 * against the same results list, winner deferred and finish counter.
 */
package com.lorvevan.wukongim.kotlin.domain

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.launchTcpRaces(tcpAddressList:List<AddressConfig.TcpAddr>,
    results:MutableList<Pair<AddressConfig.TcpAddr, Long>>,
    winnerDeferred:CompletableDeferred<Pair<String, Int>?>,
    finishCount:AtomicInteger,
    totalCount:Int
) {
    for (tcpAddr in tcpAddressList) {
        // totalCount should equal the list size so that the last racer to finish triggers the
        // final bookkeeping.
        launch {
            raceTcpAddress(tcpAddr, results ,winnerDeferred, finishCount, totalCount )
        }
    }
}
