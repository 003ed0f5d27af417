/*
 * Uploads a chat video message's media to Alibaba Cloud OSS after turning it into an HLS (m3u8)
 * folder. uploadVideoFile checks the message's files, hashes the video and puts a cover copy into
 * a per-hash cache folder, compressing it first if it is large. It then asks M3u8EncryptionUtil to
 * transcode the video into that folder. On success, an IO coroutine collects the folder's cover,
 * playlist and segment files. It uploads them one at a time, encrypting images first, and counts
 * results into a single success or failure. The callback from createVideoUploadCallback writes the
 * remote cover and URL back onto the WKVideoContent and reports progress and the outcome to the
 * listener.
 */
package com.chat.api.oss.upload.video

import android.content.Context
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.chat.api.entity.message.WKMsg
import com.chat.api.entity.message.content.VideoSize
import com.chat.api.entity.message.content.WKVideoContent
import com.chat.api.media.MediaLocalPathStore
import com.chat.api.oss.OssHelp
import com.chat.api.oss.OssManager
import com.chat.api.oss.callBack.IUploadAttacResultListener
import com.chat.api.oss.entity.UploadResult
import com.chat.api.oss.upload.UploadOssType
import com.chat.base.base.BaseApp
import com.chat.base.util.M3u8EncryptionUtil
import com.chat.base.util.OssUtil
import com.chat.base.util.WKLoggerUtils
import com.glide.GlideApp.GlideConfig
import com.glide.GlideApp.SecureMediaEncryptor
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

internal class VideoOssUploadImpl {

    companion object {
        const val TAG = "VideoOssUploadImpl"
    }


    //验证视频文件
    fun validateVideoFiles(
        videoContent: WKVideoContent,
        uploadAttac: IUploadAttacResultListener
    ): Boolean {
        // A message whose cover and URL already point at remote storage is reported as a success
        // right away; false still tells the caller to stop, because there is nothing left to
        // upload.
        if (isAlreadyUploaded(videoContent)) {
            uploadAttac.onUploadResult(true, videoContent)
            return false
        }
        // Both the cover and the source video must exist on disk, since the cover is copied or
        // compressed and the video is hashed and transcoded from these paths.
        if (videoContent.coverLocalPath.isNullOrEmpty() || !File(videoContent.coverLocalPath).exists() || videoContent.localPath.isNullOrEmpty() || !File(
                videoContent.localPath
            ).exists()
        ) {
            uploadAttac.onUploadResult(false, videoContent)
            return false
        }
        // True is the only outcome that has not already notified the listener, so the caller must
        // go on and report a result itself.
        return true
    }

    // 清理本地文件
    private fun deleteTempLocalFile(videoContent: WKVideoContent) {
        // A file marked as original belongs to the user and is kept; only the non-original working
        // copy is removed.
        if (!videoContent.isOriginal) {
            File(videoContent.localPath).takeIf { it.exists() }?.delete()
        }
    }


    /**
     * Bridges Luban's listener-based compression into a suspend call: it resumes with the
     * compressed file, or with null on error, so the caller only has to check for null.
     */
    private suspend fun compressCoverImage(
        ctx: Context,
        picFileInLocal: String,
        outputDir: String,
        newFileName: String
    ): File? = suspendCancellableCoroutine { continuation ->

        Luban.with(ctx).load(picFileInLocal).ignoreBy(100)
            .setTargetDir(outputDir).setRenameListener { newFileName }
            .setCompressListener((object : OnCompressListener {
                override fun onStart() {}

                override fun onSuccess(index: Int, file: File) {

                    // The isActive check keeps a late callback from resuming a continuation that
                    // was already cancelled or resumed.
                    if (continuation.isActive) {
                        continuation.resume(file) {}
                    }
                }

                override fun onError(index: Int, e: Throwable) {
                    if (continuation.isActive) {
                        WKLoggerUtils.getInstance().tag(TAG)
                            .e("封面压缩失败: ${e.message}")
                        continuation.resume(null) {}
                    }
                }
            })).launch()
    }


