package com.chat.base.views

/**
 * An action the media viewer runs only once it has closed: [request] keeps it (replacing one
 * kept before), [complete] runs it and forgets it. Nothing runs when nothing was requested.
 */
class MediaDismissAction {
    private var pending: (() -> Unit)? = null

    fun request(action: () -> Unit) {
        pending = action
    }

    fun complete() {
        val action = pending ?: return
        pending = null
        action()
    }
}
