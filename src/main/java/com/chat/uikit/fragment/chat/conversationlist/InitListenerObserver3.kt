package com.chat.uikit.fragment.chat.conversationlist

import androidx.lifecycle.Observer

/**
 * Adapts a lambda to a LiveData Observer. Each emitted value is forwarded unchanged.
 */
class InitListenerObserver3<T>(val observer: (T) -> Unit) : Observer<T> {
    override fun onChanged(t: T) {
        observer.invoke(t)
    }
}
