/*
 * Holds a recharge target's uid, name and optional avatar.
 */
package com.chat.wkvip.vipcenter

data class RechargeRecipient(
    val uid: String,
    val name: String,
    val avatar: String?,
)
