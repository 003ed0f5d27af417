/*
 * Builds and runs the long-press action menu for a media preview, then carries out the chosen
 * action. showLongClickDialog builds top and bottom item lists from MediaViewConfig flags and the
 * entity, and shows a MediaPreviewToolBarDialog. It also starts QR detection and routes each
 * selection through handleMenuItemClick, which matches on the item's label text. Forwarding turns
 * the entity into an image or video message, opens a chat chooser and sends one message per chosen
 * channel. Sharing first gets a local file, by downloading, exporting from cache or loading with
 * Glide, then hands its URI to ShareUtil. QR detection runs asynchronously and adds or removes a
 * scan item on the current dialog, keeping qrBitmap and showUrl for the later scan action.
 */
package com.chat.base.help

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.media.MediaEntity
import com.chat.api.entity.message.WKMediaMessageContent
import com.chat.api.entity.message.WKMsgSetting
import com.chat.api.entity.message.content.WKImageContent
import com.chat.api.entity.message.content.WKVideoContent
import com.chat.api.help.MediaUrlHelp
import com.chat.base.R
import com.chat.base.base.BaseApp
import com.chat.base.capability.choosechat.ChooseChatCallback
import com.chat.base.capability.choosechat.ChooseChatCapabilityManager
import com.chat.base.capability.choosechat.ChooseChatRequest
import com.chat.base.capability.editmsg.EditMsgCapabilityManager
import com.chat.base.capability.editmsg.EditMsgMenu
import com.chat.base.capability.qrcode.ParseQrCodeMenu
import com.chat.base.capability.qrcode.QrCodeCapabilityManager
import com.chat.base.dialog.MediaPreviewToolBarDialog
import com.chat.base.entiry.MediaViewConfig
import com.chat.base.ext.getExternalCache
import com.chat.base.global.GlobalConfig
import com.chat.base.util.FileUtil
import com.chat.base.util.M3u8DownLoadUtil
import com.chat.base.util.M3u8EncryptionUtil
import com.chat.base.util.ShareUtil
import com.chat.base.util.VideoCacheUtils
import com.chat.base.util.WKLoggerUtils
import com.chat.base.util.WKToastUtils
import com.chat.base.util.saveBitmapToCache
import com.chat.base.utils.ImageUtils
import com.chat.base.utils.UriUtils
import com.glide.GlideApp.GlideApp
import com.glide.GlideApp.UrlReplaceUtils
import com.google.android.material.snackbar.Snackbar
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.ImageViewerPopupView
import com.lorvevan.wukongim.manager.message.MsgManagerKt
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 长按菜单拆分类
 */
