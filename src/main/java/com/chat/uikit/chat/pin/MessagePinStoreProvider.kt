/*
 * Returns the activity's ViewModelStore at call time, so ViewModels created through it are scoped
 * to that activity.
 */
package com.chat.uikit.chat.pin

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class MessagePinStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke() = activity.viewModelStore
}
