/*
 * Applies server commands about message extras (read receipts, deletion, edits, revokes and link
 * previews) to the local message store and then tells the UI. Each public handler switches to
 * Dispatchers.IO and parses the JSONObject with Gson into a command entity. It then writes
 * message_extra or message rows through the db managers. Finally it either posts the reloaded
 * WKMsg on LiveEventBus or pushes refreshed messages or conversations into the flow managers. When
 * a message has no extra row yet, the edit, revoke and OGP handlers insert a new WKMsgExtra;
 * otherwise they update only the columns the command carries.
 */
package com.lorvevan.wukongim.kotlin.cmd

import android.content.ContentValues
import android.database.DatabaseUtils
import com.obmeren.base.db.DBManager
import com.obmeren.base.db.wkdb.flow.ConversationFlowManager
import com.obmeren.base.db.wkdb.flow.ConversationRefreshReason
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.obmeren.base.db.wkdb.manager.conversation.ConversationDbManagerKt
import com.obmeren.base.db.wkdb.manager.msg.MsgDbManager
import com.chat.api.entity.chanel.ChannelExtraKeys
import com.chat.api.entity.message.MessageOgpCmdEntity
import com.chat.api.entity.message.WKMsg
import com.chat.api.entity.message.WKMsgExtra
import com.chat.api.entity.message.test.DeleteMessageReq
import com.chat.api.net.NetworkRuntime
import com.chat.api.service.MessageService
import com.google.gson.Gson
import com.hjq.gson.factory.GsonFactory
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lorvevan.wukongim.WKIM
import com.lorvevan.wukongim.entity.MessageDeleteCmdEntity
import com.lorvevan.wukongim.entity.MessageEditCmdEntity
import com.lorvevan.wukongim.entity.MessageReadCmdEntity
import com.lorvevan.wukongim.entity.MessageRevokeCmdEntity
import com.lorvevan.wukongim.flow.MsgFlowManager
import com.lorvevan.wukongim.kotlin.db.MsgDbManagerKt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.Objects

class HandelMessageExtraManager {

    /**
     * Built on first use from the shared singleton Gson and reused by every handler for parsing
     * and for re-serialising edit content.
     */
    private val gson: Gson by lazy { GsonFactory.getSingletonGson() }

    /**
     * Created on first use; only the revoke handler calls it, and only when revoke reminders are
     * switched off.
     */
    val messageService: MessageService by lazy { NetworkRuntime.createService(MessageService::class.java) }


    /**
     * 发送消息更新广播
     */
    private fun postOgpUpdate(messageId: String) {
        // Returns without posting when the message is not stored locally, so commands for unknown
        // ids produce no event.
        val msg = MsgDbManager.getInstance().queryMessage(messageId, true) ?: return
        // Uses a different event key from postWkMsg, so listeners for link previews are kept apart
        // from general message updates.
        LiveEventBus.get<WKMsg>("消息链接更新").post(msg)
    }

    /**
     * 发送消息更新广播
     */
    private fun postWkMsg(messageId: String) {
        val msg = MsgDbManager.getInstance().queryMessage(messageId,true) ?: return
        LiveEventBus.get<WKMsg>("消息更新").post(msg)
    }


    /**
     * Runs one raw SQL upsert per map entry and posts one update event per message. readed_count
     * never decreases: with a stored 5, an incoming 3 keeps 5 and an incoming 7 writes 7. A
     * channelType other than 2 always counts as 1.
     */
    suspend fun handelMessageReadTest(jsonObject: JSONObject) = withContext(Dispatchers.IO) {
        val readEntity = gson.fromJson(jsonObject.toString(), MessageReadCmdEntity::class.java)
        val channelId = readEntity.channelId
        // Values are escaped as SQL literals before being placed into the statement
        val quotedChannelId = if (channelId == null) "NULL" else DatabaseUtils.sqlEscapeString(channelId)

        readEntity.messageReadMap.forEach { (messageId, readCount) ->
            val count = if (readEntity.channelType == 2) readCount.toInt() else 1
            val sql = """
                    INSERT INTO message_extra (message_id,channel_id, channel_type,readed, readed_count) 
                    VALUES (${DatabaseUtils.sqlEscapeString(messageId)}, $quotedChannelId, ${readEntity.channelType.toByte()},1,$count)   
                    ON CONFLICT(message_id) 
                    DO UPDATE SET     
                    readed = 1,     
                    readed_count = CASE WHEN $count > readed_count THEN $count ELSE readed_count END
                    """.trimIndent()

            val cursor = DBManager.wkDBHelperKt.rawQuery(sql)
            // The cursor is moved to its first row and closed by use, so no cursor stays open
            // across iterations.
            cursor?.use { it.moveToFirst() }

            // The message is re-queried after the write, so the posted WKMsg carries the new read
            // state.
            postWkMsg(messageId)
        }
    }

