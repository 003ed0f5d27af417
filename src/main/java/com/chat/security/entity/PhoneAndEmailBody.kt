/*
 * Holds a zone, phone and email, each optional and null by default.
 */
package com.chat.security.entity

class PhoneAndEmailBody(
    val zone:String?=null,
    val phone: String?=null,
    val email: String? =null
)
