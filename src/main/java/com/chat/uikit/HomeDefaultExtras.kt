/*
 * Supplies ViewModel creation extras, using the given producer when one is set and otherwise the
 * activity's default extras.
 */
package com.chat.uikit

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class HomeDefaultExtras(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
