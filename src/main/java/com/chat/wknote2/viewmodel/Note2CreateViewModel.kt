/*
 * Backs a note editor. queryMemo loads a stored memo from the local DAO into memoDbEntry and
 * memoContentList, then posts flags and per-type counts to LiveData for the screen. saveMemo
 * sanitizes the edited NoteContentModel, turns it into a MemoDbEntry through buildMemoEntry,
 * writes it and hands it to the shared upload view model. previewMedia opens a media viewer over
 * the adapter's image and video rows. When editing, queryMemo must finish before saveMemo, because
 * buildMemoEntry and saveMemo read memo_no, id, timestamps, folder and pin state from memoDbEntry;
 * otherwise the save is treated as a new note.
 */
package com.chat.wknote2.viewmodel

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.chat.api.entity.media.MediaEntity
import com.chat.api.ext.toFullUrl
import com.chat.api.request.GetMemoSnapshotReq
import com.chat.base.base.BaseApp
import com.chat.base.db.memo.MemoRepository
import com.chat.base.db.memo.entry.MemoDbEntry
import com.chat.base.db.memo.entry.MemoUploadState
import com.chat.base.entiry.MediaViewConfig
import com.chat.base.kotlin.StatusConst
import com.chat.base.kotlin.base.BaseViewModel
import com.chat.base.util.FileUtil
import com.chat.base.util.TimeUtil
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKGsonUtils
import com.chat.base.util.WKToastUtils
import com.chat.base.util.sanitized
import com.chat.base.utils.WKDialogUtils
import com.chat.base.views.MediaLoaderKt
import com.chat.base.views.MediaViewerPopup
import com.chat.wknote2.NoteApplication
import com.chat.wknote2.R
import com.chat.wknote2.adapter.NoteEditAdapter
import com.chat.wknote2.entity.MemoCheckType
import com.chat.wknote2.entity.NoteContentModel
import com.chat.wknote2.entity.NoteToolsItem
import com.chat.wknote2.net.MemoCheckRequestResult
import com.chat.wknote2.net.requestMemoCheck
import com.chat.wknote2.noteutil.NoteUtil
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.XPopupCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.UUID

class Note2CreateViewModel : BaseViewModel() {
    var selectingVideo: Boolean = false
    /**
     * Filled only by queryMemo, which appends the loaded memo's blocks in their stored order.
     */
    val memoContentList: MutableList<NoteContentModel.Content> = ArrayList()
    /**
     * Starts as an empty entry and is replaced by queryMemo. Every field that the editor does not
     * change is copied from here when the memo is rebuilt for saving.
     */
    var memoDbEntry = MemoDbEntry()
    val hasTitle: MutableLiveData<Boolean> = MutableLiveData(false)
    val hasData: MutableLiveData<Boolean> = MutableLiveData(false)
    val sortMode: MutableLiveData<Boolean> = MutableLiveData(false)
    val imageCount: MutableLiveData<Int> = MutableLiveData(0)
    val videoCount: MutableLiveData<Int> = MutableLiveData(0)
    val locationCount: MutableLiveData<Int> = MutableLiveData(0)
    var titleLength: Boolean = true

    private val memoRepository by lazy { MemoRepository.getInstance(BaseApp.context) }
    private val uid by lazy { UserSpUtils.uid }

    /**
     * Counts Unicode code points instead of UTF-16 chars, so a surrogate pair is never cut in
     * half. For example, "a😀b" has length 4 but 3 code points; with maxLength 2,
     * offsetByCodePoints gives 3 and the result is "a😀".
     */
    fun truncateText(text: String, maxLength: Int): String {
        return if (text.codePointCount(0, text.length) <= maxLength) {
            text
        } else {
            val endIndex = text.offsetByCodePoints(0, maxLength)
            text.substring(0, endIndex)
        }
    }

    /**
     * Turns the check result into an Int: 200 for success, the server's code for Guide, and -1 for
     * Failure. The failure toast is switched to the main dispatcher because this suspend function
     * may be called from a background one.
     */
    suspend fun createMemoCheck(type: MemoCheckType): Int {
        val response = NoteApplication.noteService.requestMemoCheck(type)

        return when (response) {
            MemoCheckRequestResult.Success -> 200
            is MemoCheckRequestResult.Guide -> response.code
            is MemoCheckRequestResult.Failure -> {
                withContext(Dispatchers.Main) {
                    WKToastUtils.getInstance().showToast(response.message)
                }
                -1
            }
        }
    }

