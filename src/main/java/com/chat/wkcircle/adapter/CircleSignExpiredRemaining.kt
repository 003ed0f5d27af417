/*
 * Result of a sign expiry check: already expired, or whole days or hours left.
 */
package com.chat.wkcircle.adapter

internal sealed interface CircleSignExpiredRemaining {
    data object Expired : CircleSignExpiredRemaining

    data class Days(val value: Int) : CircleSignExpiredRemaining

    data class Hours(val value: Int) : CircleSignExpiredRemaining
}
