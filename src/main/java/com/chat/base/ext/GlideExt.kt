package com.chat.base.ext

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * 通过 Glide 获取图片的本地缓存 File 对象。
 *
 * 支持异步加载，成功或失败后通过回调返回结果。可选仅从缓存读取，不触发网络请求。
 *
 * @receiver 图片的 URL 地址
 * @param context 上下文
 * @param onlyRetrieveFromCache 是否仅从缓存中获取，若为 true 则不会触发网络加载
 * @param onResult 加载结果回调，成功返回 File，失败返回 null
 */
fun String.getGlideCacheFile(
    context: Context,
    onlyRetrieveFromCache: Boolean = false,
    onResult: (File?) -> Unit
) {
    val builder = Glide.with(context)
        .asFile()
        .load(this)

    if (onlyRetrieveFromCache) {
        // With cache-only on, a cache miss reports failure and onResult gets null instead of
        // triggering a download.
        builder.onlyRetrieveFromCache(true)
    }

    builder.listener(object : RequestListener<File> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<File>,
            isFirstResource: Boolean
        ): Boolean {
            onResult(null)
            // Returning false lets Glide carry on with its normal target handling.
            return false
        }

        override fun onResourceReady(
            resource: File,
            model: Any,
            target: Target<File>?,
            dataSource: com.bumptech.glide.load.DataSource,
            isFirstResource: Boolean
        ): Boolean {
            onResult(resource)
            return false
        }
    }).preload()
}

/**
 * 通过 Glide 获取图片缓存文件的绝对路径。
 *
 * 支持异步加载，成功或失败后通过回调返回路径结果。
 *
 * @receiver 图片的 URL 地址
 * @param context 上下文
 * @param onlyRetrieveFromCache 是否仅从缓存中获取，若为 true 则不会触发网络加载
 * @param onResult 加载结果回调，成功返回图片缓存文件的绝对路径，失败返回 null
 */
fun String.getGlideCacheFilePath(
    context: Context,
    onlyRetrieveFromCache: Boolean = false,
    onResult: (String?) -> Unit
) {
    getGlideCacheFile(context, onlyRetrieveFromCache) { file ->
        invokeWithAbsolutePath(onResult, file)
    }
}

private fun invokeWithAbsolutePath(onResult: (String?) -> Unit, file: File?) {
    onResult(file?.absolutePath)
}

/**
 * 挂起获取图片缓存文件的绝对路径。
 *
 * 仅从缓存中读取，缓存不存在或读取失败时返回 null。
 *
 * @receiver 图片的 URL 地址
 * @param context 上下文
 */
suspend fun String.getGlideCacheFilePath(
    context: Context
): String? = withContext(Dispatchers.IO) {
    val file = getGlideCacheFileSync(this@getGlideCacheFilePath, context)
    file?.absolutePath
}

/**
 * 同步获取图片缓存文件。
 */
suspend fun getGlideCacheFileSync(
    url: String,
    context: Context
): File? = withContext(Dispatchers.IO) {
    // An empty url returns null without calling Glide.
    if (url.isEmpty()) return@withContext null
    // submit().get() blocks the thread that withContext switched to until the cache lookup
    // finishes.
    try {
        // 使用 Glide 的 submit().get() 进行阻塞加载，适合在挂起函数中使用
        Glide.with(context)
            .asFile()
            .load(url)
            .onlyRetrieveFromCache(true)
            .submit()
            .get()
    } catch (e: Exception) {
        // Any exception, a cache miss included, is reported as null.
        null
    }
}

/**
 * 检查图片是否已存在于本地缓存。
 */
suspend fun isGlideCached(
    url: String,
    context: Context
): Boolean = withContext(Dispatchers.IO) {
    if (url.isEmpty()) return@withContext false
    try {
        Glide.with(context)
            .asFile()
            .load(url)
            .onlyRetrieveFromCache(true)
            .submit()
            .get()
        // Reaching here means get() returned a cached file.
        true
    } catch (e: Exception) {
        false
    }
}
