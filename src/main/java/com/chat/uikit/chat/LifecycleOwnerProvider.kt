package com.chat.uikit.chat

import androidx.lifecycle.LifecycleOwner

class LifecycleOwnerProvider(
    private val owner: LifecycleOwner
) : () -> LifecycleOwner {
    /**
     * Returns the same owner on every call.
     */
    override fun invoke(): LifecycleOwner = owner
}
