/*
 * Carries a single message id as an immutable, value-compared data class.
 */
package com.chat.uikit.view

data class RecallEvent(
    val messageId: String
)
