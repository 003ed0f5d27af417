/*
 * Immutable event describing a sticker category change; every field has a default.
 */
package com.chat.sticker.event

data class StickerCategoryChangedEvent(
    val category: String? = null,
    val isAdd: Boolean = false,
    val shouldReset: Boolean = false,
)
