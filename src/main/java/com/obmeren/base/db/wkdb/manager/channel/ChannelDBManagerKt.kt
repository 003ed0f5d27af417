/*
 * Reads and writes the local channel table through DBManager.wkDBHelperKt, using a single shared
 * instance. Write paths either go through the helper's update call or compile SQL on the database
 * handle from getDatabase(), and they do nothing when that handle is null. Read paths turn cursor
 * rows into WKChannel via ChannelHelp.cursorToChannel. Online status moves in batches:
 * batchUpdateOnlineStatusAll splits the list into chunks, and batchUpdateOnlineStatus writes each
 * chunk with one CASE-based UPDATE inside its own transaction. Only updateChannelField,
 * updateChannelFields, upsertChannels and batchUpdateOnlineStatus are @Synchronized, so only those
 * four serialize on the instance lock.
 */
package com.obmeren.base.db.wkdb.manager.channel

import com.obmeren.base.db.ChannelOnlineStatusData
import com.obmeren.base.db.DBManager
import com.obmeren.base.db.wkdb.WKCursor
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.chanel.WKChannelSearchResult
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKLoggerUtils
import net.sqlcipher.database.SQLiteStatement
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class ChannelDBManagerKt {
    companion object {
        /**
         * 线程安全的懒加载单例。
         */
        @get:JvmName("instanceValue")
        val instance: ChannelDBManagerKt by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ChannelDBManagerKt()
        }

        @JvmStatic
        fun getInstance(): ChannelDBManagerKt = instance

        /**
         * These values are written to the pinned_hide column. updatePinnedHide stores 1
         * (PINNED_HIDE) for true and 0 (PINNED_VISIBLE) for false, and getPinnedHide returns 0
         * when no row is found.
         */
        const val PINNED_VISIBLE = 0
        const val PINNED_HIDE = 1

        /**
         * Values for the is_deleted column, used by markChannelDeleted and restoreChannel.
         */
        const val Deleted = 1
        const val NotDeleted = 0

        // 群组状态常量
        const val GroupStatusNormal = 1      // 群状态-正常
        /**
         * markChannelDeleted writes this value to status, and searchChannelSearchResults leaves
         * out groups whose status is 2.
         */
        const val GroupStatusDisband = 2     // 群状态-解散
        const val GroupStatusDisabled = 0   // 群状态-禁用

        /**
         * Tag for the timing logs that batchUpdateOnlineStatusAll writes for each chunk and for
         * the total.
         */
        private const val ONLINE_STATUS_PERF_TAG = "OnlineStatusPerf"
    }

    /**
     * 单个更新频道字段
     */
    @Synchronized
    fun updateChannelField(channelId: String, channelType: Byte, field: String, value: String): Int {
        // Sets one column for the row matched by channel id and type, and returns the count the
        // helper's update reports. The type is bound as its decimal string.
        val columns = arrayOf(field)
        val values = arrayOf(value)
        val selection = "channel_id=? and channel_type=?"
        val selectionArgs = arrayOf(channelId, channelType.toString())
        return DBManager.wkDBHelperKt.update("channel", columns, values, selection, selectionArgs)
    }

    /**
     * 批量更新
     **/
    @Synchronized
    fun updateChannelFields(channelId: String, channelType: Byte, values: Map<String, String>): Int {
        // An empty map returns 0 before the database is touched. Otherwise keys and values come
        // from the same map, so their arrays stay paired by position.
        if (values.isEmpty())
            return 0
        return DBManager.wkDBHelperKt.update(
            "channel", values.keys.toTypedArray(), values.values.toTypedArray(), "channel_id = ? and channel_type = ?",
            arrayOf(channelId, "$channelType")
        )
    }

    /**
     * 批量 Upsert 频道记录。ON CONFLICT(channel_id, channel_type) DO UPDATE。
     */
    @Synchronized
    fun upsertChannels(channels: List<WKChannel>, from: String): Boolean {
        // An empty list counts as success. A null database handle returns false without writing
        // anything.
        if (channels.isEmpty()) return true
        val database = DBManager.wkDBHelperKt.getDatabase() ?: return false
        // There are 38 column names and 38 placeholders, bound by position in bindChannel. The ON
        // CONFLICT target needs a unique index or constraint on (channel_id, channel_type). On
        // conflict, every column except the key is replaced, except avatar_cache_key: an incoming
        // NULL or '' keeps the stored key.
        val sql = """
        INSERT INTO channel (
            channel_id, channel_type, channel_name, channel_remark, signature,
            show_nick, username, avatar, top, save, mute, forbidden, 
            invite, status, follow, is_deleted, created_at, updated_at, 
            version, online, last_offline, receipt, robot, category, seat,
            flame, flame_second, device_flag, parent_channel_id, 
            parent_channel_type, share_no, is_destroy, user_status, setting_blacklist, 
            pinned_hide, extra, remote_extra, avatar_cache_key
        ) VALUES (${List(38) { "?" }.joinToString()})
        ON CONFLICT(channel_id, channel_type) DO UPDATE SET
            channel_name=excluded.channel_name,
            channel_remark=excluded.channel_remark,
            signature=excluded.signature,
            show_nick=excluded.show_nick,
            username=excluded.username,
            avatar=excluded.avatar,
            top=excluded.top,
            save=excluded.save,
            mute=excluded.mute,
            forbidden=excluded.forbidden,
            invite=excluded.invite,
            status=excluded.status,
            follow=excluded.follow,
            is_deleted=excluded.is_deleted,
            created_at=excluded.created_at,
            updated_at=excluded.updated_at,
            version=excluded.version,
            online=excluded.online,
            last_offline=excluded.last_offline,
            receipt=excluded.receipt,
            robot=excluded.robot,
            category=excluded.category,
            seat=excluded.seat,
            flame=excluded.flame,
            flame_second=excluded.flame_second,
            device_flag=excluded.device_flag,
            parent_channel_id=excluded.parent_channel_id,
            parent_channel_type=excluded.parent_channel_type,
            share_no=excluded.share_no,
            is_destroy=excluded.is_destroy,
            user_status=excluded.user_status,
            setting_blacklist=excluded.setting_blacklist,
            pinned_hide=excluded.pinned_hide,
            extra=excluded.extra,
            remote_extra=excluded.remote_extra,
            avatar_cache_key=CASE
                WHEN excluded.avatar_cache_key IS NULL OR excluded.avatar_cache_key='' THEN channel.avatar_cache_key
                ELSE excluded.avatar_cache_key
            END
        """.trimIndent()
        // If the caller already holds a transaction, this method joins it and leaves commit or
        // rollback to the caller. It only begins, marks successful and ends a transaction it
        // opened itself.
        val inTransaction = database.inTransaction()
        var statement: SQLiteStatement? = null
        return try {
            if (!inTransaction) database.beginTransaction()
            statement = database.compileStatement(sql)
            // One compiled statement is reused for every channel. clearBindings resets it between
            // rows, so no value from the previous channel can carry over.
            for (channel in channels) {
                statement.clearBindings()
                bindChannel(statement, channel)
                statement.executeInsert()
            }
            if (!inTransaction) database.setTransactionSuccessful()
            true
        } catch (e: Exception) {
            WKLoggerUtils.getInstance().e(
                tag = "ChannelDBManager",
                msg = "event=channels_upsert_failed from=$from size=${channels.size} error=${e.message}"
            )
            // Any failure on any row returns false. Because setTransactionSuccessful was never
            // reached, ending the self-opened transaction in finally rolls back every row of this
            // call.
            false
        } finally {
            statement?.close()
            // The check on database.inTransaction() also keeps endTransaction from running if
            // beginTransaction itself threw.
            if (!inTransaction && database.inTransaction()) {
                database.endTransaction()
            }
        }
    }

    /**
     * Binds one channel in the exact column order of the upsert SQL, indexes 1 to 38. Adding or
     * moving a column means changing both lists together. Column 36 gets the JSON of the local
     * extras and column 37 the JSON of the server extras.
     */
    fun bindChannel(statement: SQLiteStatement, channel: WKChannel) {
        statement.bindString(1, channel.channelID)
        statement.bindLong(2, channel.channelType.toLong())
        statement.bindString(3, channel.channelName)
        statement.bindString(4, channel.channelRemark)
        statement.bindString(5, channel.signature)
        statement.bindLong(6, channel.showNick.toLong())
        statement.bindString(7, channel.username)
        bindNullableString(statement, 8, channel.avatar)
        statement.bindLong(9, channel.top.toLong())
        statement.bindLong(10, channel.save.toLong())
        statement.bindLong(11, channel.mute.toLong())
        statement.bindLong(12, channel.forbidden.toLong())
        statement.bindLong(13, channel.invite.toLong())
        statement.bindLong(14, channel.status.toLong())
        statement.bindLong(15, channel.follow.toLong())
        statement.bindLong(16, channel.isDeleted.toLong())
        bindNullableString(statement, 17, channel.createdAt)
        bindNullableString(statement, 18, channel.updatedAt)
        statement.bindLong(19, channel.version.toLong())
        statement.bindLong(20, channel.online.toLong())
        statement.bindLong(21, channel.lastOffline.toLong())
        statement.bindLong(22, channel.receipt.toLong())
        statement.bindLong(23, channel.robot.toLong())
        statement.bindString(24, channel.category)
        statement.bindLong(25, channel.seat.toLong())
        statement.bindLong(26, channel.flame.toLong())
        statement.bindLong(27, channel.flameSecond.toLong())
        statement.bindLong(28, channel.deviceFlag.toLong())
        statement.bindString(29, channel.parentChannelID)
        statement.bindLong(30, channel.parentChannelType.toLong())
        statement.bindString(31, channel.shareNo)
        statement.bindLong(32, channel.is_destroy.toLong())
        statement.bindLong(33, channel.user_status.toLong())
        statement.bindLong(34, channel.setting_blacklist.toLong())
        statement.bindLong(35, channel.pinned_hide.toLong())
        statement.bindString(36, channel.localExtrasSnapshot().toJson())
        statement.bindString(37, channel.serverExtrasSnapshot().toJson())
        statement.bindString(38, channel.avatarCacheKey)
    }

    /**
     * Null and empty strings are both stored as SQL NULL. So an avatar, createdAt or updatedAt of
     * "" is saved as NULL, not as an empty string.
     */
    fun bindNullableString(
        statement: SQLiteStatement,
        index: Int,
        value: String?
    ) {
        if (value == null || value.isEmpty()) statement.bindNull(index)
        else statement.bindString(index, value)
    }

    /**
     * Removes the row entirely, unlike the mark methods that only flag it. A null database does
     * nothing, and any exception is printed and swallowed.
     */
    fun deleteChannel(
        channelId: String,
        channelType: Byte
    ) {
        try {
            val db = DBManager.wkDBHelperKt.getDatabase()
            val sql = """
            DELETE FROM channel
            WHERE channel_id = ? AND channel_type = ?
        """.trimIndent()
            db?.execSQL(sql, arrayOf(channelId, channelType))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Builds one placeholder per id; for example, three ids give IN (?,?,?). The match is on
     * channel_id only, so every row with that id is flagged, whatever its channel_type.
     */
    fun markChannelsDeleted(channelIds: List<String>) {
        if (channelIds.isEmpty()) return

        // 使用IN查询批量标记删除
        val placeholders = channelIds.joinToString(",") { "?" }

        val sql = """
            UPDATE channel 
            SET is_deleted = 1 
            WHERE channel_id IN ($placeholders)
            """.trimIndent()
        try {
            val db = DBManager.wkDBHelperKt.getDatabase()
            db?.execSQL(sql, channelIds.toTypedArray())

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Sets is_deleted to 1 and status to 2 in one statement. restoreChannel writes back 0 and 1.
     */
    fun markChannelDeleted(channelId: String, channelType: Byte) {
        val sql = """
        UPDATE channel    SET is_deleted = ?, status = ?
        WHERE channel_id = ? AND channel_type = ?
    """.trimIndent()

        try {
            val db = DBManager.wkDBHelperKt.getDatabase()

            db?.execSQL(sql, arrayOf<Any>(
                Deleted,
                GroupStatusDisband,
                channelId,
                channelType
            ))

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 恢复被标记为删除的频道
     */
    fun restoreChannel(channelId: String, channelType: Byte) {
        // Does the reverse of markChannelDeleted: is_deleted becomes 0 and status becomes 1
        // (normal). Failures are printed and swallowed.
        val sql = """
        UPDATE channel    SET is_deleted = ?, status = ?
        WHERE channel_id = ? AND channel_type = ?
    """.trimIndent()

        try {
            val db = DBManager.wkDBHelperKt.getDatabase()

            db?.execSQL(sql, arrayOf<Any>(
                NotDeleted,
                GroupStatusNormal,
                channelId,
                channelType
            ))

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 查询频道信息
     */
    fun queryChannel(channelId: String, channelType: Byte): WKChannel? {
        // Reads only the first matching row. It returns null when there is no row or the helper
        // gives back no cursor.
        val selectionArgs = arrayOf(channelId, "$channelType")
        val cursor =
            DBManager.wkDBHelperKt.select("channel", "channel_id =? and channel_type=?", selectionArgs, null)
        cursor?.use {
            return if (it.moveToFirst()) {
                ChannelHelp.cursorToChannel(it)
            } else {
                null
            }
        }
        return null
    }
    /**
     * Returns 0 when the row is missing, the cursor is null or the query throws. Callers cannot
     * tell these cases apart from a stored 0.
     */
    fun getPinnedHide(channelId: String, channelType: Byte): Int {
        val sql = """
            SELECT pinned_hide 
            FROM channel 
            WHERE channel_id = ? 
            AND channel_type = ?
        """.trimIndent()

        var pinnedHide = 0

        try {
            val cursor = DBManager.wkDBHelperKt.rawQuery(sql, arrayOf(channelId, channelType.toString()))
            cursor?.use {
                if (it.moveToFirst()) {
                    pinnedHide = it.getInt(0)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return  pinnedHide
    }
    /**
     * Returns one entry per top-level JSON key. opt keeps JSON null as JSONObject.NULL, and nested
     * objects and arrays stay as JSONObject and JSONArray. Malformed JSON gives an empty map.
     */
    fun parseJsonToMap(json: String): Map<String, Any> {
        return try {
            JSONObject(json).run {
                keys().asSequence().associateWith { key ->
                    opt(key) // 使用 opt 避免 JSON null 转成 "null" 字符串
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            emptyMap()
        }
    }
    /**
     * Simply returns queryRemoteExtra's map for the same channel.
     */
    @Deprecated("Use queryServerExtras")
    fun getRemoteExtra(channelId: String, channelType: Byte): HashMap<String, Any> {
        return queryRemoteExtra(channelId, channelType)
    }

    /**
     * Matches on channel_id across all channel types. If two rows share an id, the row read later
     * overwrites the earlier name in the map.
     */
    fun queryChannelNames(channelIds: List<String>): HashMap<String, String> {
        val names = HashMap<String, String>()
        val sql = """
            SELECT channel_id, channel_remark, channel_name 
            FROM channel 
            WHERE channel_id IN (${channelIds.joinToString(",") { "?" }})
            """
                .trimIndent()

        DBManager.wkDBHelperKt.rawQuery(sql, channelIds.toTypedArray())?.use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    val channelId = WKCursor.readString(cursor, "channel_id")
                    val remark = WKCursor.readString(cursor, "channel_remark")
                    val name = WKCursor.readString(cursor, "channel_name")

                    // A non-empty remark wins over the name. With remark "" and name null, the
                    // stored value is "".
                    names[channelId] = if (!remark.isNullOrEmpty()) {
                        remark
                    } else {
                        name ?: ""
                    }
                } while (cursor.moveToNext())
            }
        }

        return names
    }
    /**
     * Merges remote_extra from every matching row into one map; on repeated keys, the row read
     * later wins. Rows with an empty string are skipped, and no match gives an empty map.
     */
    fun queryRemoteExtra(channelId: String, channelType: Byte): HashMap<String, Any> {
        val selectionArgs = listOf(channelId, "$channelType")
        val remoteExtra = hashMapOf<String, Any>()
        val cursor = DBManager.wkDBHelperKt.select("channel", "channel_id =? and channel_type=?", selectionArgs.toTypedArray(), null)
        cursor?.use {
            while (it.moveToNext()) {
                val remoteExtraStr = WKCursor.readString(cursor, "remote_extra")
                if (remoteExtraStr.isNotEmpty()) {
                    remoteExtra.putAll(parseJsonToMap(remoteExtraStr))
                }
            }
        }
        return remoteExtra
    }
    /**
     * 按关键字查找频道（WKChannel 模式）。
     *
     * 命中规则：channel_name / channel_remark / share_no 任一字段 LIKE '%key%'。
     *
     * 候选频道额外约束：
     * - 需为好友（follow=1）或当前在会话列表中；
     * - 排除自己、官方号 u_10001、助理性质频道（seat=1）。
     */
    fun searchChannels(
        key: String,
        channelType: Byte = 1,
        limit: Int = 5,
        offset: Int = 0
    ): List<WKChannel> {
        // The key is wrapped as %key% and bound three times, once each for name, remark and
        // share_no. For example, "ab" matches the channel name "Tab".
        WKLoggerUtils.getInstance().d("searchKey====>$key")
        val channels = mutableListOf<WKChannel>()
        val likeKey = "%$key%"
        // A limit of 0 or less returns every match (SQLite reads LIMIT -1 as no limit).
        val args = arrayOf<Any>(likeKey, likeKey, likeKey, channelType, if (limit > 0) limit else -1, offset)
        // The join only attaches a conversation when the channel is not followed and the
        // conversation has is_deleted = 0. The final OR then admits a channel if follow = 1 or if
        // such a live conversation row was joined. The join matches on channel_id alone, not on
        // channel_type.
        val sql =
            """
        SELECT c.* FROM channel c
        LEFT JOIN conversation conv
        ON c.channel_id = conv.channel_id
        AND c.follow = 0  
        AND conv.is_deleted = 0  
        WHERE (c.channel_name LIKE ? 
        OR c.channel_remark LIKE ? 
        OR c.share_no LIKE ?)
        AND c.channel_type = ?
        AND c.channel_id != '${UserSpUtils.getUid()}'
        AND c.channel_id != 'u_10001'
        AND c.seat != 1
        AND (
           c.follow = 1 
           OR conv.channel_id IS NOT NULL  
        )
        LIMIT ? OFFSET ?
        """.trimIndent()
        try {
            val cursor = DBManager.wkDBHelperKt.rawQuery(sql, args)
            cursor?.use {
                while (it.moveToNext()) {
                    // A row that fails to convert is logged and skipped, so the other rows are
                    // still returned.
                    try {
                        val channel = ChannelHelp.cursorToChannel(it)
                        channels.add(channel)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        WKLoggerUtils.getInstance().i("searchChannelWithPersonal", e.message ?: "")
                    }
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
            WKLoggerUtils.getInstance().i("searchChannelWithPersonal2",e.message?:"")
        }
        return channels
    }

    /**
     * 搜索匹配群聊，同时返回命中的群成员名称（群聊搜索专用）。
     * containMemberName 语义：
     * - 若群成员 remark 命中优先显示 remark；
     * - 否则显示 member_name 命中；
     * - 两者都不命中时 containMemberName 为 null。
     *
     * @param key    搜索关键字（LIKE '%key%'）
     * @param limit  上限
     * @param offset 偏移
     * @return 匹配结果列表；一个群只返回一次（联表 GROUP BY）
     */
    fun searchChannelSearchResults(key: String, limit: Int = 5, offset: Int = 0): List<WKChannelSearchResult> {
        // Only group rows qualify (channel_type = 2) that are not flagged deleted and whose status
        // is not 2. GROUP BY gives at most one result per group even when several members match.
        val results = mutableListOf<WKChannelSearchResult>()
        val likeKey = "%$key%"
        // 分别对 channel 本表 & channel_members 两张表执行 LIKE，命中任一即纳入结果。
        val sql = """
            SELECT c.*, cm.member_name, cm.member_remark 
            FROM channel c 
            LEFT JOIN channel_members cm ON c.channel_id = cm.channel_id 
                AND c.channel_type = cm.channel_type 
            WHERE (
                (c.channel_name LIKE ? 
                OR c.channel_remark LIKE ?)
                OR (
                    cm.member_name LIKE ? 
                    OR cm.member_remark LIKE ?
                )
            )
            AND c.channel_type = 2 
            AND c.is_deleted = 0
            AND c.status != 2
            GROUP BY c.channel_id, c.channel_type
            LIMIT ? OFFSET ?
        """.trimIndent()
        // limit and offset are bound directly, so unlike searchChannels, a limit of 0 or less is
        // not turned into -1 here.
        DBManager.wkDBHelperKt.rawQuery(sql, arrayOf<Any>(likeKey, likeKey, likeKey, likeKey, limit, offset))?.use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    val memberName = WKCursor.readString(cursor, "member_name")
                    val memberRemark = WKCursor.readString(cursor, "member_remark")
                    val channel = ChannelHelp.cursorToChannel(cursor)
                    val result = WKChannelSearchResult().apply { wkChannel = channel }
                    // 成员备注命中优先，其次成员昵称。
                    result.containMemberName = when {
                        // Both checks ignore case. SQLite fills the bare member columns from one
                        // joined row of each group. For example, with key "li" and that row's
                        // remark "Lily", the result is "Lily"; if only the group name matched, the
                        // result is null.
                        !memberRemark.isNullOrEmpty() && memberRemark.contains(key, true) -> memberRemark
                        !memberName.isNullOrEmpty() && memberName.contains(key, true) -> memberName
                        else -> null
                    }
                    results.add(result)
                } while (cursor.moveToNext())
            }
        }
        return results
    }

    /**
     * 更新删除状态
     * @param isDelete 1-删除 0-未删除
     */
    fun updateDeleteFlag(channelId: String, channelType: Byte, isDelete: Int) {
        // isDelete is written exactly as given; no range check is done.
        val sql = """
        UPDATE channel
        SET is_deleted = ?
        WHERE channel_id = ? AND channel_type = ?
    """.trimIndent()

        try {
            val db = DBManager.wkDBHelperKt.getDatabase()
            db?.execSQL(sql, arrayOf<Any>(isDelete, channelId, channelType))

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 批量更新在线状态
     */
    @Synchronized
    fun batchUpdateOnlineStatus(updates: List<Map<String, Any>>, ): Int {
        // Each map must hold "channelId" as String, "channelType" as Byte, and "last_offline",
        // "online" and "device_flag" as String. A missing key or a wrong type throws, which is
        // caught and returns 0.
        if (updates.isEmpty()) return 0

        val db = DBManager.wkDBHelperKt.getDatabase() ?: return 0
        var affectedRows = 0
        var statement: SQLiteStatement? = null

        try {
            // All rows of the batch are written in one transaction, so a failure leaves none of
            // them changed.
            db.beginTransaction()

            val keysToUpdate = listOf("last_offline", "online", "device_flag")
            val sqlBuilder = StringBuilder()
            sqlBuilder.append("UPDATE channel SET ")

            // Each of the three columns gets one WHEN branch per update. CASE takes the first
            // branch that matches, so if a channel appears twice, its first entry decides the
            // value.
            keysToUpdate.forEachIndexed { index, key ->
                if (index > 0) sqlBuilder.append(", ")
                sqlBuilder.append("$key = CASE ")
                updates.forEach {
                    sqlBuilder.append("WHEN channel_id = ? AND channel_type = ? THEN ? ")
                }
                sqlBuilder.append("END ")
            }

            // Uses a row-value IN list of (id, type) pairs. Only listed rows are touched, and each
            // of them matches one WHEN branch in every CASE.
            val whereClause =
                updates.joinToString(",") { "(?, ?)" }
            sqlBuilder.append("WHERE (channel_id, channel_type) IN ($whereClause)")

            val compileStatement =
                db.compileStatement(sqlBuilder.toString()).also { statement = it }

            // Binding follows the SQL text: column by column, then update by update, with three
            // values per WHEN (id, type, value). The WHERE pairs come after that. For n updates
            // that is 9n + 2n = 11n parameters, for example 22 for n = 2 and 3300 for a 300-item
            // chunk.
            var bindingIndex = 1
            keysToUpdate.forEach { key ->
                updates.forEach { update ->
                    val channelId = update["channelId"] as String
                    val channelType = (update["channelType"] as Byte).toString()
                    val value = update[key] as String
                    compileStatement.bindString(bindingIndex++, channelId)
                    compileStatement.bindString(bindingIndex++, channelType)
                    compileStatement.bindString(bindingIndex++, value)
                }
            }

            updates.forEach { update ->
                compileStatement.bindString(bindingIndex++, update["channelId"] as String)
                compileStatement.bindString(
                    bindingIndex++,
                    (update["channelType"] as Byte).toString()
                )
            }

            // The returned count is the number of channel rows the WHERE matched. Channels with no
            // stored row add nothing.
            affectedRows = compileStatement.executeUpdateDelete()
            db.setTransactionSuccessful()
        } catch (e: Exception) {

            Timber.tag("batchUpdate").e(e)
            e.message?.let { WKLoggerUtils.getInstance().d("batchUpdateOnlineStatus", it) }
            e.printStackTrace()
            // Returning here still runs finally. endTransaction without setTransactionSuccessful
            // rolls back the batch.
            return 0
        } finally {
            statement?.close()
            db.endTransaction()
        }

        return affectedRows
    }

    /**
     * Writes one channel's status through updateChannelFields, which returns 0 if the status map
     * is empty.
     */
    fun updateOnlineStatus(data: ChannelOnlineStatusData): Int {
        val channelId = data.channelId
        val channelType = data.channelType
        return updateChannelFields(channelId, channelType, data.toStatusMap())
    }

    fun batchUpdateOnlineStatusAll(statuses: List<ChannelOnlineStatusData>): Int {
        if (statuses.isEmpty()) return 0

        var totalAffected = 0
        val totalStartTime = System.currentTimeMillis()
        // Splits the list into chunks of 300; for example, 650 statuses give chunks of 300, 300
        // and 50. Each chunk commits on its own, so a failed chunk adds 0 and does not undo chunks
        // already written.
        statuses.chunked(300).forEachIndexed { index, batch ->
            val chunkStartTime = System.currentTimeMillis()
            val updateBatch = batch.map { status ->
                mutableMapOf(
                    "channelId" to status.channelId,
                    "channelType" to status.channelType,
                    "last_offline" to status.lastOffline.toString(),
                    "online" to status.online.toString(),
                    "device_flag" to status.deviceFlag.toString(),
                )
            }
            val result = batchUpdateOnlineStatus(updateBatch)
            Timber.tag(ONLINE_STATUS_PERF_TAG)
                .d(
                    "stage=db_batch_chunk chunk=%s size=%s affected=%s costMs=%s",
                    index,
                    batch.size,
                    result,
                    System.currentTimeMillis() - chunkStartTime
                )
            // Only positive counts are added; a failed chunk returns 0.
            if (result > 0) {
                totalAffected += result
            }
        }
        Timber.tag(ONLINE_STATUS_PERF_TAG)
            .d(
                "stage=db_batch_total totalSize=%s affected=%s costMs=%s",
                statuses.size,
                totalAffected,
                System.currentTimeMillis() - totalStartTime
            )
        return totalAffected
    }

    /**
     * A missing database handle or any exception leaves the flag unchanged, with no error reported
     * to the caller.
     */
    fun updatePinnedHide(channelId: String, channelType: Byte, pinned: Boolean) {
        val sql = """
        UPDATE channel
        SET pinned_hide = ?
        WHERE channel_id = ? 
        AND channel_type = ?
    """.trimIndent()

        try {
            val db = DBManager.wkDBHelperKt.getDatabase()
            // 将 Boolean 转换为 Int: true -> 1, false -> 0
            val pinnedInt = if (pinned) 1 else 0

            db?.execSQL(sql, arrayOf<Any>(pinnedInt, channelId, channelType.toString()))

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * 更新远程扩展字段
     */
    fun updateRemoteExtra(channelId: String, channelType: Byte, remoteExtraMap: HashMap<String, Any>) {
        // Replaces the whole remote_extra column with the JSON of the map, without merging it with
        // the stored value. To change one key, read the map with queryRemoteExtra, change it and
        // write it back here.
        val sql = """
        UPDATE channel
        SET remote_extra = ?
        WHERE channel_id = ? AND channel_type = ?
    """.trimIndent()

        try {
            val db = DBManager.wkDBHelperKt.getDatabase()

            // An empty map is stored as "{}", which queryRemoteExtra parses back to an empty map.
            val remoteExtra = JSONObject(remoteExtraMap).toString()

            db?.execSQL(sql, arrayOf(remoteExtra,channelId,channelType.toString()))

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
