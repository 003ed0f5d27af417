/*
 * Every field is nullable with a null default, so callers may set any subset.
 */
package com.chat.api.request

data class CircleCreateReq(
    val circle_no: String? = null,
    val cover_path: String? = null,
    val name: String? = null,
    val private_type: Int? = null,
    val synopsis: String? = null
)
