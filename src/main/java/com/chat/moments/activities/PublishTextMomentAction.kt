/*
 * Function object that calls the activity's publishTextMoment on each invocation.
 */
package com.chat.moments.activities

internal class PublishTextMomentAction(private val receiver: MomentsActivity) : () -> Unit {
    override fun invoke() {
        receiver.publishTextMoment()
    }
}