    /**
     * The title comes from the first "title" block, cut to 100 code points, and the summary from
     * the first "text" block, cut to 50. For resource, an "img" block gives its url, any other
     * type gives its cover, and a null memoContent gives "". updated_at and localUUID are new on
     * every call; everything else falls back to memoDbEntry.
     */
    fun buildMemoEntry(
        noteContent: NoteContentModel,
        memoContent: NoteContentModel.Content?,
    ): MemoDbEntry {
        // 获取标题
        val title = noteContent.contents.firstOrNull { it.type == "title" }?.content?.text
            ?.let { truncateText(it, 100) }

        // 获取第一段正文
        val cover = noteContent.contents.firstOrNull { it.type == "text" }?.content?.text
            ?.let { truncateText(it, 50) }

        // 获取图片/视频
        val memoImage = when (memoContent?.type) {
            "img" -> memoContent.content.url
            else -> memoContent?.content?.cover
        }

        // The same JSON is stored as content and is also the source for the plain-text
        // search_word, so both always describe the same contents.
        val contentJson = WKGsonUtils.getInstance().toJson(noteContent)

        // The id is passed as 0 here; the apply block puts back the stored id only when a loaded
        // memo has one.
        return MemoDbEntry(
            0,
            // 备忘录编号
            memo_no = memoDbEntry.memo_no,
            // 整体内容
            content = contentJson,
            // 提取纯文本 (从 contentJson 中提取文本内容)
            search_word = NoteUtil.extractTextFromContents(contentJson),
            is_deleted = memoDbEntry.is_deleted ?: 0,
            remark = memoDbEntry.remark,
            // 图片或视频封面
            resource = memoImage ?: "",
            // 内容类型
            resource_type = memoContent?.type ?: "",
            summary = cover,
            // 标题
            title = title,
            top = if (memoDbEntry.top_time != 0L) 1 else 0,
            top_time = memoDbEntry.top_time ?: 0,
            // 用户id
            uid = memoDbEntry.uid ?: UserSpUtils.uid,
            version = memoDbEntry.version,

            created_at = memoDbEntry.created_at ?: TimeUtil.INSTANCE.getCurrentFormattedTime(),
            // 联系人
            contacts = memoDbEntry.contacts,
            // 备忘录的文件夹
            folder_no = memoDbEntry.folder_no,
            updated_at = TimeUtil.INSTANCE.getCurrentFormattedTime(),
            localUUID = UUID.randomUUID().toString()
        ).apply {
            if (memoDbEntry.id != 0.toLong()) id = memoDbEntry.id
        }
    }

    /**
     * Returns null when the current uid has no folder with this number.
     */
    suspend fun getNoteFolderName(folderNo: String): String? {
        return memoRepository.getFolderByNo(uid, folderNo)?.name
    }

    /**
     * Each array entry is paired by index with a fixed icon and type, so note_tools must keep this
     * order and hold at least eight strings, or the indexing throws.
     */
    fun createNoteTools(resources: Resources): List<NoteToolsItem> {
        return resources.getStringArray(R.array.note_tools).let { arrays ->
            mutableListOf(
                NoteToolsItem(
                    arrays[0],
                    R.mipmap.ic_note_title,
                    NoteToolsItem.TYPE_TITLE
                ),
                NoteToolsItem(
                    arrays[1],
                    R.mipmap.ic_note_text,
                    NoteToolsItem.TYPE_TEXT
                ),
                NoteToolsItem(
                    arrays[2],
                    R.mipmap.ic_note_image,
                    NoteToolsItem.TYPE_IMAGE
                ),
                NoteToolsItem(
                    arrays[3],
                    R.mipmap.ic_note_video,
                    NoteToolsItem.TYPE_VIDEO
                ),
                NoteToolsItem(
                    arrays[4],
                    R.mipmap.ic_note_show_video,
                    NoteToolsItem.TYPE_SHOW_VIDEO
                ),
                NoteToolsItem(
                    arrays[5],
                    R.mipmap.ic_note_location,
                    NoteToolsItem.TYPE_LOCATION
                ),
                NoteToolsItem(
                    arrays[6],
                    R.mipmap.ic_note_folder,
                    NoteToolsItem.TYPE_NOTE_FOLDER
                ),
                NoteToolsItem(
                    arrays[7],
                    R.mipmap.ic_note_remark,
                    NoteToolsItem.TYPE_REMARK
                )
            )
        }
    }

