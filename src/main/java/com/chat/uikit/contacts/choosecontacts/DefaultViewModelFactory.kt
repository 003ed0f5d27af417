/*
 * Returns the given activity's default ViewModelProvider.Factory unchanged, for building
 * ViewModels scoped to that activity.
 */
package com.chat.uikit.contacts.choosecontacts

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal fun defaultViewModelFactory(activity: ComponentActivity): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
