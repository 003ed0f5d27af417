/*
 * Holds the note list for one folder tab and keeps it in step with the local memo database and the
 * pending-upload map. getNoteList pages through the database, searchMemos replaces the list with
 * search hits, and updateMemo swaps one refreshed row into the current list. Each of these marks
 * entries as selected by memo_no and copies upload_state from any matching entry still in the
 * upload map. Pinning goes through editTop, which asks the note service whether a write is
 * allowed, then saves the memo, and on success persists the new top fields and re-sorts the list
 * on the main thread.
 */
package com.chat.wknote2.activity.notelist.fragment

import androidx.annotation.MainThread
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.chat.base.base.BaseApp
import com.chat.base.constants.VipGuideCode
import com.chat.base.db.memo.MemoRepository
import com.chat.base.db.memo.entry.MemoDbEntry
import com.chat.base.kotlin.StatusConst.Status.MemoTopSuccess
import com.chat.base.kotlin.base.BaseListViewModel
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKToastUtils
import com.chat.wknote2.NoteApplication
import com.chat.wknote2.activity.notefoldermanager.NoteFolderItemType.All
import com.chat.wknote2.activity.notefoldermanager.NoteFolderItemType.Customize
import com.chat.wknote2.activity.notefoldermanager.NoteFolderItemType.Ungrouped
import com.chat.wknote2.activity.notelist.NoteFolderTabItem
import com.chat.wknote2.entity.MemoCheckType
import com.chat.wknote2.entity.rep.SaveOrUpdateMemoRep
import com.chat.wknote2.net.MemoCheckRequestResult.Failure
import com.chat.wknote2.net.MemoCheckRequestResult.Guide
import com.chat.wknote2.net.MemoCheckRequestResult.Success
import com.chat.wknote2.net.requestMemoCheck
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NoteListViewModel : BaseListViewModel() {

    val noteListLiveData = MutableLiveData<MutableList<MemoDbEntry>>()
    private val memoRepository by lazy { createMemoRepository() }
    /**
     * Rows per database page, so page 1 reads from offset 0 and page 3 from offset 100.
     */
    private val queryDbLimit = 50  //指定查询的具体数量
    /**
     * Read once on first access, so this instance keeps the uid it first saw.
     */
    private val uid by lazy { loadUid() }

    private fun createMemoRepository(): MemoRepository = MemoRepository.getInstance(BaseApp.context)

    private fun loadUid() = UserSpUtils.uid

    /**
     * 检查是否可执行写操作
     */
    fun createMemoCheck(
        type: MemoCheckType = MemoCheckType.EditMemo,
        onGuide: () -> Unit,
        onSuccess: () -> Unit,
    ) {
        // Runs on viewModelScope's main dispatcher. Success calls onSuccess, Guide calls onGuide,
        // and Failure only shows its message as a toast.
        viewModelScope.launch(exceptionHandler) {
            val checkResult = NoteApplication.noteService.requestMemoCheck(type)
            when (checkResult) {
                Success -> onSuccess()

                is Guide -> {
                    onGuide()
                }

                is Failure -> {
                    WKToastUtils.getInstance().showToast(checkResult.message)
                }
            }
        }
    }

    fun editTop(
        entry: MemoDbEntry,
        onFail: (String) -> Unit,
        onGuide: (Int) -> Unit,
    ) {
        val context = Dispatchers.Default
        // Work runs on Dispatchers.Default, so onFail and onGuide are called off the main thread.
        viewModelScope.launch(exceptionHandler + context) {
            val checkResult = NoteApplication.noteService.requestMemoCheck(MemoCheckType.EditMemo)
            if (checkResult != Success) {
                when (checkResult) {
                    is Guide -> onGuide(checkResult.code)
                    is Failure -> onFail(checkResult.message)
                    // Not reachable here, because the enclosing if already excluded Success.
                    Success -> {}
                }
                return@launch
            }

            //开始编辑
            val rep = NoteApplication.noteService.saveMemo(entry)
            // A non-null status decides the outcome. 200 means pinned, a VIP guide code goes to
            // onGuide, and any other code goes to onFail with the server message or a fallback
            // text.
            val code = rep.status
            if (code != null) {
                //服务端明确返回结果
                if (code == 200) {
                    //置顶成功
                    editTopSuccess(entry, rep)
                } else {
                    //置顶失败
                    if (VipGuideCode.isGuideCode(code)) {
                        onGuide(rep.status!!)
                    } else {
                        onFail(rep.msg ?: "网络异常")
                    }
                }
            } else {
                //情况不明
                if (rep.memo_no.isNullOrEmpty()) {
                    onFail(rep.msg ?: "网络异常")
                } else {
                    //置顶成功
                    editTopSuccess(entry, rep)
                }
            }
        }
    }

    /**
     * Builds a copy with the response's top_time, version and updated_at (null becomes an empty
     * string), writes it to the database, then patches the caller's entry and the matching list
     * item in place.
     */
    private suspend fun editTopSuccess(entry: MemoDbEntry, rep: SaveOrUpdateMemoRep) {
        //更新本地数据库
        val newEntry = entry.copy(
            top_time = rep.top_time,
            version = rep.version,
            updated_at = rep.updated_at ?: ""
        )
        NoteApplication.memoDao.updateMemo(newEntry)

        // LiveData.value may only be set on the main thread, so the list and status updates switch
        // there.
        withContext(Dispatchers.Main.immediate) {
            entry.applyResponse(newEntry)
            noteListLiveData.value?.also {
                it.find {
                    // Both id and memo_no must match. If nothing matches, the list is still
                    // re-sorted and republished.
                    it.id == entry.id && it.memo_no == entry.memo_no
                }?.applyResponse(newEntry)
                setMemoList(it)
            }
            status.value = MemoTopSuccess
        }
    }

    private fun MemoDbEntry.applyResponse(newEntry: MemoDbEntry) {
        top_time = newEntry.top_time
        version = newEntry.version
        updated_at = newEntry.updated_at
    }

    /**
     * 从本地数据库
     */
    private suspend  fun getNoteListByDb(
        item: NoteFolderTabItem,
        page: Int
    ): List<MemoDbEntry>{
        // Pages are 1-based, so page 2 gives an offset of 50.
        val offset = (page-1) * queryDbLimit
        val dataList =  when(item.noteFolderItemType){
                is All -> NoteApplication.memoDao.getAllMemosByPage(uid,queryDbLimit,offset)
                is Customize -> {
                NoteApplication.memoDao.getCustomizeMemosByPage(uid,queryDbLimit,offset,item.folderFolderNo)
               }
                is Ungrouped -> {
                   // Ungrouped memos are found by excluding the folder numbers the repository
                   // lists for this user.
                   val folderNos = memoRepository.getFolderNosByUid(uid)!!
                   NoteApplication.memoDao.getUngroupedMemosByPage(uid,queryDbLimit,offset,folderNos)
               }
        }
        return  dataList
    }
    /**
     * 获取本地数据库笔记列表
     */
    fun getNoteList(item: NoteFolderTabItem,selectNotes: List<MemoDbEntry>) {
        // Comes from the base class paging state and falls back to the first page.
        val page = pageIndex.value ?: 1
        val selectedNotesNo = selectNotes.map { it.memo_no ?: "" }.toSet()
        val uploadMap = NoteApplication.noteUploadViewModel.uploadMemoDbEntryMap
         viewModelScope.launch(exceptionHandler + Dispatchers.Default){
             val memos = getNoteListByDb(item,page)

             memos.forEach {
                 // A null top_time would rank as pinned in sortMemos, so it is normalised to 0,
                 // which means unpinned.
                 if (it.top_time == null) it.top_time = 0
                 //没有memo_no且上传状态为0的记录改为状态3
                 if (it.memo_no == null && it.upload_state == 0) {
                     it.upload_state = 3
                 }
                 if (it.memo_no in selectedNotesNo) {
                     it.isSelect = true
                 }
             }
             //待上传列表还未移除的任务选为最终状态
             if (uploadMap.isNotEmpty()) {
                 memos.forEach {
                     // Linear search by id over the upload map for each memo, so a queued task's
                     // state wins over the stored state.
                     val memoDbEntry = uploadMap.values.find { map -> map.id == it.id }
                     memoDbEntry?.also { found ->
                         it.upload_state = found.upload_state
                     }
                 }
             }
            withContext(Dispatchers.Main.immediate){
                // Page 1 starts a fresh list. Later pages append to the current value, or to an
                // empty list if there is none yet.
                val result: MutableList<MemoDbEntry> = if (page == 1) ArrayList() else (noteListLiveData.value ?: emptyList()).toMutableList()
                val newList = result.apply {
                    addAll(memos)
                }
                noteListLiveData.value = newList
                // Paging stops after the first page that comes back empty, so one extra empty
                // query follows the last full page.
                hasMore.value = memos.isNotEmpty()
            }
        }

    }

    /**
     * 从本地数据库搜索笔记
     */
    private suspend  fun searchNoteListByDb(
        item: NoteFolderTabItem,
        query: String
    ): List<MemoDbEntry>{
         // Same folder-type split as paging, but with no limit or offset.
         return   when(item.noteFolderItemType){
                is All -> NoteApplication.memoDao.searchMemosAll(query,uid)
                is Customize -> NoteApplication.memoDao.searchMemosCustomize(query,uid,item.folderFolderNo)
                is Ungrouped -> {
                 val folderNos = memoRepository.getFolderNosByUid(uid)!!
                        NoteApplication.memoDao.searchMemosUngrouped(query,uid,folderNos)

               }
        }
    }

   /**
     * 搜索笔记  ,暂不支持下拉加载更多
     */

    fun searchMemos(item: NoteFolderTabItem,query:String,selectNotes: List<MemoDbEntry>){
        // Notes without a memo_no are dropped, so they can never be marked selected in the
        // results.
        val selectedNotesNo = selectNotes.mapNotNull { it.memo_no }.toSet()
         // Launched without exceptionHandler, so a failing query is not routed through the base
         // handler.
         viewModelScope.launch(Dispatchers.Default) {
               //得到原数据
             val dataList = searchNoteListByDb(item,query)
             dataList.forEach {
                 if (it.memo_no in selectedNotesNo) {
                     it.isSelect = true
                 }
                 // Read per entry inside the loop, so entries processed later see any map changes
                 // made meanwhile.
                 val uploadMap = NoteApplication.noteUploadViewModel.uploadMemoDbEntryMap
                 if (uploadMap.isNotEmpty()) {
                     //待上传列表还未移除的任务选为最终状态
                     uploadMap.values.find { map -> map.id == it.id }?.also { found ->
                         it.upload_state = found.upload_state
                     }
                 }
             }
             // Results stay in database order because this path does not call sortMemos.
             val result =  dataList.toMutableList()
             noteListLiveData.postValue(result)
             // Search has no further pages.
             hasMore.postValue(false)
         }

     }

        /**
     * 根据memoNo获取memo
     */
    suspend fun fetchMemoByNo(memoNo: String) = memoRepository.getMemoByMemoNo(memoNo,uid)

    fun updateMemo(memoNo: String) {
        // Runs on the main dispatcher, so the LiveData value can be read and set directly after
        // the suspend fetch.
        viewModelScope.launch {
          val newMemo =   fetchMemoByNo(memoNo)
            if (newMemo != null) {
                // Gives -1 when the list is null or the memo is not in it, and in that case
                // nothing changes.
                val position = noteListLiveData.value?.indexOfFirst {
                    it.memo_no == memoNo
                } ?: -1
                if (position != -1) {
                    val list = noteListLiveData.value!!.toMutableList()
                    if (newMemo.top_time == null) newMemo.top_time = 0
                    // The fresh row inherits the old row's selection and any pending upload state,
                    // so a refresh does not clear either.
                    newMemo.isSelect = list[position].isSelect
                    NoteApplication.noteUploadViewModel.uploadMemoDbEntryMap.values.find { map -> map.id == newMemo.id }?.also { found ->
                        newMemo.upload_state = found.upload_state
                    }
                    list[position] = newMemo
                    // Re-sorts, so an item whose top_time changed moves to its new position.
                    setMemoList(list)
                }
            }
        }
    }



    override fun refresh() {
    }

    @MainThread
    fun setMemoList(list: List<MemoDbEntry?>) {
        // Null entries are dropped and a new list instance is published, so observers see a
        // changed value.
        val memoList = list.filterNotNull().toMutableList()
        sortMemos(memoList)
        noteListLiveData.value = memoList
    }

    fun sortMemos(list: MutableList<MemoDbEntry>) {
        // Sort keys, all descending: the pinned flag (true when top_time is null or nonzero), then
        // top_time, then updated_at as a string, then created_at with null treated as empty. For
        // example, top_time 5 comes before top_time 0, and two unpinned notes are ordered by
        // updated_at.
        list.sortWith(
            compareByDescending<MemoDbEntry> {
                null == it.top_time || 0L != it.top_time
            }.thenByDescending{it.top_time}
                .thenByDescending { it.updated_at}
                .thenByDescending { it.created_at ?: "" }
        )
    }
}
