/*
 * Manages a chat channel's pinned messages. It syncs them from the server into the local database,
 * feeds them into a PinnedBannerStateStore that drives the banner, and applies clear, delete and
 * edit commands to both the store and the database. The store is the only in-memory cache, and
 * pinnedMsgCache builds a new copy on every read. After a sync or a clear, that copy is posted on
 * LiveEventBus under UPDATE_PINNED_MSG_CACHE. Banner navigation pushes message ids through a
 * buffered channel exposed as pinnedMessageNavigation. executePinnedRequest turns server responses
 * into PinnedRequestResult.
 */
package com.chat.uikit.chat.kotlin.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obmeren.base.db.DBManager
import com.obmeren.base.db.wkdb.help.MessageHelp
import com.obmeren.base.db.wkdb.manager.channel.ChannelDBManager
import com.obmeren.base.db.wkdb.manager.channel.ChannelDBManagerKt
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMembersDbManager
import com.obmeren.base.db.wkdb.manager.msg.MsgDbManager
import com.obmeren.base.db.wkdb.manager.reaction.MsgReactionDBManager
import com.chat.api.entity.cmd.WKBaseCMDKt
import com.chat.api.entity.message.MessageDeleteModel
import com.chat.api.entity.message.MessageDeletedModel
import com.chat.api.entity.message.WKMsg
import com.chat.api.entity.message.WKMsgReaction
import com.chat.api.net.RetrofitUtils
import com.chat.api.result.toApiFailure
import com.chat.base.util.WKGsonUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lorvevan.wukongim.kotlin.db.LocalMessageDataSource
import com.lorvevan.wukongim.kotlin.db.MsgPinnedDbManagerKt
import com.lorvevan.wukongim.kotlin.entity.MessagePinnedReq
import com.lorvevan.wukongim.kotlin.entity.SyncPinnedReq
import com.lorvevan.wukongim.kotlin.entity.WKMsgPinned
import com.lorvevan.wukongim.kotlin.service.PinnedService
import java.util.concurrent.ConcurrentSkipListMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import timber.log.Timber
import com.chat.base.base.BaseResponse
import com.chat.base.constants.VipGuideCode
import java.util.concurrent.CancellationException

class PinnedSharedViewModel : ViewModel() {
    companion object {
        /**
         * LiveEventBus key under which a snapshot of the pinned cache is posted after a sync or a
         * clear.
         */
        const val UPDATE_PINNED_MSG_CACHE = "UPDATE_PINNED_MSG_CACHE"
    }
    private val pinnedService = RetrofitUtils.createService(PinnedService::class.java)
    /**
     * Built on first use, which in this class is only within syncPinned.
     */
    private val localMessageDataSource by lazy { createLocalMessageDataSource() }
    private val pinnedBannerStateStore = PinnedBannerStateStore()
    val pinnedBannerState: StateFlow<PinnedBannerState> = pinnedBannerStateStore.state
    /**
     * Buffered so that trySend from non-suspending callers succeeds while the buffer has room;
     * receiveAsFlow delivers each id to a single collector.
     */
    private val pinnedMessageNavigationChannel = Channel<String>(capacity = Channel.BUFFERED)
    val pinnedMessageNavigation: Flow<String> = pinnedMessageNavigationChannel.receiveAsFlow()


    private fun createLocalMessageDataSource(): LocalMessageDataSource {
        return LocalMessageDataSource(
            dbHelper = DBManager.wkDBHelperKt,
            channelMembersDbManager = ChannelMembersDbManager.getInstance(),
            channelDBManager = ChannelDBManager.getInstance(),
            msgReactionDBManager = MsgReactionDBManager.getInstance(),
        )
    }

    private fun matchesMessageId(messageId: String, message: WKMsgPinned): Boolean = message.messageId == messageId

    private fun matchesDeletedMessage(item: MessageDeletedModel.Message, message: WKMsgPinned): Boolean =
        message.messageId == item.message_id

