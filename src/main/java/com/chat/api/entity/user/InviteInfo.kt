package com.chat.api.entity.user

import com.google.gson.annotations.SerializedName

/**
 * Gson-mapped invite details in which snake_case JSON keys map through SerializedName, and every
 * field has a default, so it can be built with no arguments.
 */
data class InviteInfo(
    @SerializedName("invite_code") val inviteCode: String = "",
    val reward: String = "",
    @SerializedName("max_reward_days") val maxRewardDays: Int = 0,
    @SerializedName("rewarded_days") val rewardedDays: Int = 0,
    val inviter: InviteUser? = null,
    @SerializedName("invite_count") val inviteCount: Int = 0,
    val rules: List<InviteRule> = emptyList(),
)
