/*
 * Holds a bind type and code, with optional zone, phone or email.
 */
package com.chat.security.entity

class BindAccountBody(
    val bind_type: Int,
    val code: String,
    val zone:String?=null,
    val phone: String?=null,
    val email: String? =null
)