    fun getPinnedMessages(channelId: String, channelType: Byte): List<WKMsgPinned> =
        MsgPinnedDbManagerKt.instance.getPinnedMessages(channelId, channelType)

    /**
     * Null whenever the banner is Hidden, including when the pins are hidden or there are none.
     */
    val currentPinnedMessage: WKMsgPinned?
        get() = (pinnedBannerState.value as? PinnedBannerState.Visible)?.message

    /**
     * Each access takes the store's lock and copies the map, so two reads may differ if the store
     * changed in between.
     */
    val pinnedMsgCache: ConcurrentSkipListMap<Long, WKMsgPinned>
        get() = pinnedBannerStateStore.snapshotMessages()

    /**
     * Looks the message up locally to learn its seq. Only when that seq is pinned does it select
     * the pin and emit the id. An empty cache, a message missing from the database, or an unpinned
     * seq all return without effect.
     */
    fun navigatePinnedBanner(messageId: String) {
        val currentCache = pinnedMsgCache
        if (currentCache.isEmpty()) return

        val msg = loadMessageWithReactions(messageId) ?: return

        if (!currentCache.containsKey(msg.messageSeq.toLong())) return

        val pinned = currentCache[msg.messageSeq.toLong()]
        pinnedBannerStateStore.setSelectedMessage(pinned)
        pinnedMessageNavigationChannel.trySend(messageId)
    }

    /**
     * The hide flag is stored as an int, and only 1 means hidden.
     */
    suspend fun isPinnedHide(channelId: String, channelType: Byte): Boolean = withContext(Dispatchers.Default) {
        ChannelDBManagerKt.instance.getPinnedHide(channelId, channelType) == 1
    }

    /**
     * 请求设置/取消置顶消息
     * 
     * @param req 置顶请求参数
     * @param onFail 失败回调
     * @param onGuide 引导回调，请求成功时传入 200
     */
    fun pinnedMessage(req: MessagePinnedReq, onFail:(String)-> Unit, onGuide: (Int)->Unit) {
        Timber.tag("PINNED_TAG_消息置顶").d("pinnedMessage: req = $req")
        viewModelScope.launch {
            when (val result = executePinnedRequest {
                pinnedService.pinned(req)
            }) {
                // Success also goes through onGuide, with 200, so callers tell it apart by that
                // code.
                PinnedRequestResult.Success -> onGuide(200)
                is PinnedRequestResult.Failure -> onFail(result.message)
                is PinnedRequestResult.Guide -> onGuide(result.code)
            }
        }
    }

    /**
     * Queries the single id, attaches the matching reactions by messageID (creating reactionList
     * when it is null), and returns the first row, or null when nothing is stored.
     */
    fun loadMessageWithReactions(messageId: String): WKMsg? {
        val messages = MsgDbManager.getInstance().queryMessages(listOf(messageId))
        if (messages.isEmpty()) return null
        val reactions = MsgDbManager.getInstance().queryReactions(listOf(messageId))
        if (reactions.isNotEmpty()) {
            for (msg in messages) {
                val msgReactions = reactions.filter {
                    it.messageID == msg.messageID
                }
                if (msgReactions.isNotEmpty()) {
                    (msg.reactionList ?: mutableListOf<WKMsgReaction>().also { msg.reactionList = it }).addAll(msgReactions)
                }
            }
        }
        return messages.firstOrNull()
    }

    /**
     * The map is the store's TreeMap, so an index is the position in ascending seq order. For
     * example, after seq 20 is removed from 10, 20, 30, seq 10 gets index 0 and seq 30 gets index
     * 1, both with count 2.
     */
    private fun updatePinnedIndexes(map: MutableMap<Long, WKMsgPinned>) {
        map.values.forEachIndexed { index, wkMsgPinned ->
            wkMsgPinned.pinnedCount = map.size
            wkMsgPinned.pinnedIndex = index
        }
    }

    fun clearPinnedBanner() {
        pinnedBannerStateStore.clear()
    }

