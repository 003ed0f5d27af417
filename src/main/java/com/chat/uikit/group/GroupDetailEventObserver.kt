/*
 * Adapts a plain lambda to a lifecycle Observer, forwarding each changed value.
 */
package com.chat.uikit.group

import androidx.lifecycle.Observer

internal class GroupDetailEventObserver<T>(
    private val observer: (T) -> Unit
) : Observer<T> {
    override fun onChanged(value: T) {
        observer.invoke(value)
    }
}
