/*
 * Holds two group restrictions; isUnrestricted is true only when neither is set.
 */
package com.chat.uikit.user

internal data class UserDetailGroupPolicy(
    val forbidAddFriend: Boolean = false,
    val forbidTempChat: Boolean = false
) {
    val isUnrestricted: Boolean
        get() = !forbidAddFriend && !forbidTempChat
}
