/*
 * Folder-save response whose three fields all default to null.
 */
package com.chat.wknote2.entity.rep

data class SaveMemoFolderRep(
    val folder_no: String? = null,
    val status: Int? = null,
    val msg: String? = null
)
