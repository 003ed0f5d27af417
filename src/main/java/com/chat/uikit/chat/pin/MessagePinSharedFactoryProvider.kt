/*
 * Returns a new NewInstanceFactory per call, which builds ViewModels through no-argument
 * constructors.
 */
package com.chat.uikit.chat.pin

import androidx.lifecycle.ViewModelProvider

object MessagePinSharedFactoryProvider : () -> ViewModelProvider.Factory {
    override fun invoke() = ViewModelProvider.NewInstanceFactory()
}
