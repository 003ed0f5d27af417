/*
 * Supplies the activity's default ViewModel factory, read at each invocation rather than captured
 * at construction.
 */
package com.chat.uikit

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class HomeDefaultFactory(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
