/*
 * Hands the host activity's default view model factory to code that expects a factory-producing
 * function.
 */
package com.chat.uikit.fragment.chat.conversationlist

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class ActivityViewModelFactoryProducer(
    private val fragment: Fragment,
) : () -> ViewModelProvider.Factory {
    /**
     * Call only while the fragment is attached, since requireActivity throws otherwise.
     */
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
