/*
 * Folder sync reply adding a nullable folder entity list to BaseResponse.
 */
package com.chat.wknote2.entity.rep

import com.chat.base.base.BaseResponse
import com.chat.base.db.memo.entry.MemoFolderEntity

data class SyncMemoFolderRep(
    val folder_list:List<MemoFolderEntity>?
): BaseResponse()