    /**
     * Returns the message_id from the command whenever the param has one, even if that message was
     * not pinned. It returns null for another channel, an empty cache, a missing key or a parse
     * failure. The database row is deleted only when the cache held the pin.
     */
    fun deletePinnedMessage(msg: WKBaseCMDKt, channelId: String, channelType: Byte): String? {
        if (msg.channel_id != channelId) return null
        if (pinnedMsgCache.values.isEmpty()) return null

        Timber.tag("PINNED_TAG_消息置顶").d("删除消息: param = ${msg.param}, channelId = $channelId, channelType = $channelType")
        try {
            val jsonObject = JSONObject(msg.param)
            if (jsonObject.has("message_id")) {
                val messageId = jsonObject.getString("message_id")
                Timber.tag("PINNED_TAG_消息置顶").d("deletePinnedMessage: messageId = $messageId")

                var removed = false
                pinnedBannerStateStore.withMessages { messagesMap ->
                    removed = messagesMap.values.removeIf { matchesMessageId(messageId, it) }
                    if (removed) {
                        updatePinnedIndexes(messagesMap)
                    }
                }
                if (removed) {
                    MsgPinnedDbManagerKt.instance.removePinnedMessage(messageId)
                }
                return messageId
            }
        } catch (e: Exception) {
            Timber.tag("PINNED_TAG_消息置顶").e(e, "deletePinnedMessage: 解析param失败")
        }
        return null
    }

    /**
     * This only asks the server to clear the pins. The local cache and database are untouched, and
     * onFailure runs on viewModelScope's main dispatcher.
     */
    fun syncClearPinnedMessage(req: SyncPinnedReq,onSuccess: () -> Unit, onFailure: (String)-> Unit) {
        viewModelScope.launch {
            try {
                val response = pinnedService.clear(req)
                if (!response.isSuccess()) {
                    onFailure(response.msg ?: "清空置顶消息失败")
                    return@launch
                }
                withContext(Dispatchers.Main) {
                    onSuccess()
                }
            } catch (e: Exception) {
                Timber.tag("PINNED_TAG_消息置顶").e(e, "清空置顶消息失败")
                onFailure(e.toApiFailure().message)
            }
        }
    }

    /**
     * Clears the channel's pins on the server, then deletes the cached pinned rows from the local
     * store and empties the banner. success runs on Main; error gets the failure text and onGuide
     * a VIP guide code.
     */
    suspend fun syncClearPinnedMessageWithDeleteIM(
        req: SyncPinnedReq,
        success: () -> Unit,
        error: (String) -> Unit,
        onGuide: (Int) -> Unit,
    ) {
        when (val result = executePinnedRequest { pinnedService.clear(req) }) {
            PinnedRequestResult.Success -> {
                withContext(Dispatchers.Default) {
                    // The snapshot is taken before the store is emptied, so the database rows of
                    // the pins cached at that moment are the ones deleted.
                    MsgPinnedDbManagerKt.instance.deleteMessages(pinnedMsgCache.values.toList())
                    pinnedBannerStateStore.setMessages(emptyList())
                }
                // The snapshot read here is taken after the reset, so listeners receive an empty
                // map.
                LiveEventBus.get<Any>(UPDATE_PINNED_MSG_CACHE).post(pinnedMsgCache)
                withContext(Dispatchers.Main) { success() }
            }
            is PinnedRequestResult.Failure -> error(result.message)
            is PinnedRequestResult.Guide -> onGuide(result.code)
        }
    }

    /**
     * The pinned messages of the channel that have a WKMsg attached, emitted again each time the
     * pinned cache changes.
     */
    fun fetchWkMessages(channelId: String, channelType: Byte): Flow<List<WKMsg>> =
        pinnedBannerState.map {
            // The map reruns whenever pinnedBannerState emits a value unequal to the previous one.
            // A cache change that leaves the banner state equal does not emit here, and a Hidden
            // state still yields the cached messages.
            getPinnedWkMessages().filter { it.channelID == channelId && it.channelType == channelType }
        }

