/*
 * Holds a process-wide cache of channel snapshots in a ConcurrentHashMap keyed by ChannelKey,
 * built from a channel id and type. Reads rebuild a WKChannel from the stored snapshot, and writes
 * turn a WKChannel into a snapshot before storing it. getChannelWithFallback checks memory first.
 * Off the main thread it then queries ChannelDBManagerKt and caches what it finds.
 * putChannelInMemory keeps a cached avatarCacheKey when the incoming snapshot has none.
 * updateChannelField changes one named field of an entry that is already cached, and moves the
 * entry when its id or type changes.
 */
package com.obmeren.base.db.wkdb.manager.channel

import android.os.Looper
import com.chat.api.entity.chanel.ChannelKey
import com.chat.api.entity.chanel.ChannelSnapshot
import com.chat.api.entity.chanel.WKChannel
import java.util.concurrent.ConcurrentHashMap
import timber.log.Timber

internal object ChannelMemory {

    /**
     * Keys combine id and type, so the same channel id under two types is cached as two separate
     * entries.
     */
    private val channelMap = ConcurrentHashMap<ChannelKey, ChannelSnapshot>()
    /** 清空缓存。 */
    fun clear() {
        channelMap.clear()
    }

    @Deprecated(
        message = "Use getFromMemory(channelID, channelType) to avoid channel type collisions.",
    )
    fun getFromMemoryAnyTypeLegacy(channelID: String): WKChannel? {
        if (channelID.isEmpty()) return null
        // Scans every entry in turn. When one id is cached under several types, the match depends
        // on ConcurrentHashMap iteration order, which is not specified.
        val entry = channelMap.entries.firstOrNull { (key, _) ->
            key.channelId == channelID
        }
        return entry?.value?.let(WKChannel::fromSnapshot)
    }

    @Deprecated(
        message = "Use getFromMemory(channelID, channelType) to avoid channel type collisions.",
    )
    fun getFromMemoryLegacy(channelID: String, channelType: Byte): WKChannel? {
        if (channelID.isEmpty()) return null
        // A null from ChannelKey.from means the id and type cannot form a key, and it is treated
        // as a cache miss.
        val key = ChannelKey.from(channelID, channelType) ?: return null
        return channelMap[key]?.let(WKChannel::fromSnapshot)
    }

    fun getFromMemory(channelID: String, channelType: Byte): WKChannel? {
        if (channelID.isEmpty()) return null
        val key = ChannelKey.from(channelID, channelType) ?: return null
        return channelMap[key]?.let(WKChannel::fromSnapshot)
    }

