/*
 * Uploads a media message's local file to OSS and then sets the message's url to the uploaded
 * object. uploadMediaFile checks the content, the local file and the OSS client. It then passes a
 * one-file list and a callback from createMediaUploadCallback to uploadToOss. uploadToOss starts a
 * coroutine on a shared IO scope that runs uploadFile on each file in turn. uploadFile asks the
 * server for a remote path, puts the file into the bucket under that path, and reports progress
 * and results through OssUploadCallback, which updates the content and notifies the listener.
 */
package com.chat.api.oss.upload.file

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.chat.api.entity.message.WKMediaMessageContent
import com.chat.api.entity.message.WKMsg
import com.chat.api.net.RetrofitUtils
import com.chat.api.oss.OssHelp
import com.chat.api.oss.OssManager
import com.chat.api.oss.OssManager.OssUploadCallback
import com.chat.api.oss.callBack.IUploadAttacResultListener
import com.chat.api.oss.entity.UploadResult
import com.chat.api.oss.upload.UploadOssType
import com.chat.api.service.OssService
import com.chat.base.util.WKLoggerUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.io.File
import java.util.Objects

/**
 * 文件上传实现类
 */
class FileOssUploadImpl {
    /**
     * Created on first use by uploadFile, once per instance, through the companion's Retrofit
     * factory.
     */
    private val ossService by lazy { createOssService() }

    /**
     * 判断是否需要上传文件（url为空或长度为0）
     * @param mediaContent 媒体消息内容
     * @return true表示需要上传，false表示不需要上传
     */
    fun needsUpload(mediaContent: WKMediaMessageContent): Boolean {
        // Only url decides this: null or empty means upload. localPath and the needUpload flag are
        // not consulted.
        return mediaContent.url.isNullOrEmpty()
    }
    /**
     * 创建媒体文件上传回调
     * @param mediaContent 媒体消息内容
     * @param listener 上传结果监听器
     * @return OssUploadCallback 上传回调
     */
    private fun createMediaUploadCallback(
        mediaContent: WKMediaMessageContent,
        listener: IUploadAttacResultListener
    ): OssUploadCallback {
        // Adapts OSS-level events to the listener and changes the captured mediaContent in place,
        // so the listener always receives the same content object.
        return object : OssUploadCallback {
            override fun onProgress(current: Long, total: Long) {
                WKLoggerUtils.instance.d(
                    TRACE_TAG,
                    "media file upload progress current=$current total=$total localPath=${mediaContent.localPath.orEmpty()}"
                )
                // Set before notifying, so a listener reading mediaContent.currentSize sees the
                // value passed in this call.
                mediaContent.currentSize = current
                listener.onProgress(current, total, mediaContent)
            }

            override fun allSuccess(paths: List<String>, files: List<File>) {

            }

            override fun onResult(result: UploadResult) {
                WKLoggerUtils.instance.d(
                    TRACE_TAG,
                    "media file upload result success=${result.isSuccess} path=${result.path.orEmpty()} ${describeFile(result.file)}"
                )
                // 更新媒体消息的URL
                if (result.isSuccess) {
                    // The url is a relative preview route plus the server-issued path; for
                    // example, path "a/b.jpg" gives "file/preview/a/b.jpg". On failure the url
                    // stays untouched, so needsUpload still returns true on a later attempt.
                    mediaContent.url = "file/preview/${result.path}"
                    // 通知上传结果 - 成功
                    listener.onUploadResult(true, mediaContent)
                } else {
                    // 通知上传结果 - 失败
                    listener.onUploadResult(false, mediaContent)
                }
            }
        }
    }

    /**
     * Builds a one-line log summary. Each call queries the filesystem for existence, readability,
     * length and modification time, so it reflects the file's state at the moment of logging.
     */
    private fun describeFile(file: File?): String {
        if (file == null) return "file(null)"
        return buildString {
            append("file(path=")
            append(file.absolutePath)
            append(", exists=")
            append(file.exists())
            append(", isFile=")
            append(file.isFile)
            append(", canRead=")
            append(file.canRead())
            append(", length=")
            append(file.length())
            append(", lastModified=")
            append(file.lastModified())
            append(")")
        }
    }

