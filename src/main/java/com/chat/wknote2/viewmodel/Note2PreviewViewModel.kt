/*
 * Backs the note preview screen by loading a memo snapshot from the server or from the local memo
 * DAO, parsing its JSON into NoteContentModel items, and publishing the items, a status and
 * save-button flags for the UI. loadMemoSnapshot has to succeed first, because it fills contents
 * and memoDbEntry, which the save and preview calls read. saveMedia then downloads every image and
 * video item in parallel to the device album, with saveImage and saveVideo turning callback APIs
 * into suspending Boolean results. saveMemoSnapshot2Local asks the server to store the loaded
 * snapshot, and previewMedia builds a media viewer popup from the adapter's image and video rows.
 */
package com.chat.wknote2.viewmodel

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.view.View

import androidx.annotation.RequiresApi
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.chat.api.entity.media.MediaEntity
import com.chat.api.ext.toFullUrl
import com.chat.api.request.GetMemoSnapshotReq
import com.chat.base.base.BaseApp
import com.chat.base.constants.VipGuideCode
import com.chat.base.db.memo.MemoRepository
import com.chat.base.db.memo.entry.MemoDbEntry
import com.chat.base.entiry.MediaViewConfig
import com.chat.base.kotlin.StatusConst.Status
import com.chat.base.kotlin.base.BaseViewModel
import com.chat.base.net.ud.WKDownloader
import com.chat.base.net.ud.WKProgressManager
import com.chat.base.storage.AppFileStore
import com.chat.base.util.FileUtil
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKFileUtils
import com.chat.base.util.WKGsonUtils
import com.chat.base.util.WKLoggerUtils
import com.chat.base.util.WKTimeUtils
import com.chat.base.util.WKToastUtils
import com.chat.base.utils.ImageUtils
import com.chat.base.utils.WKDialogUtils
import com.chat.base.views.MediaLoaderKt
import com.chat.base.views.MediaViewerPopup
import com.chat.wknote2.NoteApplication
import com.chat.wknote2.R
import com.chat.wknote2.adapter.NotePreviewAdapter
import com.chat.wknote2.entity.MemoCheckType
import com.chat.wknote2.entity.NoteContentModel
import com.chat.wknote2.entity.req.SaveMemoSnapReq
import com.chat.wknote2.net.MemoCheckRequestResult
import com.chat.wknote2.net.requestMemoCheck
import com.glide.GlideApp.UrlReplaceUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.XPopupCallback

