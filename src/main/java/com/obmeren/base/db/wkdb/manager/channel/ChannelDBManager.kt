package com.obmeren.base.db.wkdb.manager.channel

import android.database.Cursor
import com.chat.api.entity.chanel.WKChannel
import com.obmeren.base.db.DBManager
import com.obmeren.base.db.wkdb.WKCursor

/**
 * Reads and writes rows of the channel table of the per-user IM database. Writes go through
 * [ChannelDBManagerKt.upsertChannels], so every write path shares one upsert.
 */
class ChannelDBManager private constructor() {
    companion object {
        private val sharedInstance: ChannelDBManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ChannelDBManager() }

        @JvmStatic
        fun getInstance(): ChannelDBManager = sharedInstance
    }

    fun query(channelId: String, channelType: Byte): WKChannel? =
        ChannelDBManagerKt.getInstance().queryChannel(channelId, channelType)

    fun queryChannel(channelId: String, channelType: Byte): WKChannel? = query(channelId, channelType)

    fun getChannel(channelId: String, channelType: Byte): WKChannel? = query(channelId, channelType)

    /**
     * The rows of the given ids of one channel type; ids without a row are left out.
     */
    fun queryChannels(channelIds: List<String>, channelType: Byte): List<WKChannel> {
        if (channelIds.isEmpty()) return emptyList()
        val result = ArrayList<WKChannel>(channelIds.size)
        // SQLite allows at most 999 bound values per statement.
        channelIds.distinct().chunked(900).forEach { ids ->
            val args = ArrayList<String>(ids.size + 1).apply { addAll(ids); add(channelType.toString()) }
            select(
                "channel_id in (${WKCursor.placeholders(ids.size)}) and channel_type=?",
                args.toTypedArray()
            ).let(result::addAll)
        }
        return result
    }

    fun queryWithChannelIds(channelIds: List<String>, channelType: Byte): List<WKChannel> =
        queryChannels(channelIds, channelType)

    /**
     * Channels of one type by follow and status, e.g. (1, 1, 1): the user's friends.
     */
    fun queryChannels(channelType: Byte, follow: Int, status: Int): List<WKChannel> =
        select(
            "channel_type=? and follow=? and status=? and is_deleted=0",
            arrayOf(channelType.toString(), follow.toString(), status.toString())
        )

    /**
     * Like [queryChannels] by type, follow and status; each row carries its local extra map.
     */
    fun getWithLocalExtra(channelType: Int, follow: Int, status: Int): List<WKChannel> =
        queryChannels(channelType.toByte(), follow, status)

    /**
     * Followed channels of one type by blacklist setting, whose online state the caller reads.
     */
    fun queryOnlineChannels(channelType: Byte, follow: Int, settingBlacklist: Int): List<WKChannel> =
        select(
            "channel_type=? and follow=? and setting_blacklist=? and is_deleted=0",
            arrayOf(channelType.toString(), follow.toString(), settingBlacklist.toString())
        )

    fun saveChannel(channel: WKChannel, from: String): Boolean =
        upsertChannels(listOf(channel), from)

    fun upsertChannels(channels: List<WKChannel>, from: String): Boolean =
        ChannelDBManagerKt.getInstance().upsertChannels(channels, from)

    private fun select(selection: String, args: Array<String>): List<WKChannel> {
        val list = ArrayList<WKChannel>()
        val cursor: Cursor = DBManager.wkDBHelperKt.select("channel", selection, args, null) ?: return list
        cursor.use {
            while (it.moveToNext()) list.add(ChannelHelp.cursorToChannel(it))
        }
        return list
    }
}
