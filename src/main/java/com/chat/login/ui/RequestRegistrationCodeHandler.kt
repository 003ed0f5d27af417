/*
 * Adapts a no-argument callback to LoginSelectActivity.requestRegistrationCode when it is invoked.
 */
package com.chat.login.ui

internal class RequestRegistrationCodeHandler(
    private val activity: LoginSelectActivity,
) : () -> Unit {
    override fun invoke() {
        activity.requestRegistrationCode()
    }
}
