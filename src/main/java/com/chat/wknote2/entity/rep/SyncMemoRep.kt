/*
 * Memo sync reply wrapping a non-null list of stored memo rows, with a nested memo shape that also
 * tracks upload progress and selection.
 */
package com.chat.wknote2.entity.rep

import com.chat.base.base.BaseResponse
import com.chat.base.db.memo.entry.MemoDbEntry

data class SyncMemoRep (val list:List<MemoDbEntry>): BaseResponse() {

    /**
     * Only isSelect is mutable, a var defaulting to false; top_time here is a required String.
     */
    data class MemoEntry(
        val content : String,
        val created_at: String,
        val is_deleted: Int,
        val memo_no: String,
        val remark: String,
        val resource: String,
        val resource_type: String? = null,
        val summary: String? = null,
        val title: String? = null,
        val top: Int? = null,
        val top_time: String,
        val uid: String,
        val version: Long,
        val upload_state : Int,
        var isSelect : Boolean = false,
    ){
        companion object {
            const val UPLOAD_STATE_UPLOADING = 0
            const val UPLOAD_STATE_SUCCESS = 1
            const val UPLOAD_STATE_FAIL = 2
        }
    }
}
