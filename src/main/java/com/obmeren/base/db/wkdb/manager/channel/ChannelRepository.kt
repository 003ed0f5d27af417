/*
 * Coordinates every write to stored channels with the in-memory channel cache and with the refresh
 * events sent to channel streams. Reads check ChannelMemory first and fall back to batched
 * database queries, caching what they find and evicting keys the database no longer has. Each
 * write takes writeLock, writes to the database, then reloads the touched rows so memory always
 * mirrors the stored row and not the caller's object. Flow events go out directly, or are queued
 * on the thread's transaction context by patchChannels and posted by inTransaction only after
 * commit.
 */
package com.obmeren.base.db.wkdb.manager.channel

import com.obmeren.base.db.ChannelOnlineStatusData
import com.obmeren.base.db.DBManager
import com.chat.api.entity.chanel.ChannelExtraKey
import com.chat.api.entity.chanel.ChannelExtraKeys
import com.chat.api.entity.chanel.ChannelExtraScope
import com.chat.api.entity.chanel.ChannelExtras
import com.chat.api.entity.chanel.ChannelKey
import com.chat.api.entity.chanel.ChannelMerger
import com.chat.api.entity.chanel.ChannelPatch
import com.chat.api.entity.chanel.ChannelSignV2
import com.chat.api.entity.chanel.ChannelSnapshot
import com.chat.api.entity.chanel.ChannelSource
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.flow.ChannelFlowManager
import com.chat.base.util.UserSpUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import wkim.co.ArgumentFailures2

/**
 * The channel write boundary.
 *
 * Repository owns the database transaction, race merging, memory reload and post-commit flow
 * events. In transaction mode, DB commit happens before the queued flow events are posted.
 * Rollback reloads the channels whose keys were handed to the transaction. Transactions are
 * synchronous and must not nest.
 */
object ChannelRepository {

    private const val TAG = "ChannelRepository"

    /**
     * An event held back until the surrounding transaction commits; on rollback it is dropped with
     * its context.
     */
    private data class PendingChannelEvent(
        val channel: WKChannel,
        val isEnd: Boolean,
        val from: String,
    )

    private data class ChannelTransactionContext(
        val pendingEvents: MutableList<PendingChannelEvent> = ArrayList(),
    )

    /**
     * Guards every write path. Java monitors are reentrant, so a method holding it can call
     * patchChannel, getChannel or persistChannels on the same thread without deadlocking, as
     * inTransaction's block and updateSignList do.
     */
    private val writeLock = Any()
    /**
     * Set only while inTransaction runs its block, so patchChannels on that thread queues events
     * instead of posting them; other threads never see it.
     */
    private val transactionContext = ThreadLocal<ChannelTransactionContext>()

    /**
     * Memory follows the database: a missing row evicts the key, and the result is whatever
     * putChannelInMemory returns rather than the raw row.
     */
    private fun loadChannel(channelID: String, channelType: Byte): WKChannel? {
        val channelInfo = ChannelDBManagerKt.getInstance().queryChannel(channelID, channelType)
        if (channelInfo == null) {
            ChannelMemory.removeFromMemory(channelID, channelType)
            return null
        }
        return ChannelMemory.putChannelInMemory(channelInfo)
    }

    /**
     * One query per channel type, then eviction of every requested key that came back empty.
     * Example: keys a/1, b/1 and c/2 give two queries; if b/1 returns no row it is removed from
     * memory.
     */
    private fun reloadChannels(keys: Set<ChannelKey>) {
        if (keys.isEmpty()) return
        val loadedKeys = HashSet<ChannelKey>(keys.size)
        val keysByType = keys.groupByTo(LinkedHashMap()) { it.channelType }
        keysByType.forEach { (channelType, shardKeys) ->
            ChannelDBManager.getInstance()
                .queryChannels(shardKeys.map { it.channelId }, channelType)
                .forEach { channel ->
                    ChannelMemory.putChannelInMemory(channel)
                    // A returned row only counts as loaded if ChannelKey.from accepts its id and
                    // type; otherwise its key is evicted below even though the row was cached.
                    ChannelKey.from(channel.channelID, channel.channelType)?.let(loadedKeys::add)
                }
        }
        keys.filter { it !in loadedKeys }
            .forEach { key -> ChannelMemory.removeFromMemory(key.channelId, key.channelType) }
    }

