/*
 * Uploads batches of local media to OSS with temporary STS credentials, and asks the backend
 * whether uploaded objects or encrypted documents have expired. Expiry checks turn each URL into
 * an object key with extractObjectPath and then removeFilePreviewPrefix, send the keys or hashes
 * through OssService, and post the boolean to the main thread. An upload first gets STS
 * credentials, from the cache or else the network. It then requests a remote path per file, runs
 * one blocking SDK put per file in async children, writes preview URLs back into the MediaInfo
 * entries and reports through OssMultipleUploadCallback. Upload jobs are kept so that
 * cancelUploadJobs can cancel them.
 */
package com.chat.api.oss

import android.content.Context
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.chat.api.entity.circle.CheckFileExpiredReq
import com.chat.api.entity.circle.CheckFileHashExpiredReq
import com.chat.api.entity.message.WKMediaMessageContent
import com.chat.api.entity.message.WKMsg
import com.chat.api.entity.oss.FilePath
import com.chat.api.entity.oss.FileSts
import com.chat.api.ext.toPreviewPath
import com.chat.api.net.RetrofitUtils
import com.chat.api.oss.entity.UploadResult
import com.chat.api.service.OssService
import com.chat.base.db.memo.entry.MediaInfo
import com.chat.base.util.OssUtil
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKLoggerUtils
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Delegating to MainScope gives the check methods a main-dispatcher parent with a SupervisorJob,
 * so one failed check does not cancel the others; each launch switches to IO.
 */
class MultipleOssManager : CoroutineScope by MainScope() {

    private companion object {
        const val TAG = "MultipleOssUploadTrace"
    }

    /**
     * Built by RetrofitUtils on first access and shared by every check and upload in this
     * instance.
     */
    val ossService: OssService by lazy { RetrofitUtils.createService(OssService::class.java) }

    /**
     * Holds only jobs started by uploadFiles; finished jobs stay in the list until
     * cancelUploadJobs clears it.
     */
    private val uploadJobs = mutableListOf<Job>()

