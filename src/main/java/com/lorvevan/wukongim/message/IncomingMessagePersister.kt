/*
 * Turns incoming protocol messages into parsed WKMsg objects, buffers them, and on flush persists
 * them, publishes them to the message flows, folds them into conversation rows and acknowledges
 * each one. accept() converts one packet, applies the packet flags, parses the content and appends
 * the result to the shared receivedMessages buffer. flush() drains the whole buffer at once.
 * Inside flush the order is: insert, work out which messages are new, push to the flows, group
 * into conversations, and send acks last. Messages the database reports as already stored have
 * their red dot zeroed for grouping, so they do not raise unread counts again.
 */
package com.lorvevan.wukongim.message

import android.text.TextUtils
import com.obmeren.base.db.wkdb.entity.WKUIConversationMsg
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.obmeren.base.db.wkdb.manager.conversation.ConversationDbManagerKt
import com.chat.api.MessageContentHelp
import com.chat.api.entity.cmd.WKBaseCMDKt
import com.chat.api.entity.cmd.WKSyncMsg
import com.chat.api.entity.message.WKMsg
import com.chat.base.global.WKMsgContentType
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKLoggerUtils
import com.lorvevan.wukongim.flow.MsgFlowManager
import com.lorvevan.wukongim.kotlin.cmd.OnLineCmdManager
import com.lorvevan.wukongim.kotlin.db.MsgDbManagerKt
import com.lorvevan.wukongim.manager.ConversationManagerKt
import com.lorvevan.wukongim.manager.NoteSearchCatchManager
import com.lorvevan.wukongim.manager.message.MsgManager
import com.lorvevan.wukongim.protocol.WKBaseMsg
import com.lorvevan.wukongim.protocol.WKReceivedAckMsg
import com.lorvevan.wukongim.websocket.protocol.WsPacketFlags
import com.lorvevan.wukongim.websocket.runtime.WsConnectionManager
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

internal class IncomingMessagePersister : CoroutineScope {
    /**
     * Scope context on the IO dispatcher with a SupervisorJob, so a failing child does not cancel
     * its siblings; uncaught failures are only logged under TAG.
     */
    override val coroutineContext =
        Dispatchers.IO + SupervisorJob() + CoroutineName(TAG) + CoroutineExceptionHandler { _, exception ->
            WKLoggerUtils
                .instance.e(TAG, "send received ack failed: ${exception.message}")
        }

    /**
     * Pending messages filled by accept() and emptied by flush(); it has no locking of its own, so
     * callers must keep accept and flush off concurrent threads.
     */
    private val receivedMessages = mutableListOf<WKSyncMsg>()

    /**
     * Nothing is written to the database here; the message waits in the buffer until flush. When
     * stats is given, each stage's elapsed nanoseconds are added to it, so it accumulates across a
     * batch.
     */
    fun accept(baseMsg: WKBaseMsg, flags: WsPacketFlags, stats: MessageBatchTraceStats? = null) {
        val convertStart = System.nanoTime()
        val wkMsg = WKProto.getInstance().baseMsg2WKMsg(baseMsg, stats)
        wkMsg.header.noPersist = flags.noPersist
        wkMsg.header.redDot = flags.redDot
        wkMsg.header.syncOnce = flags.syncOnce
        stats?.let { it.acceptConvertCostNanos += System.nanoTime() - convertStart }
        val parseStart = System.nanoTime()
        val parsedMsg = parsingMsgContent(wkMsg)
        stats?.let { it.acceptParseCostNanos += System.nanoTime() - parseStart }
        // parsedMsg is the same object as wkMsg, because parsingMsgContent changes and returns its
        // argument; boolean flags become 0/1 ints, e.g. redDot true gives red_dot 1.
        val syncMsg = WKSyncMsg().apply {
            no_persist = if (parsedMsg.header.noPersist) 1 else 0
            sync_once = if (parsedMsg.header.syncOnce) 1 else 0
            red_dot = if (parsedMsg.header.redDot) 1 else 0
            this.wkMsg = parsedMsg
        }
        receivedMessages.add(syncMsg)
        val noteStart = System.nanoTime()
        // By now wkMsg carries the decoded content model; a message without one is skipped inside.
        saveReceivedNoteMsgIfNeeded(wkMsg)
        stats?.let { it.acceptNoteCostNanos += System.nanoTime() - noteStart }
    }

