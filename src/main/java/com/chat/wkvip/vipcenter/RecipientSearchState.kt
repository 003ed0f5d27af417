/*
 * Immutable snapshot of one recipient search, where the defaults mean idle.
 */
package com.chat.wkvip.vipcenter

data class RecipientSearchState(
    val query: String = "",
    val loading: Boolean = false,
    val recipient: RechargeRecipient? = null,
    val error: RecipientError? = null,
    val errorMessage: String? = null,
)