    /**
     * Batch version of the read handler: one upsert for all entries, then a single flow refresh
     * instead of one event per message.
     */
    suspend fun handelMessageRead(jsonObject: JSONObject) = withContext(Dispatchers.IO) {
        val readEntity = gson.fromJson(jsonObject.toString(), MessageReadCmdEntity::class.java)
        val channelId = readEntity.channelId
        val channelType = readEntity.channelType.toByte()

        val reads = readEntity.messageReadMap.mapNotNull { (messageId, readCount) ->
            val id = messageId.ifBlank { return@mapNotNull null }
            id to if (readEntity.channelType == 2) readCount.toInt() else 1
        }
        if (reads.isEmpty()) return@withContext

        // Returns the ids whose extras were written; an empty result skips the reload and refresh
        // entirely.
        val updatedIds = MsgDbManagerKt.instance.upsertReadMessageExtras(channelId, channelType, reads)
        if (updatedIds.isEmpty()) return@withContext

        // Ids are loaded in chunks of 400 to bound each query; for example, 950 ids run as queries
        // of 400, 400 and 150.
        val updatedMessages = updatedIds.chunked(400).flatMap { ids ->
            MsgDbManager.getInstance().queryMessagesByIds(ids)
        }
        if (updatedMessages.isNotEmpty()) {
            MsgFlowManager.refreshMessages(updatedMessages, "handelMessageRead")
        }
    }

    /**
     * 消息删除
     */
    suspend fun handelMessageDelete(jsonObject: JSONObject) = withContext(Dispatchers.IO) {
        val deleteEntity =
            gson.fromJson(jsonObject.toString(), MessageDeleteCmdEntity::class.java)
        deleteEntity.messageIds.forEach { messageId ->
           val msg= MsgDbManager.getInstance().queryMessage(messageId,true)
            // Ids with no local message are skipped, because the local delete needs the stored
            // clientMsgNO.
            if (msg == null) return@forEach
            WKIM.getInstance().msgManager.deleteWithMsgId(msg.clientMsgNO, messageId)
        }
    }

    /**
     * 消息编辑
     */
    suspend fun handelMessageEdit(jsonObject: JSONObject) = withContext(Dispatchers.IO) {
        val editEntity = gson.fromJson(jsonObject.toString(), MessageEditCmdEntity::class.java)
        val messageId = editEntity.messageId
        // The edited content is stored as a JSON string re-serialised from the parsed entity.
        val contentEdit = gson.toJson(editEntity.contentEdit)

        val extra = MsgDbManagerKt.instance.queryMessageExtraByMessageId(messageId)
        if (extra == null) {
            val messageExtra = WKMsgExtra().apply {
                this.messageID = messageId
                this.channelID = editEntity.channelId
                this.channelType =
                    editEntity.channelType.toByteOrNull() ?: 1
                this.editedAt = editEntity.editedAt
                this.contentEdit = contentEdit
                // needUpload is set to 0 so the row is not marked for upload.
                this.needUpload = 0
            }
            MsgDbManagerKt.instance.insertMessageExtra(messageExtra)
        } else {
            // Only the edit columns are overwritten; all other extra fields keep their stored
            // values.
            val cv = ContentValues().apply {
                put("edited_at", editEntity.editedAt)
                put("content_edit", contentEdit)
                put("needUpload", 0)
            }
            MsgDbManagerKt.instance.updateMessageExtraByMessageId(messageId, cv)
        }
        postWkMsg(messageId)
    }

