/*
 * Deletes the given memo rows from the local database only, with no server call.
 */
package com.chat.wknote2.activity.notelist

import com.chat.base.db.memo.entry.MemoDbEntry
import com.chat.wknote2.NoteApplication

suspend fun deleteLocalMemos(localMemoList: List<MemoDbEntry>) {
    NoteApplication.memoDao.deleteMemos(localMemoList)
}
