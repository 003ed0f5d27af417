/*
 * Turns a local image on a chat message into scaled copies, records each copy's size on the
 * message content, then encrypts and uploads the copies to OSS one after another. uploadImage
 * checks the content, asks ImageScaleProcessor for the original, medium and small copies and
 * collects them as UploadImage entries. It then hands that list to uploadImage2Oss along with a
 * callback object that counts each file's outcome. That callback picks which uploaded path becomes
 * the message url. Once every file has reported, it clears needUpload and gives the listener a
 * single final result.
 */
package com.chat.api.oss.upload.image

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.chat.api.entity.message.WKMediaMessageContent
import com.chat.api.entity.message.WKMsg
import com.chat.api.entity.message.content.PhotoSize
import com.chat.api.entity.message.content.WKImageContent
import com.chat.api.media.MediaLocalPathStore
import com.chat.api.oss.OssHelp
import com.chat.api.oss.OssManager
import com.chat.api.oss.callBack.IUploadAttacResultListener
import com.chat.api.oss.entity.ChatImageUploadResult
import com.chat.api.oss.upload.UploadOssType
import com.chat.base.global.ImageScaleProcessor
import com.chat.base.util.DateUtils
import com.chat.base.util.OssUtil
import com.chat.base.util.WKLoggerUtils
import com.glide.GlideApp.SecureMediaEncryptor
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Has no fields of its own, so each uploadImage call keeps its counters inside its own callback
 * object and calls share no counts.
 */
internal class ImageOssUploadImpl {

    /**
     * Once an upload fully succeeds, needUpload is set to false, so calling again for the same
     * content skips the upload and reports success at once.
     */
    fun needsUpload(content: WKMediaMessageContent): Boolean {
        return content.hasLocalUploadFile() && content.needUpload
    }

