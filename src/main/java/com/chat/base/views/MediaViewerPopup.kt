/*
 * Shows a swipeable full-screen viewer for a list of media items on top of the xpopup image
 * viewer, where type 2 items are loaded as images and type 5 items as videos by the inner
 * MediaViewAdapter. Each page first shows a placeholder, then a coroutine on popupScope gathers a
 * CacheInfo from local files and Glide caches, builds the content view through the MediaLoaderKt
 * loader and swaps it in on the main thread. It records that view and its progress bar in
 * mediaViews, keyed by adapter position. The toolbar buttons and the long-press menu drive saving
 * to the album, original-image download, delete, edit and forwarding through IMediaPopupMenu and
 * MediaMenuHelper. In infinite mode, adapter positions map back to list indices by modulo, and
 * dismissal or destroy cancels pending jobs and releases players and loaders.
 */
package com.chat.base.views

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.OptIn
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.media3.common.util.UnstableApi
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.obmeren.base.db.db.GlideDB
import com.chat.api.entity.media.MediaEntity
import com.chat.api.help.MediaUrlHelp
import com.chat.base.R
import com.chat.base.base.BaseApp
import com.chat.base.entiry.MediaViewConfig
import com.chat.base.ext.click
import com.chat.base.ext.dp
import com.chat.base.ext.getExternalCache
import com.chat.base.ext.getGlideCacheFile
import com.chat.base.help.MediaMenuHelper
import com.chat.base.net.ud.WKDownloader
import com.chat.base.net.ud.WKProgressManager
import com.chat.base.storage.AppFileStore
import com.chat.base.task.FlameMessageCleanupManager
import com.chat.base.ui.components.BurnAfterReadingTimer
import com.chat.base.util.FileUtil
import com.chat.base.util.M3u8DownLoadUtil
import com.chat.base.util.M3u8EncryptionUtil
import com.chat.base.util.ScreenCaptureSetting
import com.chat.base.util.WKFileUtils
import com.chat.base.util.WKLoggerUtils
import com.chat.base.util.WKTimeUtils
import com.chat.base.util.toastOnUi
import com.chat.base.util.toastOnUiLegacy
import com.chat.base.utils.ImageUtils
import com.chat.base.utils.LayoutHelper
import com.glide.GlideApp.UrlReplaceUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.ImageViewerPopupView
import com.lxj.xpopup.interfaces.OnLoadMediaCallBack
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import com.lorvevan.wukongim.WKIM
import timber.log.Timber
import java.io.File
import java.util.Objects
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Takes an optional IMediaPopupMenu for delete, edit, favorite, forward and show-in-chat
 * callbacks, and a MediaViewConfig that decides which toolbar buttons and menus exist. It also
 * acts as the callback MediaMenuHelper calls back into.
 */
