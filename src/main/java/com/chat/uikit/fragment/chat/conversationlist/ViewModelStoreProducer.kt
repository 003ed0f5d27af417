/*
 * Returns the store of the lazily resolved owner, which is created on the first call and reused
 * afterward.
 */
package com.chat.uikit.fragment.chat.conversationlist

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProducer(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
