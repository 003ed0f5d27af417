/*
 * Pairs an account uid with a Long balance that may be null.
 */
package com.chat.store.data

data class StoreAccountBalance(
    val uid: String,
    val balance: Long?,
)