    /**
     * Runs [block] inside a database transaction owned by this repository. Flow events queued
     * by [patchChannels] are posted only after commit; on failure the channels for [keys] are
     * reloaded from the database.
     */
    @JvmStatic
    fun <T> inTransaction(keys: Collection<ChannelKey>, block: () -> T): T = synchronized(writeLock) {
        // A second call on the same thread would already hold the reentrant lock, so only this
        // check stops nesting.
        if (transactionContext.get() != null) {
            throw IllegalStateException("Nested channel write transactions are not supported")
        }
        val db = DBManager.wkDBHelperKt.getDatabase() ?: throw IllegalStateException("Channel database is unavailable")
        // Owning the outermost transaction means endTransaction here really commits or rolls back,
        // which the post-commit event order depends on.
        check(!db.inTransaction()) { "ChannelRepository must own the outermost database transaction" }
        val context = ChannelTransactionContext()
        db.beginTransaction()
        transactionContext.set(context)
        val result = try {
            // setTransactionSuccessful runs only if block returns normally; endTransaction without
            // it rolls the work back.
            block().also { db.setTransactionSuccessful() }
        } catch (throwable: Throwable) {
            // The context is cleared before the rollback so the queued events are discarded and
            // never posted.
            transactionContext.remove()
            if (db.inTransaction()) {
                db.endTransaction()
            }
            // Rows reloaded into memory during the block came from writes not yet committed;
            // reloading the given keys after rollback restores committed state. Writes to keys not
            // listed here are not reloaded.
            reloadChannels(keys.toSet())
            throw throwable
        }
        transactionContext.remove()
        if (db.inTransaction()) {
            db.endTransaction()
        }
        // Posted after commit but still under writeLock, in the order patchChannels queued them.
        context.pendingEvents.forEach { event ->
            notifyChannelRefresh(event.channel, event.isEnd, event.from)
        }
        result
    }

    @JvmStatic
    fun getChannelFromMemory(channelID: String, channelType: Byte): WKChannel? =
        ChannelMemory.getFromMemory(channelID, channelType)

    @JvmStatic
    fun getChannel(channelID: String, channelType: Byte): WKChannel? =
        getChannelFromMemory(channelID, channelType) ?: loadChannel(channelID, channelType)

    /**
     * Results follow the input order and keep duplicates; blank and unresolved keys are dropped.
     * Example: a/1, b/2, a/1 with b/2 absent yields channel a twice.
     */
    @JvmStatic
    fun getChannels(keys: List<ChannelKey>): List<WKChannel> {
        if (keys.isEmpty()) return emptyList()
        val resolved = HashMap<ChannelKey, WKChannel>(keys.size)
        keys.asSequence()
            .filter { it.channelId.isNotBlank() }
            .distinct()
            .groupBy { it.channelType }
            .forEach { (channelType, shardKeys) ->
                getChannelsByIds(shardKeys.map { it.channelId }, channelType).forEach { (channelID, channel) ->
                    resolved[ChannelKey(channelID, channelType)] = channel
                }
            }
        return keys.mapNotNull(resolved::get)
    }

    @JvmStatic
    fun getChannelsByIds(channelIDs: List<String>, channelType: Byte): Map<String, WKChannel> {
        // Blank ids are dropped and duplicates collapsed before lookup, so the map never has more
        // entries than distinct non-blank ids.
        if (channelIDs.isEmpty()) return emptyMap()
        val ids = channelIDs.filter { it.isNotBlank() }.distinct()
        if (ids.isEmpty()) return emptyMap()
        // Insertion order is memory hits first, in id order, then database rows in query order.
        val resolved = LinkedHashMap<String, WKChannel>(ids.size)
        val missingIDs = ArrayList<String>(ids.size)
        ids.forEach { channelID ->
            val cached = getChannelFromMemory(channelID, channelType)
            if (cached != null) {
                resolved[channelID] = cached
            } else {
                missingIDs += channelID
            }
        }
        if (missingIDs.isNotEmpty()) {
            val loadedIDs = HashSet<String>(missingIDs.size)
            ChannelDBManager.getInstance().queryChannels(missingIDs, channelType).forEach { channel ->
                val loadedChannel = ChannelMemory.putChannelInMemory(channel) ?: return@forEach
                val loadedID = loadedChannel.channelID ?: return@forEach
                loadedIDs += loadedID
                resolved[loadedID] = loadedChannel
            }
            // Ids the query did not return are evicted so a stale cache entry cannot outlive its
            // row.
            missingIDs.filterNot(loadedIDs::contains).forEach { channelID ->
                ChannelMemory.removeFromMemory(channelID, channelType)
            }
        }
        return resolved
    }

