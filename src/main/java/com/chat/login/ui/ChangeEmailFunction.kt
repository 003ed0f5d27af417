/*
 * Adapts the activity's changeEmail into a function value that takes the email.
 */
package com.chat.login.ui

internal class ChangeEmailFunction(private val receiver: LoginSelectActivity) : Function1<String, Unit> {
    override fun invoke(email: String) {
        receiver.changeEmail(email)
    }
}
