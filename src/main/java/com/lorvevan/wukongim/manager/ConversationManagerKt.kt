/*
 * Turns a server conversation-sync response into local database rows and UI refresh events.
 * saveSyncChat is the entry point. A null or empty response finishes early; otherwise
 * processSyncChat calls processConversations to build channel patches, messages, reactions, extras
 * and conversation rows in memory. It then writes all of them in one IO-dispatched channel
 * transaction, attaches the stored channels to the UI items, filters them and emits them on a
 * shared flow. Sync commands are replayed after that, the callback fires, and note messages are
 * indexed last.
 */
package com.lorvevan.wukongim.manager

import com.obmeren.base.db.wkdb.entity.WKUIConversationMsg
import com.obmeren.base.db.wkdb.help.ConversationHelp
import com.obmeren.base.db.wkdb.help.MessageHelp
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.obmeren.base.db.wkdb.manager.conversation.ConversationDbManager
import com.obmeren.base.db.wkdb.manager.conversation.ConversationDbManagerKt
import com.obmeren.base.db.wkdb.manager.msg.MsgDbManager
import com.chat.api.entity.chanel.ChannelKey
import com.chat.api.entity.chanel.ChannelMerger
import com.chat.api.entity.chanel.ChannelPatch
import com.chat.api.entity.chanel.ChannelSource
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.chanel.WKChannelType
import com.chat.api.entity.chanel.WKSyncCmd
import com.chat.api.entity.conversation.ConversationSyncRep
import com.chat.api.entity.conversation.WKConversationMsg
import com.chat.api.entity.conversation.WKConversationMsgExtra
import com.chat.api.entity.conversation.WKSyncConvMsg
import com.chat.api.entity.message.WKMsg
import com.chat.api.entity.message.WKMsgExtra
import com.chat.api.entity.message.WKMsgReaction
import com.chat.base.global.WKMsgContentType
import com.chat.base.util.LogTags
import com.chat.base.util.WKLoggerUtils
import com.lorvevan.wukongim.entity.ConversationData
import com.lorvevan.wukongim.kotlin.cmd.OnLineCmdManager
import com.lorvevan.wukongim.manager.message.MsgManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import timber.log.Timber

/**
 * Singleton reached through instance; it is itself a CoroutineScope backed by MainScope, so every
 * launch here runs on the main dispatcher and lives until that scope is cancelled.
 */
class ConversationManagerKt private constructor() : CoroutineScope by MainScope() {
    /**
     * Hot flow with no replay, so only collectors already subscribed receive an event. The 16
     * extra slots let emits proceed without waiting on slow collectors; once they are full, emit
     * suspends inside its launched coroutine.
     */
    private val batchRefreshConversationFlow =
        MutableSharedFlow<BatchRefreshConversationEvent>(extraBufferCapacity = 16)
    /**
     * Built on first use, so MsgDbManager is fetched only when a sync actually writes.
     */
    private val databaseWriteCoordinator by lazy {
        ConversationDatabaseWriteCoordinator(MsgDbManager.getInstance())
    }

    companion object {
        private const val CONVERSATION_SYNC_CHAIN_TAG = "SYNC2_CONVERSATION_CHAIN"

        @JvmStatic
        val instance: ConversationManagerKt by lazy { ConversationManagerKt() }
    }

    /**
     * Payload of one refresh; from names the caller, and this class always passes "saveSyncChat".
     */
    data class BatchRefreshConversationEvent(
        val conversationMsgList: List<WKUIConversationMsg>,
        val from: String,
        val traceId: Long? = null,
        val shouldNotifyCircle: Boolean = false,
    )

    /**
     * Hands out the mutable flow itself, so callers can collect from it and also emit into it.
     */
    fun getBatchRefreshConversationFlow(): MutableSharedFlow<BatchRefreshConversationEvent> {
        return batchRefreshConversationFlow
    }


    /**
     * Moves to Dispatchers.IO and runs block inside databaseWriteCoordinator.run and a
     * ChannelRepository transaction scoped to channelKeys. block is not a suspend function, so it
     * cannot suspend inside the transaction. Any exception is logged and rethrown, which makes
     * saveSyncChat return false.
     */
    private suspend fun <T> withDatabaseOperations(
        channelKeys: Collection<ChannelKey>,
        block: () -> T
    ): T {
        return withContext(Dispatchers.IO) {
            try {
                databaseWriteCoordinator.run {
                    ChannelRepository.inTransaction(channelKeys, block)
                }
            } catch (e: Exception) {
                logError("Database operation failed", e)
                throw e
            }
        }

    }

