/*
 * Yields the CreationExtras from the given producer, or the activity's default creation extras
 * when no producer is given.
 */
package com.chat.uikit.chat.pin

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class MessagePinExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke() = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
