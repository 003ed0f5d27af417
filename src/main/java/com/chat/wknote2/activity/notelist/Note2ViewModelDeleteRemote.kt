/*
 * Deletes memos on the server first, then removes the same rows locally, resets the title state to
 * normal and resyncs the list. A non-200 reply throws before any local change, and every failure
 * reaches onError on the main thread.
 */
package com.chat.wknote2.activity.notelist

import com.chat.base.db.memo.entry.MemoDbEntry
import com.chat.wknote2.NoteApplication
import com.chat.wknote2.entity.req.NoteDeleteReq
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun Note2ViewModel.deleteRemoteMemos(
    remoteMemoList: List<MemoDbEntry>,
    onSuccess: () -> Unit,
    onError: (Exception) -> Unit,
) {
    try {
        // Memos without a memo_no are sent as empty strings, so the request keeps one entry per
        // memo.
        val response = NoteApplication.noteService.deleteMemos(
            NoteDeleteReq(remoteMemoList.map { it.memo_no ?: "" })
        )
        if (response.status == 200) {
            NoteApplication.memoDao.deleteMemos(remoteMemoList)
            setNoteTitleState(NoteTitleState.NormalState)
            // onSuccess fires on the main thread once the local rows are removed, before the list sync.
            withContext(Dispatchers.Main) { onSuccess() }
            syncMemoList { }
        } else {
            throw Exception(response.msg)
        }
    } catch (e: Exception) {
        // This also catches exceptions thrown by the local delete or by onSuccess itself.
        withContext(Dispatchers.Main) {
            onError(e)
        }
    }
}
