/*
 * Downloads an HLS playlist, rewrites it into a local proxy playlist, and has FFmpeg copy its
 * streams into an MP4 that is then saved to the album. downloadEncryptedVideo drives the flow: it
 * writes the key bytes to a per-call temp directory, fetches the playlist with downloadString,
 * points key URIs at the local key file and makes segment paths absolute, then runs FFmpeg through
 * executeFFmpegCommandWithoutLeak. Progress reaches the listener at 0, 10 and 20, then from FFmpeg
 * log lines through parseAndUpdateProgress. Each run ends in onSuccess or onError and deletes its
 * temp directory; one shared instance comes from getInstance.
 */
package com.chat.base.util

import android.content.Context
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFmpegKitConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException
import java.util.regex.Pattern

class M3u8DownLoadUtil private constructor(context: Context) {

    private val appContext = context.applicationContext

    /**
     * 执行 FFmpeg 命令，结束后清理会话，返回 FFmpeg 返回码（异常时为 -1）
     */
    private suspend fun executeFFmpegCommandWithoutLeak(
        command: Array<String>,
        listener: M3u8EncryptionUtil.TranscodeListener
    ): Int {
        // 在IO线程执行，避免阻塞主线程
        return withContext(Dispatchers.IO) {
            try {
                val commandStr = command.joinToString(" ")
                println("执行FFmpeg命令: $commandStr")
                
                // This call blocks until FFmpeg finishes, so the log lines below are replayed
                // after the run, not streamed while it runs.
                val session = FFmpegKit.executeWithArguments(command)
                val returnCode = session.returnCode
                
                // 只有返回码为 0 才代表真正成功
                println("FFmpeg执行完成，返回码: ${returnCode.value}")
                
                // allLogs may be null, hence the ?. call; each message containing "time=" becomes
                // one progress update.
                val logs = session.allLogs
                logs?.forEach { 
                    val message = it.message
                    println("FFmpeg日志: $message")
                    
                    // 实时反馈进度给 UI
                    if (message?.contains("time=") == true) {
                        parseAndUpdateProgress(message, listener)
                    }
                }
                
                returnCode.value
            } catch (e: Exception) {
                println("FFmpeg执行异常: ${e.message}")
                -1
            } finally {
                // Runs after success, failure and exception alike, so finished sessions are not
                // left in FFmpegKit's session list.
                FFmpegKitConfig.clearSessions()
            }
        }
    }

    private fun parseAndUpdateProgress(s: String, listener: M3u8EncryptionUtil.TranscodeListener) {
        try {
            // 简单的正则匹配，提取 time=00:00:00.00
            val p = Pattern.compile("time=(\\d+):(\\d+):(\\d+)\\.(\\d+)")
            val m = p.matcher(s)
            if (m.find()) {
                val h = m.group(1).toInt()
                val min = m.group(2).toInt()
                val sec = m.group(3).toInt()
                // The fractional seconds are ignored. For example, time=00:00:05.20 gives totalSec
                // 5 and progress 5*70/10+30 = 65, and any time of 10 seconds or more is capped at
                // 100.
                val totalSec = h * 3600 + min * 60 + sec
                // 假设总时长不好确定，仅做简单的 UI 反馈，不精确计算百分比
                // 可以在外部根据实际业务调整
                listener.onProgress(minOf(totalSec * 70 / 10 + 30, 100), "转码中... 时间: $h:$min:$sec")
            }
        } catch (e: Exception) { }
    }

    /**
     * Makes a blocking GET with a fixed referer header. A non-2xx response throws IOException, and
     * a missing body yields an empty string.
     */
    private fun downloadString(url: String): String {
        val client = OkHttpClient()
        val request = Request.Builder()
            .addHeader("referer", "https://app.example")
            .url(url)
            .build()
        // This blocks, so it must run off the main thread; its only caller is already on
        // Dispatchers.IO.
        val response = client.newCall(request).execute()
        return response.use {
            if (!it.isSuccessful) throw IOException("下载失败: $it")
            it.body?.string() ?: ""
        }
    }