    /**
     * An empty buffer returns at once, so no logs, database work or acks happen; traceId and
     * source only tag log lines.
     */
    fun flush(traceId: Long? = null, source: String = "manual") {
        if (receivedMessages.isEmpty()) return
        val flushStart = System.currentTimeMillis()
        // The batch is copied before clearing, so it is independent of the buffer; anything
        // accepted afterwards waits for the next flush.
        val messages = receivedMessages.toList()
        receivedMessages.clear()
        Timber.tag(TRACE_TAG).i(
            "stage=persister_flush_start traceId=%s source=%s batchSize=%s firstSeq=%s lastSeq=%s firstChannel=%s lastChannel=%s",
            traceId,
            source,
            messages.size,
            messages.firstOrNull()?.wkMsg?.messageSeq,
            messages.lastOrNull()?.wkMsg?.messageSeq,
            messages.firstOrNull()?.wkMsg?.let { "${it.channelID}/${it.channelType}" },
            messages.lastOrNull()?.wkMsg?.let { "${it.channelID}/${it.channelType}" }
        )

        // The extra debug line appears only for batches of 10 or more.
        if (messages.size >= RECEIVE_BATCH_LOG_THRESHOLD) {
            Timber
                .tag(TAG)
                .d(
                    "flush received messages size=%s firstSeq=%s lastSeq=%s firstChannel=%s lastChannel=%s",
                    messages.size,
                    messages.firstOrNull()?.wkMsg?.messageSeq,
                    messages.lastOrNull()?.wkMsg?.messageSeq,
                    messages.firstOrNull()?.wkMsg?.let { "${it.channelID}/${it.channelType}" },
                    messages.lastOrNull()?.wkMsg?.let { "${it.channelID}/${it.channelType}" },
                )
        }

        // Only messages that are neither no_persist nor sync_once are offered to the database;
        // e.g. five messages with one no_persist and one sync_once give three candidates.
        val saveCandidates = messages.filter { it.no_persist == 0 && it.sync_once == 0 }.map { it.wkMsg }
        val insertStart = System.currentTimeMillis()
        // Returns the subset that was newly inserted; candidates already stored are left out.
        val newMsgList = MsgDbManagerKt.instance.insertReceiveMsgsAndReturnNew(
            saveCandidates,
            source = "saveReceiveMsg"
        )
        val insertCost = System.currentTimeMillis() - insertStart
        // contains() is tested on WKMsg objects, so matching depends on how WKMsg defines
        // equality.
        val newKeys = newMsgList.toHashSet()
        val appNewMsgList = ArrayList<WKMsg>()
        // Persistable messages count for the app only when new; no_persist and sync_once messages
        // always pass, since they were never deduplicated. Example: candidates A and B with only A
        // new, plus a no_persist C, give [A, C].
        messages.forEach { message ->
            if (message.no_persist == 0 && message.sync_once == 0) {
                if (newKeys.contains(message.wkMsg)) {
                    appNewMsgList.add(message.wkMsg)
                }
            } else {
                appNewMsgList.add(message.wkMsg)
            }
        }
        // Copies with red_dot 0 are used only for grouping; the original list is kept for acks.
        val groupMessages = messages.map { message ->
            if (shouldSuppressPersistedDuplicateRedDot(message, newKeys)) {
                copyWithRedDot(message, 0)
            } else {
                message
            }
        }
        val msgFlowStart = System.currentTimeMillis()
        // The chat flow gets only newly stored messages, while the app flow also gets
        // non-persisted ones.
        MsgFlowManager.pushChatNewMsgs(newMsgList, source = "saveReceiveMsg")
        MsgFlowManager.pushAppNewMsgs(appNewMsgList, source = "saveReceiveMsg")
        val msgFlowCost = System.currentTimeMillis() - msgFlowStart
        val groupStart = System.currentTimeMillis()
        // The circle flag is derived from newly stored messages only.
        groupMsg(groupMessages, traceId, IncomingCircleNotificationPolicy.hasNewCircleMessage(newMsgList))
        val groupCost = System.currentTimeMillis() - groupStart
        val ackStart = System.currentTimeMillis()
        // Acks are built from the original messages, so they carry each message's received
        // red_dot, not the suppressed value.
        sendReceivedAcks(messages)
        val ackCost = System.currentTimeMillis() - ackStart
        Timber.tag(TRACE_TAG).i(
            "stage=persister_flush_end traceId=%s batchSize=%s saveCandidateSize=%s saveSize=%s insertCostMs=%s msgFlowCostMs=%s groupCostMs=%s ackCostMs=%s totalCostMs=%s",
            traceId,
            messages.size,
            saveCandidates.size,
            newMsgList.size,
            insertCost,
            msgFlowCost,
            groupCost,
            ackCost,
            System.currentTimeMillis() - flushStart
        )
    }

