/*
 * Adapts a String callback to LoginSelectActivity.changePhone, forwarding each value unchanged.
 */
package com.chat.login.ui

internal class ChangePhoneHandler(
    private val activity: LoginSelectActivity,
) : (String) -> Unit {
    override fun invoke(value: String) {
        activity.changePhone(value)
    }
}
