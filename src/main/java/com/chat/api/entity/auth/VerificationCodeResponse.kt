/*
 * Verification code reply; exist and status default to 0, msg to null.
 */
package com.chat.api.entity.auth

data class VerificationCodeResponse(
    val exist: Int = 0,
    val status: Int = 0,
    val msg: String? = null
)