    suspend fun handelMessageRevoke(jsonObject: JSONObject) = withContext(Dispatchers.IO){
        val revokeEntity =
            gson.fromJson(jsonObject.toString(), MessageRevokeCmdEntity::class.java)
        val messageId = revokeEntity.messageId
        val channelId = revokeEntity.channelId
        val channelType = revokeEntity.channelType.toByte()
        val extra = MsgDbManagerKt.instance.queryMessageExtraByMessageId(messageId)
        val revoke = if (revokeEntity.revoke) 1 else 0
        val wkChannel = ChannelRepository.getChannel(channelId, channelType)
        // Revoke reminder setting of the channel, on by default
        val revokeRemind =
            if (wkChannel != null && wkChannel.hasServerExtra(ChannelExtraKeys.revokeRemind))
                wkChannel.getServerExtra(ChannelExtraKeys.revokeRemind)
            else 1
        // A non-zero setting marks the message as revoked and keeps it. A zero setting deletes it
        // on the server and locally instead.
        if (revokeRemind != 0) {
            if (extra == null) {
                val messageExtra = WKMsgExtra().apply {
                    this.messageID = messageId
                    this.channelID = channelId
                    this.channelType = channelType
                    this.revoke = revoke
                    this.revoker = revokeEntity.revoker
                }
                MsgDbManagerKt.instance.insertMessageExtra(messageExtra)
            } else {
                val cv = ContentValues().apply {
                    put("revoke", revoke)
                    put("revoker", revokeEntity.revoker)
                }
                MsgDbManagerKt.instance.updateMessageExtraByMessageId(messageId,cv)
            }

            // The message row's client_msg_no is replaced with the value carried by the command.
            val cv = ContentValues().apply {
                put("client_msg_no", revokeEntity.clientMsgNo)
            }
            MsgDbManagerKt.instance.updateMessageByMessageId(messageId, cv)

            postWkMsg(messageId)
            // The channel's conversation is refreshed so its list entry reflects the revoke;
            // nothing is pushed if the conversation is not found.
            val conversation =
                ConversationDbManagerKt.getInstance().getUiConversation(channelId, channelType)
            if (conversation != null) {
                ConversationFlowManager.pushRefreshConversation(
                    conversation,
                    true,
                    ConversationRefreshReason.MESSAGE_CHANGED,
                    "handelMessageRevoke",
                )
            }
            // Returns here so the delete path below runs only when reminders are off.
            return@withContext
        }

        // The delete path needs the stored message for its seq and clientMsgNO and does nothing if
        // it is absent.
        val msg = MsgDbManager.getInstance().queryMessage(messageId, true) ?: return@withContext
        val req = listOf(
            DeleteMessageReq(
                Objects.requireNonNull(msg.messageID),
                msg.messageSeq,
                Objects.requireNonNull(msg.channelID),
                msg.channelType,
            ),
        )
        // The server delete runs first; if it throws, the local delete on the next line is not
        // reached.
        messageService.deleteMsg(req)
        WKIM.getInstance().msgManager.deleteWithMsgId(msg.clientMsgNO, messageId)
    }


    /**
     * 消息扩展 OGP
     */
    suspend fun handelMessageOGP(jsonObject: JSONObject) = withContext(Dispatchers.IO) {
        val ogpEntity = gson.fromJson(jsonObject.toString(), MessageOgpCmdEntity::class.java)
        // The raw "ogp" object is read from the JSONObject rather than from the entity. If the key
        // is missing, Kotlin's null toString makes the stored text "null".
        val ogpStr = jsonObject.optJSONObject("ogp").toString()
        val messageId = ogpEntity.messageId
        val extra = MsgDbManagerKt.instance.queryMessageExtraByMessageId(messageId)
        if (extra == null) {
            val messageExtra = WKMsgExtra().apply {
                this.messageID = messageId
                this.channelID = ogpEntity.channelId
                this.channelType =
                    ogpEntity.channelType.toByteOrNull() ?: 1
                this.ogp = ogpStr
            }
            MsgDbManagerKt.instance.insertMessageExtra(messageExtra)
        } else {
            val cv = ContentValues().apply {
                put("ogp", ogpStr)
            }
            MsgDbManagerKt.instance.updateMessageExtraByMessageId(messageId, cv)
        }
        postOgpUpdate(messageId)
    }


    /**
     * Loads one message by id and attaches its reactions. Returns null for a blank or unknown id.
     */
    private fun queryMessageByMessageId(messageId: String): WKMsg? {
        if (messageId.isBlank()) return null
        val msgList =
            MsgDbManager.getInstance().queryMessagesByIds(listOf(messageId))
        if (msgList.isEmpty()) return null
        val msg = msgList[0]
        //消息表情回应
        val reactionList =
            MsgDbManager.getInstance().queryReactionsByMessageIds(listOf(messageId))
        if (reactionList.isNotEmpty()) {
            // Keeps only reactions whose message id matches the loaded message.
            val list = reactionList.filter {
                it.messageID == msg.messageID
            }
            if (list.isNotEmpty()) {
                // Creates the reaction list when it is null, then appends to it, so any reactions
                // already on the message are kept.
                if (msg.reactionList == null)
                    msg.reactionList = java.util.ArrayList()
                msg.reactionList.addAll(list)
            }
        }
        return msg
    }
}
