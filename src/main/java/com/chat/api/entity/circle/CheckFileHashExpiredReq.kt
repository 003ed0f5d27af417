/*
 * Data class wrapping a read-only list of hash strings, compared by value.
 */
package com.chat.api.entity.circle

data class CheckFileHashExpiredReq (
    val hashs:List<String>
)