    // 通知批量刷新会话
    fun notifyBatchRefreshConversation(
        conversationMsgList: List<WKUIConversationMsg>,
        from: String,
        traceId: Long? = null,
        shouldNotifyCircle: Boolean = false,
    ) {
        // Returns at once; the event is emitted later from a coroutine on the main dispatcher, so
        // collectors see it after this call has returned.
        launch {
            batchRefreshConversationFlow.emit(
                BatchRefreshConversationEvent(
                    conversationMsgList,
                    from,
                    traceId,
                    shouldNotifyCircle,
                )
            )
        }
    }

    /**
     * Normal conversations come first, then super conversations, and a null list counts as empty.
     * For example, 3 normal and 2 super give 5 items in that order.
     */
    private fun allSyncConversations(rep: ConversationSyncRep): List<WKSyncConvMsg> {
        return (rep.conversations ?: emptyList()) + (rep.superConversations ?: emptyList())
    }

    /**
     * Every non-cancelled outcome of saveSyncChat reaches this or back.onBack directly, so the
     * caller is told the page is finished even when saving failed.
     */
    private fun completeSync(back: ISaveSyncChatBack?) {
        back?.onBack()
    }

    /**
     * Used only to build log lines.
     */
    private fun describeUiConversation(conversation: WKUIConversationMsg): String {
        return "${conversation.channelID}/${conversation.channelType}," +
            "lastSeq=${conversation.lastMsgSeq}," +
            "lastClient=${conversation.clientMsgNo}," +
            "unread=${conversation.unreadCount}," +
            "timestamp=${conversation.lastMsgTimestamp}"
    }

    private fun describeConversationMsg(conversation: WKConversationMsg): String {
        return "${conversation.channelID}/${conversation.channelType}," +
            "lastSeq=${conversation.lastMsgSeq}," +
            "lastClient=${conversation.lastClientMsgNO}," +
            "unread=${conversation.unreadCount}," +
            "timestamp=${conversation.lastMsgTimestamp}," +
            "version=${conversation.version}," +
            "pageVersion=${conversation.pageVersion}"
    }

    private fun describeConversationSummary(conversation: WKConversationMsg): String {
        return "${conversation.channelID}/${conversation.channelType}," +
            "lastSeq=${conversation.lastMsgSeq}," +
            "lastClient=${conversation.lastClientMsgNO}," +
            "unread=${conversation.unreadCount}," +
            "timestamp=${conversation.lastMsgTimestamp}," +
            "version=${conversation.version}," +
            "pageVersion=${conversation.pageVersion}"
    }

    private fun logConversationSyncChain(message: String) {
        WKLoggerUtils.instance.d(CONVERSATION_SYNC_CHAIN_TAG, message)
    }

    /**
     * Logs the error twice, once under the sync-chain tag and once without a tag, then prints the
     * stack trace.
     */
    private fun logError(message: String, throwable: Throwable) {
        WKLoggerUtils.instance.e(
            CONVERSATION_SYNC_CHAIN_TAG,
            "$message: ${throwable.message}"
        )
        WKLoggerUtils.instance.e("$message: ${throwable.message}")
        throwable.printStackTrace()
    }

    /**
     * Tags step logs for the connection flow; "8" is the step number shared by the
     * save-conversation messages below.
     */
    private fun logStep(step: String, message: String) {
        WKLoggerUtils.instance.d(
            LogTags.Builder().step(step).tag("Im连接成功").msg(message).build()
        )
    }

    /**
     * Emits an empty refresh list, so listeners still get a saveSyncChat event for a page without
     * conversations.
     */
    private fun handleEmptyConversationCase(back: ISaveSyncChatBack?) {
        notifyBatchRefreshConversation(emptyList(), "saveSyncChat")
        logStep("8", "开始保存会话 - 没有会话")
        back?.onBack()
    }

