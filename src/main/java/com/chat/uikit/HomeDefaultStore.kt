/*
 * Returns the activity's ViewModel store on each call, as a store-producer function.
 */
package com.chat.uikit

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class HomeDefaultStore(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
