/*
 * Wraps an owner-producing function and runs it again on every call, with no caching.
 */
package com.chat.uikit.fragment.chat.conversationlist

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreOwnerProducer(
    private val ownerProducer: () -> ViewModelStoreOwner,
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
