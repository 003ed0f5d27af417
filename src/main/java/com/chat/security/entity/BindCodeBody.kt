/*
 * Holds a bind type and voucher code, with optional zone, phone or email.
 */
package com.chat.security.entity

class BindCodeBody(
    val bind_type: Int,
    val voucher_code: String,
    val zone:String?=null,
    val phone: String?=null,
    val email: String? =null
)
