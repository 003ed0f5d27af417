/*
 * @Keep stops shrinking from renaming these fields, whose names match the reply's keys.
 */
package com.chat.api.response

import androidx.annotation.Keep

@Keep
data class GroupCreateCheckResponse(
    val group_over: Boolean,
    val is_vip: Boolean,
    val status: Int? = null,
    val msg: String? = null
)