    /**
     * Collapses the batch to one entry per channel in two maps: red-dotted messages mentioning
     * everyone or the current user go to the immediate map, all others to the normal map. Each map
     * is saved as conversations, then notified, immediate first.
     */
    private fun groupMsg(list: List<WKSyncMsg>, traceId: Long?, notifyCircle: Boolean) {
        val start = System.currentTimeMillis()
        val savedMsgMap = LinkedHashMap<String, SavedMsg>()
        val immediateRefreshMap = LinkedHashMap<String, SavedMsg>()
        list.forEach { message ->
            val wkMsg = message.wkMsg
            if (wkMsg.type == 1002) {
                // The channel refresh for type 1002 runs before the filter below, so it happens
                // even for messages that are then skipped.
                ChannelRepository.refreshChannel(wkMsg.channelID, wkMsg.channelType, 0)
            }
            // Running this again changes nothing: once channelID has been swapped to fromUID it
            // stays put, or is set to the same value when fromUID is the current uid.
            normalizePersonalChannel(wkMsg)
            // Type 99 messages are commands and never become conversation entries
            if (message.no_persist != 0 || wkMsg.type == WKMsgContentType.WK_INSIDE_MSG || wkMsg.isDeleted != 0) {
                return@forEach
            }
            // Fills a content model only where parsing left none, e.g. after a format error, so
            // the mention check below has a model to read.
            ensureContentModel(wkMsg)
            // A channel can land in both maps when its batch mixes mention and non-mention
            // messages; each map then yields its own conversation save.
            if (shouldImmediatelyRefreshConversation(wkMsg, message.red_dot)) {
                WKLoggerUtils.instance.d(TAG, "event=conversation_batch_refreshed count=${list.size}")
                mergeSavedMsg(immediateRefreshMap, wkMsg, message.red_dot)
            } else {
                mergeSavedMsg(savedMsgMap, wkMsg, message.red_dot)
            }
        }
        val dbStart = System.currentTimeMillis()
        val immediateRefreshList = ConversationDbManagerKt.getInstance().saveConversationsFromMessages(
            immediateRefreshMap.values.map { it.wkMsg to it.redDot },
            traceId = traceId,
            source = "cutData"
        )
        val refreshList = ConversationDbManagerKt.getInstance().saveConversationsFromMessages(
            savedMsgMap.values.map { it.wkMsg to it.redDot },
            traceId = traceId,
            source = "groupMsg"
        )
        val dbCost = System.currentTimeMillis() - dbStart
        Timber.tag(TRACE_TAG).i(
            "stage=group_msg_end traceId=%s inputSize=%s savedChannels=%s immediateChannels=%s refreshChannels=%s dbCostMs=%s totalCostMs=%s",
            traceId,
            list.size,
            savedMsgMap.size,
            immediateRefreshMap.size,
            refreshList.size,
            dbCost,
            System.currentTimeMillis() - start
        )
        // Sound is suppressed only when the batch had a new circle message and this refresh list
        // contains the fixed u_10001 channel.
        notifyConversationRefreshes(immediateRefreshList, "cutData", traceId, notifyCircle && hasCircleConversation(immediateRefreshList))
        notifyConversationRefreshes(refreshList, "groupMsg", traceId, notifyCircle && hasCircleConversation(refreshList))
    }

