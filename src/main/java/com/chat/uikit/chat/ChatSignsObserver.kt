package com.chat.uikit.chat

import com.chat.api.sign.SignV2Cache

// region FUNCTION: observeSigns
suspend fun ChatActivity.observeSigns() {
    // Suspends while collecting, handing each emitted cache state to SignsCollector.
    SignV2Cache.cacheState.collect(SignsCollector(this@observeSigns))
}
// endregion FUNCTION: observeSigns
