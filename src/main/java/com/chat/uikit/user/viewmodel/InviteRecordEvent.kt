/*
 * Sealed, so a `when` over these events must cover every declared variant.
 */
package com.chat.uikit.user.viewmodel

/** 邀请记录的单次 Effect。 */
sealed interface InviteRecordEvent {
    /**
     * Signals a failed load and carries its message text.
     */
    data class LoadFailed(val message: String) : InviteRecordEvent
}
