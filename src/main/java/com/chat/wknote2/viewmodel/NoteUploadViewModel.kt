/*
 * Saves notes to the server, uploading their media first when they have any. A new note is
 * inserted locally, then either saved at once or registered in uploadMemoDbEntryMap under its
 * upload uuid and handed to the upload manager. A forever-observer on the manager's state list
 * finds each registered note by uuid and mirrors state changes to uploadState. On upload success
 * it swaps local file paths in the note's JSON content for remote URLs, then saves the note.
 * startObserverUploadState must run for queued notes to be finished, and onCleared detaches that
 * observer.
 */
package com.chat.wknote2.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.chat.base.base.BaseApp
import com.chat.base.db.memo.entry.MediaInfo
import com.chat.base.db.memo.entry.MemoDbEntry
import com.chat.base.db.memo.entry.MemoUploadState
import com.chat.base.util.WKGsonUtils
import com.chat.base.util.WKLoggerUtils
import com.chat.base.util.createCoroutineExceptionHandler
import com.chat.wknote2.NoteApplication
import com.chat.wknote2.entity.NoteContentModel
import com.chat.wknote2.entity.rep.SaveOrUpdateMemoRep
import com.chat.wknote2.net.upload.NoteUploadManager
import com.luck.picture.lib.utils.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

class NoteUploadViewModel(private val noteUploadManager: NoteUploadManager) : ViewModel() {
    //上传状态
    val uploadState = MutableLiveData<MemoDbEntry>()

    //上传中的数据
    val uploadMemoDbEntryMap: ConcurrentHashMap<String, MemoDbEntry> = ConcurrentHashMap()

    /**
     * Held so onCleared can remove it; stays null until startObserverUploadState is called.
     */
    var mediaUploadObserver: Observer<List<MemoUploadState>>? = null

    /**
     * 开始上传笔记
     */
    suspend fun addMemoToUpload(memoDbEntry: MemoDbEntry) {
        try {
            // A note without an upload state is returned from silently, neither inserted nor
            // uploaded.
            val uploadState = memoDbEntry.memoUploadState ?: return

            // Updates skip the insert because the note already has a local row; only new notes get
            // an id and state 1 here.
            if (!uploadState.isUpdate) {
                val id = NoteApplication.memoDao.insertMemo(memoDbEntry)
                memoDbEntry.id = id
                memoDbEntry.upload_state = 1
                this.uploadState.postValue(memoDbEntry)
            }

            // 如果没有媒体文件 直接上传memo
            if (uploadState.mediaList.isEmpty()) {
                delay(100)
                fetchSaveMemo(memoDbEntry)
            } else {
                // Registered before enqueueing so the observer can find the note when the first
                // state for this uuid arrives.
                uploadMemoDbEntryMap[uploadState.uuid] = memoDbEntry
                delay(100)
                noteUploadManager.enqueue(uploadState, viewModelScope)
            }
        } catch (e: Exception) {
            // Any failure here, including one thrown by fetchSaveMemo, marks the note as state 3.
            // The database write is wrapped so that a second failure cannot escape the catch
            // block.
            e.printStackTrace()
            WKLoggerUtils.getInstance().e("addMemoToUpload", "addMemoToUpload exception: ${e.message}")
            memoDbEntry.upload_state = 3
            this.uploadState.postValue(memoDbEntry)
            runCatching { NoteApplication.memoDao.updateMemo(memoDbEntry) }
        }
    }

    /**
     * 取消上传
     */
    fun cancelUpload() {
        // After the map is cleared, later state emissions for those uuids find no entry and are
        // ignored, so those notes keep their last posted state.
        viewModelScope.launch(Dispatchers.IO) {
            uploadMemoDbEntryMap.clear()
            noteUploadManager.cancelAll()
        }
    }

    /**
     * fetch commit memo
     */
    suspend fun fetchSaveMemo(memoDbEntry: MemoDbEntry): SaveOrUpdateMemoRep {
        // Network or database exceptions are not caught here; they reach the caller.
        val rep = NoteApplication.noteService.saveMemo(memoDbEntry)
        // A response with a null or empty memo_no is treated as a rejection: the note is stored
        // with state 3 and any server message is shown.
        if (!TextUtils.isEmpty(rep.memo_no)) {
            memoDbEntry.memo_no = rep.memo_no
            memoDbEntry.top_time = rep.top_time
            memoDbEntry.version = rep.version
            memoDbEntry.created_at = rep.created_at
            // A missing updated_at is stored as an empty string rather than null.
            memoDbEntry.updated_at = rep.updated_at ?: ""
            memoDbEntry.upload_state = 4

            NoteApplication.memoDao.updateMemo(memoDbEntry)
            uploadState.postValue(memoDbEntry)
        } else {
            memoDbEntry.upload_state = 3
            NoteApplication.memoDao.updateMemo(memoDbEntry)
            rep.msg?.let {
                // The toast is shown on the main thread because this function may run on an IO
                // dispatcher.
                withContext(Dispatchers.Main) {
                    ToastUtils.showToast(BaseApp.context, rep.msg)
                }
            }
            uploadState.postValue(memoDbEntry)
        }
        return rep
    }

