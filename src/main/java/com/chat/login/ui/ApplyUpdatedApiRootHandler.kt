/*
 * Adapts a String callback to LoginSelectActivity.applyUpdatedApiRoot, passing the value through
 * unchanged.
 */
package com.chat.login.ui

internal class ApplyUpdatedApiRootHandler(
    private val activity: LoginSelectActivity,
) : (String) -> Unit {
    override fun invoke(value: String) {
        activity.applyUpdatedApiRoot(value)
    }
}
