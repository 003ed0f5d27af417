/*
 * Returns the given activity's own ViewModelStore, so ViewModels kept there follow that activity's
 * lifecycle.
 */
package com.chat.uikit.contacts.choosecontacts

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal fun viewModelStoreOf(activity: ComponentActivity): ViewModelStore = activity.viewModelStore