    /**
     * Only logs. A failed check never reaches the caller's callback.
     */
    private val ossExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        WKLoggerUtils.getInstance().e("ossExceptionHandler ：${throwable.message}")
    }

    /**
     * onProgress carries byte counts for a single file's put, not a total over the batch.
     * uploadFiles calls onStart and onSuccess from its IO coroutine rather than the main thread.
     */
    interface OssMultipleUploadCallback {
        fun onStart()
        fun onSuccess(mediaList: List<MediaInfo>)
        fun onFailure(result: UploadResult)
        fun onProgress(current: Long, total: Long)
    }

    /** 取消所有上传任务 */
    fun cancelUploadJobs() {
        // A cancelled job completes with CancellationException, which the completion handler in
        // uploadFiles ignores, so cancelling does not by itself trigger onFailure.
        uploadJobs.forEach {
            if (it.isActive) it.cancel()
        }
        uploadJobs.clear()
    }

    /** 批量检查文件是否过期（通过附件 hash） */
    fun checkDocumentExpired(hashList: List<String>, callback: (Boolean) -> Unit) {
        // Hashes are sent exactly as given, with no path cleanup, and the backend's single
        // isExpired answer is posted to the main thread.
        launch(Dispatchers.IO + ossExceptionHandler) {
            val result = ossService.checkDocumentExpired(CheckFileHashExpiredReq(hashList))
            val expired = result.isExpired()
            withContext(Dispatchers.Main) {
                callback(expired)
            }
        }
    }

    /**
     * Shared by both single-URL overloads: host, query and file/preview/ are stripped before a
     * one-element list is sent, so host/chat/1/a.jpg?sig=x is checked as chat/1/a.jpg.
     */
    private suspend fun isSingleFileExpired(url: String): Boolean {
        val path = extractObjectPath(url)
        val serverPath = removeFilePreviewPrefix(path)
        val result = ossService.checkFileExpired(CheckFileExpiredReq(mutableListOf(serverPath)))
        return result.isExpired()
    }

    /** 校验单个文件是否过期，URL 可含鉴权参数 */
    fun checkFileExpired(url: String, callback: (Boolean) -> Unit) {
        launch(Dispatchers.IO + ossExceptionHandler) {
            val expired = isSingleFileExpired(url)
            withContext(Dispatchers.Main) { callback(expired) }
        }
    }

    /** 批量校验多个文件是否过期，自动去除域名、查询参数及 file/preview/ 前缀 */
    fun checkFileExpired(urlList: List<String>, callback: CheckFileExpiredCallback) {
        launch(Dispatchers.IO + ossExceptionHandler) {
            // One request covers every key, and the callback gets a single boolean for the whole
            // list rather than one per URL.
            val realUrlList = urlList.map { url ->
                removeFilePreviewPrefix(extractObjectPath(url))
            }
            val result = ossService.checkFileExpired(CheckFileExpiredReq(realUrlList.toMutableList()))
            val expired = result.isExpired()
            withContext(Dispatchers.Main) {
                callback.onExpiredChecked(expired)
            }
        }
    }

    /** fun interface：支持 Java SAM 转换 + 无装箱 boolean */
    fun interface CheckFileExpiredCallback {
        fun onExpiredChecked(expired: Boolean)
    }

    /** 在指定协程作用域中校验单个文件是否过期（调用方生命周期联动，URL 可含鉴权参数） */
    fun checkFileExpired(scope: CoroutineScope, url: String, callback: CheckFileExpiredCallback) {
        // Launched in the caller's scope, so cancelling that scope drops both the check and its
        // callback.
        scope.launch(Dispatchers.IO + ossExceptionHandler) {
            val expired = isSingleFileExpired(url)
            withContext(Dispatchers.Main) {
                callback.onExpiredChecked(expired)
            }
        }
    }

    /**
     * Used in this class only for log text; each call queries the file system for existence,
     * readability, length and modification time.
     */
    fun describeFile(file: File?): String {
        if (file == null) {
            return "file(null)"
        }
        return "file(path=${file.absolutePath}, exists=${file.exists()}, isFile=${file.isFile}, canRead=${file.canRead()}, length=${file.length()}, lastModified=${file.lastModified()})"
    }

    /**
     * A null channelID or path prints as empty, and a null channelType prints as null.
     */
    fun describeMediaInfo(mediaInfo: MediaInfo): String {
        return "media(channelID=${mediaInfo.channelID ?: ""}, channelType=${mediaInfo.channelType ?: "null"}, path=${mediaInfo.path ?: ""}, type=${mediaInfo.type.value}, ${describeFile(mediaInfo.file)})"
    }

    /**
     * Returns the object key inside a full URL or a plain path: the match for a known prefix marks
     * where the key starts, and everything from the first ? onward is dropped. An empty input
     * returns empty.
     */
    fun extractObjectPath(pathOrUrl: String): String {
        if (pathOrUrl.isEmpty()) return ""
        // 定义有效的业务前缀
        val validPrefixes = listOf(
            "file/preview/",
            "common/",
            "chat/",
            "group/",
            "useravatar/",
            "groupavatar/",
            "note/",
            "momentcover/",
            "moment/",
            "sticker/",
            "report/",
            "chatbg/",
            "workplaceappicon/",
            "workplacebanner/",
            "circlecover/",
            "circlemoment/",
            "memo/",
            "voice/",
        )
        // List order decides the match, not position in the string: the first listed prefix found
        // anywhere wins, even if another listed prefix occurs earlier.
        for (prefix in validPrefixes) {
            if (prefix.isEmpty()) continue
            val startIndex = pathOrUrl.indexOf(prefix)
            if (startIndex != -1) {
                val pathPart = pathOrUrl.substring(startIndex)
                val queryIndex = pathPart.indexOf('?')
                return if (queryIndex != -1) pathPart.substring(0, queryIndex) else pathPart
            }
        }
        // With no known prefix only the query is removed, so any scheme and host stay in the
        // result.
        val queryIndex = pathOrUrl.indexOf('?')
        return if (queryIndex != -1) {
            pathOrUrl.substring(0, queryIndex)
        } else {
            pathOrUrl
        }
    }

    /** 获取上传凭证（优先使用缓存） */
    suspend fun getFileSts(): FileSts {
        // A cached token is reused only while OssUtil judges its expiration still valid; otherwise
        // the method falls through to the network.
        OssManager.readCachedFileSts()?.let { cachedSts ->
            if (OssUtil.isOssFileStsValid(cachedSts.expiration)) {
                WKLoggerUtils.getInstance().d(TAG, "getFileSts use cache expiration=${cachedSts.expiration}")
                return cachedSts
            }
        }
        // 缓存未命中或失效，走网络
        WKLoggerUtils.getInstance().d(TAG, "getFileSts request network")
        // The fresh token is returned as is; nothing in this method writes it to the cache.
        val sts = ossService.getFileSts()
        WKLoggerUtils.getInstance().d(TAG, "getFileSts network success expiration=${sts.expiration}")
        return sts
    }

    /** 服务端资源校验：返回是否有过期资源及对应消息ID列表 */
    suspend fun hasServiceResourceExpired(msgList: List<WKMsg>, mediaContentList: List<WKMediaMessageContent>): Pair<Boolean, List<String>> =
        withContext(Dispatchers.IO + ossExceptionHandler) {
            // Plain files are checked by object key and encrypted ones by hash, with at most one
            // request for each group; an empty group sends nothing. Any exception from the
            // requests is rethrown to the caller, as withContext does.
            val encryptList = mediaContentList.filter { it.hasEncryptResource() }
            val unEncryptList = mediaContentList.filter { !it.hasEncryptResource() }
            // True if either request reports isExpired. For example, if no plain files have
            // expired but one hash has, the result is true plus that message's ID.
            var hasExpired = false
            val expiredMsgIDList = mutableListOf<String>()
            if (unEncryptList.isNotEmpty()) {
                val urls = unEncryptList.map { removeFilePreviewPrefix(extractObjectPath(it.url)) }
                val result = ossService.checkFileExpired(CheckFileExpiredReq(urls.toMutableList()))
                if (result.isExpired()) hasExpired = true
                val expiredList = result.expired_paths
                // Messages are matched by computing the same key from each message's own content,
                // so any message in msgList whose key appears in expired_paths is listed.
                val msgIdList = msgList.filter { expiredList.contains(removeFilePreviewPrefix(extractObjectPath((it.baseContentMsgModel as WKMediaMessageContent).url))) }
                    .map { it.messageID }
                expiredMsgIDList += msgIdList
            }
            if (encryptList.isNotEmpty()) {
                val hashList = encryptList.map { it.hash }
                val result = ossService.checkDocumentExpired(CheckFileHashExpiredReq(hashList))
                if (result.isExpired()) hasExpired = true
                val expiredList = result.expired_hashs
                // Same matching as above, by hash against expired_hashs.
                val msgIdList = msgList.filter { expiredList.contains((it.baseContentMsgModel as WKMediaMessageContent).hash) }.map { it.messageID }
                expiredMsgIDList += msgIdList
            }
            Pair(hasExpired, expiredMsgIDList)
        }


    /**
     * Strips file/preview/ only when the string starts with it. The output of extractObjectPath
     * starts there whenever that prefix is present.
     */
    fun removeFilePreviewPrefix(url: String): String {
        if (url.indexOf("file/preview/") != -1) {
            return url.removePrefix("file/preview/")
        }
        return url
    }

    fun uploadFiles(
        context: Context,
        mediaInfoList: List<MediaInfo>,
        scope: CoroutineScope? = null,
        callback: OssMultipleUploadCallback
    ) {
        WKLoggerUtils.getInstance().d(TAG, "uploadFiles start count=${mediaInfoList.size} files=${mediaInfoList.joinToString(" | ") { describeMediaInfo(it) }}")
        // Without a caller scope, a new Main-based scope is created; its job is still registered,
        // so cancelUploadJobs can cancel it.
        val uploadScope = scope ?: CoroutineScope(Dispatchers.Main)
        // An exception thrown in this body, for example from getFileSts or getFilePath, is logged
        // by the handler and then reported by the completion handler below.
        val job = uploadScope.launch(Dispatchers.IO + ossExceptionHandler) {
            val sts = getFileSts()
            WKLoggerUtils.getInstance().d(TAG, "uploadFiles sts ready expiration=${sts.expiration}")
            val deferredList = mutableListOf<Deferred<UploadResult>>()
            // onStart runs only after the credentials are ready and this 100 ms pause has passed.
            delay(100L)
            callback.onStart()
            // Remote paths are requested one at a time, because getFilePath suspends inside the
            // loop, while each put starts in its own async child as soon as its path arrives. A
            // null channelID falls back to the current uid, and a null channelType to 1.
            mediaInfoList.forEach { mediaInfo ->
                WKLoggerUtils.getInstance().d(TAG, "request oss path ${describeMediaInfo(mediaInfo)}")
                val filePath = ossService.getFilePath(
                    mediaInfo.channelID ?: UserSpUtils.getUid(),
                    mediaInfo.channelType ?: 1.toByte(),
                    mediaInfo.path!!,
                    mediaInfo.type.type
                )
                WKLoggerUtils.getInstance().d(TAG, "oss path response remotePath=${filePath.path} no=${filePath.no} uid=${filePath.uid} ${describeMediaInfo(mediaInfo)}")
                // Each child blocks an IO thread inside uploadDeferred until its put ends.
                val deferred = this.async {
                    uploadDeferred(sts, context, filePath, mediaInfo, callback)
                }
                deferredList.add(deferred)
            }
            // uploadDeferred reports bucket, client and SDK failures as isSuccess false instead of
            // throwing, so awaitAll normally returns one result per file, in list order.
            val result = deferredList.awaitAll()
            val isSuccess = result.all { it.isSuccess }
            WKLoggerUtils.getInstance().d(TAG, "uploadFiles finished allSuccess=$isSuccess results=${result.joinToString(" | ") { "success=${it.isSuccess}, path=${it.path ?: ""}, ${describeFile(it.file)}" }}")
            // Successful entries get remoteUrl even when other uploads failed, so after onFailure
            // some MediaInfo objects may already carry URLs. Results are matched by File equality,
            // and the first entry with an equal file receives the path.
            result.forEach { uploadResult ->
                if (uploadResult.isSuccess) {
                    val mediaInfo = mediaInfoList.find { it.file == uploadResult.file }
                    mediaInfo?.remoteUrl = uploadResult.path?.toPreviewPath()
                }
            }
            if (isSuccess) {
                WKLoggerUtils.getInstance().d(TAG, "uploadFiles callback allSuccess count=${mediaInfoList.size}")
                callback.onSuccess(mediaInfoList)
            } else {
                WKLoggerUtils.getInstance().w(TAG, "uploadFiles callback failed")
                // The failure result has an empty path and File, so it does not identify which
                // upload failed.
                callback.onFailure(UploadResult(false, "", File("")))
            }
        }
        // Only a real failure reaches onFailure here; normal completion and CancellationException
        // do nothing.
        job.invokeOnCompletion { cause ->
            if (cause != null && cause !is CancellationException) {
                callback.onFailure(UploadResult(false, "", File("")))
            }
        }
        uploadJobs.add(job)
    }

    private fun uploadDeferred(
        sts: FileSts,
        context: Context,
        ossFilePath: FilePath,
        mediaInfo: MediaInfo,
        callback: OssMultipleUploadCallback
    ): UploadResult {
        // A new credential provider and configuration are built for each file from the same STS
        // token: 15 s timeouts and at most two retries.
        val provider = OSSStsTokenCredentialProvider(sts.access_key_id, sts.access_key_secret, sts.security_token)
        val conf = ClientConfiguration().apply {
            connectionTimeout = 15000
            socketTimeout = 15000
            maxConcurrentRequest = 5
            maxErrorRetry = 2
        }
        OssClientManager.getInstance().applyLogState()
        // Without a bucket or a client, the put never starts and a failed result is returned at
        // once.
        val bucketName = OssManager.getBucket()
        if (bucketName == null) {
            WKLoggerUtils.getInstance().w(TAG, "upload abort: bucket empty remotePath=${ossFilePath.path} ${describeMediaInfo(mediaInfo)}")
            return UploadResult(false, ossFilePath.path, mediaInfo.file)
        }
        val oss = OssClientManager.getInstance().getOrCreateClient(context, provider, conf)
        if (oss == null) {
            WKLoggerUtils.getInstance().w(TAG, "upload abort: oss client null remotePath=${ossFilePath.path} bucket=$bucketName ${describeMediaInfo(mediaInfo)}")
            return UploadResult(false, ossFilePath.path, mediaInfo.file)
        }
        WKLoggerUtils.getInstance().d(TAG, "put start bucket=$bucketName remotePath=${ossFilePath.path} retry=${conf.maxErrorRetry} ${describeMediaInfo(mediaInfo)}")
        val put = PutObjectRequest(bucketName, ossFilePath.path, mediaInfo.file.absolutePath).apply {
            // lastReportTime starts when the request is created, and updates less than 200 ms
            // after the last report are dropped. For example, progress at 0, 150 and 260 ms after
            // creation produces only the 260 ms report.
            var lastReportTime = System.currentTimeMillis()
            progressCallback = OSSProgressCallback<PutObjectRequest> { request, currentSize, totalSize ->
                val now = System.currentTimeMillis()
                if (now - lastReportTime >= 200) {
                    lastReportTime = now
                    WKLoggerUtils.getInstance().d(TAG, "progress remotePath=${ossFilePath.path} current=$currentSize total=$totalSize requestObject=${request?.objectKey ?: ""} ${describeMediaInfo(mediaInfo)}")
                    callback.onProgress(currentSize, totalSize)
                }
            }
        }
        // Set only by the SDK's success callback and read after waitUntilFinished. onFailure
        // leaves it false, so every failure yields isSuccess false.
        val uploaded = AtomicBoolean(false)
        val task = oss.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                uploaded.set(true)
                WKLoggerUtils.getInstance().d(TAG, "success remotePath=${ossFilePath.path} requestObject=${request?.objectKey ?: ""} status=${result?.statusCode ?: "null"} requestId=${result?.requestId ?: ""} eTag=${result?.eTag ?: ""} ${describeMediaInfo(mediaInfo)}")
            }

            // The SDK passes either a client or a service exception; the other one is null
            override fun onFailure(request: PutObjectRequest?, e: ClientException?, e2: ServiceException?) {
                WKLoggerUtils.getInstance().e(TAG, "failure remotePath=${ossFilePath.path} requestBucket=${request?.bucketName ?: ""} requestObject=${request?.objectKey ?: ""} clientMessage=${e?.message ?: ""} clientCause=${e?.cause?.javaClass?.name ?: ""}:${e?.cause?.message ?: ""} serviceStatus=${e2?.statusCode ?: ""} serviceCode=${e2?.errorCode ?: ""} serviceRequestId=${e2?.requestId ?: ""} serviceHostId=${e2?.hostId ?: ""} serviceRaw=${e2?.rawMessage ?: ""} ${describeMediaInfo(mediaInfo)}")
                e?.let { WKLoggerUtils.getInstance().e(TAG, it) }
                e2?.let { WKLoggerUtils.getInstance().e(TAG, it) }
                e?.printStackTrace()
            }
        })
        // Blocks the calling IO thread until the SDK's async put ends, so each upload holds one IO
        // thread for its whole duration. The result is built from which completion callback ran.
        task.waitUntilFinished()
        val uploadResult = UploadResult(uploaded.get(), ossFilePath.path, mediaInfo.file)
        WKLoggerUtils.getInstance().d(TAG, "task finished remotePath=${ossFilePath.path} isCompleted=${task.isCompleted} ${describeMediaInfo(mediaInfo)}")
        return uploadResult
    }

}
