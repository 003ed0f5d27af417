/*
 * Wraps a single required moment number, and as a data class it compares by value.
 */
package com.chat.api.request

data class CircleMomentConsultReq(
    val moment_no: String
)
