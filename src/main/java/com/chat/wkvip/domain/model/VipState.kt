/*
 * Three membership states; only NotExpired carries data, its expiry timestamp in milliseconds.
 */
package com.chat.wkvip.domain.model

/**
 * 会员状态：
 *  - [NotOpened]：用户尚未开通会员。
 *  - [Expired]：会员已经过期。
 *  - [NotExpired]：会员未过期，携带到期毫秒时间戳。
 *
 */
sealed class VipState {
    data class NotExpired(val expireAtMillis: Long) : VipState()

    /** 未开通 */
    object NotOpened : VipState()

    /** 已到期 */
    object Expired : VipState()
}
