/*
 * Uploads local files to object storage using short-lived STS credentials. Credentials come from a
 * JSON copy cached in SPUtils while it is still valid, and otherwise from OssService. OssService
 * also issues the remote path for each file, and a client from OssClientManager then performs the
 * put and reports through OssUploadCallback. The upload entry points reject oversize files, hash
 * each file on IO and build an object key from file type, owner and hash. They then resolve the
 * server path and block in upload2Oss until the put completes. Each outcome reaches the callback
 * as an UploadResult whose first argument is true only on success.
 */
package com.chat.api.oss

import android.content.Context
import android.graphics.BitmapFactory
import android.text.TextUtils
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.HttpProtocol
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.chat.api.entity.oss.FilePath
import com.chat.api.entity.oss.FileSts
import com.chat.api.net.RetrofitUtils
import com.chat.api.oss.entity.UploadResult
import com.chat.api.oss.upload.OssUploadModel
import com.chat.api.service.OssService
import com.chat.base.base.BaseApp
import com.chat.base.global.OssFileType
import com.chat.base.global.WKConfig
import com.chat.base.util.DateUtils
import com.chat.base.util.FileUtil
import com.chat.base.util.OssUtil
import com.chat.base.util.SPUtils
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKLoggerUtils
import com.chat.base.util.toastOnUi
import com.chat.basekt.R
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import wkim.errors.ArgumentErrors
import java.io.File
import java.io.IOException
import java.util.Locale

/**
 * Has no state of its own; all behavior lives in the companion object, so callers never need an
 * instance.
 */
class OssManager {

    /**
     * getFileStsForNet calls this only after a fetch has succeeded and the credentials have been
     * cached.
     */
    interface OssGetStsCallback {
        fun onFileSts(sts: FileSts?)
    }

    /**
     * Supplies no-op bodies for allSuccess and onProgress, so a subclass only has to implement
     * onResult.
     */
    abstract class OssUploadCallbackAdapter : OssUploadCallback {
        override fun allSuccess(hashList: List<String>, entries: List<File>) = Unit
        override fun onProgress(current: Long, total: Long) = Unit
    }

    /**
     * onProgress is throttled to at most one call per 200 ms. onResult arrives on the main thread
     * for success and for hash or path failures, but on the current IO thread or the SDK's
     * callback thread for failures raised inside upload2Oss.
     */
    interface OssUploadCallback {
        fun onResult(result: UploadResult)
        fun onProgress(current: Long, total: Long)
        fun allSuccess(hashList: List<String>, entries: List<File>)
    }

