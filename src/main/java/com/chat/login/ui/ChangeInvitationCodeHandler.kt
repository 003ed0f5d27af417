/*
 * Adapts a String callback to LoginSelectActivity.changeInvitationCode, passing the value through
 * unchanged.
 */
package com.chat.login.ui

internal class ChangeInvitationCodeHandler(
    private val activity: LoginSelectActivity,
) : (String) -> Unit {
    override fun invoke(value: String) {
        activity.changeInvitationCode(value)
    }
}
