/*
 * Carries a seat_uid plus an optional name that defaults to null.
 */
package com.chat.uikit.seat.entry.req

data class SeatReq(
    val seat_uid: String,
    val name: String? = null
)
