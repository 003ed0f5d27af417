/*
 * Holds an optional safe_key with a status and message, all nullable.
 */
package com.chat.security.service

import androidx.annotation.Keep

@Keep
class RiskVerificationResponse(
    val safe_key: String? = null,
    val status: Int? = null,
    val msg: String? = null
)
