package com.lorvevan.wukongim.kotlin.domain

import kotlin.comparisons.compareValues

internal class PairSecondComparator3<T> : Comparator<Pair<AddressConfig.ApiAddr, Long>> {
    override fun compare(a: Pair<AddressConfig.ApiAddr, Long>, b: Pair<AddressConfig.ApiAddr, Long>): Int {
        // Sorts pairs ascending by their Long second value; the ApiAddr is ignored.
        return compareValues(a.second, b.second)
    }
}
