/*
 * Sticker list item for a multi-type adapter; itemType reads the mutable viewType, so reassigning
 * viewType changes the item type.
 */
package com.chat.api.entity.sticker

import com.chad.library.adapter.base.entity.MultiItemEntity

class StickerUI(
    var viewType: Int,
    var title: String,
    val category: String,
    var sticker: Sticker?,
    val needVip: Boolean = true
) : MultiItemEntity {
    override val itemType: Int
        get() = viewType
}
