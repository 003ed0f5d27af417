/*
 * Holds one folder tab for the note list: its kind, the folder record behind it and whether it is
 * selected. It is Parcelable, so tabs can go into a Bundle. The index and number getters read
 * straight through to the folder record.
 */
package com.chat.wknote2.activity.notelist

import android.content.Context
import android.os.Parcelable
import com.chat.base.db.memo.entry.MemoFolderEntity
import com.chat.wknote2.activity.notefoldermanager.NoteFolderItemType
import kotlinx.parcelize.Parcelize

/**
 * 标签
 */
@Parcelize
data class NoteFolderTabItem(
    /**
     * 类型
     */
    val noteFolderItemType: NoteFolderItemType,

    /**
     * 分组信息
     */
    val memoFolderEntity: MemoFolderEntity,

    /**
     * 是否选中
     */
    var isSelected: Boolean = false
) : Parcelable {
    /**
     * 分组索引
     */
    val folderFolderIndex: Int
        get() = memoFolderEntity.folderIndex

    /**
     * 分组编号
     */
    val folderFolderNo: String
        get() = memoFolderEntity.folderNo

    companion object {
        fun createAllTab(): NoteFolderTabItem {
            return NoteFolderTabItem(
                noteFolderItemType = NoteFolderItemType.All,
                memoFolderEntity = MemoFolderEntity.createDefaultMemoFolder(),
                isSelected = false
            )
        }

        /**
         * Builds the All and Ungrouped tabs in that order. Both are backed by a default folder
         * record, and each call returns a new mutable list.
         */
        fun createDefaultTabs(): MutableList<NoteFolderTabItem> {
            return mutableListOf(
                NoteFolderTabItem(
                    noteFolderItemType = NoteFolderItemType.All,
                    memoFolderEntity = MemoFolderEntity.createDefaultMemoFolder(),
                    isSelected = false
                ),
                NoteFolderTabItem(
                    noteFolderItemType = NoteFolderItemType.Ungrouped,
                    memoFolderEntity = MemoFolderEntity.createDefaultMemoFolder(),
                    isSelected = false
                )
            )
        }
    }

    /**
     * 获取标题
     */
    fun getTitleStr(context: Context): String {
        // Only Customize tabs show the folder's own name. Every other kind looks up its titleRes
        // string, so each built-in kind needs a valid string resource.
        return if (noteFolderItemType is NoteFolderItemType.Customize) {
            memoFolderEntity.name
        } else {
            context.getString(noteFolderItemType.titleRes)
        }
    }
}
