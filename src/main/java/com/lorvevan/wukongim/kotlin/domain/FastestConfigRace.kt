/*
 * Fetches an AddressConfig from every allocator in parallel and returns the first result with a
 * non-empty api_addrs list. It returns null when the list is empty or every fetch fails. Each
 * async fetch offers its result to one shared channel, and the single receive takes the winner and
 * then cancels the other fetches. A shared failure counter lets the last failing fetch close the
 * channel, which ends the wait with ClosedReceiveChannelException.
 */
package com.lorvevan.wukongim.kotlin.domain

import android.content.Context
import com.chat.api.Environment
import com.chat.base.util.WKLoggerUtils
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ClosedReceiveChannelException
import kotlinx.coroutines.coroutineScope

internal suspend fun raceAllocators(
    allocatorAddrs: List<AddressConfig.AllocatorAddr>,
    context: Context
): AddressConfig? = coroutineScope {
    val logTag: String = "域名分配器 IM地址分配器"
    WKLoggerUtils.instance.d(logTag, "开始竞速获取远程配置，地址数: ${allocatorAddrs.size}")

    val resultChannel = Channel<AddressConfig>()
    val failureCounter = AtomicInteger(0)
    // With no allocators no fetch would ever close the channel, so it is closed up front and the
    // receive below fails at once, giving null.
    if (allocatorAddrs.isEmpty()) {
        resultChannel.close()
    }

    val jobs = allocatorAddrs.map { allocator ->
        async {
            try {
                WKLoggerUtils.instance.d(logTag, "尝试从分配器获取配置: ${allocator.addr}")
                // A null config or an empty api_addrs list is turned into an exception so it
                // counts as a failure, just like a network error; for example, with 3 allocators
                // the third failure brings the counter to 3.
                val result =
                    AddressManager.fetchConfigFromServer(allocator.addr, context)
                        ?.takeIf { it.api_addrs!!.isNotEmpty() } ?: throw IOException("Config is empty or invalid")
                resultChannel.trySend(result)
            } catch (e: Exception) {
                WKLoggerUtils.instance.w(logTag, "分配器失败: ${allocator.addr} ${e.message}")
                // The last failing allocator closes the channel so the receiver stops waiting.
                if (failureCounter.incrementAndGet() == allocatorAddrs.size) {
                    resultChannel.close()
                }
            }
        }
    }

    try {
        val winningConfig = resultChannel.receive()
        WKLoggerUtils.instance.d(logTag, "竞速获胜，成功获取配置")
        // The other fetches may still be running after the winner arrives, so they are cancelled
        // here.
        jobs.forEach { it.cancel() }
        if (Environment.host == Environment.EnvironmentType.Dev) {
            winningConfig?.api_addrs?.forEach { addr ->
                addr.addr = addr.addr.replace("https://", "http://")
            }
        }
        winningConfig
    } catch (e: ClosedReceiveChannelException) {
        WKLoggerUtils.instance.e(logTag, "所有分配器均获取失败 $e")
        null
    } catch (e: CancellationException) {
        throw e
    } finally {
        resultChannel.close()
    }
}
