/*
 * Picks where the chat first opens, loads about 20 messages around that point, and then signals
 * completion. The saved preview position wins, then the strong-reminder message, then the first
 * unread message. If all three are zero or negative, it loads from the newest local order seq
 * without further checks. Otherwise it reads the channel's max order seq and max message seq from
 * the message manager, caps the order seq when it runs far ahead, and passes it to loadMessagesAt.
 * Each path ends by bumping _initialLoadCompleteVersion on the main thread after the load call
 * returns; lastStartSeq is only logged.
 */
package com.chat.uikit.chat.kotlin.viewmodel

import com.obmeren.base.db.wkdb.manager.conversation.ConversationDbManager
import com.chat.base.util.WKLoggerUtils
import com.lorvevan.wukongim.WKIM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ChatViewModel.loadInitialMessagesSequence(
    channelId: String,
    channelType: Byte,
    lastPreviewMsgOrderSeq: Long,
    tipsMsgOrderSeq: Long,
    unreadStartSeq: Long,
    lastStartSeq: Long
) {
    val logger = WKLoggerUtils.getInstance()
    logger.d(
        "CHAT_LATEST_MESSAGE_SYNC_CHAIN", """
                loadInitialMessages enter
                channelId=$channelId
                channelType=${channelType.toInt()}
                lastPreviewMsgOrderSeq=$lastPreviewMsgOrderSeq
                tipsMsgOrderSeq=$tipsMsgOrderSeq
                unreadStartSeq=$unreadStartSeq
                lastStartSeq=$lastStartSeq
                """.trimIndent()
    )
    logger.d(
        "加载消息-首次进入页面",
        """初始化加载消息 loadInitialMessages: channelId = $channelId, 
                        |channelType = $channelType, 
                        |lastPreviewMsgOrderSeq = $lastPreviewMsgOrderSeq, 
                        |tipsMsgOrderSea = $tipsMsgOrderSeq,
                        |unreadStartSeq = $unreadStartSeq
                        |lastStartSeq = $lastStartSeq
                    """.trimIndent()
    )

    // 所有定位点都 <= 0 时，跳过 maxOrderSeq/maxMsgSeq 查询，直接加载最新消息
    if (lastPreviewMsgOrderSeq <= 0 && tipsMsgOrderSeq <= 0 && unreadStartSeq <= 0) {
        // On the fast path only the max order seq is read, and it is used as-is, without the cap
        // against maxMsgSeq that is applied further down.
        logger.d(
            "加载消息--首次进入页面",
            "零定位快路径，跳过 maxOrderSeq/maxMsgSeq 查询，直接加载最新消息 lastStartSeq=$lastStartSeq channelId=$channelId " +
                    "channelType=${channelType.toInt()}"
        )
        val maxOrderSeq = WKIM.getInstance().msgManager.getMaxOrderSeqWithChannel(channelId, channelType)
        logger.d(
            "CHAT_LATEST_MESSAGE_SYNC_CHAIN",
            "loadInitialMessages fastPath localMaxOrderSeq=$maxOrderSeq channelId=$channelId channelType=${channelType.toInt()}"
        )
        // Loads a page of 20 ending at the newest local order seq, under its own from label so log
        // lines can tell the fast path apart.
        loadOlderMessages(
            channelId = channelId,
            channelType = channelType,
            startMessageSeq = maxOrderSeq,
            from = "loadInitialMessages-fastPath",
            containsSeq = true,
            limit = 20,
            type = LoadMessageType.InitShowNewMsg
        )
        logger.d("加载消息--首次进入页面", "零定位快路径执行完成，准备 onComplete channelId=$channelId channelType=${channelType.toInt()}")
        // Signals completion and then returns early, so the completion block at the end never runs
        // for this call and the counter is bumped exactly once.
        withContext(Dispatchers.Main) {
            WKLoggerUtils.getInstance()
                .d(
                    "加载消息--首次进入页面",
                    "loadInitialMessages onComplete 回到主线程 channelId=$channelId channelType=${channelType.toInt()}"
                )
            _initialLoadCompleteVersion.value++
        }
        return
    }

    // 获取最大序列号
    logger.d("加载消息--首次进入页面", "准备获取 maxOrderSeq/maxMsgSeq channelId=$channelId channelType=${channelType.toInt()}")
    // Order seqs are compared on a scale of 1000 per message seq, as the division and
    // multiplication below show.
    var maxOrderSeq = WKIM.getInstance().msgManager.getMaxOrderSeqWithChannel(channelId, channelType)
    val maxMsgSeq = WKIM.getInstance().msgManager.getMaxMessageSeqWithChannel(channelId, channelType)
    logger.d(
        "CHAT_LATEST_MESSAGE_SYNC_CHAIN",
        "loadInitialMessages localSeq maxOrderSeq=$maxOrderSeq maxMsgSeq=$maxMsgSeq channelId=$channelId channelType=${channelType.toInt()}"
    )

    logger.d("加载消息--首次进入页面", "获取完成 maxOrderSeq=$maxOrderSeq maxMsgSeq=$maxMsgSeq channelId=$channelId channelType=${channelType.toInt()}")
    // maxOrderSeq 明显超出 maxMsgSeq 时按 maxMsgSeq 修正
    if (maxOrderSeq / 1000 > maxMsgSeq + 100) {
        logger.d("加载消息--首次进入页面", "maxOrderSeq=$maxOrderSeq,但是maxOrderSeq/1000 > maxMsgSeq+100，修正maxOrderSeq")
        // Example: maxMsgSeq = 50 and maxOrderSeq = 200000 give 200 > 150, so maxOrderSeq becomes
        // 50000; a gap of up to 100 message seqs is left alone.
        maxOrderSeq = maxMsgSeq * 1000L
    }

    // Anchors are tried in a fixed order and only the first positive one is used; each goes to
    // loadMessagesAt with the capped maxOrderSeq and scrolling enabled.
    if (lastPreviewMsgOrderSeq > 0) {
        logger.d("加载消息--首次进入页面", "有记录位置 lastPreviewMsgOrderSeq = $lastPreviewMsgOrderSeq")
        loadMessagesAt(
            channelId = channelId,
            channelType = channelType,
            targetOrderSeq = lastPreviewMsgOrderSeq,
            reason = "loadInitialMessages",
            scrollToPosition = true,
            maxOrderSeq = maxOrderSeq,
            limit = 20,
            type = LoadMessageType.InitShowNewMsg
        )
    } else if (tipsMsgOrderSeq > 0) {
        logger.d("加载消息--首次进入页面", "有强提醒消息 tipsMsgOrderSeq = $tipsMsgOrderSeq")
        // Same call as the preview branch apart from the target and the TipsMsg load type.
        loadMessagesAt(
            channelId = channelId,
            channelType = channelType,
            targetOrderSeq = tipsMsgOrderSeq,
            reason = "loadInitialMessages",
            scrollToPosition = true,
            maxOrderSeq = maxOrderSeq,
            limit = 20,
            type = LoadMessageType.TipsMsg
        )
    } else if (unreadStartSeq <= 0) {
        logger.d("加载消息--首次进入页面", "没有记录位置，直接加载最新的20条消息")
        logger.d("加载消息--首次进入页面", "准备查询 offsetMsgSeq channelId=$channelId channelType=${channelType.toInt()}")
        val conversationMsg = ConversationDbManager.getInstance().getUIConversationMsg(channelId, channelType)
        val offsetMsgSeq = conversationMsg?.offsetMsgSeq ?: 0L
        logger.d(
            "CHAT_LATEST_MESSAGE_SYNC_CHAIN",
            "loadInitialMessages latestBranch offsetMsgSeq=$offsetMsgSeq maxOrderSeq=$maxOrderSeq channelId=$channelId channelType=${channelType.toInt()}"
        )
        logger.d("加载消息--首次进入页面", "查询完成 offsetMsgSeq=$offsetMsgSeq channelId=$channelId channelType=${channelType.toInt()}")
        val offsetOrderSeq = offsetMsgSeq * 1000
        if (maxOrderSeq < offsetOrderSeq) {
            logger.d("加载消息--首次进入页面", "offsetMsgSeq=$offsetMsgSeq,但是maxOrderSeq=$maxOrderSeq，修正maxOrderSeq")
            maxOrderSeq = offsetOrderSeq
        }

        loadOlderMessages(
            channelId = channelId,
            channelType = channelType,
            startMessageSeq = maxOrderSeq,
            from = "loadInitialMessages",
            containsSeq = true,
            limit = 20,
            type = LoadMessageType.InitShowNewMsg
        )
    } else {
        logger.d("加载消息--首次进入页面", "有未读消息 unreadStartSeq = $unreadStartSeq")
        // Reached only when unreadStartSeq is positive and neither earlier anchor is; the unread
        // seq is passed as an order-seq target.
        loadMessagesAt(
            channelId = channelId,
            channelType = channelType,
            targetOrderSeq = unreadStartSeq,
            reason = "loadInitialMessages",
            scrollToPosition = true,
            maxOrderSeq = maxOrderSeq,
            limit = 20,
            type = LoadMessageType.InitShowNewMsg
        )
    }
    // Every branch after the fast path falls through to here, so completion follows whichever load
    // call ran.
    logger.d("加载消息--首次进入页面", "loadInitialMessages 分支执行完成，准备 onComplete channelId=$channelId channelType=${channelType.toInt()}")

    // Notify initial load complete on the main thread
    withContext(Dispatchers.Main) {
        WKLoggerUtils.getInstance()
            .d(
                "加载消息--首次进入页面",
                "loadInitialMessages onComplete 回到主线程 channelId=$channelId channelType=${channelType.toInt()}"
            )
        // Incrementing rather than setting a flag gives observers a new value on every completed
        // load, including repeated loads for the same channel.
        _initialLoadCompleteVersion.value++
    }
}
