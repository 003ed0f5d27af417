/*
 * Function object that forwards each invocation to the activity's handleTopBarAction.
 */
package com.chat.moments.activities

internal class HandleTopBarAction(private val receiver: MomentsActivity) : () -> Unit {
    override fun invoke() {
        receiver.handleTopBarAction()
    }
}
