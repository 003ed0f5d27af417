/*
 * Bundles the viewed user's relationship flags, group policy and temp-chat setting into one
 * value-compared input.
 */
package com.chat.uikit.user

internal data class UserDetailActionPolicyInput(
    val isSelf: Boolean,
    val isFriend: Boolean,
    val isBlacklisted: Boolean,
    val isUnavailable: Boolean,
    val hasIdentity: Boolean,
    val groupPolicy: UserDetailGroupPolicy,
    val tempSettingState: UserDetailTempSettingState
)