    @JvmStatic
    fun saveChannel(channel: WKChannel?, from: String = ""): WKChannel? {
        channel ?: return null
        if (channel.channelID.isNullOrBlank()) return null
        return synchronized(writeLock) {
            // The database receives the deepCopy result, and the value returned is the row
            // reloaded afterwards, not the argument.
            val snapshot = channel.deepCopy()
            val success = ChannelDBManager.getInstance().saveChannel(snapshot, from)
            if (!success) {
                Timber.tag(TAG).d(
                    "channel write failed from=%s key=%s/%s",
                    from,
                    snapshot.channelID,
                    snapshot.channelType,
                )
                // Failure leaves memory untouched and is only logged at debug level, so callers
                // see just a null.
                return@synchronized null
            }
            loadChannel(snapshot.channelID, snapshot.channelType)
        }
    }

    /** Saves the channel and, with notify, tells the channel streams about the stored row. */
    @JvmStatic
    fun saveChannel(channel: WKChannel?, notify: Boolean, from: String): WKChannel? {
        val saved = saveChannel(channel, from)
        // Unlike patchChannels, this posts at once even inside inTransaction, before the commit; a
        // null save is not posted.
        if (notify) notifyChannelRefresh(saved, true, from)
        return saved
    }

    @JvmStatic
    fun queryChannel(channelID: String, channelType: Byte): WKChannel? = getChannel(channelID, channelType)

    @JvmStatic
    fun queryChannels(channelIDs: List<String>, channelType: Byte): Map<String, WKChannel> =
        getChannelsByIds(channelIDs, channelType)

    @JvmStatic
    fun queryChannelMap(channelIDs: List<String>, channelType: Byte): Map<String, WKChannel> =
        getChannelsByIds(channelIDs, channelType)

    /** Fetches each channel from the server and stores it; a failed fetch throws. */
    suspend fun hydrateChannels(channelIDs: List<String>, channelType: Byte) {
        // Fetches run one after another; if one throws, the remaining ids are not fetched.
        channelIDs.filter { it.isNotBlank() }.distinct().forEach { channelID ->
            ChannelHelp.fetchChannelAndSave(channelID, channelType, false, "hydrateChannels")
        }
    }

    @JvmStatic
    fun applyPatch(patch: ChannelPatch, from: String, notify: Boolean = false): ChannelWriteResult =
        patchChannel(patch, from, notify)

    @JvmStatic
    fun saveChannels(
        channels: List<WKChannel>,
        from: String = "",
    ): ChannelWriteResult {
        if (channels.isEmpty()) {
            return ChannelWriteResult(success = true)
        }
        // One blank id rejects the whole batch before anything is written.
        if (channels.any { it.channelID.isBlank() }) {
            return ChannelWriteResult(
                success = false,
                errorMessage = "Channel id is blank in batch from $from",
            )
        }
        return synchronized(writeLock) {
            persistChannels(
                channels = channels.map { it.deepCopy() },
                from = from,
            )
        }
    }

    @JvmStatic
    fun patchChannel(patch: ChannelPatch, from: String, notify: Boolean = false): ChannelWriteResult {
        return patchChannels(listOf(patch), from, notify)
    }

