/*
 * Maps account values to a badge tier: any positive vip wins, then a balance strictly above the
 * minimum gives UTALK, and anything else, including an equal balance, is NORMAL.
 */
package com.chat.base.ui.components

enum class AvatarMembership {
    NORMAL,
    UTALK,
    VIP;

    companion object {
        fun resolve(vip: Int, uTalkBalance: Long, uTalkMinimumBalance: Long): AvatarMembership {
            return when {
                vip > 0 -> VIP
                uTalkBalance > uTalkMinimumBalance -> UTALK
                else -> NORMAL
            }
        }
    }
}
