/*
 * Loads pages of chat messages for one channel, either newer or older than an anchor order
 * sequence. It reads the local data source first and calls the remote data source only when a
 * network is available and the local page is neither complete nor continuous. Both load paths
 * follow the same steps: query locally, judge the rows with checkContinuity and isCompletePage,
 * drop deleted rows with filterUndeleteMsg, and log. They then either return the local rows or
 * request a sequence range remotely, falling back to the local rows when the filtered remote list
 * is empty. Message sequences are derived from order sequences by integer division by 1000. For
 * InitShowNewMsg loads only, upDateSkeletonState is called with true before the remote request and
 * with false after it.
 */
package com.chat.uikit.chat.repository

import com.obmeren.base.db.wkdb.manager.conversation.ConversationDbManagerKt
import com.chat.api.entity.message.WKMsg
import com.chat.base.base.BaseApp
import com.chat.base.util.LogCategory
import com.chat.base.util.LogContext
import com.chat.base.util.NetworkUtil
import com.chat.base.util.WKLoggerUtils
import com.chat.uikit.chat.kotlin.viewmodel.LoadMessageType
import com.lorvevan.wukongim.kotlin.db.LocalMessageDataSource
import com.lorvevan.wukongim.kotlin.db.MsgDbManagerKt
import com.lorvevan.wukongim.manager.NoteSearchCatchManager
import timber.log.Timber

/**
 * 消息加载器
 * 负责处理消息的加载逻辑，包括本地数据加载和远程数据同步
 */