    @JvmStatic
    fun patchChannels(
        patches: List<ChannelPatch>,
        from: String,
        notify: Boolean = false,
    ): ChannelWriteResult {
        if (patches.isEmpty()) {
            return ChannelWriteResult(success = true)
        }
        if (patches.any { it.key.channelId.isBlank() }) {
            return ChannelWriteResult(
                success = false,
                errorMessage = "Channel patch id is blank in batch from $from",
            )
        }
        return synchronized(writeLock) {
            // Holds each key's stored snapshot, read once even when several patches share a key,
            // and null for channels not found.
            val persisted = HashMap<ChannelKey, ChannelSnapshot?>()
            val merged = LinkedHashMap<ChannelKey, ChannelSnapshot>()
            patches.forEach { patch ->
                if (!persisted.containsKey(patch.key)) {
                    persisted[patch.key] = getChannel(patch.key.channelId, patch.key.channelType)?.toSnapshot()
                }
                // Patches for the same key chain: the second merges onto the first's result.
                // Example: patch 1 turns stored S into M1, patch 2 turns M1 into M2; only M2 is
                // compared with S.
                val source = merged[patch.key] ?: persisted[patch.key]
                merged[patch.key] = ChannelMerger.merge(source, patch)
            }
            // Keys whose final snapshot equals the stored one are skipped, so a patch that changes
            // nothing writes and notifies nothing.
            val channels = merged.mapNotNull { (key, snapshot) ->
                if (snapshot == persisted[key]) null else WKChannel.fromSnapshot(snapshot)
            }
            // Success with an empty channel list means nothing needed writing.
            if (channels.isEmpty()) {
                return@synchronized ChannelWriteResult(success = true)
            }
            val result = persistChannels(channels, from)
            if (result.success && notify) {
                // Inside inTransaction the events wait for commit; otherwise they are posted now.
                // Without notify, nothing is posted either way.
                val context = transactionContext.get()
                if (context == null) {
                    result.channels.forEach { channel -> notifyChannelRefresh(channel, true, from) }
                } else {
                    result.channels.forEach { channel ->
                        context.pendingEvents += PendingChannelEvent(channel, true, from)
                    }
                }
            }
            result
        }
    }

    /**
     * Like the other single-row writers below, this posts no flow event; the result is the
     * reloaded row or null if none remains.
     */
    @JvmStatic
    fun updateDeleteFlag(channelID: String, channelType: Byte, isDelete: Int): WKChannel? = synchronized(writeLock) {
        ChannelDBManagerKt.getInstance().updateDeleteFlag(channelID, channelType, isDelete)
        loadChannel(channelID, channelType)
    }

    @JvmStatic
    fun setPinnedHide(channelID: String, channelType: Byte, isPinnedHide: Boolean): WKChannel? = synchronized(writeLock) {
        ChannelDBManagerKt.getInstance().updatePinnedHide(channelID, channelType, isPinnedHide)
        loadChannel(channelID, channelType)
    }

    /** Updates one DB column and reloads the channel when a row was affected. */
    @JvmStatic
    fun setChannelField(channelID: String, channelType: Byte, column: String, value: Any): WKChannel? {
        // Blank id or column returns null without touching the database or memory.
        if (channelID.isBlank() || column.isBlank()) return null
        return synchronized(writeLock) {
            val affected = ChannelDBManagerKt.getInstance().updateChannelField(
                channelID,
                channelType,
                column,
                value.toFieldString(),
            )
            // Zero affected rows skips the reload, so memory keeps its current value and null is
            // returned.
            if (affected > 0) loadChannel(channelID, channelType) else null
        }
    }

    /** Writes the online status and reloads the channel when a row was affected. */
    suspend fun updateOnlineStatus(status: ChannelOnlineStatusData): Int = withContext(Dispatchers.IO) {
        // The lock is taken on an IO thread, which blocks while another write runs.
        synchronized(writeLock) {
            val affected = ChannelDBManagerKt.getInstance().updateOnlineStatus(status)
            if (affected > 0) {
                loadChannel(status.channelId, status.channelType)
            } else {
                Timber.tag(TAG).w(
                    "skip memory update for online status, db affected=0 channelId=%s channelType=%s",
                    status.channelId,
                    status.channelType,
                )
            }
            affected
        }
    }

    /** Same as [updateOnlineStatus] but for a batch. */
    suspend fun updateOnlineStatusList(statusList: List<ChannelOnlineStatusData>): Int =
        withContext(Dispatchers.IO) {
            synchronized(writeLock) {
                val affected = ChannelDBManagerKt.getInstance().batchUpdateOnlineStatusAll(statusList)
                if (affected > 0) {
                    // When any row changed, every key in the list is reloaded, not only the
                    // changed ones; entries ChannelKey.from rejects are skipped.
                    reloadChannels(
                        statusList.mapNotNull { status ->
                            ChannelKey.from(status.channelId, status.channelType)
                        }.toSet(),
                    )
                } else if (statusList.isNotEmpty()) {
                    Timber.tag(TAG).w(
                        "skip memory batch update for online status, db affected=0 size=%s",
                        statusList.size,
                    )
                }
                affected
            }
        }

    @JvmStatic
    fun restoreChannel(channelID: String, channelType: Byte): WKChannel? = synchronized(writeLock) {
        ChannelDBManagerKt.getInstance().restoreChannel(channelID, channelType)
        loadChannel(channelID, channelType)
    }

