/*
 * Displays one memo as a list, loaded either from a passed database entry with its content model
 * or from a snapshot request that the view model loads, and fills a header with the memo's folder,
 * remark and contact avatars. The buttons lead to editing, saving media, sharing, saving the
 * snapshot locally, and capturing a long image. Editing goes through a result launcher that
 * reloads the snapshot with is_edit set. The long-image path runs in this order: screenShot sets
 * isCapturingLongImage, starts media tracking in the adapter, scrolls to the bottom and, once
 * scrolling stops, posts captureRecyclerViewLongImage. That step waits until media is ready, then
 * measures and draws every item offscreen into one bitmap, saves it to the gallery, and ends in
 * finishCaptureFlow, which restores the scroll position and clears the flag. The share and
 * save-media buttons both branch on showShare and on the uploadState of viewModel.snapshotReq.
 */
package com.chat.wknote2.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.chat.api.request.GetMemoSnapshotReq
import com.chat.base.db.memo.entry.MemoDbEntry
import com.chat.base.dialog.NoteShareDialog
import com.chat.base.ext.PermissionRequestResult
import com.chat.base.ext.click
import com.chat.base.ext.requestLocationPermission
import com.chat.base.kotlin.StatusConst
import com.chat.base.kotlin.base.BaseActivity
import com.chat.base.kotlin.view.VerticalSpaceItemDecoration
import com.chat.base.net.ud.WKDownloader
import com.chat.base.util.NetworkUtil
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKLoggerUtils
import com.chat.base.utils.ImageUtils
import com.chat.base.views.dialog.CancelConfirmDialog
import com.chat.map.ui.MapActivity
import com.chat.uikit.user.UserDetailActivity
import com.chat.wknote2.NoteApplication
import com.chat.wknote2.R
import com.chat.wknote2.adapter.NotePreviewAdapter
import com.chat.wknote2.databinding.ActivityNote2PreviewBinding
import com.chat.wknote2.databinding.ItemAvatarBinding
import com.chat.wknote2.entity.MemoCheckType
import com.chat.wknote2.entity.NoteContentModel
import com.chat.wknote2.viewmodel.Note2PreviewViewModel
import com.chat.wkvip.dialog.VipOpenDialog
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.brarelia.spannablex.utils.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class Note2PreviewActivity :
    BaseActivity<ActivityNote2PreviewBinding, Note2PreviewViewModel>() {
    companion object {
        const val TAG = "Note2PreviewActivity"
        private const val CAPTURE_TRACE_TAG = "NoteLongCapture"
        /**
         * Delay between scrolling settling and the capture starting: 500 ms.
         */
        const val CAPTURE_TRIGGER_DELAY_MS = 500L
        /**
         * Upper bound for waitUntilCaptureMediaReady; with the 80 ms interval below, that is at
         * most about 15000 / 80 ≈ 187 polling pauses before it gives up.
         */
        private const val WAIT_MEDIA_TIMEOUT_MS = 15_000L
        private const val WAIT_MEDIA_INTERVAL_MS = 80L
        /**
         * MEMO_DB_ENTRY and NOTE_CONTENT are read together in initObserver; the local-preview
         * route loads only when both extras are present.
         */
        const val MEMO_DB_ENTRY = "MEMO_DB_ENTRY"
        const val NOTE_CONTENT = "noteContent"
        const val SHOW_SAVE = "SHOW_SAVE"
        const val NEED_FINISH = "NEED_FINISH"
        /**
         * Key for the snapshot-request route; it can be used on its own, without the two keys
         * above.
         */
        const val SNAP_SHOT_REQ = "GetMemoSnapshotReq"
        const val HIDE_SHARE = "HIDE_SHARE"
        /**
         * Local-preview route, started from an Activity without a new task. showSave sets the
         * initial visibility of the save-media button, and needFinish makes editNote close this
         * screen right after it opens the editor.
         */
        fun startPreview(
            activity: Activity,
            memoDbEntry: MemoDbEntry,
            noteContentModel: NoteContentModel,
            showSave: Boolean = false,
            needFinish: Boolean = false
        ) {
            val intent = android.content.Intent(activity, Note2PreviewActivity::class.java)
            intent.putExtra(MEMO_DB_ENTRY, memoDbEntry)
            intent.putExtra(NOTE_CONTENT, noteContentModel)
            intent.putExtra(SHOW_SAVE, showSave)
            intent.putExtra(NEED_FINISH, needFinish)
            activity.startActivity(intent)
        }

        /**
         * 根据快照请求打开笔记预览。
         * @param context Context
         * @param getMemoSnapshotReq 快照请求参数
         * @param hideShare 是否隐藏自定义分享按钮
         */
        fun startPreviewFromSnapshot(
            context: Context?,
            getMemoSnapshotReq: GetMemoSnapshotReq,
            hideShare: Boolean = false
        ) {
            val intent = android.content.Intent(context, Note2PreviewActivity::class.java)
            intent.putExtra(SNAP_SHOT_REQ, getMemoSnapshotReq)
            intent.putExtra(HIDE_SHARE, hideShare)
            // NEW_TASK is required because the context may not be an Activity; a null context
            // means nothing is started.
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
            context?.startActivity(intent)
        }
    }

    /**
     * Defaults to true and, on the snapshot route, is taken from is_save. While it is false, the
     * share and save-media buttons only show upload-state toasts.
     */
    var showShare = true
    /**
     * Read from HIDE_SHARE in initView. When true, taps on the share button are ignored, and the
     * snapshot route also hides the button.
     */
    private var hideShareButton = false
    override val disableScreenshot: Boolean = true
    /**
     * Guards screenShot against running twice and lets showLoadingProgress update the dialog only
     * during a capture; it is cleared in finishCaptureFlow.
     */
    private var isCapturingLongImage = false

    /**
     * Created in initView; initClick and the capture code dereference it, so initView must have
     * run before them.
     */
    lateinit var notePreviewAdapter: NotePreviewAdapter

    override fun initView() {
        hideShareButton = intent.getBooleanExtra(HIDE_SHARE, false)
        with(titleBar.rightBtn2) {
            setImageResource(R.mipmap.ic_note_preview_share)
            setColorFilter(
                ContextCompat.getColor(context, R.color.icon_black),
                PorterDuff.Mode.SRC_ATOP
            )
        }
        // The adapter works on the same viewModel.contents list that the local route appends to,
        // and forwards media-loading progress to showLoadingProgress.
        notePreviewAdapter = NotePreviewAdapter(viewModel.contents).apply {
            setOnCaptureMediaProgress { loaded, total ->
                showLoadingProgress(loaded, total)
            }
        }
        binding.recyclerView.adapter = notePreviewAdapter
        // Keeps up to 500 offscreen item views attached to the cache instead of rebinding them
        // while scrolling.
        binding.recyclerView.setItemViewCacheSize(500)
        binding.recyclerView.addItemDecoration(VerticalSpaceItemDecoration(12.dp))
        //加载头像
        binding.contactImgRv.linear().setup {
            // Avatar rows are plain uid strings, supplied by updateTopData from contactsToList.
            addType<String>(R.layout.item_avatar)
            onBind {
                val uid = getModel<String>()
                val item = getBinding<ItemAvatarBinding>()
                item.avatarView.apply {
                    setSize(32f)
                    renderAvatar(uid, 1)
                }
            }
            //点击头像跳转
            onClick(R.id.avatarView) {
                // The title equals note_preview only on the local-preview route (set in
                // initObserver), so avatar taps do nothing there.
                if (binding.titleBar.title.text == getString(R.string.note_preview)) {
                    return@onClick
                }
                val uid = getModel<String>()
                UserDetailActivity.start(this@Note2PreviewActivity, uid)
            }
        }
    }

    // 登记编辑页面
    private val editNoteLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            // On RESULT_OK the stored request is copied with is_edit = true and reloaded; if there
            // is no snapshotReq, nothing happens.
            if (it.resultCode == RESULT_OK) {
                viewModel.snapshotReq?.copy(is_edit = true)
                    ?.also { getMemoSnapshotReq ->
                        viewModel.loadMemoSnapshot(getMemoSnapshotReq)
                    }
            }
        }

    /**
     * Required because saveMedia, called from here, is annotated for API 26.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    override fun initClick() {
        notePreviewAdapter.setOnItemClickListener { _, view, position ->
            noteItemClick(
                position,
                view
            )
        }
        notePreviewAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.ivPlay) {
                // The play icon's parent is passed as the anchor view for the preview, falling
                // back to the icon itself when the parent is not a View.
                val ivPlay = view.parent as? View
                viewModel.previewMedia(
                    this,
                    notePreviewAdapter,
                    notePreviewAdapter.data[position],
                    ivPlay ?: view
                )
            }
        }
        binding.ivEdit.click {
            val req = viewModel.snapshotReq
            val uploadState = req?.uploadState
            // 2：上传中
            if (uploadState == 2) {
                toast("上传中，该功能暂不可用")
                return@click
            }
            // A null or empty memo_no is checked as a new memo, any other value as an edit. The
            // first lambda opens the VIP dialog and editNote is passed as the other callback.
            val memoCheckType =
                if (req?.memo_no.isNullOrEmpty()) MemoCheckType.CreateMemo else MemoCheckType.EditMemo
            viewModel.performMemoCheck(memoCheckType, {
                VipOpenDialog().show(supportFragmentManager, "vip_open")
            }, ::editNote)
        }
        binding.ivSaveMedia.click { saveMedia() }
        binding.imgBtnScreenshot.click {
            // The loading text starts at 0/0 and is later replaced by showLoadingProgress once the
            // adapter reports media counts.
            if (NetworkUtil.isNetworkAvailable) {
                showLoading(
                    "资源加载中：0/0",
                    canCancel = false
                )
                screenShot()
            } else {
                toast(getString(R.string.note_network_error))
            }
        }
        // 右上角分享按钮
        titleBar.rightBtn2.click {
            // Order matters: the hide flag wins over everything. With showShare false, state 2
            // shows the uploading toast, state 4 does nothing, and any other value, including
            // null, shows the upload-failed toast.
            if (hideShareButton) return@click
            if (showShare) {
                showShareDialog()
            } else {
                when (viewModel.snapshotReq?.uploadState) {
                    2 -> toast("上传中，该功能暂不可用")
                    4 -> {
                    }

                    else -> toast("上传失败，该功能暂不可用")
                }
            }
        }
        titleBar.rightBtn1.click {
            // Saves the snapshot locally. The first callback toasts the returned notice and the
            // second opens the VIP dialog; visibility of this button comes from showSaveMemoSnap.
            viewModel.saveMemoSnapshot2Local(
                { notice -> toast(notice) },
                {
                    VipOpenDialog().show(supportFragmentManager, "vip_open")
                }
            )
        }
    }

    override fun initObserver() {
        viewModel.status.observe(this) { status ->
            when (status) {
                // updateTopData launches its own coroutine too, so this outer launch only adds one
                // extra dispatch.
                StatusConst.Status.Success ->
                    lifecycleScope.launch {
                        updateTopData()
                    }

                // On a failed load, edit, screenshot, save-media and share are all hidden so none
                // of them can act on missing content.
                StatusConst.Status.Failed -> {
                    toast(getString(R.string.note_load_failed))
                    with(binding) {
                        ivEdit.visibility = View.GONE
                        imgBtnScreenshot.visibility = View.GONE
                        ivSaveMedia.visibility = View.GONE
                        titleBar.rightBtn2.visibility = View.GONE
                    }
                }

                // 开始下载媒体文件
                StatusConst.Status.MemoSaveMediaStart ->
                    showLoading(
                        getString(R.string.downloading)
                    )

                // 媒体文件保存到本地成功
                StatusConst.Status.MemoSaveMediaSuccess -> {
                    WKLoggerUtils.getInstance().d("MemoSaveMediaSuccess")
                    toast(getString(R.string.seat_save_pic_success))
                    hideLoading()
                }

                // Unlike the media-save cases, this branch leaves the loading dialog as it is.
                StatusConst.Status.SaveMemoSnapshot2LocalSuccess->{
                    toast(getString(R.string.seat_save_pic_success))
                }

                // 媒体文件保存到本地失败
                StatusConst.Status.MemoSaveMediaFailed -> {
                    toast(getString(R.string.seat_save_pic_failed))
                    hideLoading()
                }

                else -> {
                }
            }
        }
        viewModel.showSaveMedia.observe(this) {
            binding.ivSaveMedia.visibility = if (it) View.VISIBLE else View.GONE
        }
        viewModel.showSaveMemoSnap.observe(this) {
            updateRightBtn1Visibility(it)
        }

        // 从MemoDbEntry加载数据
        intent.getParcelableExtra<MemoDbEntry>(MEMO_DB_ENTRY)?.let { entry ->
            intent.getParcelableExtra<NoteContentModel>(NOTE_CONTENT)?.let { content ->
                viewModel.memoDbEntry = entry
                // Setting Success here goes through the status observer registered above, which
                // runs updateTopData for the entry just assigned.
                viewModel.contents.addAll(content.contents)
                viewModel.status.value = StatusConst.Status.Success
                titleBar.findViewById<TextView>(R.id.title).text =
                    getString(R.string.note_preview)
                // The share button is always hidden on the local route, regardless of HIDE_SHARE.
                titleBar.rightBtn2.visibility = View.GONE
                viewModel.showSaveMedia.value = intent.getBooleanExtra(SHOW_SAVE, false)
                viewModel.needFinish = intent.getBooleanExtra(NEED_FINISH, false)
            }
        }
        // 从快照请求加载数据
        intent.getParcelableExtra<GetMemoSnapshotReq>(SNAP_SHOT_REQ)?.let { getMemoSnapshotReq ->
            showShare = getMemoSnapshotReq.is_save
            titleBar.findViewById<TextView>(R.id.title).text =
                getString(R.string.note_detail)
            binding.ivEdit.visibility =
                if (getMemoSnapshotReq.is_edit) View.VISIBLE else View.GONE
            // 隐藏自定义分享按钮
            if (hideShareButton) {
                titleBar.rightBtn2.visibility = View.GONE
            }
            // The header and list are filled later, when the view model posts Success to status.
            viewModel.loadMemoSnapshot(snapshotReq = getMemoSnapshotReq)
        }

        // 监听分享事件
        NoteApplication.noteShareViewModel.status.observe(this, shareStateObserver)
    }

    /**
     * Only MemoShareFailed is handled. Resetting to Default stops the same failure from being
     * toasted again, because LiveData replays its last value to later observers.
     */
    private val shareStateObserver: Observer<StatusConst.Status?> = Observer {
        if (it == StatusConst.Status.MemoShareFailed) {
            toast(it.msg)
            NoteApplication.noteShareViewModel.status.value =
                StatusConst.Status.Default
        }
    }

    /**
     * Fills the header from viewModel.memoDbEntry and does nothing when it is null.
     */
    fun updateTopData() {
        lifecycleScope.launch {
            viewModel.memoDbEntry?.run {
                // The header is hidden only when remark, folder_no and contacts are all empty and
                // the entry's uid equals viewModel.uid; any one of those differing keeps it
                // visible.
                binding.topCl.visibility =
                    if (this.remark.isNullOrEmpty() && folder_no.isNullOrEmpty() && contacts.isNullOrEmpty() && viewModel.uid != uid) View.GONE else View.VISIBLE
                // 该笔记隶属文件夹
                (viewModel.getNoteFolderName(folder_no) ?: getString(R.string.note_ungrouped)).apply {
                    binding.noteFolderNameTv.visibility =
                        if (this.isNotEmpty()) View.VISIBLE else View.GONE
                    binding.noteFolderNameTv.text = "${getString(R.string.folder)}: $this"
                }
                // 该备忘录备注
                binding.remarkTv.apply {
                    visibility = if (this@run.remark.isNullOrEmpty()) View.GONE else View.VISIBLE
                    // A null remark is rendered as an empty suffix, but the view is already hidden
                    // in that case.
                    text = getString(R.string.remark) + ": ${this@run.remark ?: ""}"
                }
                // 该备忘录联系人
                contactsToList().apply {
                    // The contact row and its avatar list are shown only when contactsToList
                    // returns at least one uid.
                    binding.contactGroup.isVisible = this.isNotEmpty()
                    binding.contactImgRv.models = this
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // 取消注册分享状态监听
        NoteApplication.noteShareViewModel.status.removeObserver(shareStateObserver)
        // 退出预览时取消下载任务
        WKDownloader.getInstance().cancelDownload()
    }

    private fun updateRightBtn1Visibility(visible: Boolean) {
        titleBar.rightBtn1.visibility = if (visible) View.VISIBLE else View.GONE
    }

    // 编辑笔记
    private fun editNote() {
        viewModel.snapshotReq?.let {
            editNoteLauncher.launch(
                Note2CreateActivity.createIntent(this, it)
            )
            if (viewModel.needFinish) finish()
        }
    }

    private fun noteItemClick(position: Int, view: View) {
        // Types 2, 3 and 4 open a media preview, type 5 opens the map after the location
        // permission is granted, and every other type ignores the tap.
        when (notePreviewAdapter.data[position].itemType) {
            2, 3, 4 -> viewModel.previewMedia(
                this,
                notePreviewAdapter,
                notePreviewAdapter.data[position],
                view
            )

            // 位置类型，打开地图
            5 -> requestLocationPermission(
                getString(
                    com.chat.base.R.string.location_permissions_desc,
                    getString(com.chat.base.R.string.app_name)
                )
            ) { result ->
                if (result == PermissionRequestResult.Granted) {
                    val content = notePreviewAdapter.data[position].content
                    val intent = Intent(this, MapActivity::class.java)
                    // The location title is preferred, falling back to the item's general title
                    // when it is null.
                    intent.putExtra("title", content.locationTitle ?: content.title)
                    intent.putExtra("name", content.address)
                    intent.putExtra("img", content.img)
                    intent.putExtra("lat", content.lat)
                    intent.putExtra("lng", content.lng)
                    startActivity(intent)
                } else {
                    toast("请开启定位权限!")
                }
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun saveMedia() {
        // With showShare true, a confirm dialog runs viewModel.saveMedia, whose progress and
        // result come back through the status observer. Otherwise the upload state picks the
        // toast, as the share button does.
        if (showShare) {
            CancelConfirmDialog(
                this.getString(R.string.note_save_media),
                confirmAction = ::onSaveMediaConfirmed
            ).show(supportFragmentManager, "saveMedia")
        } else {
            val uploadState = viewModel.snapshotReq?.uploadState
            when (uploadState) {
                2 -> {
                    toast(getString(R.string.note_upper_Uploading_edit_tips))
                }

                4 -> {
                }

                else -> {
                    toast(getString((R.string.note_upper_Upfail_edit_tips)))
                }
            }
        }
    }

    private fun onSaveMediaConfirmed() {
        viewModel.saveMedia()
    }

    private fun screenShot() {
        // A second tap while a capture is running is only logged.
        if (isCapturingLongImage) {
            WKLoggerUtils.getInstance().d(TAG, "screenShot ignored: capture already running")
            return
        }
        isCapturingLongImage = true

        val recyclerView = binding.recyclerView
        WKLoggerUtils.getInstance().i(
            CAPTURE_TRACE_TAG,
            "screenShot invoked lifecycle=${lifecycle.currentState} scrollY=${recyclerView.computeVerticalScrollOffset()} canDown=${recyclerView.canScrollVertically(1)}"
        )
        WKLoggerUtils.getInstance()
            .d(TAG, "screenShot start ${buildRecyclerMetrics(recyclerView)}")
        // Tracking starts before notifyDataSetChanged so that the rebinding of every visible item
        // happens while tracking is on.
        notePreviewAdapter.startCaptureMediaTracking()
        notePreviewAdapter.notifyDataSetChanged()
        WKLoggerUtils.getInstance()
            .d(TAG, "screenShot tracking ${notePreviewAdapter.describeCaptureState()}")
        // 保证截图只触发一次
        var isScreenShotting = false

        // Removes the scroll listener and posts the capture 500 ms later; later calls return at
        // once.
        fun screenShotTriggerCaptureOnce(
            onScrollListener: RecyclerView.OnScrollListener,
            reason: String
        ) {
            if (isScreenShotting) return

            isScreenShotting = true
            WKLoggerUtils.getInstance()
                .d(
                    TAG,
                    "triggerCaptureOnce reason=$reason ${buildRecyclerMetrics(recyclerView)} ${notePreviewAdapter.describeCaptureState()}"
                )

            recyclerView.removeOnScrollListener(onScrollListener)

            recyclerView.postDelayed({
                startCaptureAfterDelay(recyclerView)
            }, CAPTURE_TRIGGER_DELAY_MS)
        }

        // 滚动停止后触发截图
        val onScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(scrolledView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    screenShotTriggerCaptureOnce(this, "scroll_idle")
                }
            }
        }
        // 注册 RecyclerView 滚动监听
        recyclerView.addOnScrollListener(
            onScrollListener
        )

        // 先回到顶部，再滚动到底部以加载全部条目
        val itemCount = recyclerView.adapter?.itemCount ?: 0
        // With an empty list no scrolling can happen, so the capture is triggered straight away.
        if (itemCount <= 0) {
            screenShotTriggerCaptureOnce(
                onScrollListener,
                "empty"
            )
            return
        }

        // The two nested posts let the jump to the top be laid out before canScrollVertically is
        // checked. When the list can scroll, smoothScrollToPosition ends in SCROLL_STATE_IDLE and
        // the listener triggers the capture. A single item, or content that fits on screen,
        // triggers it directly; for example, itemCount = 1 takes the else branch.
        recyclerView.post {
            WKLoggerUtils.getInstance().i(CAPTURE_TRACE_TAG, "scroll reset top")
            recyclerView.scrollToPosition(0)

            recyclerView.post {
                if (itemCount != 1 && recyclerView.canScrollVertically(1)) {
                    val targetPosition = itemCount - 1
                    WKLoggerUtils.getInstance()
                        .i(CAPTURE_TRACE_TAG, "scroll start bottom target=$targetPosition")
                    WKLoggerUtils.getInstance()
                        .d(TAG, "screenShot scrollToBottom target=$targetPosition")
                    recyclerView.smoothScrollToPosition(targetPosition)
                } else {
                    screenShotTriggerCaptureOnce(
                        onScrollListener,
                        "single_page_or_no_scroll"
                    )
                }
            }
        }
    }

    /**
     * Entry point for the delayed capture; it only delegates.
     */
    fun startCaptureAfterDelay(recyclerView: RecyclerView) {
        captureRecyclerViewLongImage(recyclerView)
    }

    /**
     * Builds a log line such as "adapterCount=12,childCount=5,size=1080x1920,...", with -1 as the
     * count when no adapter is set.
     */
    fun buildRecyclerMetrics(recyclerView: RecyclerView): String {
        return buildString {
            append("adapterCount=")
            append(recyclerView.adapter?.itemCount ?: -1)
            append(",childCount=")
            append(recyclerView.childCount)
            append(",size=")
            append(recyclerView.width)
            append("x")
            append(recyclerView.height)
            append(",measured=")
            append(recyclerView.measuredWidth)
            append("x")
            append(recyclerView.measuredHeight)
            append(",offset=")
            append(recyclerView.computeVerticalScrollOffset())
            append(",extent=")
            append(recyclerView.computeVerticalScrollExtent())
            append(",range=")
            append(recyclerView.computeVerticalScrollRange())
        }
    }

    private fun captureRecyclerViewLongImage(recyclerView: RecyclerView) {
        // The scroll position is saved here on the main thread, before work moves to Default, and
        // restored in finishCaptureFlow.
        val originalState = recyclerView.layoutManager?.onSaveInstanceState()
        lifecycleScope.launch(Dispatchers.Default) {
            captureLongImage(recyclerView, originalState)
        }
    }

    /**
     * Every view operation switches to Main, while bitmap allocation and the gallery save run on
     * Default. All exits pass through finally, which always calls finishCaptureFlow.
     */
    private suspend fun captureLongImage(
        recyclerView: RecyclerView,
        originalState: Parcelable?
    ) {
        var capturedBitmap: Bitmap? = null
        var isSuccess = false
        val captureStartAt = System.currentTimeMillis()
        try {
            WKLoggerUtils.getInstance()
                .d(
                    TAG,
                    "capture start ${buildRecyclerMetrics(recyclerView)} ${notePreviewAdapter.describeCaptureState()}"
                )

            // Polls on Main; delay suspends between checks instead of blocking the thread.
            val readyForCapture = withContext(Dispatchers.Main) {
                waitUntilCaptureMediaReady()
            }
            if (!readyForCapture) {
                WKLoggerUtils.getInstance()
                    .e(
                        TAG,
                        "capture timeout: media not fully ready ${notePreviewAdapter.describeCaptureState()}"
                    )
                // Returning here still runs finally with isSuccess false, so the user sees the
                // failure toast.
                return
            }
            withContext(Dispatchers.Main) {
                hideLoading()
            }

            val longImageSize = withContext(Dispatchers.Main) {
                measureLongImage(recyclerView)
            }
            val longImageWidth = longImageSize.first
            val longImageHeight = longImageSize.second

            // RGB_565 uses 2 bytes per pixel, so a 1080 × 20000 image takes about 1080 × 20000 × 2
            // ≈ 43 MB. A failed allocation is caught as OutOfMemoryError below.
            val bitmap = Bitmap.createBitmap(
                longImageWidth,
                longImageHeight,
                Bitmap.Config.RGB_565
            )
            capturedBitmap = bitmap
            // Drawing binds and lays out item views, so it must run on Main.
            withContext(Dispatchers.Main) {
                drawLongImage(recyclerView, longImageWidth, longImageHeight, bitmap)
            }

            val saveResult = ImageUtils.saveBitmapToGallery(
                this@Note2PreviewActivity,
                bitmap
            )
            // Success depends only on the Boolean returned by the gallery save.
            isSuccess = saveResult
            WKLoggerUtils.getInstance().i(
                CAPTURE_TRACE_TAG,
                "save_done result=$saveResult cost=${System.currentTimeMillis() - captureStartAt}ms"
            )
        } catch (e: Exception) {
            WKLoggerUtils.getInstance()
                .e(TAG, "captureRecyclerViewLongImage failed ${notePreviewAdapter.describeCaptureState()}")
            WKLoggerUtils.getInstance().e(e)
        } catch (e: OutOfMemoryError) {
            WKLoggerUtils.getInstance()
                .e(TAG, "captureRecyclerViewLongImage out of memory ${notePreviewAdapter.describeCaptureState()}")
        } finally {
            // The bitmap is recycled whether or not the save worked; it is still null if the flow
            // returned or failed before allocation.
            if (capturedBitmap != null && !capturedBitmap.isRecycled) {
                capturedBitmap.recycle()
            }
            WKLoggerUtils.getInstance()
                .i(
                    CAPTURE_TRACE_TAG,
                    "capture_finished success=$isSuccess totalCost=${System.currentTimeMillis() - captureStartAt}ms bitmapRecycled=${capturedBitmap?.isRecycled ?: true}"
                )
            withContext(Dispatchers.Main) {
                finishCaptureFlow(recyclerView, originalState, isSuccess)
            }
        }
    }

    /**
     * Reports are ignored outside a capture, when total is 0, or when all media is loaded. For
     * example, 3/5 shows "资源加载中：3/5", while 5/5 leaves the previous text until the dialog is
     * hidden.
     */
    private fun showLoadingProgress(loadedMedia: Int, totalMedia: Int) {
        if (!isCapturingLongImage || totalMedia <= 0 || loadedMedia >= totalMedia) {
            return
        }
        showLoading(
            "资源加载中：$loadedMedia/$totalMedia",
            canCancel = false
        )
    }

    /**
     * Each round checks for failures first, which end the wait with false at once, and then for
     * completion, which returns true. A waiting log is written at most every 800 ms. After the
     * timeout, a final isCaptureComplete check decides the result.
     */
    suspend fun waitUntilCaptureMediaReady(
        timeoutMills: Long = WAIT_MEDIA_TIMEOUT_MS,
        intervalMills: Long = WAIT_MEDIA_INTERVAL_MS,
    ): Boolean {
        WKLoggerUtils.getInstance()
            .d(
                TAG,
                "waitUntilCaptureMediaReady start timeout=$timeoutMills interval=$intervalMills ${notePreviewAdapter.describeCaptureState()}"
            )
        val waitStartAt = System.currentTimeMillis()
        var lastWaitLogAt = waitStartAt
        while (System.currentTimeMillis() - waitStartAt < timeoutMills) {
            if (notePreviewAdapter.hasCaptureFailures()) {
                WKLoggerUtils.getInstance()
                    .e(
                        TAG,
                        "waitUntilCaptureMediaReady failed early ${notePreviewAdapter.describeCaptureState()}"
                    )
                return false
            }
            if (notePreviewAdapter.isCaptureComplete()) {
                WKLoggerUtils.getInstance()
                    .d(
                        TAG,
                        "waitUntilCaptureMediaReady ready cost=${System.currentTimeMillis() - waitStartAt}ms ${notePreviewAdapter.describeCaptureState()}"
                    )
                return true
            }
            val now = System.currentTimeMillis()
            if (now - lastWaitLogAt >= 800L) {
                WKLoggerUtils.getInstance()
                    .d(
                        TAG,
                        "waitUntilCaptureMediaReady waiting cost=${now - waitStartAt}ms ${notePreviewAdapter.describeCaptureState()}"
                    )
                lastWaitLogAt = now
            }
            delay(intervalMills)
        }
        val completed = notePreviewAdapter.isCaptureComplete()
        WKLoggerUtils.getInstance()
            .e(
                TAG,
                "waitUntilCaptureMediaReady timeout ready=$completed ${notePreviewAdapter.describeCaptureState()}"
            )
        return completed
    }

    /**
     * Runs on Main after every capture attempt. It hides the loading dialog, restores the saved
     * scroll state, stops adapter tracking and clears the capture flag, which allows screenShot to
     * run again.
     */
    fun finishCaptureFlow(
        recyclerView: RecyclerView,
        originalState: Parcelable?,
        isSuccess: Boolean
    ) {
        hideLoading()
        recyclerView.layoutManager?.onRestoreInstanceState(originalState)
        notePreviewAdapter.stopCaptureMediaTracking()
        isCapturingLongImage = false

        if (isSuccess) {
            toast(getString(com.chat.base.R.string.saved_album))
        } else {
            toast(getString(R.string.seat_save_pic_failed))
        }
    }

    // 逐项离屏测量列表内容，得到长图的宽和高
    private fun measureLongImage(recyclerView: RecyclerView): Pair<Int, Int> {
        // Width is the list's current width, and at least 1. Each item is newly created and bound,
        // not taken from the views on screen, so items scrolled out of view are still measured.
        val maxWidth = recyclerView.width.coerceAtLeast(1)
        val itemCount = recyclerView.adapter?.itemCount ?: 0
        var totalHeight = 0
        for (position in 0 until itemCount) {
            val itemView = bindAndMeasureItem(recyclerView, position, maxWidth) ?: break
            totalHeight += itemView.measuredHeight
        }
        // Height is at least 1 so createBitmap always gets positive sizes. For example, item
        // heights 400, 250 and 600 give 1250, and an empty list gives width × 1.
        return maxWidth to totalHeight.coerceAtLeast(1)
    }

    // 离屏创建、绑定并按给定宽度测量指定位置的条目
    @Suppress("UNCHECKED_CAST")
    private fun bindAndMeasureItem(
        recyclerView: RecyclerView,
        position: Int,
        width: Int
    ): View? {
        // The cast to a ViewHolder-typed adapter lets createViewHolder and bindViewHolder accept
        // the holder; it returns null only when there is no adapter, which ends the callers'
        // loops.
        val adapter =
            recyclerView.adapter as? RecyclerView.Adapter<RecyclerView.ViewHolder> ?: return null
        val viewHolder = adapter.createViewHolder(
            recyclerView,
            adapter.getItemViewType(position)
        )
        adapter.bindViewHolder(viewHolder, position)
        val itemView = viewHolder.itemView

        // EXACTLY width together with UNSPECIFIED height lets each item report its full content
        // height instead of being clipped to the screen.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(
            width,
            View.MeasureSpec.EXACTLY
        )
        val heightSpec = View.MeasureSpec.makeMeasureSpec(
            0,
            View.MeasureSpec.UNSPECIFIED
        )
        itemView.measure(widthSpec, heightSpec)
        // Laid out at the origin; drawLongImage positions items by translating the canvas instead.
        itemView.layout(0, 0, itemView.measuredWidth, itemView.measuredHeight)
        return itemView
    }

    // 按顺序把各条目绘制到长图上
    private fun drawLongImage(
        recyclerView: RecyclerView,
        totalWidth: Int,
        totalHeight: Int,
        capturedBitmap: Bitmap
    ) {
        val canvas = Canvas(capturedBitmap)
        // The bitmap is filled white first, so any area that no item covers comes out white.
        canvas.drawColor(Color.WHITE)
        val itemCount = recyclerView.adapter?.itemCount ?: 0
        var top = 0
        for (position in 0 until itemCount) {
            // Items are rebound and remeasured here, and drawing stops once the running top
            // reaches the measured height. With heights 400, 250 and 600, the items are drawn at
            // tops 0, 400 and 650.
            if (top >= totalHeight) break
            val itemView = bindAndMeasureItem(recyclerView, position, totalWidth) ?: break
            // save and restore keep each item's translation from carrying over to the next item.
            canvas.save()
            canvas.translate(0f, top.toFloat())
            itemView.draw(canvas)
            canvas.restore()
            top += itemView.measuredHeight
        }
    }

    /**
     * In the dialog's result set, 1, 2 and 3 turn on all notes, video and location respectively.
     * Nothing is shared when there is no entry or its memo_no is null, and shareMy is true when
     * the entry's uid equals the logged-in uid.
     */
    private fun showShareDialog() {
        val dialog = NoteShareDialog.newInstance()
        dialog.setOnSureButtonClickListener(object :
            NoteShareDialog.OnSureButtonClickListener {
            override fun onSureButtonClicked(result: Set<Int>) {
                viewModel.memoDbEntry?.let {
                    if (it.memo_no == null) return@let
                    NoteApplication.noteShareViewModel.shareMemos(
                        listOf(
                            viewModel.memoDbEntry!!
                        ),
                        isAllShowNote = result.contains(1),
                        isShowVideo = result.contains(2),
                        isShowLocation = result.contains(3),
                        shareMy = viewModel.memoDbEntry?.uid == UserSpUtils.uid
                    )
                }
            }
        })
        dialog.show(supportFragmentManager, "NoteShareDialog")
    }

}