    private fun hasCircleConversation(list: List<WKUIConversationMsg>): Boolean {
        return list.any { it.channelID == "u_10001" }
    }

    private fun notifyConversationRefreshes(
        list: List<WKUIConversationMsg>,
        source: String,
        traceId: Long?,
        suppressSound: Boolean
    ) {
        if (list.isEmpty()) return
        Timber.tag(TRACE_TAG).i(
            "stage=conversation_refresh_notify traceId=%s source=%s mode=batch size=%s",
            traceId,
            source,
            list.size
        )
        ConversationManagerKt.instance
            .notifyBatchRefreshConversation(list, source, traceId, suppressSound)
    }

    /**
     * Keyed by channelID_channelType. Red dots add up across the batch, and the kept message is
     * the one shouldPreferConversationMsg ranks latest. Example: three messages for g1/2 with
     * red_dot 1, 0, 1 give redDot 2.
     */
    private fun mergeSavedMsg(
        savedMsgMap: MutableMap<String, SavedMsg>,
        wkMsg: WKMsg,
        redDot: Int
    ) {
        val key = wkMsg.channelID + "_" + wkMsg.channelType
        val savedMsg = savedMsgMap[key]
        if (savedMsg == null) {
            savedMsgMap[key] = SavedMsg(wkMsg, redDot)
            return
        }
        savedMsg.redDot += redDot
        if (shouldPreferConversationMsg(wkMsg, savedMsg.wkMsg)) {
            savedMsg.wkMsg = wkMsg
        }
    }

    /**
     * In a personal chat (channelType 1) whose channel ID is the current user's own uid, the
     * conversation is keyed by the sender instead; e.g. channelID me with fromUID bob becomes bob.
     */
    private fun normalizePersonalChannel(wkMsg: WKMsg) {
        if (wkMsg.channelType.toInt() != 1) return
        if (TextUtils.isEmpty(wkMsg.channelID) || TextUtils.isEmpty(wkMsg.fromUID)) return
        if (wkMsg.channelID != UserSpUtils.getUid()) return
        wkMsg.channelID = wkMsg.fromUID
    }

    private fun ensureContentModel(wkMsg: WKMsg) {
        if (wkMsg.baseContentMsgModel != null) return
        // Empty or unparseable content is decoded against an empty JSON object instead of failing.
        val messageJson = parseContentJsonOrEmpty(wkMsg.content)
        wkMsg.baseContentMsgModel = MessageContentHelp.decodeFullContent(wkMsg.type, messageJson)
        wkMsg.baseContentMsgModel?.let {
            wkMsg.flame = it.flame
            wkMsg.flameSecond = it.flameSecond
        }
    }

    private fun parseContentJsonOrEmpty(content: String?): JSONObject {
        if (content.isNullOrEmpty()) return JSONObject()
        return runCatching { JSONObject(content) }
            .onFailure { throwable ->
                Timber.tag("IncomingMessagePersister")
                    .e(throwable, "parse conversation content failed")
            }
            .getOrDefault(JSONObject())
    }