    private suspend fun createVideoM3u8Folder(
        m3u8Folder: File, callback: OssManager.OssUploadCallback
    ): List<File> {
        // Failures are reported on the main thread and an empty list is returned; uploadVideo2Oss
        // skips any folder whose list is empty.
        if (!m3u8Folder.isDirectory) {
            withContext(Dispatchers.Main) {
                callback.onResult(UploadResult(false, "不是有效的文件夹", m3u8Folder))
            }
            return emptyList()
        }


        // Only the first match of each kind is used, and File.listFiles gives no ordering, so a
        // folder holding several images or playlists yields an arbitrary one.
        val coverImageFile = m3u8Folder.listFiles { file -> GlideConfig.INSTANCE.encryptedImageList.any { file.extension.equals(it, ignoreCase = true) } }?.firstOrNull()
        val m3u8File = m3u8Folder.listFiles { file -> file.extension.equals("m3u8", ignoreCase = true) }?.firstOrNull()
        val tsFiles = m3u8Folder.listFiles { file -> file.extension.equals("ts", ignoreCase = true) }?.toList() ?: emptyList()

        if (coverImageFile == null) {
            withContext(Dispatchers.Main) {
                callback.onResult(UploadResult(false, "未找到封面文件", m3u8Folder))
            }
            return emptyList()
        }

        if (m3u8File == null) {
            withContext(Dispatchers.Main) {
                callback.onResult(UploadResult(false, "未找到m3u8文件", m3u8Folder))
            }
            return emptyList()
        }

        // The order is cover, then playlist, then all .ts segments, and the uploader sends files
        // in this order.
        return listOf(coverImageFile) + m3u8File + tsFiles
    }

    // 创建视频上传回调
    fun createVideoUploadCallback(
        videoContent: WKVideoContent, uploadAttac: IUploadAttacResultListener
    ): OssManager.OssUploadCallbackAdapter {
        // Running byte total shared by every onResult call of this adapter, so one adapter should
        // serve one video upload.
        var totalUploadSize = 0L
        return object : OssManager.OssUploadCallbackAdapter() {
            override fun allSuccess(paths: List<String>, files: List<File>) {
                // 最后一个图片路径作为封面，第一个 .m3u8 路径作为视频地址
                val cover = paths.lastOrNull { path -> GlideConfig.INSTANCE.encryptedImageList.any { path.endsWith(".$it", ignoreCase = true) } }
                // Upload paths keep the local file name, so the extension test identifies the
                // cover and the playlist; for example, [img/h.jpg, m3u8/h/h.m3u8, m3u8/h/h0.ts]
                // gives cover img/h.jpg and url m3u8/h/h.m3u8.
                val m3u8File = paths.firstOrNull { it.endsWith(".m3u8") }

                //更新路径
                if (m3u8File != null && m3u8File.isNotEmpty()) {
                    videoContent.cover = cover
                    videoContent.url = m3u8File
                    // The store write and the success report run on the main scope, after cover
                    // and url have been set on the content.
                    MainScope().launch {
                        //重新保存本地路径
                        MediaLocalPathStore.INSTANCE.insertOrUpdate(
                            videoContent.hash,
                            videoContent.localPath,
                            videoContent.coverLocalPath
                        )
                        uploadAttac.onUploadResult(true, videoContent)
                        WKLoggerUtils.getInstance().tag(TAG).d("所有文件上传完成: $paths")
                    }
                } else {
                    WKLoggerUtils.getInstance().tag(TAG).d("没有找到m3u8: $paths")
                    uploadAttac.onUploadResult(false, videoContent)
                }
            }

            override fun onProgress(done: Long, total: Long) {
                // 暂时不处理
            }

            override fun onResult(result: UploadResult) {
                if (result.isSuccess) {
                    // 更新上传进度
                    totalUploadSize += result.file.length()
                    videoContent.currentSize = totalUploadSize
                    uploadAttac.onProgress(
                        videoContent.currentSize, videoContent.size, videoContent
                    )
                    WKLoggerUtils.getInstance().tag(TAG).d("上传文件成功 path:${result.path}  file:${result.file.absolutePath} ${videoContent.currentSize}/${videoContent.size} ")

                } else {
                    // Any single failed result reports failure for the whole video.
                    uploadAttac.onUploadResult(false, videoContent)
                }
            }
        }
    }


