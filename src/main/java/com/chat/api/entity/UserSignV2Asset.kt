/*
 * One sign asset; every field defaults to empty or zero when absent.
 */
package com.chat.api.entity

import androidx.annotation.Keep

@Keep
data class UserSignV2Asset(
    val type: String = "",
    val width: Int = 0,
    val height: Int = 0,
    val color_start: String = "",
    val color_end: String = "",
    val url: String = "",
)