    /**
     * 监听队列中 媒体文件上传的进度
     */
    fun startObserverUploadState() {
        mediaUploadObserver = Observer<List<MemoUploadState>> { stateList ->
            for (uploadState in stateList) {
                // Only states whose uuid is still registered are handled; finished, cancelled or
                // foreign uploads are skipped.
                uploadMemoDbEntryMap[uploadState.uuid]?.let { it ->
                    val memoDbEntry = it
                    WKLoggerUtils.getInstance()
                        .d(
                            "NoteUploadViewModel",
                            "uploadMemoDbEntryMap size = ${uploadMemoDbEntryMap.size} uuid = ${uploadState.uuid} 状态更新${uploadState.upload_state}"
                        )
                    // The entry is posted on every emission, before its state is changed, so
                    // observers also see intermediate progress.
                    this@NoteUploadViewModel.uploadState.postValue(memoDbEntry)
                    when (uploadState.upload_state) {
                        2 -> {
                            WKLoggerUtils.getInstance().d(
                                "NoteUploadViewModel",
                                "uploadMemoDbEntryMap size = ${uploadMemoDbEntryMap.size} uuid = ${uploadState.uuid} 状态更新:FETCH_START"
                            )
                            memoDbEntry.upload_state = 2
                            this@NoteUploadViewModel.uploadState.postValue(memoDbEntry)
                        }

                        4 -> {
                            WKLoggerUtils.getInstance().d(
                                "NoteUploadViewModel",
                                "uploadMemoDbEntryMap size = ${uploadMemoDbEntryMap.size} uuid = ${uploadState.uuid} 状态更新:UPLOAD_SUCCESS"
                            )
                            // The save runs on IO. The uuid is removed only after fetchSaveMemo
                            // returns, so if the save throws, the handler receives the exception
                            // and the entry stays registered.
                            viewModelScope.launch(
                                Dispatchers.IO + createCoroutineExceptionHandler()
                            ) {
                                // A null parse result throws here via the non-null assertion.
                                val contentModel = WKGsonUtils.getInstance()
                                    .fromJson(
                                        memoDbEntry.content.toString(),
                                        NoteContentModel::class.java
                                    )!!
                                // replaceMediaUrls rewrites contentModel in place, so the loop
                                // below already reads remote URLs.
                                val content = replaceMediaUrls(uploadState.mediaList, contentModel)
                                var firstImage: NoteContentModel.Content? = null
                                // The first image or video block supplies the note's resource: the
                                // url for an image, the cover for a video. For example, blocks
                                // [text, video(cover=c), img(url=u)] give resource c.
                                for (content in contentModel.contents) {
                                    if (content.type == "img" || content.type == "video" || content.type == "showVideo") {
                                        firstImage = content
                                        break
                                    }
                                }
                                firstImage?.let {
                                    memoDbEntry.resource =
                                        if (firstImage?.type == "img") firstImage?.content?.url else firstImage?.content?.cover
                                }

                                memoDbEntry.content = content

                                fetchSaveMemo(memoDbEntry)
                                uploadMemoDbEntryMap.remove(uploadState.uuid)
                            }
                        }

                        // A failed upload is posted as state 3 and stops being tracked; this
                        // branch does not write the state to the database.
                        3 -> {
                            memoDbEntry.upload_state = 3
                            this@NoteUploadViewModel.uploadState.postValue(memoDbEntry)
                            uploadMemoDbEntryMap.remove(uploadState.uuid)
                        }

                        5 -> {
                            memoDbEntry.upload_state = 5
                            this@NoteUploadViewModel.uploadState.postValue(memoDbEntry)
                            uploadMemoDbEntryMap.remove(uploadState.uuid)
                        }
                    }
                }

            }
        }
        noteUploadManager.mediaUploadStates.observeForever(mediaUploadObserver!!)
    }

    /**
     * 替换内容中的媒体文件
     */
    fun replaceMediaUrls(
        mediaInfoList: List<MediaInfo>,
        entryModel: NoteContentModel
    ): String {
        // Each block is compared with every media item by exact absolute-path string. Location
        // blocks match on img, image blocks on url, and video blocks on both cover and url. Fields
        // with no matching path are left unchanged.
        for (content1 in entryModel.contents) {
            when (content1.type) {
                "location" -> {
                    for (mediaInfo in mediaInfoList) {
                        if (mediaInfo.file.absolutePath == content1.content.img) {
                            content1.content.img = mediaInfo.remoteUrl
                        }
                    }
                }

                "img" -> {
                    for (mediaInfo in mediaInfoList) {
                        if (mediaInfo.file.absolutePath == content1.content.url) {
                            content1.content.url = mediaInfo.remoteUrl
                        }
                    }
                }

                "video", "showVideo" -> {
                    for (mediaInfo in mediaInfoList) {
                        if (mediaInfo.file.absolutePath == content1.content.cover) {
                            content1.content.cover = mediaInfo.remoteUrl
                        }
                        if (mediaInfo.file.absolutePath == content1.content.url) {
                            content1.content.url = mediaInfo.remoteUrl
                        }
                    }
                }
            }
        }

        // Serialises the same model it mutated, so the caller's entryModel also holds the replaced
        // URLs.
        return WKGsonUtils.getInstance().toJson(entryModel)
    }

    override fun onCleared() {
        super.onCleared()
        // observeForever is not bound to a lifecycle, so without this removal the manager would
        // keep calling into a cleared view model.
        mediaUploadObserver?.let { observer ->
            noteUploadManager.mediaUploadStates.removeObserver(observer)
        }
    }
}