    /**
     * 利用文件路径和当前时间生成16位的短ID。
     */
    private fun generateShortId(file: File): String {
        // The current time makes the ID differ between calls for the same file.
        val baseMessage = file.absolutePath + '_' + System.currentTimeMillis();
        val msgBytes = baseMessage.toByteArray(Charsets.UTF_8);
        // nameUUIDFromBytes gives an MD5-based UUID with 32 hex digits and 4 dashes; removing the
        // dashes and taking the first 16 characters leaves a 16-character hex string.
        val fullId = UUID.nameUUIDFromBytes(msgBytes).toString();
        return fullId.replace("-", "").substring(0, 16);
    }


    private fun isAlreadyUploaded(videoContent: WKVideoContent): Boolean {
        // Counts as uploaded only when the cover is non-empty and the URL is either an http(s)
        // address or starts with "file/preview/"; local paths fail this test.
        return videoContent.cover?.isNotEmpty() == true &&
                !videoContent.url.isNullOrEmpty() &&
                (videoContent.url.startsWith("http") || videoContent.url.startsWith("file/preview/"))

    }


    suspend fun uploadVideo2Oss(
        oss: OSS,
        ossFileStr: UploadOssType,
        m3u8FileHash: String,
        m3u8Files: List<File>,
        callback: OssManager.OssUploadCallback
    ) {

        // Nothing is reported for an empty list or a non-video type; the call simply returns.
        if (m3u8Files.isEmpty()) return
        // 仅处理视频类型
        when (ossFileStr) {
            is UploadOssType.Video -> {/*ignore*/
            }

            else -> return
        }
        val allM3u8FileList = mutableListOf<Pair<String, List<File>>>()
        // Every folder is scanned before any upload starts, so folder errors are reported to the
        // callback first.
        for (fileFolder in m3u8Files) {
            val destM3u8Hash = generateShortId(fileFolder)
            val createVideoM3u8Folder = createVideoM3u8Folder(fileFolder, callback);
            allM3u8FileList.add(destM3u8Hash to createVideoM3u8Folder)
        }

        for (m3u8FileList in allM3u8FileList) {

            val destM3u8Hash = m3u8FileList.first
            val videoAndCover = m3u8FileList.second
            // The caller's hash, not the generated ID, becomes the remote m3u8 folder name, so an
            // empty hash skips every folder.
            if (m3u8FileHash.isEmpty() || videoAndCover.isEmpty()) continue

            // 上传m3u8文件
            val m3u8HashPath = m3u8FileHash
            uploadVideoM3u8Files(
                oss,
                videoAndCover,
                m3u8HashPath,
                object : OssManager.OssUploadCallback {
                    // This per-folder counter keeps state across onResult calls, which arrive one
                    // by one because each upload is awaited before the next starts.
                    private val uploadedPaths = mutableListOf<String>()
                    private val uploadedFiles = mutableListOf<File>()
                    private var successCount = 0
                    private var failCount = 0
                    private val totalFilesSize = videoAndCover.size
                    override fun allSuccess(
                        paths: List<String>, files: List<File>
                    ) {
                        // 这里的文件列表 包含 封面图、m3u8 以及转码的 ts 文件
                        callback.allSuccess(paths, files)
                    }

                    override fun onProgress(
                        done: Long, total: Long
                    ) {
                        callback.onProgress(done, total)
                    }

                    // Successes are forwarded individually, but failures are only counted; they
                    // reach the outer callback once, as a single result at the end.
                    override fun onResult(uploadResult: UploadResult) {
                        if (uploadResult.isSuccess) {
                            uploadedPaths.add(uploadResult.path!!)
                            uploadedFiles.add(uploadResult.file)
                            successCount++
                            WKLoggerUtils.getInstance().tag(TAG).d("文件上传成功 path ${uploadResult.path} file:${uploadResult.file.absolutePath}  (成功：$successCount/所有$totalFilesSize)");
                            callback.onResult(uploadResult)
                        } else {
                            failCount++
                            WKLoggerUtils.getInstance().tag(TAG).e("OssManager", "文件上传失败: path ${uploadResult.path} file:${uploadResult.file.absolutePath}  (成功：$successCount/所有$totalFilesSize)")
                        }

                        // When every file has answered, for example 3 successes and 0 failures out
                        // of 3, allSuccess gets the collected paths; with 2 successes and 1
                        // failure, one failed result naming the first file is sent instead.
                        if (successCount + failCount == totalFilesSize) {
                            if (failCount == 0) {
                                WKLoggerUtils.getInstance().tag(TAG).d("OssManager", "m3u8文件夹上传完成，所有${totalFilesSize}个文件上传成功")
                                callback.allSuccess(uploadedPaths, uploadedFiles)
                            } else {
                                WKLoggerUtils.getInstance().tag(TAG).e("OssManager", "m3u8文件夹上传完成，成功: $successCount, 失败: $failCount")
                                callback.onResult(UploadResult(false, "部分文件上传失败", videoAndCover.first()))
                            }
                        }
                    }
                })
        }

    }