    companion object {
        private const val TAG_UPLOAD_TRACE = "OssUploadTrace"
        /**
         * Lazy, so the Retrofit service is built on first use of ossService; Kotlin's default lazy
         * is synchronized, so concurrent first uploads share one instance.
         */
        private val ossServiceDelegate = lazy { createOssService() }
        /**
         * Added to the IO and main-thread launches here, so an uncaught exception in those
         * coroutines is printed and logged.
         */
        private val ossExceptionHandler = CoroutineExceptionHandler { _, e ->
            e.printStackTrace()
            WKLoggerUtils.getInstance().e("ossExceptionHandler ：${e.message}")
        }

        private fun createOssService(): OssService =
                RetrofitUtils.createService(OssService::class.java)

        private val ossService: OssService
            get() = ossServiceDelegate.value

        /**
         * Returns the shared handler; upload2Oss, uploadFileInternal and uploadMultipleFile add it
         * to their launch contexts.
         */
        fun getExceptionHandler(): CoroutineExceptionHandler = ossExceptionHandler

        /**
         * Trims the configured bucket first, so a whitespace-only value counts as empty. Any empty
         * result is logged and yields null, which makes upload2Oss fail the file before sending
         * anything.
         */
        fun getBucket(): String? {
            val bucket: String? = WKConfig.getInstance().appConfig.bucket?.trim()
            if (bucket.isNullOrEmpty()) {
                WKLoggerUtils.getInstance().e("OssManager", "Cannot upload to OSS: appConfig.bucket is empty")
                return null
            }
            return bucket
        }

        /**
         * Overwrites any earlier entry under "oss_file_sts" with the new JSON, then has
         * OssClientManager clear its expired clients.
         */
        fun cacheFileSts(sts: FileSts) {
            SPUtils.put("oss_file_sts", Gson().toJson(sts))
            OssClientManager.getInstance().clearExpiredClients()
        }

        /**
         * Yields the cached credentials only when the stored string is non-empty and
         * OssUtil.isOssFileStsValid accepts their expiration; otherwise returns null.
         */
        fun readCachedFileSts(): FileSts? {
            val stsJson = SPUtils.getString("oss_file_sts")
            if (!TextUtils.isEmpty(stsJson)) {
                val cachedSts: FileSts = Gson().fromJson(stsJson, FileSts::class.java)
                if (OssUtil.isOssFileStsValid(cachedSts.expiration)) {
                    return cachedSts
                }
            }
            return null
        }

        /**
         * Cache first, network second; getFileStsFromNetwork caches what it fetches, so later
         * calls inside the validity window skip the request.
         */
        private suspend fun getCachedOrNetworkFileSts(): FileSts? {
            val cachedSts: FileSts? = readCachedFileSts()
            if (cachedSts != null && OssUtil.isOssFileStsValid(cachedSts.expiration)) {
                return cachedSts
            }
            return getFileStsFromNetwork()
        }

        /**
         * Runs on the caller's thread and blocks there until the put finishes, so callers invoke
         * it from IO coroutines. uploadScope is used only to post the success result to the main
         * thread.
         */
        private fun upload2Oss(
            uploadScope: CoroutineScope,
            filePath: FilePath,
            sts: FileSts,
            context: Context,
            uploadFile: File,
            callback: OssUploadCallback
        ) {
            val credentialProvider: OSSStsTokenCredentialProvider = OSSStsTokenCredentialProvider(
                sts.access_key_id, sts.access_key_secret, sts.security_token
            )
            // Path-style addressing over HTTPS, 15 s connect and socket timeouts, up to 5 parallel
            // requests and 2 retries. getOssClient uses the same limits but leaves addressing and
            // protocol at the SDK defaults.
            val config: ClientConfiguration = ClientConfiguration().apply {
                isPathStyleAccessEnable = true
                httpProtocol = HttpProtocol.HTTPS
                connectionTimeout = 15_000
                socketTimeout = 15_000
                maxConcurrentRequest = 5
                maxErrorRetry = 2
            }

            WKLoggerUtils.getInstance().d(
                "4 创建OSSClient",
                "时间：${DateUtils.getInstance().time2DateStr(System.currentTimeMillis())}"
            )
            OssClientManager.getInstance().applyLogState()
            // A missing bucket or client reports a failed UploadResult synchronously on this
            // thread and returns before any request is made.
            val bucket: String = getBucket() ?: run {
                WKLoggerUtils.getInstance().w(
                    TAG_UPLOAD_TRACE,
                    "upload2Oss abort: bucket empty remotePath=${filePath.path} ${uploadFile.describe()}"
                )
                callback.onResult(UploadResult(false, filePath.path, uploadFile))
                return
            }
            val oss: OSS = OssClientManager.getInstance().getOrCreateClient(
                context,
                credentialProvider,
                config
            ) ?: run {
                WKLoggerUtils.getInstance().w(
                    TAG_UPLOAD_TRACE,
                    "upload2Oss abort: oss client null remotePath=${filePath.path} bucket=$bucket ${uploadFile.describe()}"
                )
                callback.onResult(UploadResult(false, filePath.path, uploadFile))
                return
            }

            logUploadTrace(
                "upload2Oss start bucket=$bucket remotePath=${filePath.path} stsExpiration=${sts.expiration} retry=${config.maxErrorRetry} connectTimeout=${config.connectionTimeout} socketTimeout=${config.socketTimeout} ${uploadFile.describe()}"
            )
            // Targets the path returned by the server in FilePath, not the object key built
            // locally.
            val put: PutObjectRequest = PutObjectRequest(bucket, filePath.path, uploadFile.absolutePath)
            // The throttle clock starts when the request is built. With progress events at 120,
            // 250 and 390 ms, only 250 is reported (250−0 ≥ 200); 390 is dropped (140 < 200). An
            // upload finishing within 200 ms reports no progress.
            var lastProgressTime = System.currentTimeMillis()
            // Progress is logged and reported at most once every 200 ms
            put.setProgressCallback { request, current, total ->
                val now = System.currentTimeMillis()
                if (now - lastProgressTime >= 200) {
                    lastProgressTime = now
                    logUploadTrace(
                        "upload2Oss progress remotePath=${filePath.path} current=$current total=$total requestObject=${request?.objectKey.orEmpty()} ${uploadFile.describe()}"
                    )
                    callback.onProgress(current, total)
                }
            }

            // asyncPutObject returns immediately; the outcome arrives later in onSuccess or
            // onFailure.
            val task: OSSAsyncTask<PutObjectResult> =
                oss.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                    override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                        logUploadTrace(
                            "event=upload_finished result=success fileName=${uploadFile.name} status=${result?.statusCode ?: "null"} requestId=${result?.requestId.orEmpty()} eTag=${result?.eTag.orEmpty()} ${uploadFile.describe()}"
                        )
                        // Hops to the main thread through uploadScope, so if that scope is already
                        // cancelled the success result is not delivered.
                        uploadScope.launch(Dispatchers.Main + getExceptionHandler()) {
                            callback.onResult(
                                UploadResult(
                                    true,
                                    filePath.path,
                                    uploadFile
                                )
                            )
                        }
                    }

                    // Unlike success, failure is reported directly on the SDK's callback thread.
                    override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                        notifyUploadFailure(
                            remotePath = filePath.path,
                            uploadFile = uploadFile,
                            clientException = clientException,
                            serviceException = serviceException,
                            callback = callback
                        )
                    }
                })
            // Blocks until the put completes, so each file in uploadMultipleFile's loop finishes
            // before the next one starts.
            task.waitUntilFinished()
        }

        /**
         * logError defaults to the error-level trace logger and can be replaced, e.g. to capture
         * the message and throwable instead of logging them.
         */
        fun notifyUploadFailure(
            remotePath: String,
            uploadFile: File,
            clientException: ClientException?,
            serviceException: ServiceException?,
            callback: OssUploadCallback,
            logError: (message: String, throwable: Throwable) -> Unit = { message, throwable ->
                logUploadTrace(message, throwable)
            }
        ) {
            // Prefers the client exception, then the service exception. When the SDK gives
            // neither, a synthetic IllegalStateException is used, so the log line always carries a
            // throwable.
            val primaryFailure = clientException ?: serviceException
                ?: IllegalStateException("OSS upload failed without exception details")
            // When both exceptions exist, the service exception is attached as suppressed to the
            // client one, so the single logged throwable shows both.
            if (clientException != null && serviceException != null) {
                clientException.addSuppressed(serviceException)
            }
            // The finally still delivers onResult(false) if logError throws; that exception then
            // propagates after the callback.
            try {
                logError.invoke(
                    "event=upload_finished result=failure fileName=${uploadFile.name} clientType=${clientException?.javaClass?.simpleName.orEmpty()} serviceStatus=${serviceException?.statusCode ?: "null"} serviceCode=${serviceException?.errorCode.orEmpty()} serviceRequestId=${serviceException?.requestId.orEmpty()} ${uploadFile.describe()}",
                    primaryFailure
                )
            } finally {
                callback.onResult(
                    UploadResult(
                        false,
                        remotePath,
                        uploadFile
                    )
                )
            }
        }

        private fun logUploadTrace(message: String) {
            WKLoggerUtils.getInstance().d(TAG_UPLOAD_TRACE, message)
        }

        private fun logUploadTrace(message: String, throwable: Throwable) {
            WKLoggerUtils.getInstance().e(TAG_UPLOAD_TRACE, message, throwable)
        }

        /**
         * Takes a fresh file-system snapshot on each call, for trace lines. A missing file shows
         * exists=false and length=0, and a null receiver yields "file(null)".
         */
        private fun File?.describe(): String {
            val file: File? = this
            if (file == null) {
                return "file(null)"
            }
            return "file(" +
                "path=${file.absolutePath}, " +
                "exists=${file.exists()}, " +
                "isFile=${file.isFile}, " +
                "canRead=${file.canRead()}, " +
                "length=${file.length()}, " +
                "lastModified=${file.lastModified()}" +
            ")"
        }

        /**
         * Launches on IO, obtains credentials, re-hashes the file and passes the rebuilt model on
         * with no HLS path, so buildObjectKey decides the key.
         */
        private fun uploadFileInternal(
            context: Context,
            scope: CoroutineScope,
            uploadModel: OssUploadModel,
            callback: OssUploadCallback
        ) {
            scope.launch(Dispatchers.IO + getExceptionHandler()) {
                val startTime = DateUtils.getInstance().time2DateStr(System.currentTimeMillis())
                WKLoggerUtils.getInstance().d("2、开始OSS上传流程", "时间：$startTime")
                logUploadTrace(
                    "upload internal start type=${uploadModel.typeAlias.value} hash=${uploadModel.fileHashAlias} channelID=${uploadModel.channelIDAlias ?: ""} channelType=${uploadModel.channelTypeAlias ?: "null"} ${uploadModel.fileAlias.describe()}"
                )

                val sts: FileSts = getCachedOrNetworkFileSts() ?: run {
                    WKLoggerUtils.getInstance().d("2、ossFileSts为null", "时间：$startTime")
                    WKLoggerUtils.getInstance().w(
                        TAG_UPLOAD_TRACE,
                        "upload internal abort: sts null type=${uploadModel.typeAlias.value} ${uploadModel.fileAlias.describe()}"
                    )
                    return@launch
                }

                WKLoggerUtils.getInstance().d("2、STS已存在", "开始获取路径：$startTime")
                // Copies every field except the hash, which is recomputed. If hashing fails,
                // readUploadHash has already reported the failure and the launch returns here.
                val updatedUploadModel: OssUploadModel = OssUploadModel(
                    uploadModel.channelIDAlias,
                    uploadModel.channelTypeAlias,
                    uploadModel.widthAlias,
                    uploadModel.heightAlias,
                    uploadModel.typeAlias,
                    uploadModel.fileAlias,
                    readUploadHash(uploadModel.fileAlias, callback) ?: return@launch
                )
                getFilePathAnnUpload2Oss(updatedUploadModel, scope, sts, context, null, callback)
            }
        }

        /**
         * Oversize files are rejected synchronously with a toast. Otherwise the file is hashed and
         * uploadFileInternal carries out the upload.
         */
        fun uploadSingleFileByLifecycleScope(
            context: Context,
            scope: CoroutineScope,
            channelID: String? = null,
            channelType: Byte? = null,
            width: Int? = null,
            height: Int? = null,
            type: OssFileType,
            file: File,
            callback: OssUploadCallback
        ) {
            logUploadTrace(
                "single upload request type=${type.value} channelID=${channelID.orEmpty()} channelType=${channelType ?: "null"} width=${width ?: "null"} height=${height ?: "null"} ${file.describe()}"
            )
            if (FileUtil.isFileOversize(file)) {
                WKLoggerUtils.getInstance().w(TAG_UPLOAD_TRACE, "single upload rejected: oversize ${file.describe()}")
                toastOnUi(context, context.getString(R.string.oversize))
                return
            }
            // This launch runs on the scope's own dispatcher; readUploadHash switches to IO only
            // for hashing, and uploadFileInternal starts a separate IO coroutine in the same
            // scope.
            scope.launch {
                uploadFileInternal(
                    context,
                    scope,
                    OssUploadModel(
                        channelIDAlias = channelID,
                        channelTypeAlias = channelType,
                        widthAlias = width,
                        heightAlias = height,
                        typeAlias = type,
                        fileAlias = file,
                        fileHashAlias = readUploadHash(file, callback) ?: return@launch
                    ),
                    callback
                )
            }
        }

        /**
         * Uploads the files in order, all under one set of credentials. A non-null batchHash
         * becomes the HLS directory, so every file must then be .m3u8 or .ts.
         */
        fun uploadMultipleFile(
            context: Context,
            channelID: String? = null,
            channelType: Byte? = null,
            type: OssFileType,
            files: List<File>,
            scope: CoroutineScope? = null,
            batchHash: String? = null,
            callback: OssUploadCallback
        ) {
            // This return exits uploadMultipleFile itself, so one oversize file cancels the whole
            // batch before anything is launched. With three files and only the second too large,
            // none is uploaded.
            files.forEach { file ->
                if (FileUtil.isFileOversize(file)) {
                    toastOnUi(context, context.getString(R.string.oversize))
                    return
                }
            }
            // A null scope falls back to a new main-dispatcher scope created here; the work itself
            // still runs on IO.
            val effectiveScope: CoroutineScope = scope ?: CoroutineScope(Dispatchers.Main)
            effectiveScope.launch(Dispatchers.IO + getExceptionHandler()) {
                val startTime = DateUtils.getInstance().time2DateStr(System.currentTimeMillis())
                val sts: FileSts = getCachedOrNetworkFileSts() ?: run {
                    WKLoggerUtils.getInstance().d("2、开始OSS上传流程", "时间：$startTime  channelID:$channelID")
                    return@launch
                }
                // Files go one at a time because upload2Oss blocks. An empty hash ends the loop,
                // so the files after it are not attempted.
                for (file in files) {
                    val uploadFileHash: String = OssUtil.getFileHash(file)
                    if (uploadFileHash.isEmpty()) {
                        return@launch
                    }
                    val uploadModel: OssUploadModel = OssUploadModel(
                        channelIDAlias = channelID,
                        channelTypeAlias = channelType,
                        widthAlias = null,
                        heightAlias = null,
                        typeAlias = type,
                        fileAlias = file,
                        fileHashAlias = uploadFileHash
                    )
                    getFilePathAnnUpload2Oss(uploadModel, effectiveScope, sts, context, batchHash, callback)
                }
            }
        }

        /**
         * Builds "<type value>/<owner>/<hash><suffix>", where the owner is the current uid for
         * types flagged isMyUid and the channel ID otherwise. E.g. type value "chat", channel
         * "c1", hash "ab12" and "Photo.JPG" without dimensions give "chat/c1/ab12.jpg".
         */
        private fun buildObjectKey(uploadModel: OssUploadModel): String {
            val extension: String = uploadModel.fileAlias.extension.lowercase(Locale.ROOT)
            val resourceId: String? = if (uploadModel.typeAlias.isMyUid) UserSpUtils.getUid() else uploadModel.channelIDAlias
            val builder = StringBuilder("${uploadModel.typeAlias.value}/$resourceId/").append(uploadModel.fileHashAlias)
            // Branch order matters: a GIF always uses its decoded size, even when width and height
            // are passed. Passed dimensions win over decoding for moment images.
            when {
                extension == "gif" -> {
                    // inJustDecodeBounds reads only the header, so no pixels are allocated. If
                    // decoding fails, BitmapFactory sets outWidth and outHeight to -1 and the key
                    // ends in "@-1x-1".
                    val options: BitmapFactory.Options = BitmapFactory.Options().apply {
                        inJustDecodeBounds = true
                    }
                    BitmapFactory.decodeFile(uploadModel.fileAlias.absolutePath, options)
                    builder.append(".gif@${options.outWidth}x${options.outHeight}")
                }
                uploadModel.widthAlias != null && uploadModel.heightAlias != null -> {
                    builder.append(".png@${uploadModel.widthAlias}x${uploadModel.heightAlias}")
                }
                // && binds tighter than ||, so this matches non-mp4 moment files or any
                // circlemoment file. Both are named .png@WxH whatever their real format.
                uploadModel.typeAlias == OssFileType.moment && !uploadModel.fileAlias.absolutePath.endsWith(".mp4", ignoreCase = true) ||
                    uploadModel.typeAlias == OssFileType.circlemoment -> {
                    val options: BitmapFactory.Options = BitmapFactory.Options().apply {
                        inJustDecodeBounds = true
                    }
                    BitmapFactory.decodeFile(uploadModel.fileAlias.absolutePath, options)
                    builder.append(".png@${options.outWidth}x${options.outHeight}")
                }
                else -> {
                    // Every other file keeps its own extension, lowercased.
                    builder.append(".$extension")
                }
            }
            return builder.toString()
        }

        /**
         * Keeps the file's own name instead of the hash, giving "<type
         * value>/<owner>/<hlsPath>/<name>". E.g. hlsPath "h1" and "seg0.ts" give
         * "chat/c1/h1/seg0.ts".
         */
        private fun buildHlsObjectKey(uploadModel: OssUploadModel, hlsPath: String): String? {
            val extension: String = uploadModel.fileAlias.extension.lowercase(Locale.ROOT)
            // The check is case-insensitive because of lowercase, so "INDEX.M3U8" passes. If
            // throwIllegalArgument returns instead of throwing, the key is null.
            if (extension !in listOf("m3u8", "ts")) {
                ArgumentErrors.throwIllegalArgument("仅支持m3u8/ts文件")
                return null
            }
            val resourceId: String? = if (uploadModel.typeAlias.isMyUid) UserSpUtils.getUid() else uploadModel.channelIDAlias
            return "${uploadModel.typeAlias.value}/$resourceId/" + "$hlsPath/".let { builder ->
                builder + uploadModel.fileAlias.name
            }
        }

        /**
         * Exchanges the object key for a server-issued FilePath, then uploads to that path. A
         * failure before the upload starts is reported once, on the main thread, with a null path.
         */
        private suspend fun getFilePathAnnUpload2Oss(
            uploadModel: OssUploadModel,
            scope: CoroutineScope,
            sts: FileSts,
            context: Context,
            hlsPath: String?,
            callback: OssUploadCallback
        ) {
            // A null hlsPath selects the hash-based key; otherwise the HLS key is used, which can
            // be null.
            val objectKey: String? = if (hlsPath == null) {
                buildObjectKey(uploadModel)
            } else {
                buildHlsObjectKey(uploadModel, hlsPath)
            }
            logUploadTrace(
                "request oss path localPath=$objectKey type=${uploadModel.typeAlias.value} channelID=${uploadModel.channelIDAlias.orEmpty()} channelType=${uploadModel.channelTypeAlias ?: "null"} ${uploadModel.fileAlias.describe()}"
            )
            WKLoggerUtils.getInstance().d(
                "4、oss时间开始获取path",
                "时间：${DateUtils.getInstance().time2DateStr(System.currentTimeMillis())}"
            )
            var uploadStarted = false
            try {
                // The channel-scoped request is used only when both channel ID and channel type
                // are set; otherwise only the key and type are sent.
                val remotePath: FilePath = when {
                    uploadModel.channelIDAlias != null && uploadModel.channelTypeAlias != null -> {
                        ossService.getFilePath(
                            uploadModel.channelIDAlias,
                            uploadModel.channelTypeAlias,
                            objectKey,
                            uploadModel.typeAlias.type
                        )
                    }
                    else -> {
                        ossService.getFilePath(objectKey, uploadModel.typeAlias.type)
                    }
                }
                logUploadTrace(
                    "oss path response remotePath=${remotePath.path} no=${remotePath.no} uid=${remotePath.uid} bucket=${getBucket().orEmpty()} ${uploadModel.fileAlias.describe()}"
                )
                // Set just before upload2Oss, which reports its own outcome; an exception escaping
                // from it is logged here but not reported a second time.
                uploadStarted = true
                upload2Oss(scope, remotePath, sts, context, uploadModel.fileAlias, callback)
            } catch (exception: Exception) {
                WKLoggerUtils.getInstance().e(
                    "OssManager",
                    "channelID:${uploadModel.channelIDAlias}  getFilePathAnnUpload2Oss Exception: ${exception.message}"
                )
                WKLoggerUtils.getInstance().e(
                    TAG_UPLOAD_TRACE,
                    "oss path request failed type=${uploadModel.typeAlias.value} path=$objectKey message=${exception.message.orEmpty()} ${uploadModel.fileAlias.describe()}"
                )
                WKLoggerUtils.getInstance().e(TAG_UPLOAD_TRACE, exception)
                if (!uploadStarted) {
                    withContext(Dispatchers.Main) {
                        callback.onResult(UploadResult(false, null, uploadModel.fileAlias))
                    }
                }
            }
        }

        /**
         * Hashes on IO. An IOException, a SecurityException, or a null or empty hash reports a
         * failed UploadResult on the main thread and returns null; any other exception propagates
         * to the caller.
         */
        private suspend fun readUploadHash(
            file: File,
            callback: OssUploadCallback
        ): String? {
            return try {
                withContext(Dispatchers.IO) {
                    OssUtil.getFileHash(file)
                }
            } catch (_: IOException) {
                null
            } catch (_: SecurityException) {
                null
            }.takeIf { hash -> !hash.isNullOrEmpty() } ?: run {
                withContext(Dispatchers.Main) {
                    callback.onResult(UploadResult(false, null, file))
                }
                null
            }
        }

        /**
         * Always fetches, ignoring the cache, then caches the result and calls back. It runs on
         * the caller's dispatcher, and on an exception it only logs, so the callback is not
         * called.
         */
        suspend fun getFileStsForNet(callback: OssGetStsCallback) {
            try {
                val sts: FileSts = ossService.getFileSts()
                cacheFileSts(sts)
                callback.onFileSts(sts)
                WKLoggerUtils.getInstance().d(
                    "3、OSS STS网络获取成功",
                    "时间：${DateUtils.getInstance().time2DateStr(System.currentTimeMillis())}"
                )
            } catch (exception: Exception) {
                WKLoggerUtils.getInstance().e("OssManager", "Exception while getting STS: ${exception.message}")
            }
        }

        /**
         * Same fetch-and-cache as getFileStsForNet, but on IO; any Exception yields null, which
         * callers treat as no credentials.
         */
        private suspend fun getFileStsFromNetwork(): FileSts? = withContext(Dispatchers.IO) {
            try {
                val sts: FileSts = ossService.getFileSts()
                cacheFileSts(sts)
                WKLoggerUtils.getInstance().d(
                    "3、OSS STS网络获取成功",
                    "时间：${DateUtils.getInstance().time2DateStr(System.currentTimeMillis())}"
                )
                sts
            } catch (exception: Exception) {
                WKLoggerUtils.getInstance().e("OssManager", "Exception while getting STS: ${exception.message}")
                null
            }
        }

        /**
         * Returns a client for the current credentials using the application context, or null when
         * no credentials can be obtained. OssClientManager.getOrCreateClient supplies the
         * instance.
         */
        suspend fun getOssClient(): OSS? {
            val startTime = DateUtils.getInstance().time2DateStr(System.currentTimeMillis())
            val sts: FileSts = getCachedOrNetworkFileSts() ?: return null
            WKLoggerUtils.getInstance().d("2、开始OSS上传流程", "时间：$startTime")
            val credentialProvider: OSSStsTokenCredentialProvider = OSSStsTokenCredentialProvider(
                sts.access_key_id,
                sts.access_key_secret,
                sts.security_token
            )
            val config: ClientConfiguration = ClientConfiguration().apply {
                connectionTimeout = 15_000
                socketTimeout = 15_000
                maxConcurrentRequest = 5
                maxErrorRetry = 2
            }
            WKLoggerUtils.getInstance().d(
                "4 创建OSSClient",
                "时间：${DateUtils.getInstance().time2DateStr(System.currentTimeMillis())}"
            )
            OssClientManager.getInstance().applyLogState()
            return OssClientManager.getInstance().getOrCreateClient(BaseApp.context, credentialProvider, config)
        }
    }
}