open class MediaViewerPopup(
    context: Context,
    val iImgPopupMenu: IMediaPopupMenu?,
    val config: MediaViewConfig,
) : ImageViewerPopupView(context), MediaMenuHelper.PopupCallback {

    /**
     * Guards downLoadVideo so a second save request while one is running only shows a toast. It is
     * set and cleared inside the IO block, and the finally clause resets it even when a handler
     * throws.
     */
    var isDownloading = false
    /**
     * Holds the main-thread watchdog started from diagnostics in onCreate. cancelPreviewLoads
     * cancels it and clears it.
     */
    private var mainThreadWatchdog: Job? = null
    /**
     * Main-dispatcher scope for all of the popup's own coroutines. The SupervisorJob keeps a
     * failing page load from cancelling the other loads running in the same scope.
     */
    internal val popupScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * The delete click hands its callback to request() before calling dismiss(), and onDismiss
     * calls complete(). Timing of the delete therefore follows the dismissal path rather than the
     * click itself.
     */
    private val dismissAction = MediaDismissAction()
    /**
     * One loading job per adapter position. destroyItem cancels and removes a page's job, and
     * cancelPreviewLoads cancels every job that remains.
     */
    private val contentJobs = mutableMapOf<Int, Job>()
    /**
     * Created on first use, so the FragmentActivity check in createMenuHelper only runs when a
     * menu is actually opened.
     */
    private val menuHelper by lazy { createMenuHelper(context) }
    /**
     * These views are looked up lazily with !!, so they must not be read before the popup layout
     * has been inflated, or the lookup throws.
     */
    internal val imgMoreIv by lazy { findViewById<ImageView>(R.id.imgMoreIv)!! }
    private val imgDeleteIv by lazy { findViewById<ImageView>(R.id.imgDeleteIv)!! }
    private val imgEditIv by lazy { findViewById<ImageView>(R.id.imgEditIv)!! }
    internal val imgDownIv by lazy { findViewById<ImageView>(R.id.imgDownIv)!! }
    private val tvOriginal by lazy { findViewById<TextView>(R.id.tvOriginal)!! }
    private val closeImg by lazy { findViewById<ImageView>(R.id.closeImg)!! }
    private val contentLayout by lazy { findViewById<FrameLayout>(R.id.contentLayout)!! }
    /**
     * Download state of the original image per real list index: 0 means not downloaded, values 1
     * to 99 mean downloading (the listener only ever writes 1), and 100 means done. setImageUrls
     * rebuilds it with one zero per item.
     */
    var progressList: MutableList<Long> = mutableListOf()
    val bgColor: Int by lazy { resolveBgColor(context) }

    /**
     * Tries the constructor context first, then getContext(). If neither is a FragmentActivity it
     * throws, because MediaMenuHelper needs an activity for its dialog.
     */
    private fun createMenuHelper(context: Context): MediaMenuHelper {
        val activity = context as? FragmentActivity
            ?: getContext() as? FragmentActivity
            ?: error("Context must be FragmentActivity")
        return MediaMenuHelper(activity, config, popupScope, this)
    }

    /**
     * While the user drags to dismiss a video page, this passes the pager's top and vertical scale
     * to the player so its controls move with the content. The player is looked up by
     * currentPosition, which is the same adapter-position key that mediaViews uses.
     */
    override fun onDragChange(dy: Int, scale: Float, fraction: Float) {
        super.onDragChange(dy, scale, fraction)
        val mediaEntity = currentMediaEntity() ?: return
        if (mediaEntity.type != 5) return

        val mediaPlayer = mediaViews[currentPosition]?.get(KEY_VIEW) as? MediaPlayer
        mediaPlayer?.syncControlsForParentDrag(pager.top, pager.scaleY)
    }

    /**
     * getSnapshotEndScaleType can leave the snapshot in CENTER_CROP for images. Switching to
     * FIT_CENTER before the exit animation shrinks the whole image back instead of a cropped part.
     */
    override fun doDismissAnimation() {
        snapshotView?.scaleType = ImageView.ScaleType.FIT_CENTER
        super.doDismissAnimation()
    }

    /**
     * Replaces the base setup with MediaViewAdapter, which also listens for page changes.
     * offscreenPageLimit 2 keeps up to two pages on each side alive, so up to five pages can have
     * content jobs or players at once. The pager starts INVISIBLE, and a snapshot is only added
     * when there is media.
     */
    override fun initPopupContent() {
        tv_pager_indicator = findViewById(com.lxj.xpopup.R.id.tv_pager_indicator)
        tv_save = findViewById(com.lxj.xpopup.R.id.tv_save)
        placeholderView = findViewById(com.lxj.xpopup.R.id.placeholderView)
        photoViewContainer = findViewById(com.lxj.xpopup.R.id.photoViewContainer)
        photoViewContainer.setOnDragChangeListener(this)
        pager = findViewById(com.lxj.xpopup.R.id.pager)
        val adapter = MediaViewAdapter()
        pager.adapter = adapter
        pager.offscreenPageLimit = 2
        // Clamps the starting page before it is applied. For example, with 3 items and no infinite
        // mode, position 7 becomes 2; in infinite mode only negative values are raised to 0; with
        // no items the result is 0.
        position = normalizeAdapterPosition(position)
        pager.currentItem = position
        pager.visibility = View.INVISIBLE
        if (mediaEntity.isNotEmpty()) {
            super.addOrUpdateSnapshot()
        }
        pager.addOnPageChangeListener(adapter)
        if (!isShowIndicator) {
            tv_pager_indicator.visibility = View.GONE
        }
        if (!isShowSaveBtn) {
            tv_save.visibility = View.GONE
        } else {
            tv_save.setOnClickListener(this)
        }
    }

    override fun onCreate() {
        // Logged before super.onCreate, so the event is recorded even if the base setup fails
        // later.
        previewDiagnostics()?.record(
            "media_preview_popup_create",
            mapOf(
                "position" to position,
                "mediaCount" to mediaEntity.size,
                "device" to Build.MODEL,
                "manufacturer" to Build.MANUFACTURER,
                "sdk" to Build.VERSION.SDK_INT,
            )
        )
        // Cancels any earlier watchdog first, so calling onCreate again does not leave two
        // watchdogs running.
        mainThreadWatchdog?.cancel()
        mainThreadWatchdog = previewDiagnostics()?.watchMainThread()
        super.onCreate()
        // Applied for every item. dismiss() only calls applyToActivity again, without the flag,
        // when the current item is a flame item.
        ScreenCaptureSetting.applyToActivity(activity, true)

        // The more button is hidden and disabled up front when config forbids it, and the click
        // handler checks again because config can be read at any time.
        val canShowMore = isMoreActionEnabled()
        if (!canShowMore) {
            imgMoreIv.visibility = View.GONE
            imgMoreIv.isEnabled = false
        }
        imgDeleteIv.visibility = if (config.showDelete) View.VISIBLE else View.GONE

        tvOriginal.click {
            downloadOriginal()
        }
        closeImg.click {
            dismiss()
        }
        // The pager's adapter position is turned into a list index before the media is looked up.
        // For example, in infinite mode with 3 items, page 100004 becomes index 2.
        imgMoreIv.click {
            if (!isMoreActionEnabled()) return@click
            val realIndex = toRealMediaPosition(pager.currentItem)
            val media = mediaEntity.getOrNull(realIndex) ?: return@click
            menuHelper.showLongClickDialog(realIndex, media)
        }
        // A negative index means no real item, so nothing is deleted. Otherwise the delete
        // callback is queued on dismissAction and the popup closes.
        imgDeleteIv.click {
            val realIndex = toRealMediaPosition(pager.currentItem)
            if (realIndex < 0) return@click

            dismissAction.request {
                iImgPopupMenu?.onDelete(realIndex)
            }
            dismiss()
        }
        imgEditIv.click {
            val realIndex = toRealMediaPosition(pager.currentItem)
            if (realIndex >= 0) {
                iImgPopupMenu?.onEdit(realIndex)
            }
        }

        // The save runs in popupScope, and download switches to IO itself, so the click returns at
        // once.
        imgDownIv.click {
            popupScope.launch {
                val media = currentMediaEntity() ?: return@launch
                download(media)
            }
        }
        // Without a valid item at the starting position, every toolbar action is hidden, and the
        // flame timer and video resume hook below are skipped.
        val media = mediaEntityAt(position)
        if (media == null) {
            hideMediaActions()
            return
        }

        // For a burn-after-reading item, a 25-unit timer is centered in contentLayout. Its destroy
        // time comes from flameSecond and viewedAt, and when it ends it launches deletion of the
        // message by its client number, id, sequence and channel.
        if (media.flame == 1) {
            val timesCountDown = BurnAfterReadingTimer(Objects.requireNonNull(activity))
            ScreenCaptureSetting.applyToActivity(activity, true)
            timesCountDown.setSize(25)
            timesCountDown.setDestroyTime(media.flameSecond, media.viewedAt, false) {
                FlameMessageCleanupManager.launchDeleteMessage(
                    media.clientMsgNo, media.messageId,
                    media.messageSeq, media.channelId, media.channelType
                )
            }
            contentLayout.addView(timesCountDown, LayoutHelper.createFrame(25, 25, Gravity.CENTER))
        }

        // repeatOnLifecycle reruns the block each time the lifecycle reaches STARTED again. It
        // checks the media captured at creation, not whichever page is showing at that moment.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                if (media.type == 5) {
                    onVideoResume()
                }
            }
        }
    }

    /**
     * Players are released after super.dismiss(). The screen-capture setting is applied again
     * without the flag only when the item at the current position is a flame item.
     */
    override fun dismiss() {
        WKLoggerUtils.getInstance().tag(TAG).d("dismiss")
        super.dismiss()
        dismissMediaPlayer()
        val media = mediaEntityAt(position)
        if (media != null && media.flame == 1) {
            ScreenCaptureSetting.applyToActivity(activity)
        }
    }

    /**
     * Before releasing players, a flame video that is still a flame message in the store gets its
     * viewed time set to now, and a video_viewed event with its client number is posted. Every
     * MediaPlayer held in mediaViews is then released. Any exception is logged and swallowed so
     * dismissal continues.
     */
    private fun dismissMediaPlayer() {
        try {
            val media = currentMediaEntity()
            // 阅后即焚视频关闭时记为已查看
            if (media != null && media.type == 5 && media.flame == 1 && !TextUtils.isEmpty(media.clientMsgNo)) {
                val msg = WKIM.getInstance().msgManager.getWithClientMsgNO(media.clientMsgNo)
                if (msg != null && msg.flame == 1) {
                    WKIM.getInstance().msgManager
                        .updateViewedAt(1, WKTimeUtils.getInstance().currentMills, media.clientMsgNo)
                    LiveEventBus.get<String>("video_viewed").post(media.clientMsgNo)
                }
            }
            for ((_, views) in mediaViews) {
                val view = views[KEY_VIEW]
                if (view is MediaPlayer) {
                    view.release()
                }
            }
        } catch (e: Exception) {
            WKLoggerUtils.getInstance().tag(TAG).e("dismissMediaPlayer", e.toString())
        }
    }

    /**
     * Downloads the full-size original for the image at the current page. A non-null originalUri
     * that does not start with http is treated as already local and skipped. The call also needs a
     * MediaLoaderKt loader and an ImageView registered in mediaViews for the page.
     */
    internal fun downloadOriginal() {
        val mediaEntity = mediaEntityAt(position) ?: return
        if (mediaEntity.originalUri != null && !mediaEntity.originalUri.startsWith("http")) {
            return
        }
        val loader = imageLoader as? MediaLoaderKt ?: return
        val index = pager?.currentItem ?: position
        if (!mediaViews.containsKey(index)) {
            WKLoggerUtils.getInstance().tag(TAG).e("GLIDE 没有可用的View！！！！！")
            return
        }
        if (mediaViews[index]!![KEY_VIEW] !is ImageView) {
            WKLoggerUtils.getInstance().tag(TAG).e("mediaView is not ImageView")
            return
        }
        val mediaView = mediaViews[index]!![KEY_VIEW] as ImageView
        val progressBar = mediaViews[index]!![KEY_PROGRESS_BAR] as ProgressBar
        val realPosition = toRealMediaPosition(index)
        loader.downloadOriginal(mediaEntity, mediaView,
            this, progressBar, realPosition,
            object : WKProgressManager.IProgress {
                override fun onSuccess(tag: Any?, path: String?) {
                    WKLoggerUtils.getInstance().tag(TAG).d("downloadOriginal  onSuccess ----->" + tag)
                    // The tag is matched back to a list index by comparing toString values, so p
                    // is -1 when no item matches.
                    val p = getPosition(tag)
                    if (tag is MediaEntity) {
                        if (p >= 0 && p < progressList.size) {
                            // Success marks the item as 100 and refreshes it on the main thread.
                            // The original URI is then posted as a glide_image_download event
                            // whether or not the index was found.
                            popupScope.launch(Dispatchers.IO) {
                                progressList[p] = 100L
                                withContext(Dispatchers.Main) {
                                    updateDownloadSuccess(p, tag)
                                }
                            }
                        }
                        LiveEventBus.get<String>("glide_image_download").post(tag.originalUri)
                    }
                }

                override fun onFail(tag: Any?, msg: String?) {
                    WKLoggerUtils.getInstance().tag(TAG).d("downloadOriginal  onFail ----->" + tag)
                    val p = getPosition(tag)
                    if (tag is MediaEntity) {
                        if (p >= 0 && p < progressList.size) {
                            // Failure resets the state to 0, so updateOriginalDownProgress shows
                            // the download button with the size again.
                            progressList[p] = 0L
                            updateOriginalDownProgress(tag)
                        }
                    }
                }

                override fun onProgress(tag: Any?, p: Int) {
                    try {
                        checkNotNull(tag)
                        if (tag is MediaEntity) {
                            val position = getPosition(tag)
                            if (position >= 0 && position < progressList.size) {
                                // Every progress tick stores 1, whatever p is, which keeps the
                                // state in the 1 to 99 downloading range until success or failure.
                                progressList[position] = 1L
                                updateOriginalDownProgress(tag)
                            }
                        }
                    } catch (e: IndexOutOfBoundsException) {
                        e.printStackTrace()
                        WKLoggerUtils.getInstance().tag(TAG).e("downloadOriginal  $e")
                    }
                }
            })
    }

    /**
     * Only acts when the finished item is the one on the current page. It refreshes the adapter,
     * reloads the image into the page's existing view with fresh cache flags, and always updates
     * the original button at the end. Exceptions are logged.
     */
    internal fun updateDownloadSuccess(position: Int, mediaEntity: MediaEntity) {
        try {
            val realPosition = toRealMediaPosition(this.position)
            if (realPosition >= 0 && position == realPosition) {
                val adapter = pager?.adapter as? MediaViewAdapter
                if (adapter != null) {
                    adapter.notifyDataSetChanged()
                    val mediaView = mediaViews[this.position]!![KEY_VIEW] as ImageView
                    val progressBar = mediaViews[this.position]!![KEY_PROGRESS_BAR] as? ProgressBar ?: return
                    val loader = imageLoader
                    if (loader is MediaLoaderKt) {
                        loader.loadImage(
                            position,
                            mediaEntity,
                            mediaView,
                            this,
                            snapshotView,
                            progressBar,
                            mediaEntity.isExpired,
                            GlideDB.getInstance().existsByUrl(mediaEntity.originalUri),
                            FileUtil.isFileExists(mediaEntity.originalUri),
                            object : OnLoadMediaCallBack {
                                override fun onLoadFailed() {
                                }
                            }
                        )
                    }
                }
            }
            updateOriginalDownProgress(mediaEntity)
        } catch (e: Exception) {
            WKLoggerUtils.getInstance().tag(TAG).e("updatePagerAfterDownload  $e")
        }
    }

    /**
     * Takes the file name after dropping any query and any "@" suffix, then returns its last
     * extension with a dot. For example, "/files/b.jpg@200x300?x=1" becomes "b.jpg", which gives
     * ".jpg". A name without a dot gives ".png".
     */
    internal fun getFileExtensionWithDot(url: String): String {
        val fileName = url.split("?")[0].split("@")[0].substringAfterLast("/")
        return if (fileName.contains(".")) {
            "." + fileName.substringAfterLast(".")
        } else {
            ".png"
        }
    }

    companion object {
        const val TAG = "MediaViewerPopup"
    }

    /**
     * Public entry for opening the long-press menu, with the same config guard as the more button.
     */
    fun showLongClickDialog(position: Int, media: Any, desc: String? = "") {
        if (!isMoreActionEnabled()) return
        menuHelper.showLongClickDialog(position, media, desc)
    }

    /**
     * Keys into each mediaViews entry, which holds a page's content view and its progress bar.
     */
    internal val KEY_VIEW = "View"
    private val KEY_PROGRESS_BAR = "ProgressBar"

    /**
     * 存储视频和进度条
     */
    internal val mediaViews: MutableMap<Int, Map<String, View>> = HashMap()

    internal suspend fun downLoadImage(mediaEntity: MediaEntity) {
        withContext(Dispatchers.IO) {
            val localPath = mediaEntity.localPath
            if (!localPath.isNullOrEmpty() && FileUtil.isFileExists(localPath)) {
                saveImageFile(File(localPath.replace("file:///", "")), getFileExtensionWithDot(localPath))
            } else {
                val url = mediaEntity.originalUri?.takeIf { it.isNotEmpty() }
                    ?: mediaEntity.middleUri
                    ?: return@withContext
                saveImageFromCache(url)
            }
        }
    }

    internal suspend fun downLoadVideo(mediaEntity: MediaEntity) {
        withContext(Dispatchers.IO) {
            // The check and the set both run inside the same IO block, which keeps overlapping
            // clicks from starting two saves at once.
            if (isDownloading) {
                BaseApp.context.toastOnUi(R.string.downloading)
                return@withContext
            }

            isDownloading = true
            BaseApp.context.toastOnUi("正在保存视频")

            try {
                val localPath = mediaEntity.localPath
                // A non-empty local path wins over the remote URL. Remote URLs ending in .m3u8 go
                // through the stream downloader, and all others go through a plain file download.
                if (!localPath.isNullOrEmpty()) {
                    handleLocalVideo(localPath)
                } else {
                    val urlString = mediaEntity.videoUrl
                    if (urlString.endsWith(".m3u8")) {
                        handleM3u8Video(urlString)
                    } else {
                        handleStandardVideo(urlString)
                    }
                }
            } finally {
                isDownloading = false
            }
        }
    }

    private fun handleLocalVideo(localPath: String) {
        val path = localPath.replace("file:///".toRegex(), "")
        val file = File(path)
        val result = WKFileUtils.getInstance().saveVideoToAlbum(BaseApp.context, file.absolutePath)
        if (result) BaseApp.context.toastOnUiLegacy(BaseApp.context.getString(R.string.saved_album))
    }

    /**
     * Writes to a saveVideo folder in the external cache, named by the current time in
     * milliseconds with .mp4. The URL is passed through UrlReplaceUtils first. The listener saves
     * the resulting file to the album, or shows a failure toast when the returned path is blank.
     */
    private suspend fun handleM3u8Video(url: String) {
        val dir = File(context.getExternalCache(), "saveVideo")
        if (!dir.exists()) dir.mkdirs()
        val outputPath = "${dir.absolutePath}/${System.currentTimeMillis()}.mp4"

        M3u8DownLoadUtil.getInstance(context)
            .downloadEncryptedVideo(
                context,
                UrlReplaceUtils.replaceUrl(url),
                outputPath,
                object : M3u8EncryptionUtil.TranscodeListener {
                    override fun onProgress(progress: Int, message: String) {
                    }

                    override fun onSuccess(success: Pair<String, File>) {
                        val filePath = success.first
                        if (!filePath.isNullOrBlank()) {
                            val file = File(filePath)
                            BaseApp.context.toastOnUi("存储至相册")
                            WKFileUtils.getInstance().saveVideoToAlbum(BaseApp.context, file.absolutePath)
                        } else {
                            BaseApp.context.toastOnUi(context.getString(R.string.saved_failed))
                        }
                    }

                    override fun onError(e: Exception) {
                        val errorMessage = e.message
                        WKLoggerUtils.getInstance().tag(TAG).e("下载失败 $errorMessage")
                        BaseApp.context.toastOnUi(errorMessage ?: "")
                    }
                }
            )
    }

    /**
     * Downloads into a per-user video folder, with the file named by the current time in
     * milliseconds. On success it saves the file at the path it chose itself, not the path the
     * callback reports.
     */
    private fun handleStandardVideo(url: String) {
        val dir = AppFileStore.userScopedPath(activity, "video")
        WKFileUtils.getInstance().createFileDir(dir)
        val filePath = dir + WKTimeUtils.getInstance().currentMills + ".mp4"

        WKDownloader.getInstance()
            .download(url, filePath, object : WKDownloader.IDownloaderCallback {
                override fun onSuccess(path: String?, url: String?) {
                    BaseApp.context.toastOnUi("存储至相册")
                    val file = File(filePath)
                    WKFileUtils.getInstance().saveVideoToAlbum(BaseApp.context, file.absolutePath)
                }

                override fun onFail(code: Int, msg: String?) {
                    BaseApp.context.toastOnUi(context.getString(R.string.saved_failed))
                    WKLoggerUtils.getInstance().tag(TAG).e("下载失败:$msg")
                }
            })
    }

    /**
     * Builds pages lazily and reacts to page changes. Each page's real content is filled in
     * asynchronously by loadContentViewAsync.
     */
    inner class MediaViewAdapter : PagerAdapter(), ViewPager.OnPageChangeListener {

        /**
         * Marks a position as loading when it is instantiated, and the mark is removed in
         * destroyItem.
         */
        internal val loadingStates = mutableMapOf<Int, Boolean>()

        private fun buildContainer(context: Context): FrameLayout {
            return FrameLayout(context).apply {
                layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }

        private fun buildProgressBar(context: Context): ProgressBar {
            return ProgressBar(context).apply {
                isIndeterminate = true
                val params = FrameLayout.LayoutParams(40.dp, 40.dp).apply {
                    gravity = Gravity.CENTER
                }
                layoutParams = params
                visibility = View.GONE
            }
        }

        /**
         * Each page object is its own root view, so identity comparison is enough.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean = `object` === view

        /**
         * In infinite mode the count is fixed at 100000, and toRealMediaPosition maps any page
         * back into the list by modulo.
         */
        override fun getCount(): Int {
            if (mediaEntity.isEmpty()) return 0
            return if (isInfinite) 100000 else mediaEntity.size
        }

        @OptIn(UnstableApi::class)
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val context = container.context
            if (isDismiss) return View(context).also { container.addView(it) }
            if (context is Activity && context.isFinishing) return View(context).also { container.addView(it) }

            val realPosition = toRealMediaPosition(position)
            if (realPosition < 0) return View(context).also { container.addView(it) }

            val layout = buildContainer(context)
            val progressBar = buildProgressBar(context)

            // An entry that is not a MediaEntity gets a blank child view in the container.
            val mediaEntity = mediaEntity.getOrNull(realPosition) as? MediaEntity ?: return layout.also {
                it.addView(View(context))
                container.addView(it)
            }
            // The empty-state layout acts as a placeholder until the async load replaces it.
            layout.addView(LayoutInflater.from(context).inflate(com.luck.picture.lib.R.layout.ps_empty, null, false))
            container.addView(layout)
            loadingStates[position] = true

            loadContentViewAsync(context, mediaEntity, realPosition, progressBar, layout, position)
            return layout
        }

        @OptIn(UnstableApi::class)
        private fun loadContentViewAsync(
            context: Context,
            mediaEntity: MediaEntity,
            realPosition: Int,
            progressBar: ProgressBar,
            layout: FrameLayout,
            position: Int,
        ) {
            // Stored by adapter position, so destroyItem and cancelPreviewLoads can cancel a page
            // that leaves the screen before it has loaded.
            contentJobs[position] = popupScope.launch {
                try {
                    // Cache lookups run on IO. The dismiss check afterwards avoids building views
                    // for a popup that closed during the lookup.
                    val cacheInfo = getCacheInfoAsync(mediaEntity, context)
                    if (isDismiss()) return@launch

                    val contentView =
                        createContentViewSync(mediaEntity, realPosition, progressBar, cacheInfo)

                    withContext(Dispatchers.Main) {
                        updateContentView(
                            layout,
                            contentView,
                            progressBar,
                            mediaEntity,
                            cacheInfo,
                            realPosition,
                            position
                        )
                    }
                } catch (e: Exception) {
                    WKLoggerUtils.getInstance().tag(TAG)
                        .e("Failed to load content for position $position: $e")
                    // When loading fails, the placeholder is swapped for an error view, unless the
                    // popup is already dismissed.
                    if (!isDismiss()) {
                        withContext(Dispatchers.Main) {
                            layout.removeAllViews()
                            layout.addView(createErrorView(context))
                        }
                    }
                }
            }
        }

        /**
         * The empty listener makes the error view clickable, so taps on it are consumed by the
         * view itself.
         */
        internal fun createErrorView(context: Context): View {
            return LayoutInflater.from(context)
                .inflate(com.luck.picture.lib.R.layout.ps_empty, null, false).apply {
                    setOnClickListener { }
                }
        }

        @UnstableApi
        internal fun createContentViewSync(
            mediaEntity: MediaEntity,
            realPosition: Int,
            progressBar: ProgressBar,
            cacheInfo: CacheInfo,
        ): View {
            Timber.tag("createContentViewSync")
                .d("item.middleUri = ${mediaEntity.middleUri} item.originalUri = ${mediaEntity.originalUri} !cacheInfo.canDisplayMedia(item) ${!cacheInfo.canDisplayMedia(mediaEntity)}")
            // Both images and videos fall back to the expired layout when canDisplayMedia is
            // false, that is, when the item is expired and nothing usable is cached or stored
            // locally.
            if (mediaEntity.type == 5) {
                if (!cacheInfo.canDisplayMedia(mediaEntity)) {
                    return LayoutInflater.from(progressBar.context)
                        .inflate(R.layout.expired_media_preview, null)
                }
            } else {
                if (!cacheInfo.canDisplayMedia(mediaEntity)) {
                    return LayoutInflater.from(progressBar.context)
                        .inflate(R.layout.expired_media_preview, null)
                }
            }

            val back = object : OnLoadMediaCallBack {
                override fun onLoadFailed() {
                    WKLoggerUtils.getInstance().tag(TAG).e("onLoadFailed: " + mediaEntity.middleUri)
                }
            }

            // Type 2 is loaded through the image path and type 5 through the video path. Any other
            // type is logged and shown as a blank view.
            return when (mediaEntity.type) {
                2 -> loadImageItem(
                    mediaEntity,
                    realPosition,
                    progressBar,
                    cacheInfo.isCachedOriginal,
                    cacheInfo.hasLocalFile,
                    back
                )

                5 -> loadVideoItem(mediaEntity, realPosition, progressBar, back)
                else -> {
                    WKLoggerUtils.getInstance().tag(TAG)
                        .e("未知资源类型:" + mediaEntity.type + " uri:" + mediaEntity.middleUri)
                    View(progressBar.context)
                }
            }
        }

        /**
         * 加载图片项
         */
        private fun loadImageItem(
            mediaEntity: MediaEntity, realPosition: Int, progressBar: ProgressBar,
            isOriginalCached: Boolean, hasLocalFile: Boolean,
            back: OnLoadMediaCallBack,
        ): View {
            WKLoggerUtils.getInstance().tag(TAG).d("初始化图片：" + mediaEntity.middleUri)
            // The source thumbnail is passed only when it exists for this index. It is cast to
            // ImageView, so the src views are expected to be ImageViews.
            val mediaView = if (realPosition < srcViews.size) srcViews[realPosition] as ImageView else null
            return imageLoader.loadImage(
                realPosition,
                mediaEntity,
                mediaView,
                this@MediaViewerPopup, snapshotView, progressBar,
                mediaEntity.isExpired,
                isOriginalCached,
                hasLocalFile,
                back
            )
        }

        /**
         * 加载视频项
         */
        @UnstableApi
        private fun loadVideoItem(
            mediaEntity: MediaEntity,
            realPosition: Int,
            progressBar: ProgressBar,
            back: OnLoadMediaCallBack,
        ): View {
            // Videos need the MediaLoaderKt loader. Without it the page stays blank.
            val mediaLoader =
                imageLoader as? MediaLoaderKt ?: return View(progressBar.context)
            val localFileExist = MediaUrlHelp.fileExists(mediaEntity.localPath)
            // The m3u8 player is used only for a remote stream. For example, a video whose local
            // file exists takes the regular loadVideo path even when its URL ends in .m3u8.
            val isRemoteM3u8 = !localFileExist && mediaEntity.videoUrl.endsWith(".m3u8")

            Timber.tag("loadVideoItem").d(
                """
                localFileExist===>$localFileExist
                isRemoteM3u8===>$isRemoteM3u8
                MediaEntity===>$mediaEntity
                realPosition===>$realPosition
                position===>${position}
            """.trimIndent()
            )

            WKLoggerUtils.getInstance().tag(TAG)
                .d("初始化视频：${if (isRemoteM3u8) "远程m3u8" else "常规"} ${mediaEntity.videoUrl}")
            val view = if (isRemoteM3u8) {
                mediaLoader.loadM3u8(
                    realPosition,
                    currentPosition,
                    mediaEntity, this@MediaViewerPopup,
                    snapshotView,
                    progressBar,
                    back
                )
            } else {
                mediaLoader.loadVideo(
                    mediaEntity,
                    this@MediaViewerPopup, snapshotView,
                    progressBar,
                    back
                )
            }
            // Only MediaPlayer views get the custom bottom progress and thumb drawables.
            if (view is MediaPlayer) {
                val progressDrawable = AppCompatResources.getDrawable(
                    progressBar.context, R.drawable.player_progress
                )
                val thumbDrawable =
                    AppCompatResources.getDrawable(progressBar.context, R.drawable.player_thumb)
                view.setBottomShowProgressBarDrawable(
                    progressDrawable,
                    thumbDrawable
                )
            }
            return view
        }

        /**
         * Runs on the main thread and swaps the placeholder for the loaded view. The progress bar
         * is added after the content so it draws on top. Registering the page in mediaViews lets
         * download, playback and release code find this view later.
         */
        internal fun updateContentView(
            layout: FrameLayout, contentView: View, progressBar: ProgressBar,
            mediaEntity: MediaEntity,
            cacheInfo: CacheInfo,
            realPosition: Int,
            position: Int,
        ) {
            if (isDismiss()) return

            layout.removeAllViews()
            layout.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Videos are told the size of the rectangle computed by getMediaDisplayRect, so the
            // preview matches the open-animation target.
            if (mediaEntity.type == 5 && contentView is MediaPlayer) {
                getMediaDisplayRect(mediaEntity)?.let { rect ->
                    contentView.setPreviewDisplaySize(rect.width(), rect.height())
                }
            }
            layout.addView(progressBar)
            mediaViews[position] = mapOf(
                KEY_VIEW to contentView,
                KEY_PROGRESS_BAR to progressBar,
            )

            // Both views are tagged with the real list index under the xpopup position key, so
            // base-class code can map views back to items.
            layout.setTag(com.lxj.xpopup.R.id.viewpager_position_tag, realPosition)
            contentView.setTag(com.lxj.xpopup.R.id.viewpager_position_tag, realPosition)

            // An image that loaded from a smaller version gets a later check for a cached
            // original.
            if (mediaEntity.type == 2 && contentView is ImageView) {
                checkAndUpgradeCache(mediaEntity, contentView, progressBar, position, realPosition)
            }
        }

        private fun checkAndUpgradeCache(
            mediaEntity: MediaEntity,
            contentView: ImageView,
            progressBar: ProgressBar,
            position: Int,
            realPosition: Int,
        ) {
            // Looks up the original in Glide's cache only, with no network. When it is found, the
            // original is loaded over the current image.
            popupScope.launch {
                val originalUri = mediaEntity.originalUri
                if (originalUri.isNullOrEmpty()) return@launch
                if (isUriCachedAsync(originalUri, contentView.context)) {
                    upgradeToOriginalImage(mediaEntity, contentView)
                }
            }
        }

        /**
         * Does nothing after dismissal, so Glide never loads into a detached page.
         */
        internal fun upgradeToOriginalImage(mediaEntity: MediaEntity, contentView: ImageView) {
            if (isDismiss()) return
            Glide.with(contentView.context).load(mediaEntity.originalUri).into(contentView)
            WKLoggerUtils.getInstance().d(TAG, "升级到原图显示: " + mediaEntity.originalUri)
        }

        /**
         * Cancels the page's pending load, lets the loader release the page's media view, and
         * drops its bookkeeping before removing the view.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            val view = `object` as View
            contentJobs.remove(position)?.cancel()

            mediaViews.remove(position)?.get(KEY_VIEW)?.let { mediaView ->
                (imageLoader as? MediaLoaderKt)?.release(mediaView)
            }
            loadingStates.remove(position)
            container.removeView(view)
        }

        override fun onPageSelected(position: Int) {
            // 销毁可见的视频
            onVideoPauseOrResume(this@MediaViewerPopup.position, position)
            this@MediaViewerPopup.position = position
            showPagerIndicator()
            val realPosition = toRealMediaPosition(this@MediaViewerPopup.position)
            if (realPosition < 0) {
                hideMediaActions()
                return
            }
            // Tells the listener which real item is now shown, so the source view used for the
            // exit animation follows the current page.
            srcViewUpdateListener?.onSrcViewUpdate(this@MediaViewerPopup, realPosition)

            val media = mediaEntity.getOrNull(realPosition) as? MediaEntity ?: return
            // Button visibility depends on cache checks that touch disk, so those checks run on IO
            // and the UI update on Main.
            popupScope.launch(Dispatchers.IO) {
                val cacheInfo = getCacheInfoAsync(media, context)
                withContext(Dispatchers.Main) {
                    updateDownShow(media, cacheInfo)
                    updateOriginalEnable(media, cacheInfo)
                }
            }
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageScrollStateChanged(state: Int) {}
    }

    /**
     * 视频暂停或播放
     * @param lastPosition
     * @param position
     */
    fun onVideoPauseOrResume(lastPosition: Int, position: Int) {
        // Stops all GSY players first, then looks up the newly selected page by adapter position
        // and resumes or starts its player depending on the player's current state. Other states
        // are left as they are, and errors are logged.
        try {
            GSYVideoManager.releaseAllVideos()

            val lastView = mediaViews[position]
            if (lastView != null) {
                val playerView = lastView[KEY_VIEW]
                if (playerView != null && playerView is MediaPlayer) {
                    val player: GSYVideoView = playerView.getCurrentPlayer()
                    WKLoggerUtils.getInstance().tag(TAG)
                        .d("onPageSelected: 处理当前视频 pos=$position state=${player.currentState}")

                    when (player.currentState) {
                        5 -> // 暂停 → 恢复播放
                            player.onVideoResume(false)

                        0, 6, 7 -> // 未播放、播放完成或出错 → 开始播放
                            player.startPlayLogic()

                        else -> {
                        }
                    }
                }
            }
        } catch (e: Exception) {
            WKLoggerUtils.getInstance().tag(TAG).e("onVideoPauseOrResume error: ${e.message}")
            e.printStackTrace()
        }
    }

    internal fun onVideoResume() {
        val realPosition = toRealMediaPosition(position)
        if (realPosition < 0) return
        val lastView = mediaViews[realPosition]
        if (lastView != null) {
            val playerView = lastView[KEY_VIEW]
            if (playerView != null && playerView is MediaPlayer) {
                WKLoggerUtils.getInstance().tag(TAG).d("onVideoResume position:$realPosition")
            }
        }
    }

    /**
     * Type 5 items are saved as videos, and everything else is saved as an image.
     */
    internal suspend fun download(mediaEntity: MediaEntity) {
        withContext(Dispatchers.IO) {
            if (mediaEntity.type == 5) {
                downLoadVideo(mediaEntity)
            } else {
                downLoadImage(mediaEntity)
            }
        }
    }

    /**
     * The callback receives Glide's cached file for the URL. A null file means nothing is cached,
     * and nothing is saved.
     */
    internal fun saveImageFromCache(url: String) {
        url.getGlideCacheFile(context) { file ->
            if (file != null) {
                popupScope.launch {
                    saveImageFile(file, getFileExtensionWithDot(url))
                }
            }
        }
    }

    /**
     * Saves the file to the album through ImageUtils with the given extension, then shows the
     * saved toast.
     */
    suspend fun saveImageFile(file: File, extension: String) {
        withContext(Dispatchers.IO) {
            ImageUtils.saveFileToLocal(activity, file, true, null, extension)
            BaseApp.context.toastOnUi(R.string.saved_album)
        }
    }

    /**
     * onlyRetrieveFromCache stops Glide from hitting the network, so a cache miss surfaces as an
     * exception and yields false. submit().get() blocks, which is why the check runs on IO.
     */
    suspend fun isUriCachedAsync(url: String, context: Context): Boolean = withContext(Dispatchers.IO) {
        try {
            Glide.with(context).downloadOnly().load(url)
                .onlyRetrieveFromCache(true)
                .submit().get() != null
        } catch (e: Exception) {
            false
        }
    }

    /**
     * A middle image counts as cached when Glide's cache has it. An original counts as cached when
     * GlideDB has a record for its URL. A video counts as cached only when its local file exists.
     */
    suspend fun getCacheInfoAsync(mediaEntity: MediaEntity, context: Context): CacheInfo =
        withContext(Dispatchers.IO) {
            val hasLocalFile = MediaUrlHelp.fileExists(mediaEntity.localPath)
            val middleUri = mediaEntity.middleUri
            val originalUri = mediaEntity.originalUri
            CacheInfo(
                hasLocalFile = hasLocalFile,
                isCacheVideo = mediaEntity.type == 5 && hasLocalFile,
                isCachedMiddle = !middleUri.isNullOrEmpty() && isUriCachedAsync(middleUri, context),
                isCachedOriginal = !originalUri.isNullOrEmpty() && GlideDB.getInstance().existsByUrl(originalUri),
                isExpired = mediaEntity.isExpired,
            )
        }

    override fun setImageUrls(urls: List<Any>): ImageViewerPopupView {
        val entities = urls.filterIsInstance<MediaEntity>()
        // All entities share one trace id, reusing the first one already set, so every diagnostics
        // event from this viewer can be correlated.
        val traceId = entities.firstNotNullOfOrNull { it.previewTraceId } ?: MediaPreviewDiagnostics.newTraceId()
        entities.forEach { it.previewTraceId = traceId }
        mediaEntity = urls
        // The progress list is rebuilt to match the new list size, with every entry at 0 (not
        // downloaded).
        progressList.clear()
        for (i in mediaEntity.indices) {
            progressList.add(0L)
        }
        return this
    }

    /**
     * Refreshes the download, more, delete, edit and original buttons for the starting item before
     * the popup appears. With no valid item, all actions are hidden instead.
     */
    override fun beforeShow() {
        val mediaEntity = mediaEntityAt(position)
        if (mediaEntity == null) {
            hideMediaActions()
            return
        }
        popupScope.launch(Dispatchers.IO) {
            val cacheInfo = getCacheInfoAsync(mediaEntity, context)
            withContext(Dispatchers.Main) {
                updateDownShow(mediaEntity, cacheInfo)
                updateOriginalEnable(mediaEntity, cacheInfo)
            }
        }

    }

    /**
     * Uses the pager's current page once the pager exists, and falls back to the stored position
     * before that.
     */
    internal fun currentMediaEntity(): MediaEntity? = mediaEntityAt(pager?.currentItem ?: position)

    private fun previewDiagnostics(): MediaPreviewDiagnostics? =
        (currentMediaEntity() ?: mediaEntityAt(position))?.let { MediaPreviewDiagnostics.forMedia(it) }

    override fun onShow() {
        super.onShow()
        previewDiagnostics()?.record("media_preview_popup_show", mapOf("position" to position))
    }

    /**
     * Maps the base viewer's transition reasons to events: "start" gives a start event, and any
     * other reason gives a result event. Timeout, cancel and layout_unavailable are logged at
     * WARN, and everything else at INFO.
     */
    override fun onShowTransitionEvent(reason: String, costMs: Long) {
        val diagnostics = previewDiagnostics() ?: return
        val event = if (reason == "start") "media_preview_transition_start" else "media_preview_transition_result"
        val level = if (reason in setOf("timeout", "cancel", "layout_unavailable")) {
            WKLoggerUtils.Companion.LogLevel.WARN
        } else {
            WKLoggerUtils.Companion.LogLevel.INFO
        }
        diagnostics.record(
            event,
            mapOf(
                "reason" to reason,
                "costMs" to costMs,
                "position" to position,
                "pagerVisible" to (pager?.visibility == View.VISIBLE),
                "laidOut" to photoViewContainer.isLaidOut,
                "containerWidth" to photoViewContainer.width,
                "containerHeight" to photoViewContainer.height,
            ),
            level = level,
        )
    }

    override fun onDismiss() {
        // The finally block makes sure the base onDismiss runs even if diagnostics or cancellation
        // throws.
        try {
            previewDiagnostics()?.record("media_preview_popup_dismiss", mapOf("position" to position))
            cancelPreviewLoads()
            dismissAction.complete()
        } finally {
            super.onDismiss()
        }
    }

    /**
     * Shared by onDismiss and destroy. It stops the watchdog, cancels every page load, and asks
     * the loader to release everything it holds.
     */
    private fun cancelPreviewLoads() {
        mainThreadWatchdog?.cancel()
        mainThreadWatchdog = null
        contentJobs.values.forEach { it.cancel() }
        contentJobs.clear()
        (imageLoader as? MediaLoaderKt)?.release()
    }

    /**
     * Unhooks the adapter's page listener, stops all videos, closes any open menu, and drops the
     * loader.
     */
    override fun destroy() {
        cancelPreviewLoads()
        if (pager != null && pager.adapter != null) {
            val adapter = pager.adapter as MediaViewAdapter
            pager.removeOnPageChangeListener(adapter)
        }
        GSYVideoManager.releaseAllVideos()
        menuHelper.dismissMenu()
        imageLoader = null
    }

    /**
     * Snapshot of where an item's media is available, taken on IO by getCacheInfoAsync. It decides
     * whether a page can show content and whether the download button appears.
     */
    data class CacheInfo(
        val hasLocalFile: Boolean,
        val isCacheVideo: Boolean,
        val isCachedMiddle: Boolean,
        val isCachedOriginal: Boolean,
        val isExpired: Boolean,
    ) {
        /**
         * An image is usable from a local file, a cached original or a cached middle version. A
         * video is usable only from a local file, because isCacheVideo is set only when
         * hasLocalFile is true.
         */
        private fun hasUsableResource(mediaEntity: MediaEntity): Boolean = when (mediaEntity.type) {
            2 -> hasLocalFile || isCachedOriginal || isCachedMiddle
            5 -> hasLocalFile || isCacheVideo
            else -> false
        }

        private fun isResourceExpired(): Boolean = isExpired

        /**
         * False only when the item is expired and has no usable resource. For example, an expired
         * image whose middle version is cached is still shown, while an expired video without a
         * local file gets the expired layout.
         */
        fun canDisplayMedia(mediaEntity: MediaEntity): Boolean {
            return hasUsableResource(mediaEntity) || !isResourceExpired()
        }

        fun shouldShowDownloadButton(mediaEntity: MediaEntity): Boolean {
            return canDisplayMedia(mediaEntity)
        }
    }

    /**
     * Delete mode turns off the more menu, as does a config that hides it or disables more and
     * long press.
     */
    private fun isMoreActionEnabled(): Boolean = config.isShowMore && !config.disableMoreAndLongPress && !config.showDelete

    private fun hideMediaActions() {
        tvOriginal.visibility = View.GONE
        imgDownIv.visibility = View.GONE
        imgMoreIv.visibility = View.GONE
        imgDeleteIv.visibility = View.GONE
        imgEditIv.visibility = View.GONE
    }

    private fun resolveBgColor(context: Context): Int {
        return ContextCompat.getColor(context, R.color.black)
    }

    /**
     * Keeps the starting page inside the list in normal mode. In infinite mode it only prevents
     * negative pages.
     */
    private fun normalizeAdapterPosition(target: Int): Int {
        if (mediaEntity.isEmpty()) return 0
        return if (isInfinite) {
            target.coerceAtLeast(0)
        } else {
            target.coerceIn(0, mediaEntity.lastIndex)
        }
    }

    /**
     * Returns -1 for an empty list or an out-of-range page in normal mode. In infinite mode,
     * Kotlin's mod keeps the result non-negative: with 3 items, page 100004 gives 2 and page -1
     * gives 2.
     */
    private fun toRealMediaPosition(adapterPosition: Int): Int {
        val size = mediaEntity.size
        if (size <= 0) return -1
        return if (isInfinite) {
            adapterPosition.mod(size)
        } else if (adapterPosition in 0 until size) {
            adapterPosition
        } else {
            -1
        }
    }

    /**
     * Returns null for an invalid position or for an entry that is not a MediaEntity.
     */
    private fun mediaEntityAt(adapterPosition: Int): MediaEntity? =
        mediaEntity.getOrNull(toRealMediaPosition(adapterPosition)) as? MediaEntity

    override fun getPopupView(): BasePopupView? {
        return this
    }

    override fun getImplLayoutId(): Int {
        return R.layout.custom_image_viewer_popup
    }

    /**
     * Returns the adapter position, which in infinite mode can be far beyond the list size.
     */
    override fun getCurrentPosition(): Int {
        return pager.currentItem
    }

    /**
     * Matches by toString equality and returns the first matching index, or -1.
     */
    fun getPosition(mediaBean: Any?): Int {
        for (index in 0 until mediaEntity.size) {
            if (mediaEntity[index].toString() == mediaBean.toString()) {
                return index
            }
        }
        return -1
    }

    fun updateOriginalEnable(mediaEntity: MediaEntity, cacheInfo: CacheInfo) {
        // The button is hidden with INVISIBLE, which keeps its layout space, for items not flagged
        // as original images, videos, and an empty or literal "null" original URI.
        if (!mediaEntity.isOriginalImage || mediaEntity.type == 5 || TextUtils.isEmpty(mediaEntity.originalUri) || TextUtils.equals(
                "null", mediaEntity.originalUri
            )
        ) {
            tvOriginal.visibility = View.INVISIBLE
            return
        }
        WKLoggerUtils.getInstance().d(
            TAG, "缓存检查结果: " + cacheInfo.hasLocalFile + ", " + cacheInfo.isCacheVideo + ", " + cacheInfo.isCachedMiddle + ", " + cacheInfo.isCachedOriginal + ", isExpired=" + mediaEntity.isExpired
        )

        // If media expired, hide download button
        if (cacheInfo.isCachedOriginal || cacheInfo.hasLocalFile || mediaEntity.isExpired) {
            tvOriginal.visibility = View.INVISIBLE
        } else {
            tvOriginal.visibility = View.VISIBLE
            tvOriginal.text = String.format(
                activity.getString(R.string.download_before) + "(%.2fM)",
                (mediaEntity.size / 1024.0 / 1024.0).toFloat()
            )
        }
    }

    fun updateDownShow(mediaEntity: MediaEntity, cacheInfo: CacheInfo) {
        // resolveMediaActionVisibility combines config, the download rule from CacheInfo, the
        // flame flag and whether the item is an image.
        val visibility = resolveMediaActionVisibility(
            config,
            cacheInfo.shouldShowDownloadButton(mediaEntity),
            mediaEntity.flame,
            mediaEntity.type == 2,
        )

        WKLoggerUtils.getInstance().d(
            TAG,
            "updateDownShow called - position: $position, isExpired: ${mediaEntity.isExpired}, " +
                "showDownload: ${visibility.showDownload}, showMore: ${visibility.showMore}, " +
                "showDelete: ${visibility.showDelete}, showEditButton: ${visibility.showEditButton}, " +
                "cacheInfo: $cacheInfo",
        )

        // The visibility changes are posted to the main dispatcher, so this method can be called
        // from any thread.
        popupScope.launch(Dispatchers.Main) {
            imgDownIv.visibility = if (visibility.showDownload) View.VISIBLE else View.GONE
            imgMoreIv.visibility = if (visibility.showMore) View.VISIBLE else View.GONE
            imgDeleteIv.visibility = if (visibility.showDelete) View.VISIBLE else View.GONE
            imgEditIv.visibility = if (visibility.showEditButton) View.VISIBLE else View.GONE
        }
    }

    /**
     * Only updates the button when the given item is the one on the current page. A state of 0
     * shows the size, 1 to 99 shows the downloading text, and anything else hides it.
     */
    fun updateOriginalDownProgress(mediaEntity: MediaEntity) {
        val position = position
        val realPosition = toRealMediaPosition(position)
        if (realPosition < 0 || realPosition >= progressList.size) return
        val p = getPosition(mediaEntity)
        if (p == realPosition) {
            if (progressList[realPosition] == 0L) {
                tvOriginal.visibility = View.VISIBLE
                tvOriginal.text = String.format(
                    activity.getString(R.string.download_before) + "(%.2fM)",
                    (mediaEntity.size / 1024.0 / 1024.0).toFloat()
                )
            } else if (progressList[realPosition] in 1L..99L) {
                tvOriginal.visibility = View.VISIBLE
                tvOriginal.text = String.format(activity.getString(R.string.downloading))
            } else {
                tvOriginal.text = String.format(activity.getString(R.string.download_success))
                tvOriginal.visibility = View.GONE
            }
        }
    }

    /**
     * Here, position is a real list index, and only image replacements are accepted. The old trace
     * id is kept so diagnostics stay linked. When the item is on screen, the page view and the
     * snapshot reload from an existing local file, or else from the middle URI.
     */
    fun updateImage(position: Int, newMediaEntity: MediaEntity) {
        if (position < 0 || position >= mediaEntity.size) return
        if (newMediaEntity.type != 2) return

        val existingEntity = mediaEntity.get(position) as? MediaEntity
        newMediaEntity.previewTraceId = existingEntity?.previewTraceId
        mediaEntity[position] = newMediaEntity
        val index = pager?.currentItem ?: this.position
        val realPosition = toRealMediaPosition(index)
        if (realPosition != position) return

        val url = newMediaEntity.localPath?.takeIf { FileUtil.isFileExists(it) }
            ?: newMediaEntity.middleUri
            ?: ""
        val currentView = mediaViews[index]?.get(KEY_VIEW) as? ImageView

        currentView?.let {
            if (url.isNotEmpty()) {
                (imageLoader as? MediaLoaderKt)?.release(it)
                Glide.with(it)
                    .load(url)
                    .into(it)
            }
        }

        snapshotView?.let {
            if (url.isNotEmpty()) {
                (imageLoader as? MediaLoaderKt)?.release(it)
                Glide.with(it)
                    .load(url)
                    .into(it)
            }
        }

        // After the swap, the toolbar is recomputed from the new item's cache state.
        popupScope.launch(Dispatchers.IO) {
            val cacheInfo = getCacheInfoAsync(newMediaEntity, context)
            withContext(Dispatchers.Main) {
                updateDownShow(newMediaEntity, cacheInfo)
                updateOriginalEnable(newMediaEntity, cacheInfo)
            }
        }
    }

    /**
     * Computes where the media sits in the container for the open animation and the video preview.
     * Images fill the width: for a 1080x1920 container, a 1000x4000 image gives scale 1.08, height
     * 4320, and the top is clamped to 0. Videos fit inside: a 1920x1080 video gives scale 0.5625,
     * which is 1080x607 at top 656.
     */
    private fun getMediaDisplayRect(mediaEntity: MediaEntity): Rect? {
        val size = if (mediaEntity.type == 2) {
            parseMediaSizeFromUrl(mediaEntity.middleUri)
                ?: parseMediaSizeFromUrl(mediaEntity.originalUri)
        } else {
            null
        }
        // For images, dimensions parsed from the URL win over the entity's stored width and
        // height.
        val mediaWidth = size?.first ?: mediaEntity.width
        val mediaHeight = size?.second ?: mediaEntity.height
        val containerWidth = photoViewContainer?.width ?: 0
        val containerHeight = photoViewContainer?.height ?: 0
        val shouldCenterCrop = mediaEntity.type == 2 || mediaEntity.type == 5
        // No rect is returned for other types, unknown sizes, or a container not yet laid out.
        // Callers then fall back to the base behaviour.
        if (!shouldCenterCrop || mediaWidth <= 0 || mediaHeight <= 0 || containerWidth <= 0 || containerHeight <= 0) return null

        val isImage = mediaEntity.type == 2
        val scale = if (isImage) {
            containerWidth.toFloat() / mediaWidth.toFloat()
        } else {
            minOf(
                containerWidth.toFloat() / mediaWidth.toFloat(),
                containerHeight.toFloat() / mediaHeight.toFloat(),
            )
        }
        val displayWidth = if (isImage) containerWidth else (mediaWidth * scale).toInt().coerceAtLeast(1)
        val displayHeight = (mediaHeight * scale).toInt().coerceAtLeast(1)
        val left = (containerWidth - displayWidth) / 2
        val top = ((containerHeight - displayHeight) / 2).coerceAtLeast(0)
        return Rect(
            left,
            top,
            left + displayWidth,
            top + displayHeight,
        )
    }

    private fun parseMediaSizeFromUrl(url: String?): Pair<Int, Int>? {
        if (url.isNullOrEmpty()) return null
        val path = url.substringBefore('?')
        val match = """@(\d+)x(\d+)(?:\D|$)""".toRegex().find(path) ?: return null
        val width = match.groupValues.getOrNull(1)?.toIntOrNull() ?: return null
        val height = match.groupValues.getOrNull(2)?.toIntOrNull() ?: return null
        return if (width > 0 && height > 0) width to height else null
    }

    /**
     * The open animation ends on the computed display rect when one exists, otherwise on the base
     * viewer's default target.
     */
    override fun getSnapshotEndRect(): Rect {
        val mediaEntity = mediaEntityAt(position)
        return mediaEntity?.let { getMediaDisplayRect(it) } ?: super.getSnapshotEndRect()
    }

    /**
     * CENTER_CROP is used only for images with a computed rect, matching the width-filling layout.
     * Videos and unknown sizes use FIT_CENTER.
     */
    override fun getSnapshotEndScaleType(): ImageView.ScaleType {
        val mediaEntity = mediaEntityAt(position)
        return if (mediaEntity?.type == 2 && getMediaDisplayRect(mediaEntity) != null) {
            ImageView.ScaleType.CENTER_CROP
        } else {
            ImageView.ScaleType.FIT_CENTER
        }
    }

    /**
     * Menu callbacks from MediaMenuHelper are forwarded to the optional IMediaPopupMenu. When none
     * was given, they are ignored.
     */
    override fun onFavoriteCallback(position: Int) {
        iImgPopupMenu?.onFavorite(position)
    }

    /**
     * Menu-triggered saves use the same download path as the toolbar button.
     */
    override fun onDownload(media: MediaEntity) {
        popupScope.launch {
            download(media)
        }
    }
    override fun onShowInChatCallback(position: Int) {
        iImgPopupMenu?.onShowInChat(position)
    }

    override fun onForwardCallback(position: Int, isMul: Boolean, items: String?) {
        iImgPopupMenu?.onForward(position, isMul, items)
    }

}
