/*
 * Keeps a queue of MemoUploadState items in LiveData and uploads them one at a time through
 * MultipleOssManager. enqueue appends to the list held in mediaUploadStates and starts the chain
 * only when that list goes from empty to one item. uploadFirst uploads the head's whole media list
 * as one batch. Each success or failure callback then removes that head inside a coroutine on the
 * caller's scope and calls uploadFirst again, so the queue drains in order. Observers get copies
 * through postUploadStates, and cancelAll cancels the OSS jobs and empties the queue.
 */
package com.chat.wknote2.net.upload

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.chat.api.oss.MultipleOssManager
import com.chat.api.oss.entity.UploadResult
import com.chat.base.db.memo.entry.MediaInfo
import com.chat.base.db.memo.entry.MemoUploadState
import com.chat.base.util.WKLoggerUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class NoteUploadManager(private val context: Context, private val ossManager: MultipleOssManager) {

    companion object {
        const val MAX_UPLOAD_COUNT = 100
    }

    // ----------- LiveData 上传队列 -----------
    val mediaUploadStates = MutableLiveData<MutableList<MemoUploadState>>(mutableListOf())

    /**
     * 添加到上传队列
     */
    fun enqueue(state: MemoUploadState, scope: CoroutineScope) {
        // Once 100 states are queued, the new state is dropped without notice, and nothing is
        // posted.
        if (mediaUploadStates.value!!.size >= MAX_UPLOAD_COUNT) {
            return
        }
        mediaUploadStates.value!!.add(state)
        // A size of 1 means the queue was empty, so no upload chain is running yet. If items are
        // already queued, the running chain reaches the new item after the earlier ones finish.
        if (mediaUploadStates.value!!.size == 1) {
            startUpload(scope)
        }
    }

    /**
     * 取消所有上传任务
     */
    fun cancelAll() {
        // Jobs are cancelled first. Every queued state is then set to 5 before the list is
        // cleared, and an empty copy is posted.
        ossManager.cancelUploadJobs()
        mediaUploadStates.value!!.forEach {
            it.upload_state = 5
        }
        mediaUploadStates.value!!.clear()
        postUploadStates()
    }

    /**
     * 启动上传队列
     */
    private fun startUpload(scope: CoroutineScope) {
        uploadFirst(scope)
    }

    private fun postUploadStates() {
        // Posts a new list instance rather than the live mutable list. LiveData.postValue may be
        // called off the main thread.
        val list = mediaUploadStates.value!!
        mediaUploadStates.postValue(list.toMutableList())
    }

    /**
     * 取第一个上传任务
     */
    private fun uploadFirst(scope: CoroutineScope) {
        // The head stays in the queue while it uploads and is removed only in onSuccess or
        // onFailure. An empty queue ends the chain.
        if (mediaUploadStates.value!!.isNotEmpty()) {
            val memoUploadState = mediaUploadStates.value!!.firstOrNull() ?: return
            ossManager.uploadFiles(context, memoUploadState.mediaList, callback = object :
                MultipleOssManager.OssMultipleUploadCallback {
                override fun onProgress(uploaded: Long, total: Long) {

                }

                override fun onSuccess(images: List<MediaInfo>) {
                    WKLoggerUtils.getInstance().d("笔记媒体资源上传成功", "info:$images")
                    // Replaces the state's local media list with the MediaInfo list returned by
                    // the upload.
                    memoUploadState.mediaList = images.toMutableList()
                    memoUploadState.upload_state = 4
                    postUploadStates()
                    // The state set to 4 is posted before it leaves the queue. Removal and the
                    // next upload run in a coroutine on the same scope that started the chain.
                    scope.launch {
                        mediaUploadStates.value!!.remove(memoUploadState)
                        uploadFirst(scope)
                    }
                }

                override fun onFailure(message: UploadResult) {
                    WKLoggerUtils.getInstance().d("笔记媒体资源上传失败", "info:$message")
                    // There is no retry: the state is set to 3 and posted, and the queue moves on
                    // to the next item.
                    memoUploadState.upload_state = 3
                    postUploadStates()
                    scope.launch {
                        mediaUploadStates.value!!.remove(memoUploadState)
                        uploadFirst(scope)
                    }
                }

                override fun onStart() {
                    WKLoggerUtils.getInstance().d("开始上传笔记媒体资源", "info:${memoUploadState.mediaList}")
                    // Runs when the batch begins. The state is set to 2 and posted while it is
                    // still at the head.
                    memoUploadState.upload_state = 2
                    postUploadStates()
                }
            })
        } else {
            return
        }
    }
}
