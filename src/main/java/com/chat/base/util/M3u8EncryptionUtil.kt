package com.chat.base.util

import android.content.Context
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFmpegKitConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.io.File

/**
 * Turns a local video into an AES-128 encrypted HLS stream (an .m3u8 playlist with .ts segments)
 * ready for upload, optionally scaled down to [VIDEO_QUALITY]. The key is the one
 * VideoEncryptionManager derives from the playlist's name, so players find it the same way.
 */
class M3u8EncryptionUtil private constructor(private val context: Context) {

    enum class VideoQuality(val type: String, val height: Int) {
        P720("720p", 720),
    }

    interface TranscodeListener {
        fun onProgress(progress: Int, message: String)

        /** first: the playlist path; second: the folder holding playlist and segments. */
        fun onSuccess(success: Pair<String, File>)

        fun onError(e: Exception)
    }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Transcodes [inputPath] into [outputDir]/[hash]/[hash].m3u8. With [hwcodec] the device's
     * H.264 encoder is used; with [enableCompress] the video is scaled to [quality]'s height.
     */
    fun transcodeAndCompress(
        inputPath: String,
        outputDir: String,
        hash: String,
        quality: VideoQuality,
        hwcodec: Boolean,
        enableCompress: Boolean,
        listener: TranscodeListener,
    ) {
        scope.launch {
            try {
                val dir = File(outputDir, hash).apply {
                    deleteRecursively()
                    mkdirs()
                }
                val playlist = File(dir, "$hash.m3u8")
                listener.onProgress(0, "prepare")
                val keyInfoFile = writeKeyInfo(dir, playlist.name)
                val args = mutableListOf("-y", "-i", inputPath)
                args += listOf("-c:v", if (hwcodec) "h264_mediacodec" else "libx264")
                if (enableCompress) args += listOf("-vf", "scale=-2:${quality.height}")
                args += listOf(
                    "-c:a", "aac",
                    "-hls_time", "6",
                    "-hls_playlist_type", "vod",
                    "-hls_key_info_file", keyInfoFile.absolutePath,
                    "-hls_segment_filename", File(dir, "${hash}_%03d.ts").absolutePath,
                    playlist.absolutePath,
                )
                listener.onProgress(10, "transcoding")
                val session = FFmpegKit.executeWithArguments(args.toTypedArray())
                val code = session.returnCode.value
                keyInfoFile.delete()
                File(dir, KEY_FILE_NAME).delete()
                if (code == 0 && playlist.isFile) {
                    listener.onProgress(100, "done")
                    listener.onSuccess(Pair(playlist.absolutePath, dir))
                } else {
                    listener.onError(RuntimeException("transcode failed, code $code"))
                }
            } catch (e: Exception) {
                listener.onError(e)
            } finally {
                FFmpegKitConfig.clearSessions()
            }
        }
    }

    /** The HLS key info file: key URI, key file, IV (hex). */
    private fun writeKeyInfo(dir: File, playlistName: String): File {
        val key = VideoEncryptionManager.generateVideoKey(playlistName)
        val keyFile = File(dir, KEY_FILE_NAME).apply { writeBytes(key.key) }
        val ivHex = key.iv.joinToString("") { "%02x".format(it) }
        return File(dir, "keyinfo.txt").apply {
            writeText("$KEY_FILE_NAME\n${keyFile.absolutePath}\n$ivHex\n")
        }
    }

    companion object {
        private const val KEY_FILE_NAME = "enc.key"

        /** The quality uploaded videos are stored under (its type names the remote folder). */
        val VIDEO_QUALITY = VideoQuality.P720

        @Volatile
        private var instance: M3u8EncryptionUtil? = null

        @JvmStatic
        fun getInstance(context: Context): M3u8EncryptionUtil =
            instance ?: synchronized(this) {
                instance ?: M3u8EncryptionUtil(context.applicationContext).also { instance = it }
            }
    }
}
