/*
 * Loads profile data for the users named in card messages shown by a chat adapter, and redraws
 * only the rows that show those cards. Adapter changes go into a conflated channel. `watchChanges`
 * drains that channel, finds card uids not yet handled, fetches the missing channel data on IO,
 * and then notifies the matching rows. Refresh events for type-1 channels and updates to the
 * signature cache also redraw cards. When the lifecycle scope ends, the observer is unregistered
 * and the channel is closed.
 */
package com.chat.base.msg

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.chat.api.entity.chanel.ChannelExtraKeys
import com.chat.api.entity.chanel.toChannelPatch
import com.chat.api.entity.message.content.WKCardContent
import com.chat.api.flow.ChannelFlowManager
import com.chat.api.net.NetworkRuntime
import com.chat.api.service.ChannelService
import com.chat.api.sign.SignV2Cache
import com.chat.base.msgitem.WKUIChatMsgItemEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import timber.log.Timber
import java.util.concurrent.CancellationException

/** 为名片消息加载名片主人的资料，只刷新受影响的条目。 */
internal class CardProfileLoader(
    private val adapter: ChatAdapter,
    private val scope: LifecycleCoroutineScope
) {
    /**
     * Conflated, so a burst of adapter events before the consumer runs collapses into one pass.
     */
    private val changes = Channel<Unit>(Channel.CONFLATED)
    /**
     * Uids already queued for loading. They are never removed, so a uid is fetched at most once
     * per loader, even if its fetch failed.
     */
    private val loaded = mutableSetOf<String>()
    /**
     * True while `refresh` notifies the adapter. `notifyItemChanged` calls the observer's
     * `onItemRangeChanged`, and this flag stops that from scheduling another pass.
     */
    private var refreshing = false
    private val observer = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = schedule()
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = schedule()
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) = schedule()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = schedule()
    }

    init {
        adapter.registerAdapterDataObserver(observer)
        scope.launch {
            try {
                // `coroutineScope` waits for all three collectors, so the `finally` block runs
                // only once they have all stopped.
                coroutineScope {
                    launch { watchChanges() }
                    launch {
                        ChannelFlowManager.channelRefreshFlow.collect { event ->
                            // 1 = 个人频道
                            if (event.channel.channelType.toInt() == 1) {
                                yield()
                                refresh(setOf(event.channel.channelID))
                            }
                        }
                    }
                    // 签名缓存更新后刷新所有名片
                    launch {
                        SignV2Cache.cacheState.collect {
                            yield()
                            refresh(cardIds())
                        }
                    }
                }
            } finally {
                adapter.unregisterAdapterDataObserver(observer)
                changes.close()
            }
        }
        // Starts a first pass for cards already in the adapter when the loader is created.
        schedule()
    }

    private suspend fun watchChanges() {
        for (ignored in changes) {
            yield()
            // For example, if the adapter holds cards for a and b and `loaded` is {a}, then
            // `newIds` is {b}.
            val newIds = cardIds().filterNot(loaded::contains).toSet()
            if (newIds.isNotEmpty()) {
                loaded.addAll(newIds)
                // 一次性批量拉取
                withContext(Dispatchers.IO) {
                    loadOwners(newIds)
                }
                // Runs after `withContext` returns to the scope's dispatcher.
                refresh(newIds)
            }
        }
    }

    private suspend fun loadOwners(ids: Set<String>) {
        val local = ChannelRepository.queryChannels(ids.toList(), 1)
        // 本地已有全部服务端扩展字段的频道无需再拉取
        val missing = ids.filterNot { id ->
            val channel = local[id]
            channel?.hasServerExtra(ChannelExtraKeys.vip) == true &&
                    channel.hasServerExtra(ChannelExtraKeys.utalkExpired) &&
                    channel.hasServerExtra(ChannelExtraKeys.signListV2)
        }

        missing.forEach { id ->
            try {
                val channel = NetworkRuntime.createService(ChannelService::class.java)
                    .getChannel(id, 1)
                // A null patch skips this id.
                val patch = channel.toChannelPatch() ?: return@forEach
                // The patch is applied only when it targets the requested id and type 1.
                if (patch.key.channelId == id && patch.key.channelType.toInt() == 1) {
                    ChannelRepository.applyPatch(patch, "CardProfileLoader", false)
                }
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                Timber.tag("CardProfileLoader").w(error, "Unable to load card owner")
            }
        }
    }

    /**
     * Blank uids and non-card messages are excluded.
     */
    private fun cardIds(): Set<String> {
        return adapter.data.mapNotNull { item ->
            item.wkMsg?.baseContentMsgModel
                ?.let { it as? WKCardContent }
                ?.uid
                ?.takeIf(String::isNotBlank)
        }.toSet()
    }

    private fun refresh(ids: Set<String>) {
        if (ids.isEmpty()) return
        refreshing = true
        try {
            adapter.data.forEachIndexed { index, item ->
                val uid = item.wkMsg?.baseContentMsgModel
                    ?.let { it as? WKCardContent }
                    ?.uid
                if (uid in ids) {
                    // `data` indices leave out the header rows, so the header count is added to
                    // get the adapter position.
                    adapter.notifyItemChanged(index + adapter.headerLayoutCount)
                }
            }
        } finally {
            refreshing = false
        }
    }

    private fun schedule() {
        // `trySend` on a conflated channel never suspends. After `close`, it fails without
        // throwing.
        if (!refreshing) changes.trySend(Unit)
    }
}
