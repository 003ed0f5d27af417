/*
 * Supplies the activity's default ViewModel factory as a no-argument function, reading it on each
 * call.
 */
package com.chat.uikit.chat.pin

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class MessagePinDefaultFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke() = activity.defaultViewModelProviderFactory
}
