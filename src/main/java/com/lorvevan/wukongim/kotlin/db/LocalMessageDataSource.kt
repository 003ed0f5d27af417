/*
 * Reads channel messages from the local message and message_extra tables and writes them back in
 * batches. The two paging queries join both tables, skip types 0 and 99, and hand the cursor to
 * processMessages. processMessages builds WKMsg objects and collects their message ids, reply ids
 * and sender uids. loadAdditionalData then fills in reactions, group member info, sender channels
 * and reply revoke or edit state, using one batch query per kind. queryMinSeq and queryMaxSeq give
 * the channel's order_seq bounds, and saveMessages inserts extras, messages and reactions.
 */
package com.lorvevan.wukongim.kotlin.db

import android.database.Cursor
import com.obmeren.base.db.wkdb.WKCursor
import com.obmeren.base.db.wkdb.WKDBHelperKt
import com.obmeren.base.db.wkdb.help.MessageHelp
import com.obmeren.base.db.wkdb.manager.channel.ChannelDBManager
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMembersDbManager
import com.obmeren.base.db.wkdb.manager.msg.MsgDbManager
import com.obmeren.base.db.wkdb.manager.reaction.MsgReactionDBManager
import com.chat.api.entity.chanel.WKChannelType
import com.chat.api.MessageContentHelp
import com.chat.api.entity.message.WKMsg
import com.chat.api.entity.message.WKMsgExtra
import com.chat.api.entity.message.WKMsgReaction
import timber.log.Timber

/**
 * 本地消息数据源类，负责从本地数据库查询消息数据。
 */
