/*
 * Adapts a String callback to LoginSelectActivity.changeVerificationCode, passing the value
 * through unchanged.
 */
package com.chat.login.ui

internal class ChangeVerificationCodeHandler(
    private val activity: LoginSelectActivity,
) : (String) -> Unit {
    override fun invoke(value: String) {
        activity.changeVerificationCode(value)
    }
}
