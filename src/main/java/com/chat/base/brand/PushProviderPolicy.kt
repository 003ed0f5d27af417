/*
 * Per-vendor push enable flags; the defaults turn the first three on and the last two off.
 */
package com.chat.base.brand

data class PushProviderPolicy(
    val xiaomiEnabled: Boolean = true,
    val huaweiEnabled: Boolean = true,
    val honorEnabled: Boolean = true,
    val oppoEnabled: Boolean = false,
    val vivoEnabled: Boolean = false,
)