    /**
     * Mutates the blocks in place. saveMemo calls this first, so the stored JSON, search_word and
     * collected media all see the sanitized text.
     */
    fun sanitizeContents(noteContent: NoteContentModel) {
        noteContent.contents.forEach {
            it.content.text = sanitized(it.content.text)
            it.content.title = sanitized(it.content.title)
        }
    }

    /**
     * Builds two parallel lists, previewList and views, where index i in both refers to the same
     * adapter row. Item type 2 becomes an image entity and types 3 and 4 become video entities
     * (type 5). Other rows are skipped, so viewer positions differ from adapter positions.
     */
    fun previewMedia(
        context: Context,
        adapter: NoteEditAdapter,
        content: NoteContentModel.Content,
        view: View,
    ) {
        val views = ArrayList<ImageView?>()
        val previewList = ArrayList<MediaEntity>()
        // The tapped row's own image view, which is passed to the viewer as the source for the
        // opened item.
        var imageView = view.findViewById(
            if (content.type == "img") R.id.ivImage else R.id.ivVideo
        ) as ImageView
        adapter.data.forEachIndexed { index, model ->
            when (model.itemType) {
                2 -> {
                    val mediaEntity = MediaEntity().apply {
                        this.isOriginalImage = model.content.isOriginal == true
                        model.content.url?.let {
                            // An empty url leaves the paths and id unset, so such a row can never
                            // match the tapped item at the position lookup below.
                            if (it.isEmpty()) return@let
                            if (FileUtil.isFileExists(it)) {
                                localPath = it
                            } else {
                                // A path starting with "file/preview/" is relative and gets
                                // expanded by toFullUrl; any other remote value is used as given.
                                middleUri = if (it.startsWith("file/preview/")) it.toFullUrl() else it
                            }
                            // originalUri is filled only for images flagged as original.
                            if (this.isOriginalImage) {
                                originalUri = if (it.startsWith("file/preview/")) it.toFullUrl() else it
                            }
                            // The raw url, not the expanded one, is the id; the position lookup
                            // compares against this same raw value.
                            id = it
                        }
                        type = 2
                        height = model.content.height ?: 0
                        width = model.content.width ?: 0
                    }
                    previewList.add(mediaEntity)
                    // getViewByPosition can return null for rows that are not currently bound. The
                    // null is still added so that views stays aligned with previewList.
                    views.add(adapter.getViewByPosition(index, R.id.ivImage) as ImageView?)
                }
                3, 4 -> {
                    val mediaEntity = MediaEntity().apply {
                        // A video prefers a local file; otherwise its url, expanded when relative,
                        // becomes videoUrl. The cover is resolved the same way.
                        if (FileUtil.isFileExists(model.content.url)) {
                            localPath = model.content.url
                        } else {
                            val url = model.content.url
                            videoUrl = if (url != null && url.startsWith("file/preview/")) url.toFullUrl() else url
                        }
                        if (FileUtil.isFileExists(model.content.cover)) {
                            cover = model.content.cover
                        } else {
                            val coverUrl = model.content.cover
                            cover = if (coverUrl != null && coverUrl.startsWith("file/preview/")) coverUrl.toFullUrl() else coverUrl
                        }
                        id = model.content.url
                        type = 5
                        this.isOriginalImage = model.content.isOriginal == true
                        size = model.content.size ?: 0
                        height = model.content.height ?: 0
                        width = model.content.width ?: 0
                        second = (model.content.second ?: 0).toInt()
                    }
                    previewList.add(mediaEntity)
                    views.add(adapter.getViewByPosition(index, R.id.ivVideo) as ImageView?)
                }
            }
        }

        // This is an index into previewList, not into the adapter. It is -1 when no entity has the
        // tapped content's url.
        val position = previewList.indexOfFirst { it.id == content.content.url }

        // 图片弹出监听
        val imagePopListener = object : WKDialogUtils.IImagePopupListener {
            override fun onDismiss() {
            }

            override fun onShow() {
            }
        }

        val imageViewerPopupView = MediaViewerPopup(
            context,
            null,
            MediaViewConfig(
                showEdit = false,
                showEarlierUnreadMessage = false
            )
        )
        imageViewerPopupView.apply {
            setSrcView(imageView, position)
                .setImageUrls(previewList as List<Any>)
                .setXPopupImageLoader(MediaLoaderKt())
                .isShowIndicator(true).isShowPlaceholder(false).isShowSaveButton(false)
                .isShowMoreButton(true)
            setSrcViews(views)
            // The long-press dialog receives the entity at the viewer's current page, not the one
            // first tapped.
            setLongPressListener { _, position ->
                imageViewerPopupView.showLongClickDialog(position, previewList[position])
            }
            // When the viewer pages, the source view is swapped for the matching row's view. The
            // size check keeps out-of-range positions from indexing views.
            setSrcViewUpdateListener { popupView, position ->
                if (position < views.size) {
                    popupView.updateSrcView(views[position])
                }
            }
        }
        // The callback only forwards show and dismiss to imagePopListener. Returning false from
        // onBackPressed keeps the library's default back handling, and dragging is disabled.
        XPopup.Builder(context).setPopupCallback(object : XPopupCallback {
            override fun onShow(popupView: BasePopupView) {
                imagePopListener.onShow()
            }

            override fun onDismiss(popupView: BasePopupView) {
                imagePopListener.onDismiss()
            }

            override fun onBackPressed(popupView: BasePopupView): Boolean {
                return false
            }

            override fun beforeShow(popupView: BasePopupView) {
            }

            override fun beforeDismiss(popupView: BasePopupView) {
            }

            override fun onCreated(popupView: BasePopupView) {
            }

            override fun onClickOutside(popupView: BasePopupView) {
            }

            override fun onDrag(
                popupView: BasePopupView,
                value: Int,
                percent: Float,
                isLeft: Boolean
            ) {
            }

            override fun onKeyBoardStateChanged(popupView: BasePopupView, offset: Int) {
            }

        }).enableDrag(false).asCustom(imageViewerPopupView).show()
    }

