/*
 * Holds a verification code and an optional email; @Keep prevents shrinking.
 */
package com.chat.security.service

import androidx.annotation.Keep

@Keep
class EmailAuthRequest(
    val code: String,
    val email: String? = null
)
