package com.chat.uikit.chat

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // A missing producer, or one returning null, falls back to the activity's default extras.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