    @JvmStatic
    fun deleteChannel(channelID: String, channelType: Byte) {
        synchronized(writeLock) {
            ChannelDBManagerKt.getInstance().deleteChannel(channelID, channelType)
            // The reload evicts the memory entry when the row is gone, or refreshes it if the row
            // still exists.
            loadChannel(channelID, channelType)
        }
    }

    @JvmStatic
    fun markChannelDeleted(channelID: String, channelType: Byte): WKChannel? = synchronized(writeLock) {
        ChannelDBManagerKt.getInstance().markChannelDeleted(channelID, channelType)
        loadChannel(channelID, channelType)
    }

    @JvmStatic
    fun updateSignList(
        channelID: String,
        channelType: Byte,
        signList: List<String>?,
        signListV2: List<ChannelSignV2>? = null,
    ): WKChannel? {
        return synchronized(writeLock) {
            // A missing channel is rejected here rather than letting the merge build one from a
            // null source.
            if (getChannel(channelID, channelType) == null) {
                Timber.tag(TAG).w(
                    "skip sign list update for missing channelId=%s channelType=%s",
                    channelID,
                    channelType,
                )
                return@synchronized null
            }
            // Only lists that are non-null go into the patch; a null argument leaves that stored
            // list as it is.
            val extras = ChannelExtras.empty().buildUpon().apply {
                signList?.let { value -> put(ChannelExtraKeys.signList, value) }
                signListV2?.let { value -> put(ChannelExtraKeys.signListV2, value) }
            }.build()
            val result = patchChannel(
                ChannelPatch(
                    key = ChannelKey(channelID, channelType),
                    source = ChannelSource.LOCAL_EDIT,
                    serverExtras = extras,
                ),
                from = "updateChannelSignList",
            )
            if (!result.success) {
                Timber.tag(TAG).w(
                    "sign list update failed channelId=%s channelType=%s error=%s",
                    channelID,
                    channelType,
                    result.errorMessage,
                )
                return@synchronized null
            }
            // An empty channel list means the patch changed nothing, so the current channel is
            // returned instead.
            result.channels.firstOrNull() ?: getChannel(channelID, channelType)
        }
    }

    @JvmStatic
    fun <T> putLocalExtra(
        channelID: String,
        channelType: Byte,
        key: ChannelExtraKey<T>,
        value: T,
        from: String,
    ): ChannelWriteResult? {
        // A key is treated as server-owned by its scope or by its wire name, so either marker
        // blocks the local write; rejection returns null, unlike the failure results from
        // updateExtras.
        if (key.scope == ChannelExtraScope.SERVER || key.wireName in ChannelExtraKeys.serverWireNames) {
            ArgumentFailures2.fail("Server channel extra '", key.wireName, "' cannot be written as a local extra")
            return null
        }
        return updateExtras(channelID, channelType, from) { snapshot -> applyExtra(key, value, snapshot) }
    }

    @JvmStatic
    fun removeLocalExtra(
        channelID: String,
        channelType: Byte,
        key: ChannelExtraKey<*>,
        from: String,
    ): ChannelWriteResult? {
        if (key.scope == ChannelExtraScope.SERVER || key.wireName in ChannelExtraKeys.serverWireNames) {
            ArgumentFailures2.fail("Server channel extra '", key.wireName, "' cannot be removed as a local extra")
            return null
        }
        return updateExtras(channelID, channelType, from) { snapshot -> removeExtra(key, snapshot) }
    }

    /**
     * Selects which avatar stream notifyAvatarRefresh posts to.
     */
    enum class AvatarRefreshScope {
        DEFAULT,
        GROUP,
        MEMBER,
    }

    @JvmStatic
    fun notifyAvatarRefresh(
        channel: WKChannel?,
        from: String,
        scope: AvatarRefreshScope = AvatarRefreshScope.DEFAULT,
    ) {
        channel ?: return
        when (scope) {
            AvatarRefreshScope.GROUP -> ChannelFlowManager.postGroupAvatarRefresh(channel, from)
            AvatarRefreshScope.MEMBER -> ChannelFlowManager.postChannelMemberAvatarRefresh(channel, from)
            // Only channel type 1 whose id equals UserSpUtils.getUid() goes to the own-avatar
            // stream; every other channel uses the general one.
            AvatarRefreshScope.DEFAULT -> if (channel.channelType.toInt() == 1 && channel.channelID == UserSpUtils.getUid()) {
                ChannelFlowManager.postMyAvatarRefresh(channel, from)
            } else {
                ChannelFlowManager.postAvatarRefresh(channel, from)
            }
        }
    }