class MessageLoader(
    private val localDataSource: LocalMessageDataSource,
    private val remoteDataSource: RemoteMessageDataSource
) {

    /**
     * Every debug line in both load paths uses this tag, so one filter shows the whole
     * local-then-remote chain.
     */
    companion object {
        // 最新消息查询与拉取链路统一使用的日志标签
        private const val CHAT_LATEST_MESSAGE_SYNC_TAG = "CHAT_LATEST_MESSAGE_SYNC_CHAIN"
    }
    
    // 骨架屏状态回调
    var upDateSkeletonState: ((Boolean) -> Unit)? = null

    /**
     * 加载更新的消息
     */
    suspend fun loadNewerMessages(
        channelId: String,
        channelType: Byte,
        firstOrderSeq: Long,
        reverse: Boolean,
        messageSeq: Long,
        limit: Int = 100,
        loadMessageType: LoadMessageType,
    ): MessageLoadResult {
        // Local rows after the anchor, up to limit; every decision below is made on this
        // unfiltered list.
        val queryMessages = localDataSource.queryNewerMessages(
            channelId, channelType, firstOrderSeq, limit, reverse
        )

        // Highest order sequence stored for the channel; a local page ending exactly here counts
        // as reaching the newest stored message.
        val maxSeq = MsgDbManagerKt.instance.getMaxOrderSeq(channelId, channelType)
        // Read only for the debug log below; it takes no part in the decision.
        val lastMsgSeq = ConversationDbManagerKt.getInstance().getLastMsgSeq(channelId, channelType)
        // An empty query yields 0, but isFull is then already false because checkContinuity
        // rejects empty lists.
        val lastMessageOrderSeq = queryMessages.maxOfOrNull { it.orderSeq } ?: 0L
        // Besides pairwise continuity, the rows must count exactly up to the last sequence: anchor
        // 5000 with rows 5000, 6000, 7000 gives 7 - 3 = 4 and 5 - 1 = 4, so it passes; with 6000
        // missing it gives 7 - 2 = 5 and fails.
        val isFull = checkContinuity(queryMessages) &&
                ((lastMessageOrderSeq / 1000) - queryMessages.size) == ((firstOrderSeq / 1000) - 1)
        
        // Filtering runs after the continuity checks, so deleted rows still count toward
        // continuity and page size, while only surviving rows are returned or used as fallback.
        val undeleteMessageList = filterUndeleteMsg(queryMessages, loadMessageType, firstOrderSeq)
        // Without a network the local rows are returned whatever their state.
        val hasNetwork = NetworkUtil.isNetworkAvailable(BaseApp.context)

        // 检查是否有网络以及消息完整性
        val canSkipNetworkLoad = !hasNetwork ||
                isCompletePage(queryMessages, isFull) ||
                (lastMessageOrderSeq == maxSeq && undeleteMessageList.isNotEmpty() && isFull) ||
                (loadMessageType == LoadMessageType.InitShowNewMsg && undeleteMessageList.isNotEmpty() && isFull)

        // This event records the same decision inputs as the debug line below; both directions use
        // one event name and are told apart by the operation field.
        WKLoggerUtils.getInstance().event(
            "message_load_local_result",
            category = LogCategory.MESSAGE,
            context = LogContext(channelId = channelId, channelType = channelType),
            fields = mapOf(
                "operation" to "loadNewer",
                "queryCount" to queryMessages.size,
                "resultCount" to undeleteMessageList.size,
                "continuous" to isFull,
                "hasNetwork" to hasNetwork,
                "skipNetwork" to canSkipNetworkLoad,
                "loadType" to loadMessageType
            )
        )

        // Logs the first and last rows in the order the query returned them, with the stored and
        // queried maxima, to trace why the network was or was not used.
        WKLoggerUtils.getInstance().d(
            CHAT_LATEST_MESSAGE_SYNC_TAG,
            "loadNewerMessages local channelId=$channelId channelType=$channelType " +
                "querySize=${queryMessages.size} undeleteSize=${undeleteMessageList.size} " +
                "firstSeq=${queryMessages.firstOrNull()?.messageSeq} " +
                "lastSeq=${queryMessages.lastOrNull()?.messageSeq} " +
                "firstOrder=${queryMessages.firstOrNull()?.orderSeq} " +
                "lastOrder=${queryMessages.lastOrNull()?.orderSeq} " +
                "dbMaxOrderSeq=$maxSeq queryMaxOrderSeq=$lastMessageOrderSeq " +
                "conversationMsgSeq=$lastMsgSeq continuous=$isFull hasNetwork=$hasNetwork " +
                "canSkipNetworkLoad=$canSkipNetworkLoad " +
                "type=$loadMessageType"
        )

        // The local rows are used when offline, when there are at least 20 continuous rows, when
        // the rows are continuous, non-empty and reach the stored maximum, or when a non-empty
        // continuous InitShowNewMsg load. canLoadNewer is then always true.
        if (canSkipNetworkLoad) {
            // If any surviving row has status 4, the whole list is reordered by clientSeq;
            // otherwise the query order is kept.
            if (undeleteMessageList.any { it.status == 4 }) {
                val sortedMessages = undeleteMessageList.sortedBy { it.clientSeq }
                return MessageLoadResult(sortedMessages, canLoadNewer = true, hasNetwork = hasNetwork)
            } else {
                return MessageLoadResult(undeleteMessageList, canLoadNewer = true, hasNetwork = hasNetwork)
            }
        }

        // 从远程加载消息
        if (loadMessageType == LoadMessageType.InitShowNewMsg) {
            // Shown only for InitShowNewMsg; the matching false call follows the remote request.
            upDateSkeletonState?.invoke(true)
        }
        
        // Converts the anchor to a message sequence. TipsMsg and InitShowNewMsg include the anchor
        // itself, while other types start after it, so anchor 5000 gives 5 or 6. A zero anchor
        // starts at 0.
        val startMessageSeq = if (firstOrderSeq != 0L) {
            when (loadMessageType) {
                is LoadMessageType.TipsMsg, is LoadMessageType.InitShowNewMsg -> firstOrderSeq / 1000
                else -> (firstOrderSeq / 1000) + 1
            }
        } else 0L
        // With limit 100 and start 6, the requested range is 6 to 106.
        val endMessageSeq = startMessageSeq + limit

        WKLoggerUtils.getInstance().d(
            CHAT_LATEST_MESSAGE_SYNC_TAG,
            "loadNewerMessages requestRemote channelId=$channelId channelType=$channelType " +
                "startSeq=$startMessageSeq " +
                "endSeq=$endMessageSeq limit=$limit type=$loadMessageType"
        )

        // Newer loads use pull mode 1, while older loads use pull mode 0.
        val messageList = remoteDataSource.loadMessagesPullMode1(
            channelId, channelType, startMessageSeq, endMessageSeq
        )
        
        if (loadMessageType == LoadMessageType.InitShowNewMsg) {
            upDateSkeletonState?.invoke(false)
        }
        
        // Remote rows pass the same deletion and anchor filter as the local rows.
        val filteredMessages = filterUndeleteMsg(messageList, loadMessageType, firstOrderSeq)

        WKLoggerUtils.getInstance().d(
            CHAT_LATEST_MESSAGE_SYNC_TAG,
            "loadNewerMessages remoteResult channelId=$channelId channelType=$channelType " +
                "remoteSize=${messageList.size} remoteFirstSeq=${messageList.firstOrNull()?.messageSeq} " +
                "remoteLastSeq=${messageList.lastOrNull()?.messageSeq} " +
                "remoteFirstOrder=${messageList.firstOrNull()?.orderSeq} " +
                "remoteLastOrder=${messageList.lastOrNull()?.orderSeq} " +
                "filteredSize=${filteredMessages.size} fallbackLocalSize=${undeleteMessageList.size}"
        )

        // An empty filtered remote list falls back to the local rows. canLoadNewer is based on the
        // unfiltered server list, so a page made only of deleted rows still allows another load.
        // hasNetwork is not passed on this path.
        return MessageLoadResult(
            messages = filteredMessages.ifEmpty { undeleteMessageList },
            canLoadNewer = messageList.isNotEmpty()
        )
    }

    /**
     * 加载历史消息
     */
    suspend fun loadOlderMessages(
        channelId: String,
        channelType: Byte,
        firstOrderSeq: Long,
        reverse: Boolean,
        limit: Int,
        loadMessageType: LoadMessageType,
    ): MessageLoadResult {
        // Local rows before the anchor, up to limit.
        val queryMessages = localDataSource.queryOlderMessages(
            channelId, channelType, firstOrderSeq, limit, reverse
        )
        // Lets the local page be accepted when the anchor does not exceed the stored maximum.
        val maxSeq = MsgDbManagerKt.instance.getMaxOrderSeq(channelId, channelType)
        
        // Unlike the newer path, only pairwise continuity is checked; there is no
        // count-versus-range check.
        val isFull = checkContinuity(queryMessages)
        val undeleteMessageList = filterUndeleteMsg(queryMessages, loadMessageType, firstOrderSeq)
        val hasNetwork = NetworkUtil.isNetworkAvailable(BaseApp.context)

        // 检查是否有网络以及消息完整性
        val canSkipNetworkLoad = !hasNetwork ||
                (undeleteMessageList.isNotEmpty() &&
                        (isCompletePage(queryMessages, isFull) || (firstOrderSeq <= maxSeq && isFull))) ||
                (loadMessageType == LoadMessageType.InitShowNewMsg && undeleteMessageList.isNotEmpty() && isFull)

        WKLoggerUtils.getInstance().event(
            "message_load_local_result",
            category = LogCategory.MESSAGE,
            context = LogContext(channelId = channelId, channelType = channelType),
            fields = mapOf(
                "operation" to "loadOlder",
                "queryCount" to queryMessages.size,
                "resultCount" to undeleteMessageList.size,
                "continuous" to isFull,
                "hasNetwork" to hasNetwork,
                "skipNetwork" to canSkipNetworkLoad,
                "loadType" to loadMessageType
            )
        )

        WKLoggerUtils.getInstance().d(
            CHAT_LATEST_MESSAGE_SYNC_TAG,
            "loadOlderMessages local channelId=$channelId channelType=$channelType " +
                "querySize=${queryMessages.size} undeleteSize=${undeleteMessageList.size} " +
                "firstSeq=${queryMessages.firstOrNull()?.messageSeq} " +
                "lastSeq=${queryMessages.lastOrNull()?.messageSeq} " +
                "firstOrder=${queryMessages.firstOrNull()?.orderSeq} " +
                "lastOrder=${queryMessages.lastOrNull()?.orderSeq} " +
                "dbMaxSeq=$maxSeq continuous=$isFull hasNetwork=$hasNetwork " +
                "canSkipNetworkLoad=$canSkipNetworkLoad " +
                "type=$loadMessageType"
        )

        // Here the page-based conditions also require surviving rows. A 20-row continuous page
        // whose rows were all deleted still goes to the network, whereas the newer path would
        // accept it.
        if (canSkipNetworkLoad) {
            // As in the newer path, one row with status 4 reorders the whole list by clientSeq.
            if (undeleteMessageList.any { it.status == 4 }) {
                val sortedMessages = undeleteMessageList.sortedBy { it.clientSeq }
                return MessageLoadResult(sortedMessages, canLoadOlder = true, hasNetwork = hasNetwork)
            } else {
                return MessageLoadResult(undeleteMessageList, canLoadOlder = true, hasNetwork = hasNetwork)
            }
        }

        // 从远程加载消息
        val startMessageSeq = if (firstOrderSeq != 0L) firstOrderSeq / 1000 else 0L
        // Older requests start at the anchor's message sequence (anchor 5000 gives 5, a zero
        // anchor gives 0) with end 0 in pull mode 0; limit appears only in the log.
        val endMessageSeq = 0L
        
        // Shown only for InitShowNewMsg; hidden again right after the remote call.
        if (loadMessageType == LoadMessageType.InitShowNewMsg) {
            upDateSkeletonState?.invoke(true)
        }
        WKLoggerUtils.getInstance().d(
            CHAT_LATEST_MESSAGE_SYNC_TAG,
            "loadOlderMessages requestRemote channelId=$channelId channelType=$channelType " +
                "startSeq=$startMessageSeq endSeq=$endMessageSeq limit=$limit type=$loadMessageType"
        )

        val messageList = remoteDataSource.loadMessagesPullMode0(
            channelId, channelType, startMessageSeq, endMessageSeq
        )
        
        if (loadMessageType == LoadMessageType.InitShowNewMsg) {
            upDateSkeletonState?.invoke(false)
        }
        
        // Remote rows are filtered the same way as the local rows.
        val filteredMessages = filterUndeleteMsg(messageList, loadMessageType, firstOrderSeq)

        WKLoggerUtils.getInstance().d(
            CHAT_LATEST_MESSAGE_SYNC_TAG,
            "loadOlderMessages remoteResult channelId=$channelId channelType=$channelType " +
                "remoteSize=${messageList.size} remoteFirstSeq=${messageList.firstOrNull()?.messageSeq} " +
                "remoteLastSeq=${messageList.lastOrNull()?.messageSeq} " +
                "remoteFirstOrder=${messageList.firstOrNull()?.orderSeq} " +
                "remoteLastOrder=${messageList.lastOrNull()?.orderSeq} " +
                "filteredSize=${filteredMessages.size} fallbackLocalSize=${undeleteMessageList.size}"
        )

        // 保存笔记数据
        val noteList = filteredMessages
            .filter { msg ->
                val content = msg.baseContentMsgModel
                // Only remote rows whose content type is 19 are passed to NoteSearchCatchManager;
                // results served locally skip this step.
                content != null && content.type == 19
            }
            .toMutableList()
        if (noteList.isNotEmpty()) {
            NoteSearchCatchManager.saveNoteData(noteList)
        }

        // Same fallback and flag rule as the newer path, using canLoadOlder on the unfiltered
        // server list.
        return MessageLoadResult(
            messages = filteredMessages.ifEmpty { undeleteMessageList },
            canLoadOlder = messageList.isNotEmpty()
        )
    }

    /**
     * 加载残留消息
     */
    suspend fun loadResidualMessage(channelId: String, channelType: Byte) {
        // Sends fixed arguments 0, 0, 20, 0 for the channel to the remote source; nothing is
        // returned or filtered here.
        remoteDataSource.loadMessages(channelId, channelType, 0, 0, 20, 0)
    }

    /**
     * 过滤掉双向删除的消息、已删除的消息（type==1009 除外），预加载时还过滤掉锚点位置的消息
     */
    fun filterUndeleteMsg(messages: List<WKMsg>, loadMessageType: LoadMessageType, messageSeq: Long): List<WKMsg> {
        // Keeps a message only if it is not mutually deleted (a null remoteExtra counts as not),
        // is not deleted unless its type is 1009, and, for PreLoad, is not at the given order
        // sequence.
        return messages.filter { message ->
            val notMutualDeleted = message.remoteExtra?.isMutualDeleted != 1
            val notDeleted = message.isDeleted != 1
            val isEggMsg = message.type == 1009
            val isUnviewedFlame = message.flame == 1 && message.viewed == 0
            // The messageSeq argument is compared with orderSeq; both loaders pass firstOrderSeq,
            // so a PreLoad drops the anchor row itself.
            val notAnchor = loadMessageType != LoadMessageType.PreLoad || message.orderSeq != messageSeq
            if (isUnviewedFlame) {
                notMutualDeleted && (notDeleted || isEggMsg) && notAnchor
            } else {
                notMutualDeleted && (notDeleted || isEggMsg) && notAnchor
            }
        }
    }

    /**
     * 本地查询结果是否已满一页且连续
     */
    fun isCompletePage(messages: List<WKMsg>, isContinuous: Boolean): Boolean {
        // The 20-row threshold holds whatever limit was requested; shorter continuous pages can
        // still be accepted by the callers' other conditions.
        return messages.size >= 20 && isContinuous
    }

    /**
     * 检查消息列表是否连续
     */
    fun checkContinuity(messages: List<WKMsg>, maxMessageStep: Int = 1000): Boolean {
        // Through the final return, a single row counts as continuous and an empty list as not.
        if (messages.size > 1) {
            val step = maxMessageStep.toLong()
            val first = messages.first()
            val last = messages.last()
            // Direction comes from comparing the first and last order sequences; equal ends take
            // the descending branch.
            return if (first.orderSeq < last.orderSeq) {
                // Ascending pairs compare values rounded down to thousands: with prev 5000, curr
                // 6000 passes (6000 <= 6000) and curr 7000 fails.
                messages.windowed(2).all { (prev, curr) ->
                    when {
                        // Any order sequence that is not a multiple of 1000 makes its pair pass
                        // without a gap check.
                        prev.orderSeq.isOffStepBoundary() || curr.orderSeq.isOffStepBoundary() -> true
                        else -> (curr.orderSeq / 1000L * 1000L <= prev.orderSeq / 1000L * 1000L + step)
                            .also {
                                if (!it) Timber.tag("加载消息--4").d("升序不连续: prev=${prev.orderSeq}, curr=${curr.orderSeq}, step=$step")
                            }
                    }
                }
            } else {
                // Descending pairs need curr to be at least prev minus step: with prev 7000, curr
                // 6000 passes and curr 5000 fails.
                messages.windowed(2).all { (prev, curr) ->
                    when {
                        prev.orderSeq.isOffStepBoundary() || curr.orderSeq.isOffStepBoundary() -> true
                        else -> (curr.orderSeq >= prev.orderSeq - step)
                            .also {
                                if (!it) Timber.tag("加载消息--4").d("降序不连续: prev=${prev.orderSeq}, curr=${curr.orderSeq}, step=$step")
                            }
                    }
                }
            }
        }
        return messages.isNotEmpty()
    }

    /**
     * True for order sequences that are not whole multiples of 1000, such as 5001; checkContinuity
     * uses it to exempt such values from its gap checks.
     */
    fun Long.isOffStepBoundary() = this % 1000L != 0L

    /**
     * 合并消息列表
     */
    fun mergeMessages(existing: List<WKMsg>, new: List<WKMsg>): MutableList<WKMsg> {
        // Existing messages come before new ones, so on a duplicate orderSeq the existing message
        // is kept and the new one dropped.
        val resultMessages = mutableListOf<WKMsg>()
        val existingOrderSeqs = mutableSetOf<Long>()
        (existing + new).forEach {
            if (existingOrderSeqs.add(it.orderSeq)) {
                resultMessages.add(it)
            }
        }
        // The result is sorted ascending by orderSeq whatever the input order, and returned as a
        // new mutable list.
        return resultMessages.sortedBy { it.orderSeq }.toMutableList()
    }
}