    /**
     * 上传图片
     */
    suspend fun uploadImage(msg: WKMsg, listener: IUploadAttacResultListener) {
        val messageContent = msg.baseContentMsgModel
        // Any content that is not a WKImageContent, null included, makes the upload fail at once.
        val imageContent = messageContent as? WKImageContent

        if (imageContent == null) {
            //内容为空直接返回失败
            listener.onUploadResult(false, messageContent)
            return
        }

        if (!needsUpload(imageContent)) {
            //不需要上传直接返回成功
            listener.onUploadResult(true, imageContent)
            return
        }

        // The same file type goes to the scaler and to UploadOssType.Image, so both see one value.
        val type = OssHelp.getOssFileType(msg)

        val fileLocalPath = imageContent.localPath
        val file = File(fileLocalPath)
        // The hash is taken from the source file and shared by every scaled copy, including the
        // UploadImage entries and the local path mapping.
        val hash = OssUtil.getFileHash(file)
        imageContent.hash = hash

        if (!file.exists()) {
            listener.onUploadResult(false, imageContent)
            return
        }

        // 通知开始图片压缩
        listener.onStartCompress(imageContent)

        val generatedImages: ImageScaleProcessor.ProcessResult =
            ImageScaleProcessor.generateScaledImages(
                file.absolutePath,
                hash,
                type,
                imageContent.isOriginal
            )

        WKLoggerUtils.getInstance().tag(TAG).d(
            "原图：" + generatedImages.original +
                    "  中图：" + generatedImages.medium +
                    "   小图：" + generatedImages.small
        )

        // Filled in the order original, medium, small; uploadImage2Oss uploads in this list order.
        val files: MutableList<UploadImage> = ArrayList()

        val original = generatedImages.original
        if (original != null) {
            WKLoggerUtils.getInstance().tag(TAG).d("图片压缩完成，有原图")
            val originalFile = File(original.filePath)
            val originalSize = PhotoSize(
                original.height,
                original.size,
                PhotoSize.Size.Original.type,
                original.width,
                original.extension
            )
            files.add(
                UploadImage(
                    originalFile,
                    hash,
                    originalSize
                )
            )
            imageContent.mimeType = original.extension
            // The photos map is replaced only when an original copy exists; the medium and small
            // entries below are added to whatever map the content holds at that point.
            imageContent.photos = HashMap()
            imageContent.photos[PhotoSize.Size.Original.type] = originalSize
        }

        val medium = generatedImages.medium
        if (medium != null) {
            val mediumSize = PhotoSize(
                medium.height,
                medium.size,
                PhotoSize.Size.Middle.type,
                medium.width,
                medium.extension
            )
            files.add(
                UploadImage(
                    File(medium.filePath),
                    hash,
                    mediumSize
                )
            )
            imageContent.photos[PhotoSize.Size.Middle.type] = mediumSize
        }

        val small = generatedImages.small
        if (small != null) {
            val smallSize = PhotoSize(
                small.height,
                small.size,
                PhotoSize.Size.Small.type,
                small.width,
                small.extension
            )
            files.add(
                UploadImage(
                    File(small.filePath),
                    hash,
                    smallSize
                )
            )
            imageContent.photos[PhotoSize.Size.Small.type] = smallSize
        }

        // The client is checked only after scaling, so a missing client fails the upload after the
        // copies have been made.
        val ossClient = OssManager.getOssClient()
        if (ossClient == null) {
            listener.onUploadResult(false, imageContent)
            return
        }

        if (files.isEmpty()) {
            listener.onUploadResult(false, imageContent)
            return
        }
        // Sum of the byte sizes of the copies, used as the progress total; for example, sizes
        // 300000, 80000 and 10000 give 390000.
        var allImageSize = 0
        for (uploadImage in files) {
            allImageSize += uploadImage.photoSize.size
        }

        uploadImage2Oss(
            UploadOssType.Image(msg.channelID!!, msg.channelType, type, null, null),
            files,
            ossClient,
            object : ChatOssUploadImageCallback {
                // These counters belong to this one upload and are updated from onImageUploaded.
                private var successCount = 0
                private var failCount = 0
                var uploadSize = 0L
                // Captured once, so the final result fires when the number of reports matches the
                // number of files queued.
                private val totalFilesSize = files.size

                override fun onImageUploaded(result: ChatImageUploadResult) {
                    if (result.isSuccess) {
                        successCount++
                        uploadSize += result.uploadImage.photoSize.size.toLong()
                        imageContent.currentSize = uploadSize
                        WKLoggerUtils.getInstance().tag(TAG).d(
                            "上传结果: " + result.path + "  进度 " + imageContent.currentSize +
                                    "/" + allImageSize + "  个数 " + successCount +
                                    "/" + totalFilesSize
                        )
                        val type = result.uploadImage.photoSize.type

                        // The original's path becomes the url only when isOriginal is set, and the
                        // middle copy's path only when it is not. The small copy never sets the
                        // url, so if the chosen copy is missing or fails, the url is not set here.
                        if (type == PhotoSize.Size.Original.type) {
                            if (imageContent.isOriginal) {  //如果原图上传成功更新mediaMessageContent
                                imageContent.url = result.path

                                // 维护本地映射服务
                                urlLocalPathRepInsertOrUpdate(hash, imageContent)
                            }
                        } else if (type == PhotoSize.Size.Middle.type) {
                            if (!imageContent.isOriginal) { //如果中图上传成功更新mediaMessageContent
                                imageContent.url = result.path

                                // 维护本地映射服务
                                urlLocalPathRepInsertOrUpdate(hash, imageContent)
                            }
                        } else if (type == PhotoSize.Size.Small.type) {
                            // 预留小图逻辑
                        }
                        // Stores the uploaded copy's PhotoSize under its type key; this is the
                        // same object that was put in the map before uploading.
                        imageContent.photos[result.uploadImage.photoSize.type] =
                            result.uploadImage.photoSize

                        // 发送进度通知
                        listener.onProgress(
                            imageContent.currentSize,
                            allImageSize.toLong(),
                            imageContent
                        )
                    } else {
                        failCount++
                    }

                    // Every file reports once on each path through uploadImage2Oss, so the final
                    // check fires on the last report. For example, with 3 files, 2 successes and 1
                    // failure give 3, and the result is false.
                    val compeletCount = successCount + failCount
                    //最终结果回调
                    if (compeletCount == totalFilesSize) {
                        if (failCount == 0) {
                            WKLoggerUtils.getInstance().tag(TAG)
                                .d("OssManager", "所有图片上传完成，所有" + totalFilesSize + "个文件上传成功")

                            //图片为什么不返回所有路径，因为图片会上传三张(原图，中图，小图)

                            //上传成功后更新发送状态
                            imageContent.hash = result.uploadImage.hash
                            imageContent.needUpload = false
                            listener.onUploadResult(true, imageContent)
                        } else {
                            listener.onUploadResult(false, imageContent)
                        }
                    }
                }

                override fun allSuccess(
                    paths: List<String>,
                    results: List<ChatImageUploadResult>
                ) {
                }

                // The throttled byte progress from uploadImage2Oss ends here; the listener gets
                // progress only from onImageUploaded, once per finished file.
                override fun onProgress(current: Long, total: Long) {

                }
            }
        )
    }

