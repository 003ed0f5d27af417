/*
 * Supplies view-model CreationExtras, preferring the optional producer's result.
 */
package com.chat.uikit.contacts.choosecontacts

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

// 保留默认 VM 创建 extras 的提供方式。
internal class ChooseContacts2ActivityDefaultExtras(
    private val extrasProducer: (() -> CreationExtras)?,
    // 作为默认 extras 的兜底使用。
    private val activity: ComponentActivity
) : () -> CreationExtras {
    /**
     * Evaluated on each call; with no producer, the activity's default extras are returned.
     */
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
