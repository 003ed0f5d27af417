/*
 * Holds a purchase's progress and outcome flags plus an optional error message.
 */
package com.chat.store.ui

data class UCoinPurchaseState(
    val processing: Boolean = false,
    val success: Boolean = false,
    val gifted: Boolean = false,
    val insufficientBalance: Boolean = false,
    val error: String? = null
)