    /**
     * The order is fixed. All database writes finish before the UI items receive channels and the
     * refresh is emitted, so listeners that read the database see the new rows. Commands and the
     * callback come after the refresh.
     */
    private suspend fun processSyncChat(
        rep: ConversationSyncRep,
        version: Long,
        back: ISaveSyncChatBack?
    ) {
        val (uiConversationList, conversationData) = processConversations(rep)
        logConversationSyncChain(
            """
            processSyncChat processed
            uiConversationList=${uiConversationList.size}
            channelPatches=${conversationData.channelPatches.size}
            msgList=${conversationData.msgList.size}
            msgExtraList=${conversationData.msgExtraList.size}
            msgReactionList=${conversationData.msgReactionList.size}
            conversationList=${conversationData.conversationList.size}
            conversationMsgExtraList=${conversationData.conversationMsgExtraList.size}
            uiSample=${uiConversationList.take(10).joinToString(" | ") { describeUiConversation(it) }}
            """.trimIndent()
        )
        // One transaction covers channels, messages, message extras, reactions, conversations and
        // conversation extras. saveChannelList runs first, and its map is the block's result. Any
        // save that throws ends the whole block and propagates out.
        val allChanelList = withDatabaseOperations(
            conversationData.channelPatches.map { it.key }
        ) {
            val uiChanelList = saveChannelList(conversationData.channelPatches)
            saveMsgList(conversationData.msgList)
            saveMsgExtraList(conversationData.msgExtraList)
            saveMsgReactionList(conversationData.msgReactionList)
            saveConversationList(conversationData.conversationList)
            saveConversationExtraList(conversationData.conversationMsgExtraList)
            uiChanelList
        }
        // Looks up channels by ChannelKey in the stored map; a conversation whose channel got no
        // patch, or was not read back, receives null.
        uiConversationList.forEach { ui ->
            ui.setChannel(allChanelList[ChannelKey(ui.channelID, ui.channelType)])
        }
        // 过滤本地已删除的会话，不再通知刷新
        val existingChannelKeys = ConversationDbManagerKt.getInstance().queryExistingChannelKeys(
            uiConversationList.map { it.channelID to it.channelType }
        )
        // Keeps only the items that shouldNotifySyncedConversation accepts against the keys found
        // locally. The log below reports the dropped count as total minus kept.
        val visibleConversationList = uiConversationList.filter {
            ConversationManagerKtKt.shouldNotifySyncedConversation(it.channelID, it.channelType, existingChannelKeys)
        }
        notifyBatchRefreshConversation(visibleConversationList, "saveSyncChat")
        logConversationSyncChain(
            "notifyBatchRefreshConversation size=${visibleConversationList.size} " +
                "suppressedDeleted=${uiConversationList.size - visibleConversationList.size} " +
                "from=saveSyncChat"
        )
        // Commands run only after the conversations are stored and the refresh has been queued.
        processCommands(rep.cmds)
        completeSync(back)
        // Memo indexing runs after the callback has already fired. Cancellation is rethrown so it
        // still propagates; any other failure is only logged and leaves the result true.
        try {
            saveMemo(conversationData.msgList)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logError("saveMemo failed", e)
        }
    }

    /**
     * Each command becomes a JSON object {"cmd": …, "param": {…}} and goes to OnLineCmdManager
     * with a null second argument. A param that is not JSON-object text throws, as does a failing
     * handler; that command is then logged and skipped while the rest still run. A null list does
     * nothing.
     */
    fun processCommands(cmds: List<WKSyncCmd>?) {
        cmds?.forEach { cmd ->
            try {
                val jsonObject = JSONObject().apply {
                    put("cmd", cmd.cmd)
                    val paramObj = JSONObject(cmd.param)
                    put("param", paramObj)
                }

                OnLineCmdManager.handelSyncConversationCmd(jsonObject, null)
            } catch (e: Throwable) {
                logError("Failed to process command", e)
            }
        }
    }

