/*
 * Keeps the note-folder list for the current uid and publishes it as LiveData. refreshData reads
 * the folders from the local memo repository, wraps them as drag models together with fixed
 * entries, and emits the result. The write calls (save, delete, reorder) go to the remote
 * NoteService and then run syncMemoFolders, which pulls server changes into the repository and
 * calls refreshData again. noteFolderManagerState is lateinit, so it must be assigned before any
 * method that builds the list runs.
 */
package com.chat.wknote2.activity.notefoldermanager

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.ItemTouchHelper
import com.chat.api.net.RetrofitUtils
import com.chat.base.base.BaseApp
import com.chat.base.db.memo.MemoRepository
import com.chat.base.db.memo.entry.MemoFolderEntity
import com.chat.base.kotlin.base.BaseViewModel
import com.chat.base.util.UserSpUtils
import com.chat.wknote2.entity.req.DeleteMemoFolderReq
import com.chat.wknote2.entity.req.MoveMemosReq
import com.chat.wknote2.entity.req.SaveMemoFolderReq
import com.chat.wknote2.entity.req.SyncMemoFolderReq
import com.chat.wknote2.entity.req.UpdateMemoFolderIndexRep
import com.chat.wknote2.net.NoteService
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NoteFolderManagerViewModel : BaseViewModel() {

    lateinit var noteFolderManagerState: NoteFolderManagerState

    private val noteService: NoteService by lazy {
        RetrofitUtils.createService(NoteService::class.java)
    }

    private val memoRepository: MemoRepository by lazy {
        MemoRepository.getInstance(BaseApp.context)
    }

    private val _noteFolderItemDragModelList =
        MutableStateFlow<List<NoteFolderItemDragModel>>(listOf())
    val noteFolderItemDragModelList: LiveData<List<NoteFolderItemDragModel>> =
        _noteFolderItemDragModelList.asLiveData()

    private val uid by lazy { UserSpUtils.getUid() }
    /**
     * Only read in refreshData when the state is not normal, where the folder whose folderNo
     * equals it is marked selected.
     */
    var selectedNoteFolderNo = ""

    /*创建默认笔记文件夹和未分组文件夹*/
    fun buildFolderItemList(): List<NoteFolderItemDragModel> {
        // In NormalState the result is [All, Ungrouped]; in any other state it is [Ungrouped].
        // Both entries are built from a default folder entity.
        return mutableListOf<NoteFolderItemDragModel>().apply {
            if (noteFolderManagerState is NoteFolderManagerState.NormalState) {
                add(
                    NoteFolderItemDragModel(
                        MemoFolderEntity.createDefaultMemoFolder(),
                        NoteFolderItemType.All
                    )
                )
            }
            add(
                NoteFolderItemDragModel(
                    MemoFolderEntity.createDefaultMemoFolder(),
                    NoteFolderItemType.Ungrouped
                )
            )
        }
    }

    /*删除笔记分组*/
    fun deleteMemoFolder(req: DeleteMemoFolderReq) {
        // If deleteMemoFolder throws, exceptionHandler receives the error and the sync and the
        // event are both skipped.
        viewModelScope.launch(exceptionHandler) {
            noteService.deleteMemoFolder(req)
            syncMemoFolders()
            // Posted only after the delete and the sync have both returned without throwing.
            LiveEventBus.get<String>("delete_Note_Folder").post("")
        }
    }

    fun getCustomizeInsertIndex(): Int {
        // This index matches buildFolderItemList, so custom folders land after All and before
        // Ungrouped. For example, normal state with folders A and B gives [All, A, B, Ungrouped],
        // and any other state gives [A, B, Ungrouped].
        return if (noteFolderManagerState is NoteFolderManagerState.NormalState) 1 else 0
    }

    fun initNoteFolderList() {
        viewModelScope.launch {
            refreshData()
        }
    }

    suspend fun checkNoteFolderNameRepeat(noteFolderName: String): Boolean {
        memoRepository.isNoteFolderNameRepeat(noteFolderName).let {
            return it
        }
    }

    /**
     * 移动笔记
     * @param folderNo 文件夹编号
     * @param moveNoteIds 移动笔记
     * @param uploadFailNoteIds 上传失败笔记
     * @param onSuccess callback
     */
    fun moveMemos(
        folderNo: String,
        moveNoteIds: List<String>,
        uploadFailNoteIds: List<Long>,
        onSuccess: () -> Unit
    ) {
        viewModelScope.launch(exceptionHandler) {
            // The Long ids are changed only in the local repository. The String ids in moveNoteIds
            // go to the server. Either list may be empty, and onSuccess still runs on Main even
            // when both are empty.
            if (uploadFailNoteIds.isNotEmpty()) {
                memoRepository.updateFolderNoForIdsAndUid(uploadFailNoteIds, uid, folderNo)
            }
            if (moveNoteIds.isNotEmpty()) {
                noteService.moveMemos(MoveMemosReq(folderNo, moveNoteIds))
            }
            withContext(Dispatchers.Main) {
                onSuccess.invoke()
            }
        }
    }

    suspend fun refreshData() {
        val memoNoteFolderEntityList = memoRepository.getFoldersByUid(uid)!!
        mutableListOf<NoteFolderItemDragModel>().apply {
            memoNoteFolderEntityList.forEach { item ->
                add(
                    NoteFolderItemDragModel(
                        item,
                        NoteFolderItemType.Customize,
                        itemOrientationDrag = run {
                            // Drag flags allow vertical moves only in normal state; 0 disables
                            // dragging in other states.
                            if (noteFolderManagerState.isNormalState) {
                                ItemTouchHelper.UP or ItemTouchHelper.DOWN
                            } else 0
                        }
                    )
                )
            }
        }.let { customizeList ->
            buildFolderItemList().toMutableList().apply {
                addAll(getCustomizeInsertIndex(), customizeList)
            }
        }.apply {
            // Selected flags are set only outside normal state; in normal state they are left as
            // the models were built.
            if (!noteFolderManagerState.isNormalState) {
                forEach {
                    it.selected = it.folderNo == selectedNoteFolderNo
                }
            }
        }.let {
            _noteFolderItemDragModelList.emit(it)
        }
    }

    /**
     * 保存文件夹
     * @param saveMemoFolderReq 创建或修改文件夹请求
     */
    fun saveMemoFolderReq(saveMemoFolderReq: SaveMemoFolderReq) {
        viewModelScope.launch(exceptionHandler) {
            noteService.saveMemoFolder(saveMemoFolderReq).apply {
                // Any non-empty msg counts as failure. It sets the failed state and returns before
                // the sync and the event.
                if (!this.msg.isNullOrEmpty()) {
                    setFailedState(msg)
                    return@launch
                }
            }
            syncMemoFolders()
            LiveEventBus.get<String>("update_Note_Folder")
                .post("")
        }
    }

    /**
     * 同步文件夹
     */
    suspend fun syncMemoFolders() {
        (memoRepository.getMaxVersionByUid(uid) ?: 0L).toLong()
            .let { noteService.syncMemoFolders(SyncMemoFolderReq(it)) }.let { resp ->
                resp.folder_list?.let { memoRepository.insertFolders(it) }
            }
        // The request carries the highest local version, or 0 when the repository has none. A null
        // folder_list inserts nothing, but the list is still re-emitted from local data.
        refreshData()
    }

    /**
     * 更新文件夹顺序
     * @param updateMemoFolderIndexRep UpdateMemoFolderIndexRep
     * @param onSuccess callback
     */
    fun updateMemoFolderIdx(updateMemoFolderIndexRep: UpdateMemoFolderIndexRep, onSuccess: () -> Unit) {
        viewModelScope.launch(exceptionHandler) {
            noteService.updateMemoFolderIdx(updateMemoFolderIndexRep).apply {
                // A status other than 200 sets the failed state and resyncs the folders, and ends
                // here with no callback.
                if (status != 200) {
                    setFailedState(msg ?: "")
                    syncMemoFolders()
                    return@launch
                }
            }
            // The sync finishes before onSuccess runs on Main, so the emitted list already
            // reflects the server's order.
            syncMemoFolders()
            withContext(Dispatchers.Main) {
                onSuccess.invoke()
            }
        }
    }
}