    suspend fun uploadVideoFile(
        msg: WKMsg, uploadAttac: IUploadAttacResultListener
    ) {

        // Messages that are not video content are reported as failed with their original content.
        val videoContent = msg.baseContentMsgModel as? WKVideoContent ?: return uploadAttac.onUploadResult(false, msg.baseContentMsgModel)

        //验证视频文件
        if (!validateVideoFiles(videoContent, uploadAttac)) return
        // 准备Oss存储空间
        val ossFileType = OssHelp.getOssFileType(msg);

        /**
         * 视频格式及封面Hash 上传oss
         */
        val localFile = File(videoContent.localPath)
        // The file hash names the cache folder, the cover file and the remote m3u8 folder, so the
        // same video maps to the same locations.
        val localFileHash = OssUtil.getFileHash(localFile)
        videoContent.hash = localFileHash
        videoContent.mimeType = "m3u8"
        // The content is switched to m3u8 and marked non-original before transcoding, since its
        // upload form is now the generated HLS files.
        videoContent.isOriginal = false

        /**
         * 转码文件夹，路径为 ( transcode_m3u8 / localFileHash )
         */
        val baseCacheDir = "${BaseApp.context.externalCacheDir?.absolutePath}/transcode_m3u8/${localFileHash}"
        // The cache folder is externalCacheDir/transcode_m3u8/<hash>, and the transcoder writes
        // into this same folder.
        File(baseCacheDir).mkdirs()
        /**
         * 准备封面图
         */
        uploadAttac.onStartCompress(videoContent)
        WKLoggerUtils.getInstance().d(TAG, "event=cover_compression_started sourceBytes=${File(videoContent.coverLocalPath).length()}")

        // Puts the cover into the cache folder as <hash>.<ext>, so the folder scan later finds it
        // next to the playlist.
        suspend fun prepareCoverImageFile(): File? {
            val lastIndex = videoContent.coverLocalPath
            // The extension falls back to "jpg" when the path has no dot; "/a/cover.png" gives
            // "png", so the file becomes "<hash>.png".
            val separatorChar = videoContent.coverLocalPath.substringAfterLast('.', "jpg")
            val newFullName = "$localFileHash.$separatorChar"
            // Covers of up to 102400 bytes are copied as-is; larger ones go through Luban, which
            // can fail and return null.
            val coverOutFile = if (File(videoContent.coverLocalPath).length() <= 100 * 1024L) {
                File(baseCacheDir, newFullName).apply {
                    File(videoContent.coverLocalPath).copyTo(this, overwrite = true)
                }
            } else {
                compressCoverImage(
                    BaseApp.context,
                    lastIndex,
                    baseCacheDir,
                    newFullName
                )
            }
            return coverOutFile
        }

        val coverImageFile = prepareCoverImageFile()
        // A missing cover ends the upload, because the folder scan would otherwise reject the
        // folder for lacking a cover.
        if (coverImageFile == null || !coverImageFile.exists()) {
            WKLoggerUtils.getInstance().e(TAG, "event=cover_compression_failed reason=output_missing")
            return uploadAttac.onUploadResult(false, videoContent)
        } else WKLoggerUtils.getInstance().d(TAG, "event=cover_compression_finished outputBytes=${coverImageFile.length()}")


        /**
         * 视频压缩/转码
         */
        M3u8EncryptionUtil.getInstance(BaseApp.context).transcodeAndCompress(
            videoContent.localPath, baseCacheDir, localFileHash,
            M3u8EncryptionUtil.VIDEO_QUALITY, hwcodec = true,
            enableCompress = localFile.length() > 5 * 1024 * 1024, object : M3u8EncryptionUtil.TranscodeListener {
                override fun onProgress(progress: Int, message: String) {
                    // Progress logging is keyed by this hash, and both onSuccess and onError reset
                    // that key.
                    WKLoggerUtils.getInstance().dProgress(TAG, "transcode:$localFileHash", progress) { "event=transcode_progress progress=$it" }
                    uploadAttac.onCompressProgress(progress, videoContent)
                }

                // 参数2 为转码目录
                override fun onSuccess(success: Pair<String, File>) {
                    WKLoggerUtils.getInstance().resetProgress(TAG, "transcode:$localFileHash")
                    // A file counts toward the size when its name ends with one of the configured
                    // m3u8 extensions.
                    fun isVideoFile(file: File): Boolean {
                        return file.isFile && GlideConfig.INSTANCE.m3u8FileList.any { file.name.endsWith(".$it", ignoreCase = true) }
                    }
                    //转码成功
                    videoContent.size = success.second.walk().filter { isVideoFile(it) }.map { it.length() }.sum()
                    videoContent.localM3u8Dir = success.second.absolutePath
                    videoContent.videos = HashMap()
                    // Only one quality entry, keyed by the fixed quality type, is stored, so any
                    // earlier entries in videos are replaced.
                    videoContent.videos[M3u8EncryptionUtil.VIDEO_QUALITY.type] = VideoSize(videoContent.height, videoContent.size, 0.0, M3u8EncryptionUtil.VIDEO_QUALITY.type, videoContent.width, "m3u8")
                    WKLoggerUtils.getInstance().tag(TAG).d("FFmpeg转码完成 finalPath = ${success} ")
                    uploadAttac.onCompressResult(true, videoContent)
                    /**
                     *   上传 cover  m3u8 视频 文件
                     */
                    MainScope().launch(Dispatchers.IO + OssManager.getExceptionHandler()) {
                        val oss = OssManager.getOssClient();
                        // Without an OSS client the message fails at once, and no upload starts.
                        if (oss == null) return@launch uploadAttac.onUploadResult(false, videoContent)
                        // The transcode output folder is the only folder passed, and the file hash
                        // becomes its remote folder name.
                        uploadVideo2Oss(oss, UploadOssType.Video(msg.channelID!!, msg.channelType, ossFileType), localFileHash, listOf(success.second), createVideoUploadCallback(videoContent, uploadAttac))
                    }
                }

                override fun onError(e: Exception) {
                    WKLoggerUtils.getInstance().resetProgress(TAG, "transcode:$localFileHash")
                    WKLoggerUtils.getInstance().tag(TAG).d("FFmpeg转码失败 error = ${e.message} ")
                    // A transcoding error is reported as an upload failure for the message; the
                    // compress result is not sent in this case.
                    uploadAttac.onUploadResult(false, videoContent)
                }
            })
    }

