/*
 * Backs the note list screen. It keeps folder tabs, the search key, the title state and one-shot
 * title actions as flows that are exposed as LiveData, and it syncs folders and memos from the
 * server into the local memo database. refreshData is the usual entry point. Online, it refreshes
 * folders and then pages memos by version. Offline, it shows the cached folders and reports
 * success. Loading changes go through a buffered channel, and end-of-sync results are posted
 * through getStatus().
 */
package com.chat.wknote2.activity.notelist

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.chat.base.base.BaseApp
import com.chat.base.db.memo.MemoRepository
import com.chat.base.db.memo.entry.MemoDbEntry
import com.chat.base.kotlin.StatusConst
import com.chat.base.kotlin.base.BaseListViewModel
import com.chat.base.util.NetworkUtil
import com.chat.base.util.UserSpUtils
import com.chat.base.util.showServerBusyToastIfNeeded
import com.chat.wknote2.NoteApplication
import com.chat.wknote2.activity.notefoldermanager.NoteFolderItemType
import com.chat.wknote2.entity.MemoCheckType
import com.chat.wknote2.entity.rep.SaveOrUpdateMemoRep
import com.chat.wknote2.entity.req.SyncMemoFolderReq
import com.chat.wknote2.entity.req.SyncMemoReq
import com.chat.wknote2.noteutil.NoteUtil
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class Note2ViewModel : BaseListViewModel() {

    /**
     * sortMemos reorders this list in place, so callers read and mutate the same instance.
     */
    val latestDataList = mutableListOf<MemoDbEntry>()

    //搜索结果
    var searchResult: List<MemoDbEntry> = ArrayList()

    //笔记内容同步
    val syncPageIndex = 1
    /**
     * 20 is both the page size sent to the server and the end-of-sync test: a page with fewer than
     * 20 memos ends the loop.
     */
    val syncLimit = 20
    /**
     * Holds the running sync so that the next syncMemoList call can cancel it before it starts its
     * own.
     */
    private var syncJob: Job? = null

    private val _noteTitleState = MutableStateFlow<NoteTitleState>(NoteTitleState.NormalState)
    val noteTitleState: LiveData<NoteTitleState> = _noteTitleState.asLiveData()

    private val _noteFolderTabList = MutableStateFlow<List<NoteFolderTabItem>>(emptyList())
    val noteFolderTabList: LiveData<List<NoteFolderTabItem>> = _noteFolderTabList.asLiveData()

    //搜索框关键字,外部可以实时观察到关键字的变化
    private val _searchKey = MutableStateFlow("")
    val searchKey: LiveData<String> = _searchKey.asLiveData()

    /**
     * There is no replay, so actions emitted while the LiveData has no active observer are not
     * delivered later.
     */
    private val _titleSharedFlow = MutableSharedFlow<TitleActionType>()
    val titleSharedFlow: LiveData<TitleActionType> = _titleSharedFlow.asLiveData()

    /**
     * The channel is buffered, so sends from IO coroutines do not wait for a collector, and
     * receiveAsFlow hands each value to a single collector.
     */
    private val _loadingChannel = Channel<Boolean>(Channel.BUFFERED)
    val loadingFlow = _loadingChannel.receiveAsFlow()

    var currentNoteFolderTabItemPosition = 0

    /**
     * getNoteFolderListByDB compares each rebuilt tab against this item to decide which one is
     * selected.
     */
    var currentNoteFolderTabItem = NoteFolderTabItem.createAllTab()

    var channelType = 0
    var channelId = ""

    val memoRepository by lazy { MemoRepository.getInstance(BaseApp.context) }
    private val uid by lazy { UserSpUtils.getUid() }
    /**
     * This is a retry budget for syncMemoList. It is lowered by one on each failed page request,
     * and the loop stops when it reaches zero.
     */
    var maxSyncFailedCount = 10

    fun refreshData() {
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            //检查mem数据库是否为空数据库
            if (isMemoEmpty()) {
                // The loading indicator is only requested when no stored memo has a version above
                // 0.
                _loadingChannel.send(true)
            }
            if (NetworkUtil.isNetworkAvailable(BaseApp.context)) {
                try {
                    // A failed folder sync is only printed, so memo sync still runs. Cancellation
                    // is rethrown so that cancelling the job still works.
                    refreshNoteFolderListByNet()
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    e.printStackTrace()
                }
                syncMemoList()
            } else {
                // Offline, the cached folders are shown and success is posted so that the UI stops
                // waiting.
                getNoteFolderListByDB()
                getStatus().postValue(StatusConst.Status.MemoSyncSuccess)
                _loadingChannel.send(false)
            }
        }
    }

    override fun refresh() {
    }

    fun refreshNoteFolderListByDB() {
        viewModelScope.launch {
            getNoteFolderListByDB()
        }
    }

    suspend fun isMemoEmpty(): Boolean {
        // A null max version counts as 0, so an empty table is reported as empty.
        val maxVersion = NoteApplication.memoDao.getMaxVersion(uid) ?: 0L
        return maxVersion == 0.toLong()
    }

    suspend fun refreshNoteFolderListByNet() {
        // Folder sync is incremental from the repository's highest version for this user, starting
        // at 0 when none is known.
        val version = (memoRepository.getMaxVersionByUid(uid) ?: 0L).toLong()
        val rep = NoteApplication.noteService.syncMemoFolders(
            SyncMemoFolderReq(version)
        )
        rep.folder_list?.let {
            memoRepository.insertFolders(it)
        }
        // Tabs are rebuilt even when folder_list is null, so the cached folders are still shown.
        getNoteFolderListByDB()
    }

    fun remarkContent(
        entry: MemoDbEntry,
        onStartCallback: () -> Unit,
        onSuccessCallback: (String) -> Unit,
        onErrorCallback: (Int) -> Unit,
    ) {
        viewModelScope.launch(exceptionHandler + Dispatchers.IO) {
            // Delegates to the package-level remarkContent, passing this view model so that it can
            // call back into remarkContentSuccess.
            com.chat.wknote2.activity.notelist.remarkContent(entry, onSuccessCallback, this@Note2ViewModel, onStartCallback, onErrorCallback)
        }
    }

    suspend fun remarkContentSuccess(
        entry: MemoDbEntry,
        rep: SaveOrUpdateMemoRep,
        onSuccessCallback: () -> Unit,
    ) {
        // Copies the server's version and timestamp into the entry before saving it. A null
        // updated_at is stored as an empty string.
        entry.apply {
            version = rep.version
            updated_at = rep.updated_at ?: ""
        }
        NoteApplication.memoDao.updateMemo(entry)
        sortMemos()
        withContext(Dispatchers.Main) {
            onSuccessCallback()
        }
    }

    fun sortMemos() {
        // Sorts by upload_state first. Among equal states, updated_at is compared as a string,
        // then version, then memo_no, all descending.
        latestDataList.sortWith(
            compareByDescending<MemoDbEntry> { it.upload_state }
                .thenByDescending { it.updated_at }
                .thenByDescending { it.version }
                .thenByDescending { it.memo_no }
        )
    }

    fun syncMemoList(
        onSuccessCallback: (suspend () -> Unit)? = null,
    ) {
        //新同步开始前取消上一次同步
        syncJob?.cancel()
        syncJob = viewModelScope.launch(exceptionHandler + Dispatchers.IO) {
            // Sync resumes from the highest local version, and each non-empty page moves it to
            // that page's highest version.
            var version = NoteApplication.memoDao.getMaxVersion(uid) ?: 0L
            while (maxSyncFailedCount > 0) {
                try {
                    val result = NoteApplication.noteService.syncMemo(SyncMemoReq(syncLimit, version))
                    result.list.forEach { memo ->
                        memo.content?.let { content ->
                            //解析文字并保存
                            memo.search_word = NoteUtil.extractTextFromContents(content)
                        }
                        // Every memo fetched from the server gets upload_state 4, which sortMemos
                        // ranks first.
                        memo.upload_state = 4
                    }
                    if (result.list.isNotEmpty()) {
                        // An empty page leaves version unchanged. Its size of 0 is below
                        // syncLimit, so the loop ends.
                        version = result.list.maxOf { it.version ?: 0L }
                    }
                    NoteApplication.memoDao.insertMemos(result.list)

                    // For example, with 45 new memos the pages hold 20, 20 and 5. Only the third
                    // page is short, so it ends the sync.
                    if (result.list.size < syncLimit) {
                        _loadingChannel.send(false)
                        if (onSuccessCallback != null) {
                            onSuccessCallback.invoke()
                            // Returning here skips the final channel send and the success post.
                            // The callback takes the place of MemoSyncSuccess.
                            return@launch
                        } else {
                            getStatus().postValue(StatusConst.Status.MemoSyncSuccess)
                        }
                        break
                    }
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    e.printStackTrace()
                    showServerBusyToastIfNeeded(e)
                    _loadingChannel.send(false)
                    // A failure retries the same version. When the budget reaches zero, a failure
                    // status is posted and the while condition exits.
                    maxSyncFailedCount--
                    if (maxSyncFailedCount == 0) {
                        getStatus().postValue(StatusConst.Status.MemoSyncFailed)
                    }
                }
            }
            // This is reached after a short page without a callback, or after the retry budget
            // runs out.
            _loadingChannel.send(false)
        }
    }

    //未删除的笔记数量
    suspend fun getUpSuccessCount(): Long = withContext(Dispatchers.IO) {
        // Runs the count on IO, so it can be called from the main thread.
        NoteApplication.memoDao.countUndeletedMemos(uid)
    }

    fun setSearchKey(key: String) {
        _searchKey.value = key
    }

    fun setNoteTitleState(state: NoteTitleState) {
        _noteTitleState.value = state
    }

    fun updateTitleSharedFlow(state: TitleActionType) {
        // A coroutine is needed because emit is a suspend call.
        viewModelScope.launch {
            _titleSharedFlow.emit(state)
        }
    }

    fun createMemoCheck(
        memoCheckType: MemoCheckType,
        onSuccessCallback: (String) -> Unit,
        onErrorCallback: (Int) -> Unit
    ) {
        viewModelScope.launch(exceptionHandler + Dispatchers.IO) {
            checkMemo(memoCheckType, onErrorCallback, onSuccessCallback)
        }
    }

    /**
     * 删除笔记列表
     */
    fun deleteMemos(
        selectedIdeaList: List<MemoDbEntry>,
        onSuccess: () -> Unit,
        onError: (Exception) -> Unit
    ) {

        // Memos with an empty memo_no are deleted only locally. The rest go to the remote delete,
        // which alone receives the success and error callbacks.
        val pendingList = selectedIdeaList.filter { TextUtils.isEmpty(it.memo_no) }
        val completedList = selectedIdeaList.filterNot { TextUtils.isEmpty(it.memo_no) }
        viewModelScope.launch(exceptionHandler + Dispatchers.IO) {
            deleteLocalMemos(pendingList)
        }
        //两个job并发执行,有可能有一个failed一个success一个drop的情况
        viewModelScope.launch(exceptionHandler + Dispatchers.IO) {
            deleteRemoteMemos(completedList, onSuccess, onError)
        }
    }

    suspend fun getNoteFolderListByDB() {
        val list = memoRepository.getFoldersByUid(uid)!!
            .map { NoteFolderTabItem(NoteFolderItemType.Customize, it) }
        val noteFolderTabItemList = NoteFolderTabItem.createDefaultTabs()
        // Custom folders are inserted at index 1, after the first default tab and before the other
        // defaults.
        noteFolderTabItemList.addAll(1, list)
        noteFolderTabItemList.forEach {
            // A tab is selected only when both its type and its folder number match, so the
            // selection survives the list being rebuilt.
            it.isSelected = ((currentNoteFolderTabItem.noteFolderItemType == it.noteFolderItemType) &&
                    (currentNoteFolderTabItem.folderFolderNo == it.folderFolderNo))
        }
        _noteFolderTabList.value = noteFolderTabItemList
    }
}
