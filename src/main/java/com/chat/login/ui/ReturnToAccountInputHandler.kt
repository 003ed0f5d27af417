/*
 * Adapts a no-argument callback to LoginSelectActivity.returnToAccountInput when it is invoked.
 */
package com.chat.login.ui

internal class ReturnToAccountInputHandler(
    private val activity: LoginSelectActivity,
) : () -> Unit {
    override fun invoke() {
        activity.returnToAccountInput()
    }
}