    /**
     * Steps in order: apply the hide flag, fetch changes after the highest stored version, store
     * the returned pins and messages, reload the full pinned list for the channel, and replace the
     * store. It returns whether any pins exist, and false on any exception.
     */
    suspend fun syncPinned(
        channelId: String,
        channelType: Byte
    ): Boolean = withContext(Dispatchers.Default)  {
        try {
            pinnedBannerStateStore.setHidden(isPinnedHide(channelId, channelType))
            val version = MsgPinnedDbManagerKt.instance.getPinnedMaxVersion(channelId, channelType)
            Timber.tag("PINNED_TAG_消息置顶")
                .d("syncPinned: channelId = $channelId, channelType = $channelType , version = $version")
            val req = SyncPinnedReq(channelId, channelType, version)
            val syncPinned = pinnedService.syncPinned(req)

            Timber.tag("PINNED_TAG_消息置顶").d("同步服务器: syncPinned = $syncPinned")
            
            MsgPinnedDbManagerKt.instance.addPinnedMessages(syncPinned.pinned_messages)

            val (messages, extras, reactions) = MessageHelp.splitSyncRecents(syncPinned.messages)
            localMessageDataSource.saveMessages(messages, extras, reactions, notify = true)
            // 按 messageID 把同步到的 WKMsg 关联到本地查询出的置顶消息上，并设置 pinnedIndex
            val pinnedMessages = getPinnedMessages(channelId, channelType)
            Timber.tag("PINNED_TAG_消息置顶").d("查询本地数据库 pinnedMessages = $pinnedMessages")
            // Only pins whose message came back in this response get wkMsg set here. pinnedIndex
            // is the position in the list that getPinnedMessages returned.
            pinnedMessages.forEachIndexed { index, pinnedMessage ->
                val wkMsg = messages.firstOrNull { it.messageID == pinnedMessage.messageId }
                wkMsg?.let {
                    pinnedMessage.wkMsg = it
                }
                pinnedMessage.pinnedIndex = index
            }
            pinnedBannerStateStore.setMessages(pinnedMessages)
            // A local copy is taken so that the logged size and the posted map are the same
            // snapshot.
            val pinnedMsgCache = pinnedMsgCache
            Timber.tag("PINNED_TAG_消息置顶").d("pinnedMsgCache.size = ${pinnedMsgCache.size}")
            LiveEventBus.get<Any>(UPDATE_PINNED_MSG_CACHE).post(pinnedMsgCache)
            return@withContext pinnedMessages.isNotEmpty()

        } catch (e: Exception) {
            e.printStackTrace()
            return@withContext false
        }
    }

    fun setPinnedHidden(isHidden: Boolean) {
        pinnedBannerStateStore.setHidden(isHidden)
    }

    fun setChannelPinned(channelId: String, channelType: Byte, isHidden: Boolean) {
        pinnedBannerStateStore.setHidden(isHidden)
        ChannelRepository.setPinnedHide(channelId, channelType, isHidden)
    }

    /**
     * The snapshot shares its WKMsgPinned objects with the store, so the new reactions reach the
     * stored pins; the banner state is not re-emitted.
     */
    fun updateReactionList(msg: WKMsg) {
        pinnedMsgCache.values.forEach { pinnedMessage ->
            if (pinnedMessage.messageId == msg.messageID) {
                pinnedMessage.wkMsg?.reactionList = msg.reactionList
                Timber.tag("PINNED_TAG_消息置顶").d("updateReactionList: Updated reactions for messageId ${msg.messageID}")
            }
        }
    }

