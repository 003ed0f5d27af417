/*
 * Adapts an Int callback to LoginSelectActivity.changeAccountType, forwarding the type unchanged.
 */
package com.chat.login.ui

internal class ChangeAccountTypeHandler(
    private val activity: LoginSelectActivity,
) : (Int) -> Unit {
    override fun invoke(type: Int) {
        activity.changeAccountType(type)
    }
}