    /**
     * Works in memory, apart from the local channel reads done through
     * ChannelRepository.getChannel. For each synced conversation it builds a channel patch, a
     * merged channel, a display message, message rows, reactions, extras, a conversation row and a
     * UI item. It returns the UI list plus a ConversationData holding everything to save.
     */
    fun processConversations(rep: ConversationSyncRep): Pair<List<WKUIConversationMsg>, ConversationData> {
        val allSyncConversations = allSyncConversations(rep)

        // 预处理映射
        val groupMap = rep.groups.associateBy { it.groupNo }
        val userMap = rep.users.associateBy { it.uid }
        val customerMap = rep.customer_services.associateBy {
            it.channel?.channel_id ?: ""
        }
        // Holds the local channel lookups made during this call only.
        val channelCache = HashMap<String, WKChannel?>()

        // 初始化结果容器
        val channelPatches = mutableListOf<ChannelPatch>()
        val msgList = mutableListOf<WKMsg>()
        val reactionList = mutableListOf<WKMsgReaction>()
        val msgExtraList = mutableListOf<WKMsgExtra>()
        val conversationList = mutableListOf<WKConversationMsg>()
        val uiConversationList = mutableListOf<WKUIConversationMsg>()
        val conversationExtras = mutableListOf<WKConversationMsgExtra>()

        // 按 "类型:ID" 缓存本地频道，避免重复查询
        fun getLocalChannel(channelID: String, channelType: Byte): WKChannel? {
            // Builds keys such as "2:g1" for channel type 2 and id g1.
            val cacheKey = "$channelType:$channelID"
            // getOrPut treats a stored null as absent. A channel that is missing locally is
            // therefore queried again each time it appears, and only found channels are reused.
            return channelCache.getOrPut(cacheKey) {
                ChannelRepository.getChannel(channelID, channelType)
            }
        }

        allSyncConversations.forEach { syncConv ->
            // 处理频道信息
            val patch = when (syncConv.channel_type) {
                // A group, user or customer service missing from the response yields no patch and
                // no channel. A user can also yield none through toChannelPatchOrNull. Customer
                // services are tagged CUSTOMER_SYNC, and any other type gets a patch holding only
                // its key.
                WKChannelType.GROUP -> groupMap[syncConv.channel_id]?.toChannelPatch(ChannelSource.CONVERSATION_SYNC)

                WKChannelType.PERSONAL -> userMap[syncConv.channel_id]?.toChannelPatchOrNull(ChannelSource.CONVERSATION_SYNC)

                WKChannelType.CUSTOMER_SERVICE -> customerMap[syncConv.channel_id]?.toChannelPatch(ChannelSource.CUSTOMER_SYNC)

                else -> ChannelPatch(
                    key = ChannelKey(
                        syncConv.channel_id,
                        syncConv.channel_type
                    ),
                    source = ChannelSource.CONVERSATION_SYNC
                )
            }

            // Patches are collected in conversation order; a channel appearing twice adds two
            // patches.
            patch?.let { channelPatches.add(it) }

            // 本地频道与同步数据合并
            val channel = patch?.let {
                // Merges the local snapshot with the patch to get the channel used for the display
                // message and the UI item. processSyncChat later replaces the UI item's channel
                // with the stored copy.
                val oldChannel = getLocalChannel(it.key.channelId, it.key.channelType)
                val merged = ChannelMerger.merge(oldChannel?.toSnapshot(), it)
                WKChannel.fromSnapshot(merged)
            }

            // 会话展示用的最近一条消息
            val lastMsg = syncConv.recents?.firstOrNull()?.let { recentMsg ->
                val msg = MessageHelp.toMsg(recentMsg)
                // Only the first recent becomes the display message. It is converted separately
                // from the copies added to msgList, so only it carries channel info and
                // remoteExtra.
                msg.setChannelInfo(channel)
                recentMsg.message_extra?.let { extra ->
                    msg.remoteExtra =
                        MessageHelp.toMsgExtra(syncConv.channel_id, syncConv.channel_type, extra)
                }
                msg
            }

            // 处理最近消息、反应和扩展
            syncConv.recents?.forEach { recentMsg ->
                val msg = MessageHelp.toMsg(recentMsg)

                // Reactions come from the converted message, not from recentMsg directly.
                msg.reactionList?.let { reactionList.addAll(it) }

                // 处理消息扩展
                recentMsg.message_extra?.let { extra ->
                    msgExtraList.add(MessageHelp.toMsgExtra(msg.channelID, msg.channelType, extra))
                }

                // Every recent, including the first, is queued for saving.
                msgList.add(msg)
            }

            // 添加会话扩展
            syncConv.extra?.let { conversationExtras.add(it) }

            // 创建主会话对象
            val conversation = WKConversationMsg().apply {
                // 如果是 5 的话 重组一下 parentChannelID 和 parentChannelType
                if (syncConv.channel_type == WKChannelType.COMMUNITY_TOPIC) {
                    // For a community topic, the parent id is the text before the first "@", so
                    // "c1@t9" gives parent "c1" of type COMMUNITY. split always returns at least
                    // one element, so an id without "@" becomes its own parent.
                    syncConv.channel_id.split("@").firstOrNull()
                        ?.let {
                            this.parentChannelID = it
                            this.parentChannelType = WKChannelType.COMMUNITY
                        }
                }
                channelID = syncConv.channel_id
                channelType = syncConv.channel_type
                lastMsgSeq = syncConv.last_msg_seq
                lastClientMsgNO = syncConv.last_client_msg_no
                lastMsgTimestamp = syncConv.timestamp
                offsetMsgSeq = syncConv.offset_msg_seq
                // Unread counts above 10000000 are stored as 99; anything else is converted to
                // Int, so 5 stays 5 and 20000000 becomes 99.
                unreadCount = if (syncConv.unread > 10000000) 99 else syncConv.unread.toInt()
                version = syncConv.version
                // A missing page version is stored as "0".
                pageVersion = syncConv.page_version ?: "0"
                msgExtra = syncConv.extra
            }
            conversationList.add(conversation)
            // The UI item uses the merged channel, which may be null, and the display message.
            uiConversationList.add(ConversationHelp.buildUIConversationMsg(conversation, channel, lastMsg))
        }

        val conversationData = ConversationData(
            channelPatches = channelPatches,
            msgList = msgList,
            msgReactionList = reactionList,
            msgExtraList = msgExtraList,
            conversationList = conversationList,
            conversationMsgExtraList = conversationExtras
        )

        logStep(
            "8", """
            保存会话 
             channelPatches: ${channelPatches.size}
             msgList: ${msgList.size}
             msgReactionList: ${reactionList.size}
             msgExtraList: ${msgExtraList.size}
             conversationList: ${conversationList.size}
             conversationMsgExtraList: ${conversationExtras.size}
        """.trimIndent()
        )

        // Returns a copy of the UI list.
        return Pair(uiConversationList.toMutableList(), conversationData)
    }