    private fun uploadVideoM3u8Files(
        oss: OSS,
        m3u8File: List<File>,
        m3u8HashFolder: String,
        callback: OssManager.OssUploadCallback
    ) {
        // Files are handled in list order and one at a time, since each iteration waits for its
        // task to finish.
        m3u8File.forEach { currentFile ->
            var path: String? = null
            try {
                val fileExt = currentFile.extension.lowercase()
                // The remote path depends on the extension: playlist and segment types go under
                // the hash's m3u8 folder, and images go to the shared image folder, each keeping
                // the local file name.
                path = when {
                    fileExt in GlideConfig.INSTANCE.m3u8FileList -> {
                        "${OssHelp.getM3u8FolderPath(m3u8HashFolder)}${currentFile.name}"
                    }

                    fileExt in GlideConfig.INSTANCE.encryptedImageList -> {
                        "${OssHelp.getImageFolderPath()}${currentFile.name}"
                    }

                    else -> return
                }

                // A missing bucket reports a failure for this file and moves on to the next file.
                val bucket = OssManager.getBucket() ?: return@forEach callback.onResult(UploadResult(false, path, currentFile))
                val putObjectRequest: PutObjectRequest

                // Images are encrypted in memory with data taken from their remote path before
                // upload, so the path used here must be the one stored on the message; other files
                // are streamed from disk.
                if (fileExt in GlideConfig.INSTANCE.encryptedImageList) {
                    val fileNameArray = SecureMediaEncryptor.parseFileName(path)
                    val fileBytes = SecureMediaEncryptor.encryptData(currentFile.readBytes(), fileNameArray)
                    putObjectRequest = PutObjectRequest(bucket, path, fileBytes)
                } else {
                    putObjectRequest = PutObjectRequest(bucket, path, currentFile.absolutePath)
                }

                // Progress events are dropped unless at least 200 ms have passed since the last
                // one forwarded.
                var lastTime = System.currentTimeMillis()
                val millisecond = 200
                // 限制进度回调频率
                putObjectRequest.setProgressCallback { _, currentSize, totalSize ->
                    val nowTime = System.currentTimeMillis()
                    if (nowTime - lastTime >= millisecond) {
                        lastTime = nowTime
                        callback.onProgress(currentSize, totalSize)
                    }
                }
                //回调处理
                val task = oss.asyncPutObject(putObjectRequest, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                    override fun onSuccess(
                        request: PutObjectRequest?, result: PutObjectResult?
                    ) {
                        WKLoggerUtils.getInstance().tag(TAG).d("5、oss时间上传成功", "时间：${System.currentTimeMillis()}");
                        callback.onResult(UploadResult(true, path, currentFile))
                        WKLoggerUtils.getInstance().tag(TAG).d("上传文件成功", "文件Path：$path  file:${currentFile.absolutePath}");
                    }

                    override fun onFailure(
                        request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?
                    ) {
                        WKLoggerUtils.getInstance().tag(TAG).d("上传文件失败", "文件Path：$path");
                        clientException?.printStackTrace()
                        serviceException?.printStackTrace();
                        callback.onResult(UploadResult(false, path, currentFile))
                    }
                });
                // Blocking here makes results arrive in order and lets the per-folder counter
                // finish only after every file has answered.
                task.waitUntilFinished()
            } catch (e: Exception) {
                WKLoggerUtils.getInstance().tag(TAG).d("OssManager", "Failed to get m3u8Files path:${currentFile.absolutePath} ${e.message}")
                // Falls back to the local path when the error happened before a remote path was
                // chosen.
                callback.onResult(UploadResult(false, path ?: currentFile.absolutePath, currentFile))
            }
        }

    }

}
