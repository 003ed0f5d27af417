/*
 * Returns the same lifecycle owner it was built with on every call.
 */
package com.chat.uikit.chat.pin

import androidx.lifecycle.LifecycleOwner

class MessagePinOwnerProvider(private val owner: LifecycleOwner) : () -> LifecycleOwner {
    override fun invoke() = owner
}
