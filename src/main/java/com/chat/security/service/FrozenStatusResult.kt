/*
 * Holds an action type with an optional status code and message.
 */
package com.chat.security.service

class FrozenStatusResult(
    val actionType: Int,
    val status: Int? = null,
    val msg: String? = null
)
