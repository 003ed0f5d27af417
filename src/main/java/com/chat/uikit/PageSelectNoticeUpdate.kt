/*
 * Waits 700 ms, then refreshes the conversations fragment's notice under the page-select label.
 */
package com.chat.uikit

import com.chat.uikit.fragment.chat.ConversationsFragment
import kotlinx.coroutines.delay

internal suspend fun updateNoticeAfterPageSelect(
    fragment: ConversationsFragment
) {
    delay(700)
    fragment.updateNotice("onPageSelected")
}
