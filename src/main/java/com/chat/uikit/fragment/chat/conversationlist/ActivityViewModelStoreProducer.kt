/*
 * Returns the host activity's store, so view models obtained through it are shared across the
 * activity's fragments.
 */
package com.chat.uikit.fragment.chat.conversationlist

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreProducer(
    private val fragment: Fragment,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
