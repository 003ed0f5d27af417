/*
 * Uploads a chat message's attachment on an IO coroutine and reports the outcome to an
 * IUploadAttacResultListener. uploadChatAttachment branches on msg.type. Images and videos first
 * have their width and height read from the local file. They then go either to the OSS upload
 * implementations or, when enable_document is off, to the unencrypted paths in this class.
 * File-like types go straight to FileOssUploadImpl. The unencrypted paths upload through
 * OssManager, set the content's url (and, for video, its cover) to a "file/preview/" path, and
 * store the url-to-local-path mapping in UrlLocalPathRepository before calling the listener.
 */
package com.lorvevan.wukongim.manager.message.attachment

import android.text.TextUtils
import com.chat.api.entity.message.WKMsg
import com.chat.api.entity.message.content.WKImageContent
import com.chat.api.entity.message.content.WKVideoContent
import com.chat.api.oss.OssManager
import com.chat.api.oss.callBack.IUploadAttacResultListener
import com.chat.api.oss.entity.UploadResult
import com.chat.api.oss.upload.file.FileOssUploadImpl
import com.chat.api.oss.upload.image.ImageOssUploadImpl
import com.chat.api.oss.upload.video.VideoOssUploadImpl
import com.chat.base.base.BaseApp
import com.chat.base.db.room.urlpath.UrlLocalPathRepository
import com.chat.base.global.OssFileType
import com.chat.base.global.WKConfig
import com.chat.base.util.MediaHelp
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKLoggerUtils
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Delegating CoroutineScope to MainScope means launch() here runs in a Main-dispatcher scope with
 * a SupervisorJob, and this class never cancels it, so uploads are not tied to any screen.
 */