    fun updateVisibleMessageSeq(messageSeq: Long) {
        Timber.tag("PINNED_TAG_消息置顶").d("""
            updateVisibleMessageSeq: messageSeq = $messageSeq
            currentPinnedMessage?.messageSeq ${currentPinnedMessage?.messageSeq}
            pinnedMsgCache.size ${pinnedMsgCache.size}
            result ${currentPinnedMessage != null && messageSeq == currentPinnedMessage?.messageSeq}
        """.trimIndent())

        // A seq of 0 is passed as null, which makes the banner fall back to the newest pin.
        pinnedBannerStateStore.setVisibleMessageSeq(messageSeq.takeIf { it != 0L })
        Timber.tag("PINNED_TAG_消息置顶").d("updatePrePinnedMessage: Found for $messageSeq: ${currentPinnedMessage}")
    }

    fun updatePrePinnedMessage(messageSeq: Long) {
        val currentCache = pinnedMsgCache
        if (currentCache.isEmpty()) return
        val currentPinnedId = currentPinnedMessage?.messageId ?: ""
        // With pins at 10, 20 and 30: seq 10 equals the first key and wraps to 30, seq 25 selects
        // its floor 20, seq 20 selects the lower entry 10, and seq 5 has no floor and is only
        // logged.
        val entry = currentCache.floorEntry(messageSeq)
        val lowerEntry = currentCache.lowerEntry(messageSeq)
        val firstKey = currentCache.firstKey()
        when {
            firstKey == messageSeq -> {
                val last = currentCache.lastEntry()
                pinnedBannerStateStore.setSelectedMessage(last?.value)
            }

            entry != null && entry.key != messageSeq -> {
                pinnedBannerStateStore.setSelectedMessage(entry.value)
            }

            entry != null && entry.key == messageSeq -> {
                val pre = lowerEntry ?: return
                val preMsg = pre.value ?: return
                pinnedBannerStateStore.setSelectedMessage(preMsg)
            }

            else -> {
                Timber.w("找不到小于等于$messageSeq 的置顶消息")
            }
        }
        // The id sent is the one captured before reselecting, that is, the pin that was on the
        // banner when the call started.
        if (currentPinnedId.isNotEmpty()) {
            pinnedMessageNavigationChannel.trySend(currentPinnedId)
        }
    }

    /**
     * For the matching channel, deletes the database rows of the currently cached pins, empties
     * the store and posts the now-empty snapshot. It returns true only in that case.
     */
    suspend fun cmdClearPinnedMessage(cmd: WKBaseCMDKt, channelId: String): Boolean = withContext(Dispatchers.Default) {
        if (cmd.channel_id == channelId) {
            Timber.tag("PINNED_TAG_消息置顶").d("清空置顶消息")
            MsgPinnedDbManagerKt.instance.deleteMessages(pinnedMsgCache.values.toList())
            pinnedBannerStateStore.setMessages(emptyList())
            LiveEventBus.get<Any>(UPDATE_PINNED_MSG_CACHE).post(pinnedMsgCache)
            return@withContext true
        }
        return@withContext false
    }

    /**
     * The param is parsed as MessageDeleteModel. Every id is checked against the command's
     * channel, and the result lists only the ids that were actually pinned and removed.
     */
    fun removeMessagesByIds(msg: WKBaseCMDKt, channelId: String, channelType: Byte): List<String> {
        if (pinnedMsgCache.values.isEmpty()) return mutableListOf()
        val messageDeleteModel = WKGsonUtils.getInstance().fromJson(msg.param, MessageDeleteModel::class.java)
        val removed = mutableListOf<String>()

        messageDeleteModel!!.message_ids.forEach { messageId ->
            if (channelId == msg.channel_id) {
                var deleted = false
                pinnedBannerStateStore.withMessages { messagesMap ->
                    deleted = messagesMap.values.removeIf { matchesMessageId(messageId, it) }
                    if (deleted) {
                        updatePinnedIndexes(messagesMap)
                    }
                }
                if (deleted) {
                    removed.add(messageId)
                    MsgPinnedDbManagerKt.instance.removePinnedMessage(messageId)
                }
            }
        }

        return removed
    }

