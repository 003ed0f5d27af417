/*
 * Data class wrapping a mutable list of path strings, compared by value.
 */
package com.chat.api.entity.circle

data class CheckFileExpiredReq (
    val paths:MutableList<String>
)
