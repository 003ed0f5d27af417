/*
 * Keeps a disk cache of signature PNGs plus a JSON manifest, and exposes the usable assets as a
 * StateFlow map keyed by normalized type. refresh runs on the IO dispatcher under a mutex. It
 * first publishes what the saved manifest describes, then loops: it fetches the remote list until
 * one fetch succeeds, and it downloads each missing PNG through a temporary file that is validated
 * and renamed into place. Failures are passed to onFailure and followed by a doubling backoff,
 * while cancellation is always rethrown. Each PNG is named by a SHA-256 of its type and URL, so a
 * changed URL gives a new file.
 */
package com.chat.api.sign

import com.chat.api.entity.UserSignV2Asset
import com.chat.api.entity.UserSignV2CacheListBean
import com.chat.api.entity.normalizeSignV2Type
import com.google.gson.Gson
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import wkim.errors.IoErrors
import wkim.failures.Failures

internal class SignV2CacheStore(
    private val directory: File,
    private val fetch: suspend () -> UserSignV2CacheListBean,
    private val download: suspend (String, File) -> Unit,
    private val isValidPng: (File) -> Boolean,
    private val pause: suspend (Long) -> Unit = { delay(it) },
    private val onFailure: (String, Exception) -> Unit = { _, _ -> },
    // 每轮刷新开始前检查；返回 false 时结束刷新，但调用方取消会继续传播。
    private val canRefresh: () -> Boolean = { true }
) {
    // Held for a whole refresh, so concurrent calls cannot share the same .part files or manifest
    // writes.
    private val mutex = Mutex()
    private val gson = Gson()
    private val mutableAssets = MutableStateFlow<Map<String, CachedSignV2>>(emptyMap())
    val assets = mutableAssets.asStateFlow()

    // 文件名由type和URL共同决定。
    private fun fileFor(asset: UserSignV2Asset): File {
        // The mapped string only feeds the hash; the asset keeps its own type, and all other types
        // hash as they are.
        val textStyle = when (asset.type) {
            "poshNum" -> "pushNum:v2"
            "poshNum:v1" -> "pushNum:v1"
            else -> asset.type
        }
        // Type and URL are joined by a newline, and the digest gives 64 lowercase hex characters.
        val key = MessageDigest.getInstance("SHA-256")
            .digest((textStyle + "\n" + asset.url).toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
        return File(directory, "$key.png")
    }

    // Returns false after reporting an ordinary exception, so one failed step only marks the round
    // for retry; cancellation is rethrown and never counted as a failure.
    private suspend fun tryRun(name: String, block: suspend () -> Unit): Boolean =
        try {
            block()
            true
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            onFailure(name, error)
            false
        }

    private fun ensureDirectory() {
        if (!directory.isDirectory && !directory.mkdirs()) IoErrors.throwIoException("Cannot create sign cache")
    }

    // Drops entries with a null or blank type, trims the URL and turns null colours into empty
    // strings, so later code can rely on non-null fields.
    private fun normalizeAssets(items: List<UserSignV2Asset>): List<UserSignV2Asset> = items
        .filter { !it.type.isNullOrBlank() }
        .map { asset ->
            asset.copy(
                type = normalizeSignV2Type(asset.type),
                url = asset.url.orEmpty().trim(),
                color_start = asset.color_start.orEmpty(),
                color_end = asset.color_end.orEmpty()
            )
        }
        // 同一标准类型的多条记录只保留第一条。
        .distinctBy { it.type }

    // Replaces the whole map; an asset gets a null file when its URL is empty or its PNG is
    // missing or invalid.
    private fun publishAssets(items: List<UserSignV2Asset>) {
        // 本地命中以文件为准。
        val published = items.associate { asset ->
            val file = if (asset.url.isNotEmpty()) fileFor(asset).takeIf { isValidPng(it) } else null
            asset.type to CachedSignV2(asset, file)
        }
        mutableAssets.value = published
    }

    /**
     * 先使用当前manifest发布最近一次成功缓存，再尝试更新manifest并补齐PNG。远端失败只重试而不影响本地签名。
     */
    suspend fun refresh() = withContext(Dispatchers.IO) {
        mutex.withLock {
            var config = readManifest()
            publishAssets(config)
            var fetched = false
            // Backoff runs 2000, 4000, 8000, 16000, 32000 ms and then stays capped at 60000 ms.
            var delayMillis = 2000L
            while (true) {
                currentCoroutineContext().ensureActive()
                // Ends the loop without clearing what has already been published.
                if (!canRefresh()) break
                if (!fetched) {
                    tryRun("manifest") {
                        val response = fetch()
                        // A null status counts as success; only an explicit non-success status
                        // fails.
                        if (response.status != null && !response.isSuccess()) {
                            Failures.fail("Sign cache status=", response.status)
                        }
                        val items = response.list ?: throw java.io.IOException("Missing sign cache list")
                        val normalized = normalizeAssets(items)
                        // If the manifest write throws, fetched stays false and the fetch is
                        // repeated next round.
                        writeManifest(normalized)
                        config = normalized
                        publishAssets(normalized)
                        fetched = true
                    }
                }

                // Only a failed download clears this flag; entries with empty URLs and already
                // valid files count as ready.
                var allAssetsReady = true
                config.forEach { item ->
                    currentCoroutineContext().ensureActive()
                    // URL为空时没有PNG
                    if (item.url.isEmpty()) return@forEach
                    val file = fileFor(item)
                    if (isValidPng(file)) return@forEach
                    val success = tryRun(item.type) {
                        ensureDirectory()
                        val temp = File(directory, "${file.name}.part")
                        // 下载与落盘都要参与取消传播；临时文件总会被删除。
                        try {
                            download(item.url, temp)
                            // Checked again before commit, so a cancel that arrives during
                            // download never installs the file.
                            currentCoroutineContext().ensureActive()
                            if (!isValidPng(temp)) {
                                throw IOException("Invalid PNG")
                            }
                            if (!temp.renameTo(file)) {
                                throw IOException("Cannot commit PNG")
                            }
                        } finally {
                            // After a successful rename the temp file no longer exists, so this
                            // only removes leftovers from failures.
                            temp.delete()
                        }
                        // 只有文件真正校验并提交后才暴露。
                        publishAssets(config)
                    }
                    if (!success) allAssetsReady = false
                }

                // Both a successful fetch and a full download pass are needed to stop, so a failed
                // fetch is retried even when every PNG is present.
                if (fetched && allAssetsReady) break
                // 退避等待，间隔加倍直至上限。
                pause(delayMillis)
                delayMillis = (delayMillis * 2).coerceAtMost(60000L)
            }
        }
    }

    // 损坏的manifest只记录原因并返回空列表。
    private fun readManifest(): List<UserSignV2Asset> = try {
        val file = File(directory, "manifest.json")
        // A missing manifest is the normal first-run case and is not reported; only read or parse
        // errors reach onFailure.
        if (!file.isFile) emptyList()
        else normalizeAssets(gson.fromJson(file.readText(), UserSignV2CacheListBean::class.java)?.list.orEmpty())
    } catch (error: Exception) {
        onFailure("restore", error)
        emptyList()
    }

    private fun writeManifest(assets: List<UserSignV2Asset>) {
        ensureDirectory()
        // Written to a temp file and then renamed, so a failed write leaves the previous manifest
        // in place.
        val temp = File(directory, "manifest.json.part")
        try {
            temp.writeText(gson.toJson(UserSignV2CacheListBean(assets)))
            if (!temp.renameTo(File(directory, "manifest.json"))) throw IOException("Cannot commit manifest")
        } finally {
            temp.delete()
        }
    }
}
