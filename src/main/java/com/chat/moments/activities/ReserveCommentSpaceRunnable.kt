/*
 * Runnable that clears the activity's pending comment-scroll flag, then scrolls the comment into
 * view.
 */
package com.chat.moments.activities

/**
 * 预绘制时清除待滚动标记，并将评论滚动到可见位置。
 */
class ReserveCommentSpaceRunnable(
    private val view: android.view.View,
    private val activity: MomentsActivity,
) : Runnable {
    override fun run() {
        activity.commentScrollPending = false
        activity.scrollCommentIntoView()
    }
}
