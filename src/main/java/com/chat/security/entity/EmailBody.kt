/*
 * Pairs a required email with an optional code that defaults to null.
 */
package com.chat.security.entity

class EmailBody(
    val email:String,
    val code: String? =null
)
