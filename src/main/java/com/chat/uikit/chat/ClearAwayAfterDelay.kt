/*
 * Suspends for 500 ms and then calls go2End, tagging the call with the CLEAR_AWAY source string.
 */
package com.chat.uikit.chat

import kotlinx.coroutines.delay

suspend fun ChatActivity.clearAwayAfterDelay() {
    delay(500)
    go2End("WKIMApplication.CLEAR_AWAY")
}