    /**
     * True only when redDotDelta is exactly 1 and the message mentions everyone or lists the
     * current uid, compared ignoring case; empty uids and an empty current uid never match.
     */
    private fun shouldImmediatelyRefreshConversation(
        wkMsg: WKMsg,
        redDotDelta: Int
    ): Boolean {
        val model = wkMsg.baseContentMsgModel ?: return false
        if (model.mentionAll == 1 && redDotDelta == 1) {
            return true
        }
        val uids = model.mentionInfo?.uids ?: emptyList()
        if (redDotDelta != 1) {
            return false
        }

        return uids.any { uid ->
            if (TextUtils.isEmpty(uid)) {
                false
            } else {
                val currentUid = UserSpUtils.getUid()
                !TextUtils.isEmpty(currentUid) && uid.equals(currentUid, ignoreCase = true)
            }
        }
    }

    /**
     * Ranks by page version, then messageSeq, then timestamp; a timestamp tie favours the
     * candidate, so the later message in batch order wins.
     */
    private fun shouldPreferConversationMsg(
        candidate: WKMsg,
        current: WKMsg?
    ): Boolean {
        if (current == null) return true
        val versionCompare = comparePageVersion(candidate.pageVersion, current.pageVersion)
        if (versionCompare != 0) return versionCompare > 0
        if (candidate.messageSeq != current.messageSeq) {
            return candidate.messageSeq > current.messageSeq
        }
        return candidate.timestamp >= current.timestamp
    }

    /**
     * A longer version string is larger, and equal lengths compare character by character, so
     * numeric strings without leading zeros order by value: 10 beats 9, and 12 beats 11. A present
     * version always beats a missing one.
     */
    private fun comparePageVersion(
        candidate: String?,
        current: String?
    ): Int {
        // A blank or "0" version counts as missing
        val candidateVersion = (candidate?.trim() ?: "").takeUnless { it.isBlank() || it == "0" } ?: ""
        val currentVersion = (current?.trim() ?: "").takeUnless { it.isBlank() || it == "0" } ?: ""
        if (candidateVersion.isBlank() && currentVersion.isBlank()) return 0
        if (candidateVersion.isBlank()) return -1
        if (currentVersion.isBlank()) return 1
        if (candidateVersion.length != currentVersion.length) {
            return candidateVersion.length.compareTo(currentVersion.length)
        }
        return candidateVersion.compareTo(currentVersion)
    }

    /**
     * The copy shares the same wkMsg instance; only red_dot differs.
     */
    private fun copyWithRedDot(message: WKSyncMsg, redDot: Int): WKSyncMsg {
        return WKSyncMsg().apply {
            no_persist = message.no_persist
            sync_once = message.sync_once
            red_dot = redDot
            wkMsg = message.wkMsg
        }
    }

    /**
     * True for a persistable, red-dotted message that the insert did not report as new, meaning it
     * was already stored.
     */
    private fun shouldSuppressPersistedDuplicateRedDot(
        message: WKSyncMsg,
        newKeys: Set<WKMsg>
    ): Boolean {
        if (message.no_persist != 0) return false
        if (message.sync_once != 0) return false
        if (message.red_dot == 0) return false
        return !newKeys.contains(message.wkMsg)
    }

    /**
     * One ack packet is sent per message, including no_persist and sync_once ones.
     */
    private fun sendReceivedAcks(messages: List<WKSyncMsg>) {
        if (messages.isEmpty()) return
        messages.forEach { message ->
            WsConnectionManager.instance.sendPacket(toReceivedAck(message))
        }
    }

    /**
     * Int flags become booleans by comparing with 1, so any other non-zero value maps to false.
     */
    private fun toReceivedAck(message: WKSyncMsg): WKReceivedAckMsg {
        return WKReceivedAckMsg().apply {
            messageID = message.wkMsg.messageID
            messageSeq = message.wkMsg.messageSeq
            no_persist = message.no_persist == 1
            red_dot = message.red_dot == 1
            sync_once = message.sync_once == 1
        }
    }