    /**
     * No patches means no database access and an empty map. Otherwise all patches are applied in
     * one call, and a failed result goes to throwIllegalState with the repository's message or a
     * fallback text. The patched channels are then read back and keyed by ChannelKey, so a channel
     * that is not returned is absent from the map.
     */
    fun saveChannelList(channelPatches: List<ChannelPatch>): Map<ChannelKey, WKChannel> {
        if (channelPatches.isEmpty()) return emptyMap()

        // 保存更新和新频道
        val result = ChannelRepository.patchChannels(channelPatches, "saveChannelList")
        if (!result.success) {
            wkim.checks2.IllegalStateThrower2.throwIllegalState(
                result.errorMessage ?: "Failed to save conversation channels",
            )
        }
        return ChannelRepository.getChannels(channelPatches.map { it.key })
            .associateBy { ChannelKey(it.channelID, it.channelType) }
    }

    fun saveMsgList(msgList: List<WKMsg>) {
        if (msgList.isNotEmpty()) {
            logConversationSyncChain(
                "saveMsgList size=${msgList.size} " +
                    "firstSeq=${msgList.firstOrNull()?.messageSeq} " +
                    "lastSeq=${msgList.lastOrNull()?.messageSeq}"
            )
            // A false insert is passed to throwIllegalState; inside the transaction, that error
            // makes saveSyncChat return false.
            if (!MsgDbManager.getInstance().insertMsgList(msgList, "同步会话")) {
                wkim.errors.StateErrors.throwIllegalState("Failed to persist synchronized messages")
            }
        }
    }

    fun saveMsgExtraList(msgExtraList: List<WKMsgExtra>) {
        if (msgExtraList.isNotEmpty()) {
            // Skipped when the list is empty; the call's return value is not inspected.
            MsgDbManager.getInstance().insertMsgExtras(msgExtraList, false, true)
        }
    }

    fun saveMsgReactionList(msgReactionList: List<WKMsgReaction>) {
        if (msgReactionList.isNotEmpty()) {
            if (!MsgManager.getInstance().saveMsgReactions(msgReactionList, "同步会话")) {
                wkim.errors.StateErrors.throwIllegalState(
                    "Failed to persist synchronized message reactions",
                )
            }
        }
    }

