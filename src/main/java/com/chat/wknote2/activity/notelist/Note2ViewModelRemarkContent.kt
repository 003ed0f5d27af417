/*
 * Saves a memo through the note service and routes the reply to one callback. Success is a null
 * status with a non-empty memo_no, or status 200; onFail and onShowGuide are switched to the main
 * thread.
 */
package com.chat.wknote2.activity.notelist

import com.chat.base.constants.VipGuideCode
import com.chat.base.db.memo.entry.MemoDbEntry
import com.chat.wknote2.NoteApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun remarkContent(entity: MemoDbEntry,onFail:(String)->Unit,thisViewModel:Note2ViewModel,onSuccess:()->Unit,onShowGuide: (Int) -> Unit){
    val rep=NoteApplication.noteService.saveMemo(entity)
    val code=rep.status
    if (code==null){
        val memoNo=rep.memo_no
        // True for a null memo_no as well as an empty one.
        if (memoNo?.isEmpty()!=false){
            withContext(Dispatchers.Main) { onFail(rep.msg ?:"网络异常") }
        }else{
            thisViewModel.remarkContentSuccess(entity, rep,onSuccess)
        }
    }else if (code==200){
        thisViewModel.remarkContentSuccess(entity, rep,onSuccess)
    }else{
        if (VipGuideCode.isGuideCode(code)){
            withContext(Dispatchers.Main) { onShowGuide(code) }
        }else{
            withContext(Dispatchers.Main) { onFail(rep.msg ?:"网络异常") }
        }
    }
}
