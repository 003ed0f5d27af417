/*
 * Holds a verification code plus an optional zone and phone; @Keep prevents shrinking.
 */
package com.chat.security.service

import androidx.annotation.Keep

@Keep
class PhoneAuthRequest(
    val code: String,
    val zone: String? = null,
    val phone: String? = null
)
