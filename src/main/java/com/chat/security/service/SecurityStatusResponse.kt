/*
 * Holds uid, phone, zone and email alongside integer auth settings, a status and a message; every
 * field is nullable and defaults to null, so callers must handle absent values.
 */
package com.chat.security.service

import androidx.annotation.Keep

@Keep
class SecurityStatusResponse(
    val uid: String? = null,
    val phone: String? = null,
    val zone: String? = null,
    val email: String? = null,
    val phone_auth: Int? = null,
    val email_auth: Int? = null,
    val safe_code_auth: Int? = null,
    val default_auth_method: Int? = null,
    val is_safe_notice: Int? = null,
    val status: Int? = null,
    val msg: String? = null
)
