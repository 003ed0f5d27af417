package com.chat.uikit.fragment.chat

import androidx.lifecycle.Observer

class LiveEventBusObserver(
    private val observer: (Any?) -> Unit
) : Observer<Any?> {
    /**
     * Forwards every change, including null, straight to the callback.
     */
    override fun onChanged(value: Any?) {
        observer(value)
    }
}