class MediaMenuHelper(
    private val activity: FragmentActivity,
    private val config: MediaViewConfig,
    private val lifecycleScope: CoroutineScope,
    private val popupCallback: PopupCallback
) {

    /**
     * Hooks into the host viewer: this helper calls them for the actions it does not carry out
     * itself, such as download, favorite and show-in-chat, and to fetch the popup view used for QR
     * bitmap capture.
     */
    interface PopupCallback {
        fun dismiss()

        fun getCurrentPosition(): Int

        fun getPopupView(): BasePopupView?

        fun onDownload(entity: MediaEntity);

        fun onFavoriteCallback(position: Int)

        fun onShowInChatCallback(position: Int)

        fun onForwardCallback(position: Int, toMerge: Boolean, source: String?)
    }

    /**
     * Replaced on each long press and cleared by dismissMenu. QR results add or remove items on
     * whichever dialog is stored here when they arrive.
     */
    private var mediaPreviewToolBarDialog: MediaPreviewToolBarDialog? = null
    /**
     * Set only when QR parsing returns non-empty content. It is then passed to the scan action
     * together with showUrl.
     */
    private var qrBitmap: Bitmap? = null

    /** 当前用于二维码识别的图片 URL，传给 ParseQrCodeMenu */
    private var showUrl = ""

    /** 获取媒体在 OSS 上的路径 */
    fun getFileOssPath(entity: MediaEntity): String {
        // Picks the source URL. Type 5 uses videoUrl. Other types use originalUri (falling back to
        // middleUri) when isOriginalImage is set, and middleUri otherwise. Null values become an
        // empty string.
        val ossPath = if (entity.type == 5) entity.videoUrl ?: "" else if (entity.isOriginalImage) {
            entity.originalUri ?: entity.middleUri ?: ""
        } else {
            entity.middleUri ?: ""
        }
        // When "file/preview" occurs, everything from it onward is kept, so
        // ".../x/file/preview/a.jpg" gives "file/preview/a.jpg". Otherwise stripPreviewPrefix
        // decides. handleForward treats a blank result as expired media.
        val index = ossPath.indexOf("file/preview")
        return if (index != -1) {
            ossPath.substring(index)
        } else {
            MediaUrlHelp.stripPreviewPrefix(ossPath)
        }
    }

    /**
     * The item is cast to MediaEntity without a check, so any other type throws
     * ClassCastException. The position and source are captured for the selection listener.
     */
    fun showLongClickDialog(position: Int, item: Any, source: String? = "") {
        // 确保 item 是 MediaEntity 类型，以便访问 type、videoUrl、middleUri 等属性
        val entity = item as MediaEntity

        // The top row can hold forward, favorite and share; the bottom row can hold edit, save and
        // show-in-chat. Each item appears only when its config flag is set.
        val topTypeList = mutableListOf<MediaPreviewToolBarDialog.SelectTypeItem>()
        val bottomTypeList = mutableListOf<MediaPreviewToolBarDialog.SelectTypeItem>()
        if (config.showForward) {
            topTypeList.add(
                MediaPreviewToolBarDialog.SelectTypeItem(
                    activity.getString(R.string.forward),
                    R.mipmap.ic_media_share_msg,
                    false
                )
            )
        }
        if (config.showFavorite) {
            topTypeList.add(
                MediaPreviewToolBarDialog.SelectTypeItem(
                    activity.getString(R.string.favorite),
                    R.mipmap.ic_media_collect,
                    false
                )
            )
        }
        if (config.showShare) {
            topTypeList.add(
                MediaPreviewToolBarDialog.SelectTypeItem(
                    activity.getString(R.string.share),
                    R.mipmap.ic_media_share,
                    false
                )
            )
        }
        // Edit is offered only for type 2, the same type that handleForward builds as an image
        // message.
        if (config.showEdit && entity.type == 2) {
            bottomTypeList.add(
                MediaPreviewToolBarDialog.SelectTypeItem(
                    activity.getString(R.string.str_edit),
                    R.mipmap.ic_media_edit_msg,
                    false
                )
            )
        }
        if (config.showSave) {
            // The save label depends on the type. handleMenuItemClick dispatches on label text, so
            // both labels must stay in its save branch.
            val saveText =
                if (entity.type == 2) activity.getString(R.string.seat_save_pic) else activity.getString(
                    R.string.seat_save_video
                )
            bottomTypeList.add(
                MediaPreviewToolBarDialog.SelectTypeItem(
                    saveText,
                    R.mipmap.ic_media_save_image,
                    false
                )
            )
        }
        // Show-in-chat is added only when flame is 0.
        if (config.showShowInChat && entity.flame == 0) {
            bottomTypeList.add(
                MediaPreviewToolBarDialog.SelectTypeItem(
                    activity.getString(R.string.show_in_chat),
                    R.mipmap.ic_media_location_msg,
                    true
                )
            )
        }

        // A new dialog is built from the lists above on every long press, after any shown one is
        // dismissed.
        mediaPreviewToolBarDialog?.takeIf { it.isAdded }?.dismissAllowingStateLoss()
        mediaPreviewToolBarDialog = MediaPreviewToolBarDialog.newInstance(topTypeList, bottomTypeList)

        if (mediaPreviewToolBarDialog?.isAdded == true) {
            mediaPreviewToolBarDialog?.dismiss()
        }
        // On a destroyed activity the dialog is not shown. It is still stored, so the listener and
        // any QR result below attach to it.
        if (!activity.isDestroyed) {
            mediaPreviewToolBarDialog?.show(activity.supportFragmentManager, "")
        }


        // Detection starts once the dialog exists, so a scan item found later can be appended to
        // it.
        handleQrCodeDetection(entity, source)


        // The listener captures this long press's entity, position and source. A later long press
        // installs a new dialog with its own listener.
        mediaPreviewToolBarDialog?.setOnSelectedListener(object :
            MediaPreviewToolBarDialog.OnSelectedListener {
            override fun invoke(item: MediaPreviewToolBarDialog.SelectTypeItem) {
                handleMenuItemClick(item, entity, position, source)
            }
        })

    }

    private fun handleMenuItemClick(
        item: MediaPreviewToolBarDialog.SelectTypeItem,
        entity: MediaEntity,
        position: Int,
        source: String?
    ) {
        // Dispatch compares item.text with the localized strings. A label matching no branch does
        // nothing, and labels that share the same text take the first matching branch.
        when (item.text) {
            activity.getString(R.string.forward) -> handleForward(entity)
            activity.getString(R.string.favorite) -> popupCallback.onFavoriteCallback(position)
            activity.getString(R.string.share) -> handleOutShare(entity)
            activity.getString(R.string.str_edit) -> {
                // A null or empty localPath falls back to the URI. If that is missing too, the
                // expired toast is shown.
                val localPath = entity.localPath.orEmpty().ifEmpty {
                    if (entity.isOriginalImage) {
                        entity.originalUri
                    } else {
                        entity.middleUri
                    }
                } ?: ""
                if (localPath.isBlank()) {
                    WKToastUtils.getInstance().showToastFail(BaseApp.context.getString(R.string.media_expired))
                    return
                }
                // Editing gets a local path or a URI string, whichever the fallback above
                // produced.
                EditMsgCapabilityManager.edit(EditMsgMenu(localPath, activity))
            }

            // Every save label is handed to the host's onDownload. Saving itself is not done here.
            activity.getString(R.string.save_img), activity.getString(R.string.seat_save_pic), activity.getString(
                R.string.seat_save_video
            ) -> popupCallback.onDownload(entity)

            // Reports the position to the host, then closes the viewer.
            activity.getString(R.string.show_in_chat) -> {
                popupCallback.onShowInChatCallback(position)
                popupCallback.dismiss()
            }

            activity.getString(R.string.scan_qr_code) -> {
                // Marks a circle scan only when config.source is exactly "circle".
                GlobalConfig.INSTANCE.setIsCircleScan(config.source == "circle")
                // The scan needs an AppCompatActivity. Any other FragmentActivity throws
                // ClassCastException here.
                val act = activity as AppCompatActivity
                // Reuses the bitmap and showUrl kept by QR detection rather than capturing the
                // image again. It passes true where the detection call passes false.
                QrCodeCapabilityManager.parse(
                    ParseQrCodeMenu(
                        act,
                        qrBitmap,
                        true,
                        source,
                        null,
                        showUrl
                    )
                )
            }
        }
    }

    /**
     * A blank OSS path shows the expired toast and never opens the chat chooser.
     */
    private fun handleForward(entity: MediaEntity) {
        val ossPath = getFileOssPath(entity)
        if (ossPath.isBlank()) {
            WKToastUtils.getInstance()
                .showToastFail(BaseApp.context.getString(R.string.media_expired))
            return
        }

        val msgContent: WKMediaMessageContent

        // Type 2 becomes an image message. Every other type is built as a video message.
        if (entity.type == 2) { // 图片
            msgContent = WKImageContent().also { imgMsg ->
                imgMsg.needUpload =
                    !entity.localPath.isNullOrEmpty() && entity.middleUri.isNullOrEmpty()
                imgMsg.url = ossPath
                imgMsg.width = entity.width
                imgMsg.height = entity.height
                imgMsg.size = entity.size
                imgMsg.localPath = entity.localPath // 转发信息localPath对应 原图  url对应压缩图(切记)
                imgMsg.isOriginalImage = entity.isOriginalImage
                imgMsg.isOriginal = entity.isOriginalImage
                imgMsg.hash = entity.hash // 原图hash
                // The photos map is copied into a new HashMap, so later changes to the entity's
                // map do not reach the message.
                imgMsg.photos = HashMap(entity.photos)
            }
        } else { // 视频
            msgContent = WKVideoContent().also { videoMsg ->
                if (FileUtil.isFileExists(entity.coverLocalPath)) {
                    videoMsg.coverLocalPath = entity.coverLocalPath// 封面本地path
                }
                videoMsg.cover = MediaUrlHelp.stripPreviewPrefix(entity.cover)
                videoMsg.url = ossPath //原图URI
                videoMsg.width = entity.width
                videoMsg.height = entity.height
                videoMsg.size = entity.size
                // Duration is widened from the entity's value to Long as the message expects.
                videoMsg.second = entity.second.toLong()
                videoMsg.isOriginal = entity.isOriginalImage
                videoMsg.hash = entity.hash // 原图hash
                videoMsg.photos = HashMap(entity.photos)
                videoMsg.videos = HashMap(entity.videos)
                videoMsg.localPath = entity.localPath // 转发信息localPath对应 原视频  url对应压缩视频(切记)
            }
        }
        
        // 使用协程处理转发
        lifecycleScope.launch {
            forwardInternal(msgContent)
        }
    }

    /**
     * Videos take one of three routes: an m3u8 stream is downloaded to an mp4, an existing local
     * file is shared directly, and otherwise the player cache is exported to a file. Images are
     * shared from the local file, or else loaded with Glide and saved first.
     */
    @SuppressLint("CheckResult")
    private fun handleOutShare(entity: MediaEntity) {
        if (entity.type == 5) {
            if (entity.videoUrl.endsWith(".m3u8")) {
                // The saveVideo folder under the external cache is created before the download
                // writes a timestamp-named mp4 into it.
                val videoDir = File(activity.getExternalCache(), "saveVideo")
                if (!videoDir.exists()) {
                    videoDir.mkdirs()
                }
                lifecycleScope.launch {
                    M3u8DownLoadUtil.getInstance(activity)
                        .downloadEncryptedVideo(
                            activity,
                            UrlReplaceUtils.replaceUrl(entity.videoUrl),
                            "${videoDir.absolutePath}/${System.currentTimeMillis()}.mp4",
                            object : M3u8EncryptionUtil.TranscodeListener {
                                // Progress and errors are only logged. After an error no share
                                // sheet opens.
                                override fun onProgress(progress: Int, message: String) {
                                    WKLoggerUtils.getInstance()
                                        .d("视频转码进度 $progress   message:$message")
                                }

                                override fun onError(e: Exception) {
                                    e.printStackTrace()
                                    WKLoggerUtils.getInstance().d("视频转码错误:${e.message}")
                                }

                                // result.first is used as the output file path for building the
                                // share URI.
                                override fun onSuccess(result: Pair<String, File>) {
                                    val fileUri = UriUtils.getFileUri(activity, result.first)
                                    ShareUtil.shareVideo(activity, fileUri!!)
                                }

                            })
                }
                return
            }

            // An existing local video skips any download. A null URI shares nothing but still
            // returns.
            if (FileUtil.isFileExists(entity.localPath)) {
                val fileUri = UriUtils.getFileUri(activity, entity.localPath)
                if (fileUri != null) {
                    ShareUtil.shareVideo(activity, fileUri)
                }
                return
            }
            lifecycleScope.launch(Dispatchers.IO) {
                // The timestamp is read once, so the export target and the later URI point at the
                // same file.
                val time = System.currentTimeMillis()
                val exportExoPlayerCacheToFile = VideoCacheUtils.exportExoPlayerCacheToFile(
                    activity,
                    UrlReplaceUtils.replaceUrl(entity.videoUrl),
                    File(activity.getExternalCache(), "saveVideo/$time.mp4")
                )
                // A failed export is only logged, and nothing is shown to the user.
                if (exportExoPlayerCacheToFile) {
                    // The share is started back on the main dispatcher after the export ran on IO.
                    lifecycleScope.launch(Dispatchers.Main) {
                        val fileUri =
                            UriUtils.getFileUri(
                                activity,
                                activity.getExternalCache().absolutePath + "/saveVideo/$time.mp4"
                            )
                        ShareUtil.shareVideo(activity, fileUri!!)
                    }
                } else {
                    WKLoggerUtils.getInstance()
                        .d("分享视频失败，导出缓存失败")
                }
            }
        } else {
            // An image that exists locally is shared from that file without loading it.
            if (FileUtil.isFileExists(entity.localPath)) {
                val fileUri = UriUtils.getFileUri(activity, entity.localPath)
                ShareUtil.shareImage(activity, fileUri!!)
                return
            }

            // Otherwise the original or middle URI is loaded at full size, saved through
            // ImageUtils, and the saved path is shared.
            val uri = if (entity.isOriginalImage) entity.originalUri else entity.middleUri
            // 通过Glide获取Bitmap
            GlideApp.with(activity).asBitmap().load(uri)
                .into(object : CustomTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        ImageUtils.saveBitmap(activity, resource, true, object : ImageUtils.ISave {
                            override fun onResult(path: String) {
                                val fileUri = UriUtils.getFileUri(activity, path)
                                ShareUtil.shareImage(activity, fileUri!!)
                            }
                        })
                    }
                })
        }
    }

    @SuppressLint("CheckResult")
    private fun handleQrCodeDetection(entity: MediaEntity, source: String?) {
        // Detection runs only for type 2 when showScanQrCode is set. Otherwise no scan item is
        // ever added.
        if (config.showScanQrCode && entity.type == 2) {
            val popupView = popupCallback.getPopupView()
            // For an image viewer popup, the visible bitmap is captured on IO and written to cache
            // as PNG. Its path becomes showUrl. A null bitmap or a failed save ends the coroutine
            // without parsing.
            if (popupView is ImageViewerPopupView) {
                lifecycleScope.launch {
                    val bitmap = withContext(Dispatchers.IO) { popupView.getActualVisibleBitmap() }
                        ?: return@launch
                    val saveBitmapToCache = saveBitmapToCache(
                        activity, bitmap, "scanImage.png", Bitmap.CompressFormat.PNG, 100
                    )
                    showUrl = saveBitmapToCache ?: return@launch

                    invokeParseQrCode(bitmap, source)
                }

            } else {
                // Without that popup, middleUri is loaded at the size from calculateTargetSize.
                // showUrl is built from its width.
                val url = entity.middleUri
                val widthHeight = calculateTargetSize(url)
                val size = widthHeight.first
                showUrl = MediaUrlHelp.buildMediaUrl(entity.middleUri, size.toInt())
                // Glide resizes to the computed width and height, so parsing sees at most a
                // 1440-pixel long edge.
                GlideApp.with(activity).asBitmap().load(showUrl).override(widthHeight.first, widthHeight.second)
                    .into(object : CustomTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                        override fun onLoadCleared(placeholder: Drawable?) {
                            // 不用清理
                        }

                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            invokeParseQrCode(resource, source)
                        }
                    })
            }
        }
    }

    /**
     * 计算目标尺寸，长边缩放到1440，保持宽高比
     *
     * @param url 图片url
     * @return Pair<Int, Int>  第一个是宽，第二个是高
     */
    private fun calculateTargetSize(url: String): Pair<Int, Int> {
        // 解析URL中的宽度和高度，解析不到时默认 720x1440
        val regex = "@(\\d+)x(\\d+)$".toRegex()
        // A trailing suffix such as "@1080x1920" gives 1080 and 1920. A URL without it falls back
        // to 720x1440. Digits too large for Int throw NumberFormatException.
        val (targetWidth, targetHeight) = regex.find(url)?.destructured?.let { (widthStr, heightStr) ->
            widthStr.toInt() to heightStr.toInt()
        } ?: Pair(720, 1440)

        // 处理宽高比
        val originalRatio = targetWidth.toFloat() / targetHeight
        // Example 1080x1920: the ratio is 0.5625 and the image is not wider, so the result is 810
        // to 1440. For 2000x1000 the ratio is 2, giving 1440 to 720. A suffix "@100x0" makes the
        // ratio infinite and gives 1440 to 0.
        if (targetWidth > targetHeight) {
            // 宽 > 高，宽度设为1440，高度按比例缩放
            return 1440 to (1440f / originalRatio).toInt()
        }
        // 宽 <= 高，高度设为1440，宽度按比例缩放
        return (1440f * originalRatio).toInt() to 1440
    }

    /**
     * Parses the bitmap and reacts to the result on lifecycleScope after a 200 ms delay. Non-empty
     * content keeps the bitmap and appends the scan item. Empty content removes an item from the
     * current dialog.
     */
    private fun invokeParseQrCode(bitmap: Bitmap, source: String?) {
        val act = activity as AppCompatActivity
        QrCodeCapabilityManager.parse(
            ParseQrCodeMenu(
                act,
                bitmap,
                false,
                source,
                ParseQrCodeMenu.IResult { codeContentStr ->
                    lifecycleScope.launch {
                        delay(200)
                        if (!TextUtils.isEmpty(codeContentStr)) {
                            qrBitmap = bitmap
                            mediaPreviewToolBarDialog?.addSelectTypeItem(
                                MediaPreviewToolBarDialog.SelectTypeItem(
                                    text = activity.getString(R.string.scan_qr_code),
                                    R.mipmap.ic_media_scan_qrcode,
                                    true
                                )
                            )
                        } else {
                            mediaPreviewToolBarDialog?.removeSelectTypeItem()
                        }
                    }
                },
                showUrl
            )
        )
    }

    /**
     * Wraps the single message content in a chooser request. When channels are picked, a null list
     * is treated as empty, the content is logged and sending starts.
     */
    private fun forwardInternal(msgContent: WKMediaMessageContent) {
        // 显示选择聊天界面
        val chooseChatRequest = ChooseChatRequest().apply {
            messageContents = listOf(msgContent)
        }
        ChooseChatCapabilityManager.showForward(chooseChatRequest, ChooseChatCallback { channels ->
            val channelList = channels ?: emptyList()
            WKLoggerUtils.getInstance().tag("转发消息").d(
                """
                            forwardInternal ${msgContent.url}  
                            localPath:${msgContent.localPath} 
                            photos:${(msgContent as? WKImageContent)?.photos} 
                             videos:${(msgContent as? WKVideoContent)?.videos}
                             
                        """.trimIndent()
            )
            sendForwardMessages(msgContent, channelList)
        })
    }

    private fun sendForwardMessages(
        msgContent: WKMediaMessageContent,
        channels: List<WKChannel>
    ) {
        // An empty channel list sends nothing and shows no confirmation.
        if (channels.isNotEmpty()) {
            channels.forEach { channel ->
                val wkMsgSetting = WKMsgSetting()
                wkMsgSetting.receipt = channel.receipt
                MsgManagerKt.instance.sendMessage(msgContent, wkMsgSetting, channel.channelID, channel.channelType)
            }
            // Confirms with a 1000 ms Snackbar on the window's root view, or with a toast when
            // that root is not a ViewGroup.
            val contentView = activity.findViewById<View>(android.R.id.content)
            val rootView = contentView?.rootView
            if (rootView is ViewGroup) {
                Snackbar.make(rootView, activity.getString(R.string.forwarded), 1000)
                    .setAction("") { }
                    .show()
            } else {
                WKToastUtils.getInstance().showToastSuccess(activity.getString(R.string.forwarded))
            }
        }
    }

    /**
     * If the dialog is not added, this returns early and keeps the reference. Otherwise it
     * dismisses with state loss allowed, prints any exception and clears the reference.
     */
    fun dismissMenu() {
        mediaPreviewToolBarDialog?.let {
            if (!it.isAdded) {
                return
            }
            try {
                it.dismissAllowingStateLoss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            mediaPreviewToolBarDialog = null
        }
    }
}
