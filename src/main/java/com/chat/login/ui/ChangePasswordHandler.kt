/*
 * Adapts a String callback to LoginSelectActivity.changePassword, forwarding each value unchanged.
 */
package com.chat.login.ui

internal class ChangePasswordHandler(
    private val activity: LoginSelectActivity,
) : (String) -> Unit {
    override fun invoke(value: String) {
        activity.changePassword(value)
    }
}
