package com.chat.uikit.fragment.chat.conversationlist

import androidx.lifecycle.Observer

/**
 * Adapts a lambda to a LiveData Observer. Keep the instance to call removeObserver later.
 */
class InitIMListenerObserver2<T>(val observer: (T) -> Unit) : Observer<T> {
    override fun onChanged(t: T) {
        observer.invoke(t)
    }
}
