/*
 * Two cases: a code was sent, or a claim succeeded with a message.
 */
package com.chat.uikit.security.phone

/** 手机号奖励流程的一次性事件。 */
sealed interface UChatPhoneRewardEvent {
    data object CodeSent : UChatPhoneRewardEvent
    data class ClaimSucceeded(val message: String) : UChatPhoneRewardEvent
}
