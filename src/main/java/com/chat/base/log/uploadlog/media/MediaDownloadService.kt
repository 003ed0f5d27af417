/*
 * Downloads three diagnostic media files, an SVGA resource, a CDN test image and the current
 * user's avatar, into a given directory in parallel on the IO dispatcher. The URLs come from
 * shared preferences, the active environment, the CDN replacement settings and the stored user
 * identity. Each saved file name starts with the caller's date string. All downloads share one
 * OkHttp client. A failed file becomes a null slot in the result rather than an exception.
 */
package com.chat.base.log.uploadlog.media

import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.chat.api.Environment
import com.chat.api.ext.toFullUrl
import com.chat.api.help.MediaUrlHelp
import com.chat.base.util.SPUtils
import com.chat.base.util.UserSpUtils
import com.glide.GlideApp.UrlReplaceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import timber.log.Timber
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.io.copyTo
import kotlin.io.use

class MediaDownloadService {

    /**
     * Shared by every download; a connect taking over 10 seconds or a 30 second gap between reads
     * throws, and downloadFile turns that into false.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    companion object {
        private const val TEST_DEV_IMAGE = "file/preview/sign/14/admin/79d05f9b77ac38caa8eb02d03c79dda6.png"
        private const val TEST_RELEASE_IMAGE = "file/preview/sign/14/4636a9acbac04b8aa7446cc9625e99d5/6b8f56bf3de34135b7b025287fc50f04.png"
    }

    suspend fun downloadDiagnosticMedia(
        destDir: File,
        dateFormat: String
    ): MediaDownloadResult = withContext(Dispatchers.IO) {
        // Catches anything thrown while building URLs or running the tasks, so callers get an
        // all-null result instead of an exception.
        try {
            // 准备下载任务
            val tasks = listOf(
                DownloadTask(
                    getSvgaUrl(),
                    "${dateFormat}_svga.${getUrlExtension(getSvgaUrl())}"
                ),
                DownloadTask(
                    getCdnUrl(),
                    "${dateFormat}_cdn.${getUrlExtension(getCdnUrl())}"
                ),
                DownloadTask(
                    getAvatarUrl(),
                    "${dateFormat}_avatar"
                )
            )

            // 并发下载所有文件
            val results = tasks.map { task ->
                async {
                    // An existing file with this name in destDir is overwritten.
                    val file = File(destDir, task.fileName)
                    val success = downloadFile(task.url, file)
                    if (success) file else null
                }
            }.awaitAll()

            Timber.d("下载结果:${results.joinToString { it?.name?:"null" }}")

            // Indexes follow the task list order, so the tasks must stay in svga, cdn, avatar
            // order at 0, 1 and 2.
            MediaDownloadResult(
                svgaFile = results[0],
                cdnFile = results[1],
                avatarFile = results[2]
            )
        } catch (e: Exception) {
            Timber.d(" 下载媒体文件失败+${e.message}")
            MediaDownloadResult(null, null, null)
        }
    }

    private fun getSvgaUrl(): String {
        // Empty when nothing is stored; the request builder then rejects the URL and that slot
        // ends up null.
        return SPUtils.getString("svga_url", "")
    }

    private fun getCdnUrl(): String {
        // Dev and PreRelease hosts take the dev test path and all others take the release path,
        // both expanded by toFullUrl.
        val useLocalImage = Environment.host is Environment.EnvironmentType.Dev
                || Environment.host is Environment.EnvironmentType.PreRelease
        val testImagePath = if (useLocalImage) {
            TEST_DEV_IMAGE
        } else {
            TEST_RELEASE_IMAGE
        }.toFullUrl()
        val domain = UrlReplaceUtils.cdnDomain
        // The CDN rewrite applies only when it is enabled and the domain has non-blank text.
        return if (UrlReplaceUtils.useCdnDomain && (domain?.trim()?.isNotEmpty() == true)) {
            UrlReplaceUtils.replaceUrl(testImagePath)
        } else {
            testImagePath
        }
    }

    private fun getAvatarUrl(): String {
        val channel = ChannelRepository.getChannel(UserSpUtils.getUid(), 1)
        val uid = UserSpUtils.getUid()
        // A non-empty uid wins; the channel's avatar path is used only when uid is empty.
        return if (uid.isNotEmpty()) {
            MediaUrlHelp.getAvatarUrl(uid, 1)
        } else {
            val avatarPath = channel?.avatar
            if (avatarPath.isNullOrEmpty()) {
                ""
            } else {
                MediaUrlHelp.buildMediaUrl(avatarPath, 100)
            }
        }
    }

    /**
     * Example: a URL ending in b.svga?v=1#x gives svga, while a last path segment with no dot
     * gives jpg.
     */
    private fun getUrlExtension(url: String): String {
        return url.substringBefore('?').substringBefore('#').substringAfterLast('/')
            .substringAfterLast('.', "").let { ext ->
            if (ext.isNotEmpty()) ext else "jpg" // 默认扩展名
        }
    }

    private fun downloadFile(url: String, outputFile: File): Boolean {
        return try {
            val request = Request.Builder()
                .url(url)
                .addHeader("referer", "https://android.chatapp.example")
                .build()
            // use closes the response even on the early false return.
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) return false
                response.body?.use { body ->
                    outputFile.outputStream().use { output ->
                        body.byteStream().copyTo(output)
                    }
                }
                true
            }
        } catch (e: Exception) {
            // Network, URL and file-write errors all end here, so the caller only sees false.
            Timber.d("下载失败: ${e.message}")
            false
        }
    }
}