    /**
     * Decrypt-error messages skip JSON parsing and decoding and keep their type. Any other message
     * whose content is empty or not JSON becomes WK_CONTENT_FORMAT_ERROR and gets no content model
     * here. Command messages reach OnLineCmdManager during accept, before any persistence.
     */
    private fun parsingMsgContent(wkMsg: WKMsg): WKMsg {
        val messageJson = if (wkMsg.type != WKMsgContentType.WK_SIGNAL_DECRYPT_ERROR) {
            parseMessageContentJson(wkMsg)
        } else {
            null
        }

        if (messageJson == null && wkMsg.type != WKMsgContentType.WK_SIGNAL_DECRYPT_ERROR) {
            wkMsg.type = WKMsgContentType.WK_CONTENT_FORMAT_ERROR
        }

        // This check follows parsing because a type field inside the content can overwrite
        // wkMsg.type.
        if (wkMsg.type == WKMsgContentType.WK_INSIDE_MSG) {
            val baseCmd = WKBaseCMDKt().parseBaseCmd(wkMsg, messageJson)
            OnLineCmdManager.generateCmdChannel(
                messageJson,
                wkMsg.channelID,
                wkMsg.channelType,
                baseCmd
            )
        }

        if (wkMsg.type != WKMsgContentType.WK_SIGNAL_DECRYPT_ERROR && wkMsg.type != WKMsgContentType.WK_CONTENT_FORMAT_ERROR) {
            val content = MessageContentHelp.decodeFullContent(wkMsg.type, messageJson)
            wkMsg.baseContentMsgModel = content
            // If decoding returns null, flame and flameSecond keep their existing values.
            wkMsg.baseContentMsgModel?.also { model ->
                wkMsg.flame = model.flame
                wkMsg.flameSecond = model.flameSecond
            }
        }
        normalizePersonalChannel(wkMsg)
        return wkMsg
    }

    /**
     * Empty content returns null without touching the type; the caller then marks the message a
     * format error. On success the content is re-serialized when it has a type field, an empty
     * fromUID falls back to from_uid or the channel ID, and isDeleted is set from the JSON.
     */
    private fun parseMessageContentJson(wkMsg: WKMsg): JSONObject? {
        if (TextUtils.isEmpty(wkMsg.content)) return null

        return try {
            val msgObj = JSONObject(wkMsg.content)
            if (msgObj.has("type")) {
                wkMsg.content = msgObj.toString()
                wkMsg.type = msgObj.optInt("type")
            }
            if (TextUtils.isEmpty(wkMsg.fromUID)) {
                wkMsg.fromUID = if (msgObj.has("from_uid")) msgObj.optString("from_uid") else wkMsg.channelID
            }
            wkMsg.isDeleted = MsgManager.getInstance().isDeletedMsg(msgObj)
            msgObj
        } catch (e: JSONException) {
            wkMsg.type = WKMsgContentType.WK_CONTENT_FORMAT_ERROR
            WKLoggerUtils.instance.e("解析消息错误，消息非json结构")
            Timber.tag(TAG).e(e, "parse message content failed")
            null
        }
    }

    /**
     * The return inside runCatching leaves the function when there is no model; a failure while
     * saving is logged, not thrown, so accept carries on.
     */
    private fun saveReceivedNoteMsgIfNeeded(wkMsg: WKMsg) {
        runCatching {
            val baseContentMsgModel = wkMsg.baseContentMsgModel ?: return
            if (baseContentMsgModel.type == WKMsgContentType.WK_NOTE) {
                NoteSearchCatchManager.saveNoteData(listOf(wkMsg))
            }
        }.onFailure { throwable ->
            Timber.tag(TAG).e(throwable, "save received article failed")
        }
    }

    private companion object {
        private const val TAG = "IncomingMessagePersister"
        private const val TRACE_TAG = "ConversationBurstTrace"
        private const val RECEIVE_BATCH_LOG_THRESHOLD = 10
    }
}