class LocalMessageDataSource(
    private val dbHelper: WKDBHelperKt,
    private val channelMembersDbManager: ChannelMembersDbManager,
    private val channelDBManager: ChannelDBManager,
    private val msgReactionDBManager: MsgReactionDBManager
) {
    /**
     * Columns are prefixed with the table name because message_extra also has message_id; this
     * yields a list such as "message.client_seq, message.message_id, ...".
     */
    private val messageCols = listOf(
        "client_seq", "message_id", "message_seq", "channel_id", "channel_type", "timestamp",
        "from_uid", "type", "content", "status", "voice_status", "created_at", "updated_at",
        "searchable_word", "client_msg_no", "setting", "order_seq", "extra", "is_deleted",
        "flame", "flame_second", "viewed", "viewed_at", "expire_time", "expire_timestamp"
    ).joinToString(", ") { "message.$it" }
    /**
     * After the LEFT JOIN, a message without a message_extra row gets NULL in these columns;
     * IFNULL turns them into 0 or an empty string, so the cursor reader sees defaults under the
     * same aliases.
     */
    val extraCols = """
                IFNULL(message_extra.readed, 0) as readed,
                IFNULL(message_extra.readed_count, 0) as readed_count,
                IFNULL(message_extra.unread_count, 0) as unread_count,
                IFNULL(message_extra.revoke, 0) as revoke,
                IFNULL(message_extra.revoker, '') as revoker,
                IFNULL(message_extra.extra_version, 0) as extra_version,
                IFNULL(message_extra.is_mutual_deleted, 0) as is_mutual_deleted,
                IFNULL(message_extra.content_edit, '') as content_edit,
                IFNULL(message_extra.ogp, '') as ogp,
                IFNULL(message_extra.edited_at, 0) as edited_at,
                IFNULL(message_extra.is_pinned, 0) as is_pinned""".trimIndent()

    /**
     * 加载附加数据，包括消息反应、频道成员和消息附加信息。
     */
    private fun loadAdditionalData(
        msgs: List<WKMsg>,
        msgIds: List<String>,
        replyIds: List<String>,
        fromUids: List<String>,
        channelID: String, channelType: Byte
    ) {
        // 批量查询反应数据，减少数据库访问次数
        val wkMsgReactions = msgReactionDBManager.queryWithMessageIds(msgIds)
        // If the reaction query returns null, reactionList is left untouched; otherwise every
        // message gets a fresh list, which is empty when it has no reactions.
        wkMsgReactions?.groupBy {  it.messageID }?.let { reactionsMap ->
            for (msg in msgs) {
                msg.reactionList = reactionsMap[msg.messageID]?.toMutableList() ?: mutableListOf()
            }
        }
        // Member info is looked up only for group channels; for other channel types memberOfFrom
        // is not set here.
        if (channelType == WKChannelType.GROUP) {
            // 群聊中查询发送者的成员信息
            val members = channelMembersDbManager.queryWithUIDs(channelID,channelType,fromUids)
            members?.associateBy  { it.memberUID }?.let { memberMap ->
                for (msg in msgs) {
                    msg.setMemberOfFrom(memberMap[msg.fromUID])
                }
            }
        }
        // Senders are looked up as personal channels whose channelID equals the sender uid, which
        // is why fromUID is the map key.
        val channels = channelDBManager.queryWithChannelIds(fromUids, WKChannelType.PERSONAL)
        channels?.associateBy { it.channelID }?.let { channelMap ->
            for (msg in msgs) {
                msg.setFrom(channelMap[msg.fromUID])
            }
        }

        // 批量查询额外信息
        if (replyIds.isNotEmpty()) {
            // Each extra is compared against every message's reply, so the cost is extras times
            // messages. A matching reply always gets revoke copied. The edit time, edited text and
            // its decoded model are set only when contentEdit is non-empty.
            queryMsgExtrasWithMsgIds(replyIds).forEach { msgExtra ->
                for (msg in msgs) {
                    msg.baseContentMsgModel?.let { baseContent ->
                        baseContent.reply?.let { reply ->
                            if (reply.message_id == msgExtra.messageID) {
                                reply.revoke = msgExtra.revoke
                                if (!msgExtra.contentEdit.isNullOrEmpty()) {
                                    reply.editAt = msgExtra.editedAt
                                    reply.contentEdit = msgExtra.contentEdit
                                    reply.contentEditMsgModel =
                                        MessageContentHelp.decodeFromString(reply.contentEdit)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * 处理游标中的消息数据，并返回消息列表。
     */
    private fun processMessages(
        cursor: Cursor,
        channelId: String,
        channelType: Byte
    ): List<WKMsg> {
        // 初始化数据结构
        val msgs = ArrayList<WKMsg>()
        // These lists are filled in cursor order and are not deduplicated; for example, two
        // messages from one sender put that uid into fromUids twice.
        val msgIds = arrayListOf<String>()
        val replyIds = arrayListOf<String>()
        val fromUids = arrayListOf<String>()
        // 获取频道信息
        val channelInfo =  channelDBManager.query(channelId, channelType)
        // 遍历游标，构建消息列表
        while (cursor.moveToNext()) {
            // The row is read by column name, so the aliases built in messageCols and extraCols
            // must match what cursorToMsg reads.
            val wkMsg = MessageHelp.cursorToMsg(cursor)
            // 设置频道信息
            wkMsg.setChannelInfo(channelInfo)

            // 收集消息ID
            wkMsg.messageID?.let(msgIds::add)

            // 收集回复ID
            wkMsg.baseContentMsgModel?.reply?.message_id?.takeIf { it.isNotEmpty()}
                ?.let (replyIds::add)

            // 收集发送者ID
            wkMsg.fromUID?.takeIf { it.isNotEmpty() }?.let(fromUids::add)

            msgs.add(wkMsg)
        }
        // 加载附加数据
        channelInfo?.run { loadAdditionalData(msgs, msgIds, replyIds, fromUids, channelID,this.channelType) }
        return msgs
    }

    // 消息数据保存方法，封装消息扩展、消息主体、消息反应的批量插入
    fun saveMessages(
        messages: List<WKMsg>,
        extras: List<WKMsgExtra>,
        reactions: List<WKMsgReaction>,

        notify:Boolean,
    ) {
        val msgDb=MsgDbManager.getInstance()
        // Each batch is skipped when its list is empty; notify is passed only to the extras
        // insert.
        if (extras.isNotEmpty()) {
            msgDb.insertMsgExtras(extras, notify)
        }
        if (messages.isNotEmpty()) {
            msgDb.insertMsgs(messages, "LocalMessageDataSource-saveMessages")
        }
        if (reactions.isNotEmpty()) {
            msgDb.insertReactions(reactions, "消息加载 保存消息")
        }
    }
    private fun queryMsgExtrasWithMsgIds(ids: List<String>): List<WKMsgExtra> {
        val list = ArrayList<WKMsgExtra>()
        val table = "message_extra"
        // Binds one placeholder per id, with the ids passed as the selection arguments in the same
        // order.
        val selection = "message_id in (${WKCursor.getPlaceholders(ids.size)})"
        val cursor = dbHelper.select(
            table,
            selection,
            ids.toTypedArray(),
            null
        )
        cursor?.use {
            // On an empty result, moveToFirst leaves the cursor after the last row, so the loop is
            // skipped and an empty list is returned. use closes the cursor.
            it.moveToFirst()
            while (!it.isAfterLast) {
                val msgExtra = MessageHelp.cursorToMsgExtra(it)
                list.add(msgExtra)
                it.moveToNext()
            }
        }
        return list
    }

    // 查询本地最小seq
    fun queryMinSeq(channelId: String, channelType: Byte): Long {
        val sql = """
            SELECT MIN(order_seq) 
            FROM message 
            WHERE channel_id = ? 
            AND channel_type = ?
        """.trimIndent()
        // A channel with no messages still yields one row holding NULL, which getLong reads as 0;
        // a null cursor also gives 0.
        return dbHelper.rawQuery(
            sql,
            arrayOf(channelId, channelType)
        )?.use { cursor ->
            if (cursor.moveToFirst()) cursor.getLong(0) else 0L
        } ?: 0L
    }

    // 查询本地最大seq
    fun queryMaxSeq(channelId: String, channelType: Byte): Long {
        val sql = """
            SELECT MAX(order_seq) 
            FROM message 
            WHERE channel_id = ? 
            AND channel_type = ?
        """.trimIndent()
        // Same rules as queryMinSeq: no rows or a null cursor both give 0.
        return dbHelper.rawQuery(
            sql,
            arrayOf(channelId, channelType)
        )?.use { cursor ->
            if (cursor.moveToFirst()) cursor.getLong(0) else 0L
        } ?: 0L
    }

    /**
     * 查询更早的消息记录
     */
    fun queryOlderMessages(
        channelId: String,
        channelType: Byte,
        orderSeq: Long,
        limit: Int,
        localMessage: Boolean
    ): List<WKMsg> {
        // The inner query takes the limit rows closest to orderSeq from below, including orderSeq
        // itself, in descending order; the outer query puts them back in ascending order. For
        // example, with rows 498 to 501, orderSeq 500 and limit 3, it returns 498, 499, 500. limit
        // is inserted into the text directly, not bound.
        val sql = """
            SELECT * FROM (
                SELECT ${messageCols}, ${extraCols} 
                FROM message 
                LEFT JOIN message_extra 
                ON message.message_id = message_extra.message_id 
                WHERE message.channel_id = ? 
                AND message.channel_type = ? 
                AND message.type NOT IN (0, 99)
                AND message.order_seq <= ?
              
                ORDER BY order_seq DESC
                LIMIT $limit
            ) AS subquery
            ORDER BY order_seq ASC
            """.trimIndent()
        Timber.tag("SQL查询").d("SQL: $sql 参数: ${arrayOf(channelId,channelType,orderSeq).joinToString()}")
        // The cursor is closed by use after processMessages has read it; a null cursor yields an
        // empty list.
        return dbHelper.rawQuery(
            sql,
            arrayOf(
                channelId,
                channelType,
                orderSeq
            )
        )?.use { cursor ->
            processMessages(cursor, channelId, channelType)
        } ?: emptyList()
    }

    /**
     * 查询更新的消息记录
     */
    fun queryNewerMessages(
        channelId: String,
        channelType: Byte,
        orderSeq: Long,
        limit: Int,
        localMessage: Boolean
    ): List<WKMsg> {
        // Logging here runs both aggregate queries on every call. endMessageSeq is only printed:
        // orderSeq 100 with limit 20 prints 20100, and the query below does not use it.
        Timber.tag("加载消息--2")
            .d("往下查询新消息 maxSeq: ${queryMaxSeq(channelId, channelType)} minSeq: ${queryMinSeq(channelId, channelType)} endMessageSeq: ${orderSeq + limit * 1000}")
        // Reads upward from orderSeq inclusive, in ascending order, capped at limit. For example,
        // with rows 499 to 502, orderSeq 500 and limit 2, it returns 500 and 501.
        val sql =
            """
            SELECT ${messageCols}, ${extraCols} 
            FROM message 
            LEFT JOIN message_extra 
            ON message.message_id = message_extra.message_id 
            WHERE message.channel_id = ? 
            AND message.channel_type = ? 
            AND message.type NOT IN (0, 99)
            AND message.order_seq >= ?
            
            ORDER BY order_seq ASC
            LIMIT $limit
            """.trimIndent()

        // As in queryOlderMessages, a null cursor gives an empty list, and the cursor is closed
        // after processing.
        return dbHelper.rawQuery(
            sql,
            arrayOf(
               channelId,
                channelType,
                orderSeq,
            )
        )?.use { cursor ->
            processMessages(cursor, channelId, channelType)
        } ?: emptyList()
    }

}
