/*
 * Exposes the activity's chooseCountryCode as a function value with no arguments.
 */
package com.chat.login.ui

internal class ChooseCountryCodeFunction(private val receiver: LoginSelectActivity) : Function0<Unit> {
    override fun invoke() {
        receiver.chooseCountryCode()
    }
}
