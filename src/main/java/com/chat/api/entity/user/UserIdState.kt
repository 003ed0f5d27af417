/*
 * Chooses the displayed user number and its good-number flag, preferring server values over local
 * ones.
 */
package com.chat.api.entity.user

/** 用户号展示值与靓号标记。 */
data class UserIdState(
    val number: String,
    val isGoodNumber: Boolean,
) {
    companion object {
        fun resolve(
            serverShortNo: String?,
            serverSpecial: Int?,
            shortNo: String,
            isSpecialShortNo: Int,
        ): UserIdState {
            // A null or blank server number, such as " ", falls back to the local shortNo, and the
            // flag must equal 1 to count.
            val n = serverShortNo?.takeIf { it.isNotBlank() } ?: shortNo
            return UserIdState(
                number = n,
                isGoodNumber = n.isNotBlank() && (serverSpecial ?: isSpecialShortNo) == 1,
            )
        }
    }
}
