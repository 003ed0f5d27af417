/*
 * Supplies creation extras for an activity-scoped view model, using the caller's producer when one
 * is given and otherwise the host activity's defaults.
 */
package com.chat.uikit.fragment.chat.conversationlist

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class ActivityViewModelExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The activity fallback runs only when no producer was passed, and requireActivity throws
        // if the fragment is detached.
        return extrasProducer?.invoke()
            ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
