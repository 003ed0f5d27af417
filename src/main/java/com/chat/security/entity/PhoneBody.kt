/*
 * Pairs a required zone and phone with an optional code that defaults to null.
 */
package com.chat.security.entity

class PhoneBody(
    val zone:String,
    val phone: String,
    val code: String? =null
)
