/*
 * Wraps a plain lambda as a LiveData observer, passing each value through.
 */
package com.chat.uikit

import androidx.lifecycle.Observer

class HomeEventObserver<T>(
    private val observer: (T) -> Unit
) : Observer<T> {
    override fun onChanged(value: T) {
        observer(value)
    }
}
