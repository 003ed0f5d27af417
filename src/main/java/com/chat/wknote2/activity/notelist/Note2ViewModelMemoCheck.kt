/*
 * Requests a check of the given type from the note service and reports it on the main thread:
 * success and guide outcomes both go to onSuccess with a code, and failures go to onFailed with
 * their message.
 */
package com.chat.wknote2.activity.notelist

import com.chat.wknote2.NoteApplication
import com.chat.wknote2.entity.MemoCheckType
import com.chat.wknote2.net.MemoCheckRequestResult
import com.chat.wknote2.net.requestMemoCheck
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获取检测code
 * */
suspend fun checkMemo(
    memoCheckType: MemoCheckType,
    onSuccess: (code: Int) -> Unit,
    onFailed: (msg: String) -> Unit
) {
    val result = NoteApplication.noteService.requestMemoCheck(memoCheckType)
    withContext(Dispatchers.Main) {
        when (result) {
            // A plain success carries no code, so the fixed 200 is passed instead.
            MemoCheckRequestResult.Success -> onSuccess(200)
            is MemoCheckRequestResult.Guide -> onSuccess(result.code)
            is MemoCheckRequestResult.Failure -> onFailed(result.message)
        }
    }
}