    /**
     * Not a suspend function: it blocks the calling thread on each put request, so files upload
     * one at a time in list order and their reports arrive in that order.
     */
    fun uploadImage2Oss(
        image: UploadOssType.Image,
        files: MutableList<UploadImage>,
        oss: OSS,
        callback: ChatOssUploadImageCallback
    ) {
        for (uploadImage in files) {
            // The object key is the path from OssHelp plus the file name, and the encryption key
            // below is derived from this same key.
            val objectKey = OssHelp.getImageUploadPath(uploadImage) + // 图片存储路径
                    uploadImage.file.name
            try {

                // The whole file is read into memory and encrypted before the request is built, so
                // memory use grows with the image size.
                val secretKey =
                    SecureMediaEncryptor.parseFileName(objectKey) // 密钥
                // 1. 读取图片数据
                val imageData = uploadImage.file.readBytes()

                val encryptedData =
                    SecureMediaEncryptor.encryptData(imageData, secretKey)
                //创建上传请求
                val bucket = OssManager.getBucket()
                // The bucket is fetched for each file, and a missing bucket counts as a failure
                // for that file before the loop moves on.
                if (bucket == null) {
                    callback.onImageUploaded(ChatImageUploadResult(false, objectKey, uploadImage))
                    continue
                }

                val put = PutObjectRequest(bucket, objectKey, encryptedData)
                // 上传进度回调
                // 使用带限流的进度监听（200毫秒最多更新一次）
                var lastProgressTime = System.currentTimeMillis()
                put.setProgressCallback { request, currentSize, totalSize ->
                    val currentTime = System.currentTimeMillis()
                    if (currentTime - lastProgressTime >= 200) {
                        lastProgressTime = currentTime
                        callback.onProgress(currentSize, totalSize)
                    }
                }
                // The upload runs asynchronously, and either onSuccess or onFailure reports this
                // file's outcome through the callback.
                val task = oss.asyncPutObject(
                    put,
                    object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                        override fun onSuccess(
                            request: PutObjectRequest,
                            result: PutObjectResult
                        ) {
                            WKLoggerUtils.getInstance().d(
                                "5、oss时间上传成功",
                                "时间：" + DateUtils.getInstance()
                                    .time2DateStr(System.currentTimeMillis())
                            )
                            callback.onImageUploaded(
                                ChatImageUploadResult(
                                    true,
                                    objectKey,
                                    uploadImage
                                )
                            )
                            WKLoggerUtils.getInstance().d("上传图片成功", "图片Path：$objectKey")
                        }

                        override fun onFailure(
                            request: PutObjectRequest,
                            clientException: ClientException?,
                            serviceException: ServiceException?
                        ) {
                            WKLoggerUtils.getInstance().d("上传文件失败", "图片Path：$objectKey")
                            clientException?.printStackTrace()
                            serviceException?.printStackTrace()
                            callback.onImageUploaded(ChatImageUploadResult(false, objectKey, uploadImage))
                        }
                    })
                // Waits for this put to finish before the next file starts, which keeps the
                // uploads one at a time.
                task.waitUntilFinished()
            } catch (e: Exception) {
                WKLoggerUtils.getInstance().tag(TAG).d(
                    "OssManager",
                    "Failed to get Image path:" + uploadImage.file.absolutePath + " " + e.message
                )
                callback.onImageUploaded(ChatImageUploadResult(false, objectKey, uploadImage))
            }
        }
    }


    /**
     * The photoSize type decides which url rule applies in the callback, and its size feeds the
     * progress totals.
     */
    data class UploadImage(
        val file: File,
        val hash: String,
        val photoSize: PhotoSize
    )

    /**
     * Gets one onImageUploaded call per file from uploadImage2Oss, and throttled byte progress
     * through onProgress.
     */
    interface ChatOssUploadImageCallback {

        fun onProgress(current: Long, total: Long)

        fun onImageUploaded(
            result: ChatImageUploadResult
        )

        fun allSuccess(
            paths: List<String>,
            results: List<ChatImageUploadResult>
        )
    }

    /**
     * Launched on MainScope, which runs on the main dispatcher, and not awaited, so the upload
     * carries on before the store write finishes.
     */
    fun urlLocalPathRepInsertOrUpdate(hash: String, content: WKImageContent) {
        MainScope().launch {
            MediaLocalPathStore.INSTANCE.insertOrUpdate(hash, content.localPath, "")
        }
    }

    companion object {
        const val TAG = "ImageOssUploadImpl"
    }


}
