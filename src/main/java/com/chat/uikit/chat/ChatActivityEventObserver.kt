/*
 * Adapts a plain lambda to a LiveData Observer by calling it with each changed value.
 */
package com.chat.uikit.chat

import androidx.lifecycle.Observer

/**
 * Observer 包装类
 */
class ChatActivityEventObserver<T>(
    private val observer: (T) -> Unit
) : Observer<T> {
    override fun onChanged(value: T) {
        observer(value)
    }
}
