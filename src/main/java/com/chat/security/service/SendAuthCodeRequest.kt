/*
 * Pairs a required method string with optional zone, phone and email values.
 */
package com.chat.security.service

import androidx.annotation.Keep

@Keep
class SendAuthCodeRequest(
    val method: String,
    val zone: String? = null,
    val phone: String? = null,
    val email: String? = null
)
