/*
 * Function object that closes the given MomentsActivity when invoked.
 */
package com.chat.moments.activities

internal class FinishAction(private val receiver: MomentsActivity) : () -> Unit {
    override fun invoke() {
        receiver.finish()
    }
}
