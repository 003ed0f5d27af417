package com.chat.uikit.fragment.chat.conversationlist

import androidx.lifecycle.Observer

/**
 * Adapts a lambda to a LiveData Observer. Each value goes straight to the lambda.
 */
class InitListenerObserver<T>(val observer: (T) -> Unit) : Observer<T> {
    override fun onChanged(t: T) {
        observer.invoke(t)
    }
}