    /** 先从内存获取，未命中时再查询数据库（主线程上跳过查询）。 */
    fun getChannelWithFallback(channelID: String, channelType: Byte): WKChannel? {
        if (channelID.isEmpty()) return null
        getFromMemory(channelID, channelType)?.let { return it }
        // On the main thread a cache miss returns null without touching the database, so a null
        // result here does not prove the channel is missing from the database.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Timber.tag("ANR排查").w(
                "skip ChannelMemory.get db query on main thread, channelID=%s channelType=%s",
                channelID,
                channelType
            )
            return null
        }

        val channelInfo: WKChannel? = ChannelDBManagerKt.instance
            .queryChannel(channelID, channelType)
        // Caches the database row and returns the merged copy, which may carry an avatarCacheKey
        // that was already in memory.
        return channelInfo?.let(::putChannelInMemory)
    }

    /**
     * Skips this cache and asks ChannelRepository directly.
     */
    fun getFromRepository(channelID: String, channelType: Byte): WKChannel? {
        return ChannelRepository.getChannel(channelID, channelType)
    }

    @Deprecated(
        level = DeprecationLevel.ERROR,
        message = "Channel cache must be mutated via ChannelRepository to keep DB and memory synchronized."
    )
    fun putChannelInMemoryLegacy(channel: WKChannel?): WKChannel? {
        return putChannelInMemory(channel)
    }

    fun putChannelInMemory(channel: WKChannel?): WKChannel? {
        // A null channel, or a null or empty channelID, caches nothing and returns null.
        if (channel == null || channel.channelID.isNullOrEmpty()) return null
        val key = ChannelKey.from(channel.channelID, channel.channelType) ?: return null
        val snapshot = channel.toSnapshot()
        // compute runs the merge for this key atomically. For example, if the cached key is "abc"
        // and the new snapshot's key is "", the stored key stays "abc"; if the new key is "xyz",
        // "xyz" replaces it.
        val merged = channelMap.compute(key) { _, old ->
            // 新快照没有 avatarCacheKey 时沿用缓存中的旧值
            if (snapshot.avatarCacheKey.isEmpty() && old != null && old.avatarCacheKey.isNotEmpty()) {
                snapshot.copy(avatarCacheKey = old.avatarCacheKey)
            } else {
                snapshot
            }
        } ?: snapshot
        // Built from the stored, merged snapshot rather than from the argument, so the result can
        // differ from the channel passed in.
        return WKChannel.fromSnapshot(merged)
    }

    fun putChannel(channel: WKChannel?): WKChannel? {
        return putChannelInMemory(channel)
    }

    fun removeFromMemory(channelID: String, channelType: Byte) {
        // An id and type that form no key make this a no-op.
        val key = ChannelKey.from(channelID, channelType) ?: return
        channelMap.remove(key)
    }

    @Deprecated(
        level = DeprecationLevel.ERROR,
        message = "Channel cache must be mutated via ChannelRepository to keep DB and memory synchronized."
    )
    fun removeFromMemoryLegacy(channelID: String, channelType: Byte) {
        removeFromMemory(channelID, channelType)
    }

    /** 获取所有频道 */
    val allChannels: List<WKChannel>
        get() = channelMap.values.map(WKChannel::fromSnapshot)

    fun updateChannelField(
        channelID: String,
        channelType: Byte,
        fieldKey: String,
        fieldValue: Any
    ): WKChannel? {
        // An empty id or field name returns null and changes nothing.
        if (channelID.isEmpty() || fieldKey.isEmpty()) return null
        val key = ChannelKey.from(channelID, channelType) ?: return null
        // computeIfPresent leaves an uncached channel alone and returns null; this method never
        // adds an entry.
        val updated = channelMap.computeIfPresent(key) { _, snapshot ->
            val channel = WKChannel.fromSnapshot(snapshot)

            // Each cast must match the field's type exactly; for example, passing an Int for "id"
            // throws ClassCastException. ConcurrentHashMap then leaves the mapping unchanged and
            // the exception reaches the caller. An unknown field name only logs a warning, and the
            // snapshot is rebuilt with no change.
            when (fieldKey) {
                "id" -> channel.id = fieldValue as Long
                "channel_id" -> channel.channelID = fieldValue as String
                "channel_type" -> channel.channelType = fieldValue as Byte
                "channel_name" -> channel.channelName = fieldValue as String
                "channel_remark" -> channel.channelRemark = fieldValue as String
                "avatar" -> channel.avatar = fieldValue as String
                "category" -> channel.category = fieldValue as String
                "status" -> channel.status = fieldValue as Int
                "forbidden" -> channel.forbidden = fieldValue as Int
                "invite" -> channel.invite = fieldValue as Int
                "follow" -> channel.follow = fieldValue as Int
                "is_deleted" -> channel.isDeleted = fieldValue as Int
                "show_nick" -> channel.showNick = fieldValue as Int
                "top" -> channel.top = fieldValue as Int
                "save" -> channel.save = fieldValue as Int
                "mute" -> channel.mute = fieldValue as Int
                "extra" -> channel.localExtra = fieldValue as HashMap<String, Any>
                "version" -> channel.version = fieldValue as Long
                "created_at" -> channel.createdAt = fieldValue as String
                "updated_at" -> channel.updatedAt = fieldValue as String
                "username" -> channel.username = fieldValue as String
                "is_destroy" -> channel.is_destroy = fieldValue as Int
                "seat" -> channel.seat = fieldValue as Int
                "online" -> channel.online = fieldValue as Int
                "last_offline" -> channel.lastOffline = fieldValue as Long
                "device_flag" -> channel.deviceFlag = fieldValue as Int
                "parent_channel_id" -> channel.parentChannelID = fieldValue as String
                "parent_channel_type" -> channel.parentChannelType = fieldValue as Byte
                "receipt" -> channel.receipt = fieldValue as Int
                "robot" -> channel.robot = fieldValue as Int
                "user_status" -> channel.user_status = fieldValue as Int
                "flame" -> channel.flame = fieldValue as Int
                "flame_second" -> channel.flameSecond = fieldValue as Int
                "remote_extra" -> channel.remoteExtraMap = fieldValue as HashMap<String, Any>
                "signature" -> channel.signature = fieldValue as String
                "share_no" -> channel.shareNo = fieldValue as String
                "pinned_hide" -> channel.pinned_hide = fieldValue as Int
                "setting_blacklist" -> channel.setting_blacklist = fieldValue as Int
                "avatar_cache_key" -> channel.avatarCacheKey = fieldValue as String
                else -> Timber.w("Unknown channel field: $fieldKey")
            }
            // The edited copy becomes the new value under the old key.
            channel.toSnapshot()
        } ?: return null
        val result = WKChannel.fromSnapshot(updated)
        // A changed id or type moves the entry to its new key.
        val newKey = ChannelKey.from(result.channelID, result.channelType)
        if (newKey != null && newKey != key) {
            // The two-argument remove clears the old key only if it still maps to this snapshot,
            // so a newer concurrent write there is kept.
            channelMap.remove(key, updated)
            // Replaces any entry already under the new key outright, without the avatarCacheKey
            // merge that putChannelInMemory applies.
            channelMap[newKey] = updated
        }
        return result
    }

    @Deprecated(
        level = DeprecationLevel.ERROR,
        message = "Channel cache must be mutated via ChannelRepository to keep DB and memory synchronized."
    )
    fun updateChannelFieldLegacy(
        channelID: String,
        channelType: Byte,
        fieldKey: String,
        fieldValue: Any
    ): WKChannel? {
        return updateChannelField(channelID, channelType, fieldKey, fieldValue)
    }
}
