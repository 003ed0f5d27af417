/*
 * Makes an image smaller before sharing and always hands back a path to use. compressIfNeeded
 * returns the original path when the file is missing, is at most 10 MB, ends in .gif, or fails to
 * compress. Otherwise it suspends on compressImage, which turns Luban's callback listener into a
 * coroutine result.
 */
package com.solsario.faychat.share

import android.content.Context

import java.io.File
import java.util.Locale

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.suspendCancellableCoroutine

import timber.log.Timber

import top.zibin.luban.CompressionPredicate
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * 图片压缩工具类，使用Luban库实现
 */
object ImageCompressor {

    /**
     * 压缩图片，如果图片大小小于等于10MB则不压缩
     * @param context 上下文
     * @param imagePath 图片路径
     * @return 压缩后的图片路径
     */
    suspend fun compressIfNeeded(context: Context, imagePath: String): String {
        // 检查文件是否存在
        val file = File(imagePath)
        // A missing file is not an error here; the unchanged path goes back to the caller.
        if (!file.exists()) {
            Timber.e("压缩失败: 文件不存在 - $imagePath")
            return imagePath
        }
        
        // 检查文件大小，如果小于等于10MB则不压缩
        val fileSize = file.length()
        // 10 * 1024 * 1024 = 10,485,760 bytes; a file of exactly that size is kept as is.
        val maxSize = 10 * 1024 * 1024L // 10MB
        if (fileSize <= maxSize) {
            Timber.d("图片无需压缩: ${fileSize/1024}KB < ${maxSize/1024}KB")
            return imagePath
        }
        
        // 检查是否是GIF，GIF不压缩
        if (isGif(imagePath)) {
            Timber.d("GIF图片不压缩: $imagePath")
            return imagePath
        }
        
        // 使用Luban压缩图片
        return try {
            Timber.d("开始压缩图片: $imagePath，原大小: ${fileSize/1024}KB")
            // An error passed to onError is thrown here and caught below, so the original path is
            // used.
            val compressFile = compressImage(context, imagePath)
            Timber.d("图片压缩完成: ${compressFile.length()/1024}KB")
            compressFile.absolutePath
        } catch (e: Exception) {
            Timber.e(e, "图片压缩失败，使用原图")
            imagePath
        }
    }
    
    /**
     * 使用Luban压缩图片
     */
    private suspend fun compressImage(context: Context, imagePath: String): File {
        return suspendCancellableCoroutine { continuation ->
            Luban.with(context).load(imagePath)
                .ignoreBy(100)
                .filter(CompressionPredicate { path ->
                    // 不对gif图片进行压缩
                    !isGif(path)
                })
                .setCompressListener(object : OnCompressListener {
                    override fun onStart() {
                        Timber.d("Luban压缩开始")
                    }

                    // Only one path is loaded, so the first success ends the wait; index is
                    // unused.
                    override fun onSuccess(index: Int, compressFile: File) {
                        Timber.d("Luban压缩成功: ${compressFile.absolutePath}")
                        // The isActive checks stop a second resume after the continuation has
                        // already completed or been cancelled.
                        if (continuation.isActive) {
                            continuation.resume(compressFile)
                        }
                    }

                    // The error becomes an exception where compressImage was called.
                    override fun onError(index: Int, e: Throwable) {
                        Timber.e(e, "Luban压缩出错")
                        if (continuation.isActive) {
                            continuation.resumeWithException(e)
                        }
                    }
                }).launch()
                
            // The handler only logs; it does not stop the work Luban has started.
            continuation.invokeOnCancellation {
                Timber.d("图片压缩被取消")
            }
        }
    }
    
    /**
     * 判断是否是GIF图片
     */
    private fun isGif(imagePath: String): Boolean {
        // Matches by extension only, ignoring case, so a GIF file with another extension is not
        // detected.
        return imagePath.lowercase(Locale.getDefault()).endsWith(".gif")
    }
}