    /**
     * Fetches the channel from the server in the background and stores it; needUpdateAvatar 1
     * also renews its avatar cache key.
     */
    @JvmStatic
    fun refreshChannel(channelID: String, channelType: Byte, needUpdateAvatar: Int) {
        // Each call starts an unscoped coroutine that nothing cancels; failures go to
        // ChannelHelp.exceptionHandler and not to the caller. Only needUpdateAvatar 1 counts as
        // true, so 2 behaves like 0.
        CoroutineScope(Dispatchers.IO + ChannelHelp.exceptionHandler).launch {
            ChannelHelp.fetchChannelAndSave(channelID, channelType, needUpdateAvatar == 1, "refreshChannel")
        }
    }

    @JvmStatic
    fun notifyChannelRefresh(channel: WKChannel?, isEnd: Boolean = true, from: String) {
        channel ?: return
        // Same routing rule as notifyAvatarRefresh's default case.
        if (channel.channelType.toInt() == 1 && channel.channelID == UserSpUtils.getUid()) {
            ChannelFlowManager.postMyChannelRefresh(channel, isEnd, from)
        } else {
            ChannelFlowManager.postChannelRefresh(channel, isEnd, from)
        }
    }

    /**
     * Callers must already hold writeLock; every call site does.
     */
    private fun persistChannels(
        channels: List<WKChannel>,
        from: String,
    ): ChannelWriteResult {
        // Keys are collected before the write; channels ChannelKey.from rejects are stored but
        // neither reloaded nor returned.
        val touchedKeys = channels.asSequence().mapNotNull { channel ->
            ChannelKey.from(channel.channelID, channel.channelType)
        }.toSet()
        val success = ChannelDBManager.getInstance().upsertChannels(channels, from)
        // On failure memory is not reloaded, so it keeps the values from before the call.
        if (!success) {
            return ChannelWriteResult(
                success = false,
                errorMessage = "Failed to persist ${channels.size} channels from $from",
            )
        }
        reloadChannels(touchedKeys)
        // The returned channels are the memory copies after reload, in the order of first
        // appearance in channels; keys with no row after the write are absent.
        val result = touchedKeys.mapNotNull { getChannelFromMemory(it.channelId, it.channelType) }
        return ChannelWriteResult(success = true, channels = result)
    }

    private fun updateExtras(
        channelID: String,
        channelType: Byte,
        from: String,
        transform: (ChannelSnapshot) -> ChannelExtras,
    ): ChannelWriteResult = synchronized(writeLock) {
        val snapshot = getChannel(channelID, channelType)?.toSnapshot()
            ?: return@synchronized ChannelWriteResult(
                success = false,
                errorMessage = "Channel not found: $channelID/${channelType.toInt()}",
            )
        val updatedExtras = transform(snapshot)
        // An unchanged extras map returns success with no channels and writes nothing.
        if (updatedExtras == snapshot.localExtras) {
            return@synchronized ChannelWriteResult(success = true)
        }
        // Only localExtras is replaced; every other field is written back from the snapshot as
        // read.
        persistChannels(
            channels = listOf(WKChannel.fromSnapshot(snapshot.copy(localExtras = updatedExtras))),
            from = from,
        )
    }

    /**
     * Turns values into the text stored in the column. Example: Byte 5 becomes "5", true becomes
     * "1", and other types use their toString.
     */
    private fun Any.toFieldString(): String = when (this) {
        is String -> this
        is Byte, is Short, is Int -> (this as Number).toInt().toString()
        is Long -> (this as Number).toLong().toString()
        is Boolean -> if (this) "1" else "0"
        else -> toString()
    }

    /**
     * Builds a new extras map from the snapshot's local extras with the key set to value.
     */
    private fun <T> applyExtra(
        key: ChannelExtraKey<T>,
        value: T,
        snapshot: ChannelSnapshot,
    ): ChannelExtras = snapshot.localExtras.buildUpon().put(key, value).build()

    /**
     * Builds a new extras map from the snapshot's local extras without the key.
     */
    private fun removeExtra(
        key: ChannelExtraKey<*>,
        snapshot: ChannelSnapshot,
    ): ChannelExtras = snapshot.localExtras.buildUpon().remove(key).build()
}
