/*
 * Exposes requirePasswordLoginCaptcha as a function value that passes its callback straight
 * through.
 */
package com.chat.login.ui

internal class RequirePasswordLoginCaptchaFunction(private val receiver: LoginSelectActivity) : Function1<Function0<Unit>, Unit> {
    override fun invoke(callback: Function0<Unit>) {
        receiver.requirePasswordLoginCaptcha(callback)
    }
}
