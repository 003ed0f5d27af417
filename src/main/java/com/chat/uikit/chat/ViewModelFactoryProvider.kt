package com.chat.uikit.chat

import androidx.lifecycle.ViewModelProvider

/**
 * 提供者类，用于创建 NewInstanceFactory
 */
object ViewModelFactoryProvider : () -> ViewModelProvider.Factory {
    /**
     * Builds a new factory each call. It only creates ViewModels with no-arg constructors.
     */
    override fun invoke(): ViewModelProvider.Factory {
        return ViewModelProvider.NewInstanceFactory()
    }
}
