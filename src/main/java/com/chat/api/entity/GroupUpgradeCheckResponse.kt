/*
 * Reply to a group upgrade check; status and msg may be absent.
 */
package com.chat.api.entity

import androidx.annotation.Keep

@Keep
data class GroupUpgradeCheckResponse(
    val group_upgrade_over: Boolean,
    val is_vip: Boolean,
    val status: Int? = null,
    val msg: String? = null,
)