    /**
     * Logs the page's highest version and how many rows have version 0 before inserting. After a
     * successful insert it rereads up to 10 of the rows and the database maximum version, for the
     * log. A false insert goes to throwIllegalState.
     */
    fun saveConversationList(conversationList: List<WKConversationMsg>) {
        if (conversationList.isNotEmpty()) {
            val maxVersion = conversationList.maxOfOrNull { it.version } ?: 0L
            val zeroVersionCount = conversationList.count { it.version == 0L }
            logConversationSyncChain(
                """
                saveConversationList
                size=${conversationList.size}
                maxVersion=$maxVersion
                zeroVersionCount=$zeroVersionCount
                sample=${conversationList.take(10).joinToString(" | ") { describeConversationSummary(it) }}
                """.trimIndent()
            )
            if (ConversationDbManagerKt.getInstance().insertConversationsWithVersion(conversationList)) {
                val dbSample = conversationList.take(10).mapNotNull { sample ->
                    ConversationDbManagerKt.getInstance()
                        .queryConversation(sample.channelID, sample.channelType)
                }.joinToString(" | ") { describeConversationMsg(it) }
                logConversationSyncChain(
                    "saveConversationList dbMaxVersion=${ConversationDbManager.getInstance().queryMaxVersion()} dbSample=$dbSample"
                )
            } else {
                wkim.errors.StateErrors.throwIllegalState("Failed to persist conversation sync page")
            }
        }
    }

    fun saveConversationExtraList(conversationExtras: List<WKConversationMsgExtra>) {
        if (conversationExtras.isNotEmpty()) {
            val maxVersion = conversationExtras.maxOfOrNull { it.version } ?: 0L
            // Counts extras with a null or empty channel id, for the log only.
            val emptyChannelCount = conversationExtras.count { it.channelID.isNullOrEmpty() }
            val first = conversationExtras.firstOrNull()
            WKLoggerUtils.instance.d(
                "Im连接成功",
                "saveConversationExtraList enter size=${conversationExtras.size} maxVersion=$maxVersion emptyChannelCount=$emptyChannelCount first=${first?.channelID}/${first?.channelType},version=${first?.version}"
            )
            // A non-null return is taken as success; null goes to throwIllegalState.
            if (ConversationDbManager.getInstance().saveConversationExtras(conversationExtras) != null) {
                WKLoggerUtils.instance.d(
                    "Im连接成功",
                    "saveConversationExtraList done size=${conversationExtras.size} dbExtraMaxVersion=${ConversationDbManager.getInstance().queryExtraMaxVersion()} maxVersion=$maxVersion"
                )
            } else {
                wkim.errors.StateErrors.throwIllegalState("Failed to persist conversation extras")
            }
        }
    }

    suspend fun saveMemo(msgList: List<WKMsg>) {
        // Keeps only note-type messages; a message without a baseContentMsgModel never matches.
        val memoList = msgList.filter { it.baseContentMsgModel?.type == WKMsgContentType.WK_NOTE }
        if (memoList.isNotEmpty()) {
            Timber
                .tag("笔记数据").i("Conversation")
            NoteSearchCatchManager.saveNoteData(memoList)
        }
    }

    // 保存同步会话
    suspend fun saveSyncChat(
        rep: ConversationSyncRep?,
        version: Long,
        back: ISaveSyncChatBack?
    ): Boolean {
        // Returns true for a null response, an empty page or a successful save. It returns false
        // only when processing throws something other than cancellation.
        logConversationSyncChain(
            "saveSyncChat enter version=$version responseNull=${rep == null}"
        )
        if (rep == null) {
            completeSync(back)
            return true
        }

        val allSyncConversations = allSyncConversations(rep)
        // An empty page still runs its commands before the empty refresh and the callback.
        if (allSyncConversations.isEmpty()) {
            logConversationSyncChain("saveSyncChat emptyConversations")
            processCommands(rep.cmds)
            handleEmptyConversationCase(back)
            return true
        }

        // Catches any Throwable, including errors, and still calls back. Cancellation is rethrown
        // without calling back.
        try {
            processSyncChat(rep, version, back)
            return true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            logError("saveSyncChat failed", e)
            completeSync(back)
            return false
        }
    }
}