    /**
     * Works in two phases: it asks the server for the object key, then puts the file under that
     * key in the bucket. Every exit shown (no bucket, put success, put failure, exception) ends in
     * callback.onResult carrying this file.
     */
    private suspend fun uploadFile(
        uploadType: UploadOssType.File,
        file: File,
        callback: OssUploadCallback,
        oss: OSS
    ) {
        try {
            WKLoggerUtils.instance.d(
                TRACE_TAG,
                "uploadFile request path channelID=${uploadType.channelId} channelType=${uploadType.channelType.toInt()} fileName=${file.name} type=${uploadType.type.value} ${describeFile(file)}"
            )
            // The server receives the channel id and type, the bare file name and the file type
            // code, and the returned path becomes the OSS object key.
            val baseHttpResult =
                ossService.getFilePath(
                    uploadType.channelId,
                    uploadType.channelType,
                    file.name,
                    uploadType.type.type
                )
            val path = baseHttpResult.path
            WKLoggerUtils.instance.tag("FileOssUploadImpl").d("4、oss时间获取path成功","时间："+System.currentTimeMillis())
            WKLoggerUtils.instance.d(
                TRACE_TAG,
                "uploadFile path success remotePath=$path ${describeFile(file)}"
            )
            // Read after the path request. A null bucket reports failure but still includes the
            // path obtained.
            val requestBucket = OssManager.getBucket()
            if (requestBucket == null) {
                WKLoggerUtils.instance.w(
                    TRACE_TAG,
                    "uploadFile abort: bucket empty remotePath=$path ${describeFile(file)}"
                )
                callback.onResult(UploadResult(false, path, file))
                return
            }

            WKLoggerUtils.instance.d(
                TRACE_TAG,
                "uploadFile put start bucket=$requestBucket remotePath=$path ${describeFile(file)}"
            )
            val putRequest = PutObjectRequest(
                requestBucket,
                path,
                file.absolutePath
            )
            // Throttle: progress goes to the callback at most once per 200 ms, counted from when
            // the request is built. With SDK ticks at 50, 120 and 210 ms, only the 210 ms tick
            // passes. A final tick that arrives within 200 ms of the last forwarded one is
            // dropped, so the callback may never see current equal to total.
            var lastReport = System.currentTimeMillis()
            putRequest.progressCallback = OSSProgressCallback { request, current, total ->
                val now = System.currentTimeMillis()
                if (now - lastReport >= 200) {
                    lastReport = now
                    WKLoggerUtils.instance.d(
                        TRACE_TAG,
                        "uploadFile progress remotePath=$path current=$current total=$total requestObject=${request?.objectKey.orEmpty()} ${describeFile(file)}"
                    )
                    callback.onProgress(current, total)
                }
            }

            // The completion callbacks run on the SDK's own thread, not on this coroutine, so
            // onResult and the listener are called from that thread.
            val result = oss.asyncPutObject(
                putRequest,
                object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                    override fun onSuccess(
                        request: PutObjectRequest?,
                        putObjectResult: PutObjectResult?
                    ) {
                        WKLoggerUtils.instance.tag("FileOssUploadImpl").d("5、oss时间上传成功","时间："+System.currentTimeMillis())
                        WKLoggerUtils.instance.d(
                            TRACE_TAG,
                            "uploadFile success remotePath=$path status=${putObjectResult?.statusCode ?: "null"} requestId=${putObjectResult?.requestId.orEmpty()} eTag=${putObjectResult?.eTag.orEmpty()} ${describeFile(file)}"
                        )
                        callback.onResult(UploadResult(true, path, file))
                        WKLoggerUtils.instance.tag("FileOssUploadImpl").d("上传文件成功","文件Path："+path)
                    }

                    override fun onFailure(
                        request: PutObjectRequest?,
                        e: ClientException?,
                        e1: ServiceException?
                    ) {
                        WKLoggerUtils.instance.tag("FileOssUploadImpl").d("上传文件失败","文件Path："+path)
                        WKLoggerUtils.instance.e(
                            TRACE_TAG,
                            "uploadFile failure remotePath=$path requestBucket=${request?.bucketName.orEmpty()} requestObject=${request?.objectKey.orEmpty()} clientMessage=${e?.message.orEmpty()} clientCause=${e?.cause?.javaClass?.name.orEmpty()}:${e?.cause?.message.orEmpty()} serviceStatus=${e1?.statusCode} serviceCode=${e1?.errorCode.orEmpty()} serviceRequestId=${e1?.requestId.orEmpty()} serviceHostId=${e1?.hostId.orEmpty()} serviceRaw=${e1?.rawMessage.orEmpty()} ${describeFile(file)}"
                        )
                        WKLoggerUtils.instance.e(TRACE_TAG, e)
                        WKLoggerUtils.instance.e(TRACE_TAG, e1)
                        e?.printStackTrace()
                        e1?.printStackTrace()
                        callback.onResult(UploadResult(false, path, file))
                    }
                })

            // Blocks this IO thread until the put ends. Because of this, uploadToOss uploads its
            // files one after another rather than at the same time.
            result.waitUntilFinished()
        } catch (e: Exception) {
            WKLoggerUtils.instance.tag("FileOssUploadImpl")
                .d("OssManager", "Failed to get file path: ${e.message}")

            WKLoggerUtils.instance.e(TRACE_TAG, "uploadFile exception message=${e.message.orEmpty()} ${describeFile(file)}")
            WKLoggerUtils.instance.e(TRACE_TAG, e)
            // The path is reported as empty here because the exception may occur before the server
            // has returned one.
            callback.onResult(UploadResult(false, "", file))
        }
    }

    /**
     * backgroundScope is shared by all instances. The SupervisorJob keeps one failing upload
     * coroutine from cancelling the others, and nothing shown cancels the scope.
     */
    companion object {
        const val TAG = "FileOssUploadImpl"
        private const val TRACE_TAG = "FileOssUploadTrace"
        // 后台协程作用域
        private val backgroundScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

        private fun createOssService(): OssService {
            return RetrofitUtils.createService(OssService::class.java)
        }
    }


    /**
     * 上传媒体文件
     * @param msg 消息对象
     * @param listener 上传结果监听器
     */
    suspend fun uploadMediaFile(msg: WKMsg, listener: IUploadAttacResultListener) {
        WKLoggerUtils.instance.d(
            TRACE_TAG,
            "uploadMediaFile start msgClientSeq=${msg.clientSeq} channelID=${msg.channelID} channelType=${msg.channelType.toInt()}"
        )
        // 检查是否是媒体消息
        val content = msg.baseContentMsgModel
        // Content that is not a media message fails right away and is passed on as it is, possibly
        // null.
        if (content !is WKMediaMessageContent) {
            WKLoggerUtils.instance.w(
                TRACE_TAG,
                "uploadMediaFile abort: content is not WKMediaMessageContent content=${msg.baseContentMsgModel?.javaClass?.name.orEmpty()}"
            )
            listener.onUploadResult(false, msg.baseContentMsgModel)
            return
        }

        // 检查是否需要上传（url为空或长度为0才需要上传）
        if (!needsUpload(content)) {
            WKLoggerUtils.instance.d(
                TRACE_TAG,
                "uploadMediaFile skip: already uploaded or no local file url=${content.url.orEmpty()} localPath=${content.localPath.orEmpty()} needUpload=${content.needUpload}"
            )
            // Content that already has a url counts as success without any network call.
            listener.onUploadResult(true, content)
            return
        }

        val mediaContent = content
        // 获取OSS文件类型
        val ossFileType = OssHelp.getOssFileType(msg)
        val localFile = File(content.localPath)
        WKLoggerUtils.instance.d(TRACE_TAG, "uploadMediaFile local file ready type=${ossFileType.value} ${describeFile(localFile)}")
        // A missing file fails before any OSS or server request is made.
        if (!localFile.exists()) {
            WKLoggerUtils.instance.w(TRACE_TAG, "uploadMediaFile abort: local file missing ${describeFile(localFile)}")
            listener.onUploadResult(false, content)
            return
        }

        // Without a client nothing can be put, so the upload fails here. Past this check,
        // uploadToOss gets exactly one file and a File upload type, so its early returns do not
        // apply.
        val ossClient = OssManager.getOssClient()
        if (ossClient == null) {
            WKLoggerUtils.instance.w(TRACE_TAG, "uploadMediaFile abort: oss client null ${describeFile(localFile)}")
            listener.onUploadResult(false, content)
            return
        }

        // 上传媒体文件到OSS
        uploadToOss(
            ossClient,
            UploadOssType.File(
                Objects.requireNonNull(msg.channelID),
                msg.channelType,
                ossFileType
            ),
            listOf(localFile),
            createMediaUploadCallback(mediaContent, listener)
        )
    }

    /**
     * 上传文件到OSS
     * @param ossClient OSS实例
     * @param uploadType 上传类型
     * @param files 文件列表
     * @param callback 上传回调
     */
    fun uploadToOss(
        ossClient: OSS,
        uploadType: UploadOssType,
        files: List<File>,
        callback: OssUploadCallback
    ) {
        // These two early returns log only and never call the callback, so a caller relying on
        // onResult gets no answer for an empty list or a non-File type.
        if (files.isEmpty()) {
            WKLoggerUtils.instance.w(TRACE_TAG, "uploadToOss abort: files empty")
            return
        }
        val fileUploadType = uploadType as? UploadOssType.File
        if (fileUploadType == null) {
            WKLoggerUtils.instance.w(TRACE_TAG, "uploadToOss abort: type is not file type=${uploadType.javaClass.name}")
            return
        }
        WKLoggerUtils.instance.d(
            TRACE_TAG,
            "uploadToOss start files=${files.size} channelID=${fileUploadType.channelId} channelType=${fileUploadType.channelType.toInt()} type=${fileUploadType.type.value}"
        )
        // launch returns at once, so uploadToOss does not wait for the upload; uploadMediaFile
        // therefore returns before the upload finishes, even though it is a suspend function.
        backgroundScope.launch {
            // Files run one after another in a single coroutine. Each one's result goes to the
            // same callback, so the callback sees a separate onResult for every file.
            files.forEach { file ->
                uploadFile(fileUploadType, file, callback, ossClient)
            }
        }
    }


}
