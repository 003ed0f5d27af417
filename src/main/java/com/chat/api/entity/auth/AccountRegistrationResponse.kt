/*
 * Registration reply; exist defaults to -1 and status to 0 when omitted.
 */
package com.chat.api.entity.auth

data class AccountRegistrationResponse(
    val status: Int = 0,
    val msg: String? = null,
    val exist : Int = -1
)
