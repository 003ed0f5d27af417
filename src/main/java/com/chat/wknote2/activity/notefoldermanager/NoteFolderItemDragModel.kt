/*
 * Wraps a folder entity with its item type and a selection flag as an item for a drag-sortable
 * list. The drag flags depend on the type: only Customize items get UP or DOWN, and the rest get 0
 * so they cannot be dragged. The extension properties are read-only aliases of the wrapped fields,
 * except selected, which also writes isSelected.
 */
package com.chat.wknote2.activity.notefoldermanager

import android.content.Context
import androidx.recyclerview.widget.ItemTouchHelper
import com.chat.base.db.memo.entry.MemoFolderEntity
import com.drake.brv.item.ItemDrag

data class NoteFolderItemDragModel(val memoFolderEntity: MemoFolderEntity, val noteFolderItemType: NoteFolderItemType, var isSelected: Boolean = false, override var itemOrientationDrag: Int = if (noteFolderItemType is NoteFolderItemType.Customize) ItemTouchHelper.UP or ItemTouchHelper.DOWN else 0) :
    ItemDrag


val NoteFolderItemDragModel.folderIndex: Int
    get() = memoFolderEntity.folderIndex

val NoteFolderItemDragModel.folderNo: String
    get() = memoFolderEntity.folderNo

val NoteFolderItemDragModel.folderEntity:MemoFolderEntity
get() = memoFolderEntity

val NoteFolderItemDragModel.itemType: NoteFolderItemType
    get() = noteFolderItemType

val NoteFolderItemDragModel.isCustomize: Boolean
    get() = noteFolderItemType is NoteFolderItemType.Customize

/**
 * Custom folders show the name stored in the entity, and built-in ones show the localized string
 * from their type's titleRes.
 */
fun NoteFolderItemDragModel.getDisplayTitle(context: Context): String {
    val displayTitle = if (isCustomize) {
        memoFolderEntity.name
    } else {
        context.getString(noteFolderItemType.titleRes)
    }

    return displayTitle
}

/**
 * Writes go straight to isSelected, so the model changes in place.
 */
var NoteFolderItemDragModel.selected: Boolean
    get() = isSelected
    set(value) {
        isSelected = value
    }
