/*
 * Three cases of UChat membership; only Active carries an expiry time, in seconds.
 */
package com.chat.wkvip.vipcenter.model

internal sealed class UChatMembershipState {
    object NotOpened : UChatMembershipState()

    data class Active(val expireAtSeconds: Long) : UChatMembershipState()

    object Expired : UChatMembershipState()
}
