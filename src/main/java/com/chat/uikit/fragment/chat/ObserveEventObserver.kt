/*
 * Adapts a lambda into a LiveData Observer and passes every changed value straight to it.
 */
package com.chat.uikit.fragment.chat

import androidx.lifecycle.Observer

/**
 * LiveData观察者实现
 */
internal class ObserveEventObserver<T>(
    private val observer: (T) -> Unit
) : Observer<T> {
    override fun onChanged(value: T) {
        observer(value)
    }
}
