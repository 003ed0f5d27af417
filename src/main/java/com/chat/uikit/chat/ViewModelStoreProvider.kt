package com.chat.uikit.chat

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // This is read at each call, so it returns the store the activity holds at that moment.
        return activity.viewModelStore
    }
}