    suspend fun downloadEncryptedVideo(
        context: Context,
        remoteUrl: String,
        savePath: String,
        listener: M3u8EncryptionUtil.TranscodeListener
    ) = withContext(Dispatchers.IO) {
        // It is declared outside the try so that finally can delete whatever directory was
        // created, even when a later step throws.
        var tempDir: File? = null
        try {
            listener.onProgress(0, "初始化下载...")

            // 1. 获取 Key
            val keyInfo = VideoEncryptionManager.generateVideoKey(remoteUrl)
            
            // 2. 准备临时目录
            tempDir = File(context.cacheDir, "download_temp_${System.currentTimeMillis()}")
            // The timestamp in the name gives each call its own directory, unless two calls start
            // in the same millisecond.
            tempDir.mkdirs()
            
            val localKeyFile = File(tempDir, "decrypt.key")
            // FFmpeg reads this file through the rewritten #EXT-X-KEY URI, so it must exist before
            // FFmpeg starts.
            localKeyFile.writeBytes(keyInfo.key)

            // 3. 获取并修改索引文件内容
            listener.onProgress(10, "获取索引文件...")
            val originalContent = downloadString(remoteUrl)
            val baseUrl = remoteUrl.substringBeforeLast("/") + "/"
            
            // Key lines get the local key path as their URI. Lines starting with / are resolved
            // against the playlist URL's scheme and host. Other non-tag, non-empty lines not
            // starting with http get the directory prefix, and all remaining lines pass through
            // unchanged.
            val modifiedLines = originalContent.lines().map { line ->
                if (line.startsWith("#EXT-X-KEY")) {
                    line.replace(Regex("URI=\".*?\""), "URI=\"${localKeyFile.absolutePath}\"")
                } else if (line.startsWith("/")) {
                    remoteUrl.toHttpUrl().resolve(line)?.toString() ?: line
                } else if (!line.startsWith("#") && line.isNotEmpty() && !line.startsWith("http")) {
                    baseUrl + line
                } else line
            }
            
            val proxyM3u8 = File(tempDir, "proxy.m3u8")
            proxyM3u8.writeText(modifiedLines.joinToString("\n"))

            listener.onProgress(20, "开始合并转换...")

            // 4. 执行 FFmpeg
            WKLoggerUtils.getInstance().tag(TAG)
                .d("构建本地下载代理M3U8: ${proxyM3u8.absolutePath}")
            // The whitelist lets FFmpeg open the local playlist, the remote segments and the
            // crypto protocol. -allowed_extensions ALL admits the .key file, -c copy remuxes
            // without re-encoding, and -y overwrites an existing savePath.
            val commandArray = arrayOf(
                "-allowed_extensions", "ALL",
                "-protocol_whitelist", "file,http,https,tcp,tls,crypto",
                "-i", proxyM3u8.absolutePath,
                "-c", "copy",
                "-bsf:a", "aac_adtstoasc", // 解决 TS 转 MP4 音频报错
                "-movflags", "+faststart",
                "-y", savePath
            )

            val code = executeFFmpegCommandWithoutLeak(commandArray, listener)

            // Only return code 0 counts as success; a nonzero code, including the -1 from an
            // exception, leads to onError.
            if (code == 0) {
                val outFile = File(savePath)
                val success = WKFileUtils.getInstance().saveVideoToAlbum(context, outFile.absolutePath)
                if (success) {
                    // 成功回调
                    listener.onSuccess(Pair(savePath, outFile.parentFile))
                } else {
                    // It is thrown inside the try, so it reaches the listener through the catch
                    // below rather than escaping the coroutine.
                    throw RuntimeException("保存到相册失败")
                }
            } else {
                throw RuntimeException("下载转换失败 code: $code")
            }

        } catch (e: Exception) {
            // 直接回调错误
            listener.onError(e)
        } finally {
            // 清理临时目录
            tempDir?.deleteRecursively()
        }
    }

    companion object {
        const val TAG = "M3u8DownLoadUtil"
        @Volatile private var instance: M3u8DownLoadUtil? = null

        /**
         * This uses double-checked locking: the volatile field publishes the instance, and the
         * second check inside synchronized stops two threads from each building one. Only the
         * first caller's context is used.
         */
        fun getInstance(context: Context): M3u8DownLoadUtil {
            return instance ?: synchronized(this) {
                instance ?: M3u8DownLoadUtil(context).also { instance = it }
            }
        }
    }
}