import java.io.File
import java.util.UUID

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class Note2PreviewViewModel : BaseViewModel() {
    /**
     * Set by loadMemoSnapshot to the request it was last given, before any loading starts.
     */
    var snapshotReq: GetMemoSnapshotReq? = null
    /**
     * Assigned on the main thread only after the snapshot's contents parsed completely;
     * saveMemoSnapshot2Local does nothing while it is null.
     */
    var memoDbEntry: MemoDbEntry? = null
    var needFinish = false
    /**
     * Replaced as a whole on each successful load; saveMedia picks its img, video and showVideo
     * items from this list.
     */
    val contents = mutableListOf<NoteContentModel.Content>()
    val showSaveMedia = MutableLiveData(false)
    /**
     * Set only on a server load, and true only when the snapshot's uid differs from the current
     * user; local loads leave it false.
     */
    val showSaveMemoSnap = MutableLiveData(false)
    /**
     * URLs of the media items queued by the current saveMedia run; saveVideo removes each video
     * URL once the file reaches the album.
     */
    val downloadList = mutableListOf<String>()
    /**
     * Built lazily from the application context, so the repository never holds an Activity.
     */
    private val memoRepository by lazy {
        MemoRepository.getInstance(BaseApp.context)
    }

    /**
     * Read once on first access and then cached for the ViewModel's lifetime, unlike the fresh
     * read in loadMemoSnapshot.
     */
    val uid by lazy {
        UserSpUtils.getUid()
    }


    /**
     * Stays false whenever req.is_save is false, whatever the contents; otherwise stops at the
     * first media item. For example, [text, img, text] with is_save true gives true at the second
     * item. postValue lets it run from any thread.
     */
    private fun updateSaveMediaState(req: GetMemoSnapshotReq , model: NoteContentModel){
        var showSave = false
         if(req.is_save){
             for (content in model.contents) {
                 if (content.type == "img" ||
                     content.type == "video" ||
                     content.type == "showVideo") {
                     showSave = true
                     break
                 }
             }
         }
         showSaveMedia.postValue(showSave)
    }

    /**
     * Runs the check in viewModelScope, so the callbacks run on the main thread: Success calls
     * onSuccess, Guide calls onGuide, and Failure shows its message as a toast.
     */
    fun performMemoCheck(
        type: MemoCheckType,
        onGuide: () -> Unit,
        onSuccess: () -> Unit,
    ) {
        viewModelScope.launch {
            when (val result = NoteApplication.noteService.requestMemoCheck(type)) {
                MemoCheckRequestResult.Success -> onSuccess()
                is MemoCheckRequestResult.Guide -> onGuide()
                is MemoCheckRequestResult.Failure ->
                    WKToastUtils.getInstance().showToast(result.message)
            }
        }
    }


    /**
     * Uses the server when is_local is false and the DAO, keyed by id, memo_no and uid, otherwise.
     * Failed is posted for an empty server memo_no, a missing local row, or any incomplete item;
     * other exceptions go to exceptionHandler.
     */
    fun loadMemoSnapshot(snapshotReq: GetMemoSnapshotReq) {
        this.snapshotReq = snapshotReq
        viewModelScope.launch(exceptionHandler + Dispatchers.IO) {
            if (!snapshotReq.is_local) {
                val entry = NoteApplication.noteService.getMemoSnapshot(snapshotReq)
                // A response without a memo number is treated as no snapshot.
                if (TextUtils.isEmpty(entry.memo_no)) {
                    status.postValue(Status.Failed)
                } else {
                    val model = WKGsonUtils.getInstance().fromJson(entry.content.toString(), NoteContentModel::class.java)!!
                    // One item with a null type or content rejects the whole note instead of
                    // showing part of it, so three items with one null type give Failed.
                    val incomplete = model.contents.any { it.type == null || it.content == null }
                    if (incomplete) {
                        status.postValue(Status.Failed)
                    } else {
                        // The fields are set together on Main, with status last, so observers of
                        // Success find contents and memoDbEntry already filled.
                        withContext(Dispatchers.Main) {
                            memoDbEntry = entry
                            contents.clear()
                            contents.addAll(model.contents)
                            updateSaveMediaState(snapshotReq, model)
                            // Compares with a fresh uid read, not the cached uid; the button shows
                            // only for someone else's snapshot.
                            showSaveMemoSnap.value = !(UserSpUtils.getUid() == snapshotReq.uid)
                            status.value = Status.Success
                        }
                    }
                }
            } else {
                val entry = NoteApplication.memoDao.getMemo(
                    snapshotReq.id, snapshotReq.memo_no, snapshotReq.uid
                )
                if (entry != null) {
                    val model = WKGsonUtils.getInstance().fromJson(entry.content.toString(), NoteContentModel::class.java)!!
                    val incomplete = model.contents.any { it.type == null || it.content == null }
                    if (incomplete) {
                        status.postValue(Status.Failed)
                    } else {
                        withContext(Dispatchers.Main) {
                            memoDbEntry = entry
                            contents.clear()
                            contents.addAll(model.contents)
                            updateSaveMediaState(snapshotReq, model)
                            status.value = Status.Success
                        }
                    }
                } else {
                    status.postValue(Status.Failed)
                }
            }
        }
    }

    /**
     * Looks up the folder by the cached uid and the memo number; returns null when no folder
     * matches.
     */
    suspend fun getNoteFolderName(memoNo: String): String? {
        return memoRepository.getFolderByNo(uid, memoNo)?.name
    }

    /**
     * Posts MemoSaveMediaStart, then saves all media items in parallel and posts Success only if
     * every task returned true. saveImage and saveVideo also post statuses of their own, so one
     * run can emit more than one result status.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun saveMedia() {
        //在提交保存请求，提供用户loading状态
        status.postValue(Status.MemoSaveMediaStart)

        viewModelScope.launch {
            try {
                // Cleared so URLs left from an earlier run cannot keep the list non-empty.
                downloadList.clear()
                // Each media item becomes its own async task: images go through Glide, videos
                // through the downloader, and an item whose url is null yields false.
                val parallelTasks = contents
                    .filter { it.type == "img" || it.type == "video" || it.type == "showVideo" }
                    .also { downloadList.addAll(it.map { item -> item.content.url!! }) }
                    .map { item ->
                        async {
                            when (item.type) {
                                "img" ->
                                    item.content.url?.let { saveImage(BaseApp.context, it) } ?: false
                                "video", "showVideo" ->
                                    item.content.url?.let { saveVideo(it) } ?: false
                                else -> false
                            }
                        }
                    }
                // All results must be true: two saved images and one failed video give false and
                // MemoSaveMediaFailed. An exception thrown in a task reaches the catch below.
                val allSavedSuccessfully = parallelTasks.awaitAll().all { it }
                WKLoggerUtils.getInstance().d("saveMedia" , "allSavedSuccessfully: $allSavedSuccessfully")
                status.postValue(if (allSavedSuccessfully) Status.MemoSaveMediaSuccess else Status.MemoSaveMediaFailed)
            } catch (e: Exception) {
                e.printStackTrace()
                status.postValue(Status.MemoSaveMediaFailed)
            }
        }
    }

    /**
     * No-op until a snapshot is loaded; sends memo_no (empty if null) and version (0 if null). A
     * null status gives onFailed with a fixed message on Main. Another non-200 status either opens
     * the VIP popup for a guide code or passes the server message, or an empty one, to onFailed on
     * the launching dispatcher. A 200 status shows a toast.
     */
    fun saveMemoSnapshot2Local(onFailed: (String) -> Unit, onOpenVipPopup: () -> Unit) {
        viewModelScope.launch(exceptionHandler) {
            val entry = memoDbEntry ?: return@launch
            val response = NoteApplication.noteService.saveMemoSnapshot2Local(
                SaveMemoSnapReq(entry.memo_no ?: "", entry.version ?: 0L)
            )
            when {
                response.status == null -> withContext(Dispatchers.Main) {
                    onFailed("\u7f51\u7edc\u5f02\u5e38")
                }
                response.status != 200 -> {
                    if (VipGuideCode.isGuideCode(response.status!!)) {
                        onOpenVipPopup.invoke()
                    } else {
                        onFailed.invoke(response.msg ?: "")
                    }
                }
                else -> withContext(Dispatchers.Main) {
                    WKToastUtils.getInstance().showToast("\u4fdd\u5b58\u7b14\u8bb0\u6210\u529f")
                }
            }
        }
    }

    /**
     * Bridges Glide's callbacks to a suspending Boolean through a CompletableDeferred, loading at
     * original size so the saved bitmap is not scaled to a view.
     */
    private suspend fun saveImage(
        context: Context,
        url: String,
    ): Boolean {
        val deferred = CompletableDeferred<Boolean>()
        Glide.with(context)
            .asBitmap()
            .load(url.toFullUrl())
            .into(object : CustomTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                // Nothing from the bitmap is kept after onResourceReady returns, so there is
                // nothing to release here.
                override fun onLoadCleared(placeholder: Drawable?) {
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    deferred.complete(false)
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?,
                ) {
                    // A throwing saveBitmap both marks the whole save as failed and resolves this
                    // image as false, so awaitAll still completes.
                    try {
                        val result = ImageUtils.saveBitmap(context, resource, true, null)
                        deferred.complete(result)
                    }catch (e: Exception){
                        status.postValue(Status.MemoSaveMediaFailed)
                        deferred.complete(false)
                    }
                }
            })
        // Suspends until onLoadFailed or onResourceReady completes the deferred; until one fires,
        // this call does not return.
        return deferred.await()
    }

    /**
     * Downloads the video into the user-scoped video directory, then copies it to the album, and
     * reports the outcome through a CompletableDeferred.
     */
    private suspend fun saveVideo(url: String): Boolean {
        val deferred = CompletableDeferred<Boolean>()
        val saveAlbumPath = AppFileStore.userScopedPath(BaseApp.context, "video")
        // The directory is created before the download so the target path exists.
        WKFileUtils.getInstance().createFileDir(saveAlbumPath)
        // The name is the current millis, an underscore and a random UUID plus ".mp4" (1234 gives
        // "<dir>1234_<uuid>.mp4"). The plain
        // concatenation relies on saveAlbumPath ending with a separator.
        val savePath = "${saveAlbumPath}${WKTimeUtils.getInstance().currentMills}_${UUID.randomUUID()}.mp4"
        // The URL is first expanded by toFullUrl and then passed through replaceUrl before
        // downloading.
        WKDownloader.getInstance()
            .download(
                UrlReplaceUtils.replaceUrl(url.toFullUrl()),
                savePath,
                object : WKProgressManager.IProgress {
                    override fun onSuccess(tag: Any?, path: String?) {
                        val filePath = savePath.replace("file:///", "")
                        val file = File(filePath)
                        val result = WKFileUtils.getInstance().saveVideoToAlbum(BaseApp.context, file.absolutePath)
                        WKLoggerUtils.getInstance().d("saveImage", "result: $result")
                        if (result) {
                            // Removes this video's URL, and when the list becomes empty it posts
                            // Success itself, in addition to the status saveMedia posts after all
                            // tasks finish.
                            if (downloadList.contains(url)) downloadList.remove(url)
                            if (downloadList.isEmpty()) {
                                WKLoggerUtils.getInstance().d("saveImage", "all saved")
                                status.postValue(Status.MemoSaveMediaSuccess)
                            }
                            deferred.complete(true)
                        } else {
                            deferred.complete(false)
                            status.postValue(Status.MemoSaveMediaFailed)
                        }
                    }

                    override fun onProgress(tag: Any?, progress: Int) {
                        // 可以在这里更新进度
                    }

                    // A failed download resolves false and posts MemoSaveMediaFailed; saveMedia
                    // later posts its own failed status too.
                    override fun onFail(tag: Any?, msg: String?) {
                        deferred.complete(false)
                        status.postValue(Status.MemoSaveMediaFailed)
                    }
                },
            )
        return deferred.await()
    }

    // Preview media items (images and videos)
    fun previewMedia(
        context: Context,
        adapter: NotePreviewAdapter,
        content: NoteContentModel.Content,
        view: View
    ) {
        // Builds two lists in adapter order, one MediaEntity and one source view for each image
        // row (itemType 2) or video row (itemType 3 or 4), so popup position i matches
        // srcViewList[i]. A source view can be null when that row has no view laid out.
        val srcViewList = mutableListOf<android.widget.ImageView?>()
        val imageUrls = mutableListOf<MediaEntity>()
        // Video types use ivVideo, so the clicked view is found in the right child of the tapped
        // row.
        val itemView: android.widget.ImageView = view.findViewById(
            if (content.type == "img") R.id.ivImage
            else R.id.ivVideo
        )
        adapter.data.forEachIndexed { index, t ->
            if (t.itemType == 2) {
                // Handle image view
                val imageContent = t
                val imageView = adapter.getViewByPosition(
                    index, R.id.ivImage
                ) as android.widget.ImageView?
                
                val image = MediaEntity().apply {
                    isOriginalImage = imageContent.content.isOriginal == true
                    
                    if (!imageContent.content.url.isNullOrEmpty() && !TextUtils.isEmpty(
                            imageContent.content.url
                        )
                    ) {
                        // A path to an existing file is used directly; otherwise a relative
                        // "file/preview/" path is expanded with toFullUrl and any other URL is
                        // kept as is.
                        if (FileUtil.isFileExists(imageContent.content.url)) {
                            this.localPath = imageContent.content.url
                        } else {
                            this.middleUri =
                                if (imageContent.content.url!!.startsWith("file/preview/")) {
                                    imageContent.content.url!!.toFullUrl()
                                } else {
                                    imageContent.content.url!!
                                }
                        }
                        // originalUri is set only for items marked original, using the same
                        // expansion rule.
                        if (this.isOriginalImage) {
                            // 设置原图地址
                            this.originalUri =
                                if (imageContent.content.url!!.startsWith("file/preview/")) {
                                    imageContent.content.url!!.toFullUrl()
                                } else {
                                    imageContent.content.url!!
                                }
                        }
                        this.id = imageContent.content.url!!
                    }
                    // Here type 2 marks images; the video branch uses 5.
                    type = 2
                    // id is reassigned the raw url outside the check above, so every image's id
                    // equals its url, possibly null; clickedIndex depends on this match.
                    this.id = imageContent.content.url
                    height = imageContent.content.height ?: 0
                    width = imageContent.content.width ?: 0
                }
                imageUrls.add(image)
                srcViewList.add(imageView)

            } else if (t.itemType == 3 || t.itemType == 4) {
                // Handle video view
                val videoContent = t
                val videoView = adapter.getViewByPosition(
                    index, R.id.ivVideo
                ) as android.widget.ImageView?
                
                val image = MediaEntity().apply {
                    // The video file and its cover are each resolved on their own: an existing
                    // local file is used directly, a "file/preview/" path is expanded, and
                    // anything else is kept.
                    if (FileUtil.isFileExists(videoContent.content.url)) {
                        this.localPath = videoContent.content.url
                    } else {
                        this.videoUrl =
                            if (videoContent.content.url?.startsWith("file/preview/") == true) {
                                videoContent.content.url?.toFullUrl()
                            } else {
                                videoContent.content.url
                            }
                    }
                    
                    if (FileUtil.isFileExists(videoContent.content.cover)) {
                        this.cover = videoContent.content.cover
                    } else {
                        this.cover =
                            if (videoContent.content.cover?.startsWith("file/preview/") == true) {
                                videoContent.content.cover?.toFullUrl()
                            } else {
                                videoContent.content.cover
                            }
                    }
                    
                    this.id = videoContent.content.url
                    type = 5
                    size = videoContent.content.size ?: 0
                    height = videoContent.content.height ?: 0
                    width = videoContent.content.width ?: 0
                    // A null duration counts as 0, and the Long is narrowed to Int.
                    second = (videoContent.content.second ?: 0L).toInt()
                }
                imageUrls.add(image)
                srcViewList.add(videoView)
            }
        }

        // 找到被点击项在合并列表中的索引
        val clickedItemId = content.content.url
        // Matches the clicked item's url against the ids; the first match wins when two items
        // share a url, and the result is -1 when none matches.
        val clickedIndex = imageUrls.indexOfFirst { it.id == clickedItemId }
        val imageListener = object : WKDialogUtils.IImagePopupListener {
            override fun onDismiss() {

            }

            override fun onShow() {
            }
        }
        val popup = MediaViewerPopup(
            context, null,
            MediaViewConfig(
                enableVideo = false,
                enableVoiceSaveAble = false,
                isNotePreview = true
            )
        )
        // The popup opens at the clicked index with the merged image and video list; the indicator
        // and more button are shown and the save button is hidden.
        popup
            .setSrcView(itemView, clickedIndex)
            .setImageUrls(imageUrls as List<Any>)
            .setXPopupImageLoader(MediaLoaderKt())
            .isShowIndicator(true)
            .isShowPlaceholder(false)
            .isShowSaveButton(false)
            .isShowMoreButton(true)
        popup.setSrcViews(srcViewList)

        // Long-press positions share indices with imageUrls, so the dialog receives the entity at
        // the page pressed.
        popup.setLongPressListener { _, position ->
            popup.showLongClickDialog(position, imageUrls[position])
        }

        // Keeps the popup's source view in step with the page shown; positions past the end of
        // srcViewList are ignored.
        popup.setSrcViewUpdateListener { popupView, position ->
            if (position < srcViewList.size) {
                val view = srcViewList[position]
                popupView.updateSrcView(view)
            }
        }

        // Drag is turned off, show and dismiss are forwarded to the empty imageListener, and
        // onBackPressed returns false, so back handling is not taken over here.
        XPopup.Builder(context)
            .setPopupCallback(object : XPopupCallback {
                override fun onShow(popupView: BasePopupView) {
                    imageListener.onShow()
                }

                override fun onDismiss(popupView: BasePopupView) {
                    imageListener.onDismiss()
                }

                override fun beforeShow(popupView: BasePopupView) {
                }

                override fun beforeDismiss(popupView: BasePopupView) {
                }

                override fun onBackPressed(popupView: BasePopupView): Boolean {
                    return false
                }

                override fun onCreated(popupView: BasePopupView) {
                }

                override fun onClickOutside(popupView: BasePopupView) {
                }


                override fun onDrag(
                    popupView: BasePopupView, value: Int, percent: Float, isOrigin: Boolean,
                ) {
                }

                override fun onKeyBoardStateChanged(popupView: BasePopupView, height: Int) {
                }

            })
            .enableDrag(false)
            .asCustom(popup)
            .show()
    }
}