class MessageAttachmentUploadHelp private constructor() : CoroutineScope by MainScope() {
    /**
     * Returns true only when localPath is non-empty and names an existing non-empty file, and only
     * then writes width and height; an exception is printed and yields false, leaving the
     * dimensions unchanged.
     */
    private fun getImageInfo(content: WKImageContent): Boolean {
        if (TextUtils.isEmpty(content.localPath)) return false
        try {
            val file = File(content.localPath)
            if (file.exists() && file.length() > 0) {
                val size = MediaHelp.INSTANCE.getImageSize(content.localPath)
                content.width = size.first
                content.height = size.second
                return true
            }
            return false
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Same contract as getImageInfo, except that the existence check is on coverLocalPath while
     * the dimensions are measured from the video at localPath, so a missing cover file returns
     * false without measuring the video.
     */
    private fun getVideoInfo(content: WKVideoContent): Boolean {
        if (TextUtils.isEmpty(content.localPath)) return false;
        try {
            val file = File(content.coverLocalPath)
            if (file.exists() && file.length() > 0) {
                val size = MediaHelp.INSTANCE.getVideoSize(content.localPath)
                content.width = size.first
                content.height = size.second
                return true
            }
            return false
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    fun uploadChatAttachment(msg: WKMsg, listener: IUploadAttacResultListener) {
        // OssManager's exception handler is combined with Dispatchers.IO, so file checks and size
        // probing stay off the main thread.
        launch(Dispatchers.IO + OssManager.getExceptionHandler()) {
            // Message types: 2 image, 5 video, 3/4/6/8 uploaded as plain files
            when (msg.type) {
                2 -> {
                    // The boolean result is not checked: the upload goes ahead even if the
                    // dimensions could not be read, with width and height left as they were.
                    getImageInfo(msg.baseContentMsgModel as WKImageContent)
                    // enable_document false selects the unencrypted upload and true selects
                    // ImageOssUploadImpl; the video branch below tests the flag the other way
                    // round but gives the same mapping.
                    if (!WKConfig.getInstance().appConfig.enable_document) {
                        // this is the launched coroutine's scope, so the OssManager upload runs
                        // under this launch's job.
                        uploadUnEncryptedImage(this, msg, listener)
                    } else {
                        ImageOssUploadImpl().uploadImage(msg, listener)
                    }
                }

                5 -> {
                    getVideoInfo(msg.baseContentMsgModel as WKVideoContent)
                    if (WKConfig.getInstance().appConfig.enable_document) {
                        VideoOssUploadImpl().uploadVideoFile(msg, listener)
                    } else {
                        uploadUnEncryptedVideo(this, msg, listener)
                    }
                }

                3, 4, 6, 8 ->
                    FileOssUploadImpl().uploadMediaFile(msg, listener)

                else -> listener.onUploadResult(false, msg.baseContentMsgModel)
            }
        }
    }

    /**
     * Uploads the image file as-is along with its width and height. On success, url becomes
     * "file/preview/" plus the returned path, so a path of "a/b.jpg" gives "file/preview/a/b.jpg".
     */
    fun uploadUnEncryptedImage(
        scope: CoroutineScope, msg: WKMsg,
        listener: IUploadAttacResultListener
    ) {
        val content = msg.baseContentMsgModel as WKImageContent
        WKLoggerUtils.instance.tag("MessageAttachmentUploadHelp").d("兼容老版本 上传不加密图片 " + content.localPath)
        OssManager.uploadSingleFileByLifecycleScope(
            BaseApp.context,
            scope,
            msg.channelID,
            msg.channelType,
            content.width,
            content.height,
            OssFileType.chat,
            File(content.localPath),
            object : OssManager.OssUploadCallback {
                override fun onResult(result: UploadResult) {
                    if (result.isSuccess) {
                        content.url = "file/preview/${result.path}"
                        // The database write runs in a fresh MainScope coroutine. The finally
                        // block reports success even when the insert throws, so a failed cache
                        // write never turns a finished upload into a failure.
                        MainScope().launch {
                            try {
                                val mUrlLocalPathEntityDb = UrlLocalPathRepository.getInstance(
                                    BaseApp.context, UserSpUtils.uid
                                )
                                // Maps the remote url back to the local file so the local copy can
                                // be found from the url later.
                                mUrlLocalPathEntityDb.insertOrUpdate(content.url, content.localPath)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                WKLoggerUtils.instance.tag("MessageAttachmentUploadHelp")
                                    .e("上传图片到数据库失败 " + e.message)
                            } finally {
                                listener.onUploadResult(true, content)
                            }
                        }
                    } else listener.onUploadResult(false, content)
                }

                // Only one file is uploaded, so the batch completion callback has nothing to do.
                override fun allSuccess(
                    absolutePaths: List<String>,
                    sources: List<File>
                ) = Unit

                override fun onProgress(currentSize: Long, totalSize: Long) {
                    // currentSize is stored on the content before forwarding, so anything holding
                    // the same content object sees the progress.
                    content.currentSize = currentSize
                    listener.onProgress(currentSize, totalSize, content)
                }
            }
        )
    }

    /**
     * Runs two sequential uploads: first the cover image with the video's width and height, then,
     * only after that succeeds, the video file with null dimensions. If the cover upload fails,
     * the chain stops and the video is never sent.
     */
    private fun uploadUnEncryptedVideo(
        scope: CoroutineScope, msg: WKMsg,
        listener: IUploadAttacResultListener
    ) {
        val content = msg.baseContentMsgModel as WKVideoContent
        WKLoggerUtils.instance.tag("MessageAttachmentUploadHelp")
            .d("兼容老版本 上传不加密视频 " + content.localPath)
        OssManager.uploadSingleFileByLifecycleScope(
            BaseApp.context, scope,
            msg.channelID, msg.channelType, content.width, content.height, OssFileType.chat, File(content.coverLocalPath),
            object : OssManager.OssUploadCallbackAdapter() {
                override fun onResult(result: UploadResult) {
                    if (result.isSuccess) {
                        // cover is set before the video upload starts, so if the video upload then
                        // fails, the content keeps the new cover but has no url.
                        content.cover = "file/preview/${result.path}"
                        OssManager.uploadSingleFileByLifecycleScope(
                            BaseApp.context, scope,
                            msg.channelID, msg.channelType, null, null, OssFileType.chat, File(content.localPath),
                            object : OssManager.OssUploadCallbackAdapter() {
                                override fun onResult(result: UploadResult) {
                                    if (result.isSuccess) {
                                        content.url = "file/preview/${result.path}"
                                        MainScope().launch {
                                            try {
                                                val mUrlLocalPathEntityDb = UrlLocalPathRepository.getInstance(
                                                    BaseApp.context, UserSpUtils.uid
                                                )
                                                // Both the video's and the cover's local paths are
                                                // stored against the video url.
                                                mUrlLocalPathEntityDb.insertOrUpdate(
                                                    content.url,
                                                    content.localPath,
                                                    content.coverLocalPath
                                                )
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                                WKLoggerUtils.instance.tag("MessageAttachmentUploadHelp")
                                                    .e("上传视频路径到数据库失败 " + e.message)
                                            } finally {
                                                listener.onUploadResult(true, content)
                                            }
                                        }
                                    } else listener.onUploadResult(false, content)
                                }

                                override fun onProgress(currentSize: Long, totalSize: Long) {
                                    content.currentSize = currentSize
                                    listener.onProgress(currentSize, totalSize, content)
                                }
                            }
                        )
                    } else listener.onUploadResult(false, msg.baseContentMsgModel)
                }

            })
    }

    companion object {
        @JvmStatic
        val instance: MessageAttachmentUploadHelp by lazy { MessageAttachmentUploadHelp() }
    }
}
