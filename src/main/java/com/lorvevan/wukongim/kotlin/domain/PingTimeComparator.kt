/*
 * Orders address-latency pairs by ascending latency, so the fastest address sorts first, and ties
 * compare equal.
 */
package com.lorvevan.wukongim.kotlin.domain

import kotlin.comparisons.compareValues

class PingTimeComparator:Comparator<Pair<AddressConfig.TcpAddr,Long>> {
    override fun compare(
        o1: Pair<AddressConfig.TcpAddr, Long> ,
        o2: Pair<AddressConfig.TcpAddr, Long>
    ): Int {
       return compareValues(o1.second , o2.second)
    }
}