    /**
     * Each deleted item carries its own channel_id, so only items from this channel are removed
     * from the store and the database.
     */
    fun removeDeletedMessages(msg: WKBaseCMDKt, channelId: String, channelType: Byte): List<String> {
        if (pinnedMsgCache.values.isEmpty()) return mutableListOf()
        val messageDeleteModel = WKGsonUtils.getInstance().fromJson(msg.param, MessageDeletedModel::class.java)
        val removed = mutableListOf<String>()

        messageDeleteModel!!.messages.forEach { item ->
            if (channelId == item.channel_id) {
                var deleted = false
                pinnedBannerStateStore.withMessages { messagesMap ->
                    deleted = messagesMap.values.removeIf { matchesDeletedMessage(item, it) }
                    if (deleted) {
                        updatePinnedIndexes(messagesMap)
                    }
                }
                if (deleted) {
                    removed.add(item.message_id)
                    MsgPinnedDbManagerKt.instance.removePinnedMessage(item.message_id)
                }
            }
        }

        return removed
    }

    /**
     * The banner is refreshed only when the edited message is the pin currently shown. A copy gets
     * the reloaded WKMsg, or keeps the old one when none is found, and updateMessage replaces the
     * entry by seq.
     */
    fun editPinnedMessage(msg: WKBaseCMDKt, channelId: String, channelType: Byte) {
        if (msg.channel_id != channelId) return

        Timber.tag("PINNED_TAG_消息置顶").d("editPinnedMessage: param = ${msg.param}, channelId = $channelId, channelType = $channelType")
        try {
            val jsonObject = JSONObject(msg.param)
            if (jsonObject.has("message_id")) {
                val messageId = jsonObject.getString("message_id")
                Timber.tag("PINNED_TAG_消息置顶").d("editPinnedMessage: messageId = $messageId")

                val targetMessage = pinnedMsgCache.values.firstOrNull { it.messageId == messageId }
                
                if (targetMessage != null && targetMessage.messageId == currentPinnedMessage?.messageId) {
                    val updatedMessage = loadMessageWithReactions(messageId)
                    val newPinnedMessage = targetMessage.copy(
                        wkMsg = updatedMessage ?: targetMessage.wkMsg
                    )
                    Timber.tag("PINNED_TAG_消息置顶").d("editPineditPinnedMessagenedMessage: messageId = $newPinnedMessage")
                    pinnedBannerStateStore.updateMessage(newPinnedMessage)
                }
            }
        } catch (e: Exception) {
            Timber.tag("PINNED_TAG_消息置顶").e(e, "editPinnedMessage: 解析param失败")
        }
    }

    /**
     * Messages come out in ascending seq order, and pins without an attached WKMsg are skipped.
     */
    fun getPinnedWkMessages(): List<WKMsg> {
        if (pinnedMsgCache.isEmpty()) return emptyList()
        return pinnedMsgCache.values
            .mapNotNull { it.wkMsg }
    }
}

/**
 * CancellationException is rethrown so that cancelling the coroutine never turns into a Failure.
 * Status 200 gives Success, a status in the VIP guide set gives Guide, and anything else,
 * including a null status, gives Failure with the response msg or the fallback text when msg is
 * blank.
 */
suspend fun executePinnedRequest(request: suspend () -> BaseResponse): PinnedRequestResult {
    val response = try {
        request()
    } catch (e: CancellationException) {
        throw e
    } catch (exception: Exception) {
        return PinnedRequestResult.Failure(exception.toApiFailure().message)
    }

    return try {
        val status = response.status
        when {
            status == 200 -> PinnedRequestResult.Success
            status != null && VipGuideCode.isGuideCode(status) -> PinnedRequestResult.Guide(status)
            else -> PinnedRequestResult.Failure(response.msg.orEmpty().ifBlank { "网络异常" })
        }
    } catch (exception: CancellationException) {
        throw exception
    } catch (exception: Exception) {
        PinnedRequestResult.Failure(exception.toApiFailure().message)
    }
}
