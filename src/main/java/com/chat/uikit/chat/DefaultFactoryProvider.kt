package com.chat.uikit.chat

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultFactoryProvider(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // This is read at each call, not when the provider is constructed.
        return activity.defaultViewModelProviderFactory
    }
}
