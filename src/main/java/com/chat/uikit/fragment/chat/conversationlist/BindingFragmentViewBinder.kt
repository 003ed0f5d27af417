/*
 * Binds a fragment's existing root view to the archive layout binding; requireView throws before
 * the view exists or after it is destroyed.
 */
package com.chat.uikit.fragment.chat.conversationlist

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.chat.uikit.databinding.FragmentConversationArchiveBinding

internal class BindingFragmentViewBinder : (Fragment) -> ViewBinding {
    override fun invoke(fragment: Fragment): ViewBinding =
        FragmentConversationArchiveBinding.bind(fragment.requireView())
}