    /**
     * Runs on the IO dispatcher, which is why every LiveData update uses postValue. A missing memo
     * posts Failed, and thrown errors go to exceptionHandler.
     */
    fun queryMemo(req: GetMemoSnapshotReq) {
        viewModelScope.launch(exceptionHandler + Dispatchers.IO) {
            NoteApplication.memoDao.getMemo(req.id, req.memo_no, req.uid)?.let { entry ->
                memoDbEntry = entry
                // The stored content is the JSON that buildMemoEntry wrote from a
                // NoteContentModel.
                val noteContent = WKGsonUtils.getInstance().fromJson(
                    entry.content.toString(),
                    NoteContentModel::class.java
                )!!
                memoContentList.addAll(noteContent.contents)
                // Flags and counts are derived from the block type strings "title", "img", "video"
                // and "location" in memoContentList after the append.
                hasTitle.postValue(memoContentList.any { it.type == "title" })
                hasData.postValue(memoContentList.size > 0)
                imageCount.postValue(memoContentList.count { it.type == "img" })
                videoCount.postValue(memoContentList.count { it.type == "video" })
                locationCount.postValue(memoContentList.count { it.type == "location" })
                status.postValue(StatusConst.Status.Success)
            } ?: status.postValue(StatusConst.Status.Failed)
        }
    }

    /**
     * The order matters. Contents are sanitized before the entry is built. The row is written
     * before its media is queued for upload. The refresh event is posted last, after the upload
     * has been queued.
     */
    suspend fun saveMemo(noteContent: NoteContentModel, memoContent: NoteContentModel.Content?) {
        sanitizeContents(noteContent)

        val memoDbEntry = buildMemoEntry(noteContent, memoContent)
        // 编辑
        if (!this.memoDbEntry.memo_no.isNullOrEmpty()) {
            memoDbEntry.memo_no = this.memoDbEntry.memo_no
            memoDbEntry.id = this.memoDbEntry.id
            memoDbEntry.upload_state = 0
            // 先刷新
            NoteApplication.noteUploadViewModel.uploadState.postValue(memoDbEntry)
        }
        NoteApplication.memoDao.updateMemo(memoDbEntry)

        // Media info is gathered from the same sanitized contents and from the entry just written.
        var fileList = NoteUtil.collectMediaInfos(noteContent, memoDbEntry)
        // 上传文件
        memoDbEntry.memoUploadState = MemoUploadState(
            UUID.randomUUID().toString(),
            1,
            this.memoDbEntry.memo_no.isNullOrEmpty().not(),
            fileList.toMutableList()
        )
        NoteApplication.noteUploadViewModel.addMemoToUpload(memoDbEntry)
        // The favorites list shows notes too; it reloads from its first page.
        postEvent("favorite_note_refresh")
    }
}
