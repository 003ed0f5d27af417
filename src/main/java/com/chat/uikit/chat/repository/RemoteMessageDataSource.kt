/*
 * Fetches one page of a channel's messages from the message API, stores them locally and returns
 * only those not marked deleted. In loadMessages, each remote record becomes a local message, plus
 * an optional extra row and any reactions. All three lists are saved together on the IO
 * dispatcher, and the conversation sync ack runs after that. The two pull-mode helpers only fix
 * the limit and the pull mode before calling loadMessages.
 */
package com.chat.uikit.chat.repository

import com.obmeren.base.db.wkdb.help.MessageHelp
import com.chat.api.entity.message.MessageSyncReq
import com.chat.api.entity.message.WKMsg
import com.chat.api.entity.message.WKMsgExtra
import com.chat.api.entity.message.WKMsgReaction
import com.chat.api.service.ConversationService
import com.chat.api.service.MsgServiceKt
import com.chat.base.global.WKConstants
import com.lorvevan.wukongim.kotlin.db.LocalMessageDataSource
import com.chat.base.util.WKLoggerUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Remote消息数据源
 * 负责从API加载消息并保存到数据库
 */
class RemoteMessageDataSource(
    private val msgApiService: MsgServiceKt,
    private val conversationService: ConversationService,
    private val localRepository: LocalMessageDataSource
) {
    companion object {
        /**
         * Every step log in loadMessages uses this tag, so its request, response, save and return
         * entries can be followed as one chain.
         */
        private const val CHAT_LATEST_MESSAGE_SYNC_TAG = "CHAT_LATEST_MESSAGE_SYNC_CHAIN"
    }

    /**
     * Posts the device UUID under "device_uuid" to the conversation sync ack endpoint. It runs
     * only after saveMessages returns, so if the save throws, no ack is sent.
     */
    private suspend fun ackConversationSync() {
        val jsonObject = com.google.gson.JsonObject()
        jsonObject.addProperty("device_uuid", WKConstants.getDeviceUUID())
        conversationService.conversationSyncAck(jsonObject)
        WKLoggerUtils.getInstance().d(CHAT_LATEST_MESSAGE_SYNC_TAG, "remoteLoad conversationSyncAck success")
    }

    /**
     * 从API加载消息并保存到数据库
     * @param channelID 频道ID
     * @param channelType 频道类型
     * @param startMessageSeq 起始序号
     * @param endMessageSeq 结束序号
     * @param limit 加载数量
     * @param pullMode 拉取模式
     * @return 加载的消息列表（已过滤删除的消息）
     */
    suspend fun loadMessages(
        channelID: String,
        channelType: Byte,
        startMessageSeq: Long,
        endMessageSeq: Long,
        limit: Int,
        pullMode: Int
    ): List<WKMsg> {
        Timber.tag("加载消息--5").d("网络加载消息：channelID:$channelID,channelType:$channelType,startMessageSeq:$startMessageSeq,endMessageSeq:$endMessageSeq,limit:$limit,pullMode:$pullMode")
        WKLoggerUtils.getInstance().d(
            CHAT_LATEST_MESSAGE_SYNC_TAG,
            "remoteLoad request channelId=$channelID channelType=$channelType startSeq=$startMessageSeq endSeq=$endMessageSeq limit=$limit pullMode=$pullMode"
        )

        val req = MessageSyncReq(
            channel_id = channelID,
            channel_type = channelType,
            start_message_seq = startMessageSeq,
            end_message_seq = endMessageSeq,
            limit = limit,
            pull_mode = pullMode
        )

        // If this call throws, nothing is saved or acknowledged and the exception leaves
        // loadMessages. A null messages list is handled below as an empty page.
        val msg = msgApiService.getMessages(req)
        WKLoggerUtils.getInstance().d(
            CHAT_LATEST_MESSAGE_SYNC_TAG,
            "remoteLoad response channelId=$channelID channelType=$channelType messageCount=${msg.messages?.size ?: 0}"
        )

        // These three lists are filled in a single pass over the response and then handed to
        // saveMessages in one call.
        val msgList = ArrayList<WKMsg>()
        val msgExtraList = ArrayList<WKMsgExtra>()
        val msgReactionList = ArrayList<WKMsgReaction>()

        // When messages is null, the lists stay empty, but the save and the ack still run.
        msg.messages?.let {
            for (remoteMsg in it) {
                Timber.tag("加载消息-消息拓展").d("加载消息-消息拓展：${remoteMsg.message_extra}")
                val msg = MessageHelp.toMsg(remoteMsg)
                msgList.add(msg)
                val messageExtra = remoteMsg.message_extra
                if (messageExtra != null) {
                    // The extra is keyed by the converted message's channelID and channelType, not
                    // by the method's parameters.
                    val extra = MessageHelp.toMsgExtra(msg.channelID, msg.channelType, messageExtra)
                    msgExtraList.add(extra)
                }
                // Reactions come from the converted message. A null or empty reaction list adds
                // nothing.
                msg.reactionList?.run {
                    val list = this.ifEmpty { null }
                    list?.let {
                        msgReactionList.addAll(it)
                    }
                }
            }
        }

        // 保存到数据库（使用LocalMessageDataSource，添加到数据库）
        withContext(Dispatchers.IO) {
            WKLoggerUtils.getInstance().d(
                CHAT_LATEST_MESSAGE_SYNC_TAG,
                "remoteLoad saveStart channelId=$channelID channelType=$channelType msgSize=${msgList.size} extraSize=${msgExtraList.size} reactionSize=${msgReactionList.size} firstSeq=${msgList.firstOrNull()?.messageSeq} lastSeq=${msgList.lastOrNull()?.messageSeq} firstOrder=${msgList.firstOrNull()?.orderSeq} lastOrder=${msgList.lastOrNull()?.orderSeq}"
            )
            // Messages, extras and reactions are written in a single call, before the ack is sent.
            localRepository.saveMessages(msgList, msgExtraList, msgReactionList, false)
            ackConversationSync()
            WKLoggerUtils.getInstance().d(
                CHAT_LATEST_MESSAGE_SYNC_TAG,
                "remoteLoad saveEnd channelId=$channelID channelType=$channelType msgSize=${msgList.size}"
            )
        }
        WKLoggerUtils.getInstance().tag("加载消息--6")
            .d("网络加载消息成功：消息数量${msgList.size}，起始MessageSeq $startMessageSeq  结束 endMessageSeq $endMessageSeq 最大seq：${msgList.lastOrNull()?.orderSeq}，最小seq：${msgList.firstOrNull()?.orderSeq}")
        // Filtering happens after saving, so deleted messages are still stored but not returned.
        // For example, if 5 messages are fetched and 2 have isDeleted=1, all 5 are saved, 3 are
        // returned, and the log shows savedSize=5 filteredSize=3.
        val filtered = msgList.filter { it.isDeleted == 0 }.toMutableList()
        WKLoggerUtils.getInstance().d(
            CHAT_LATEST_MESSAGE_SYNC_TAG,
            "remoteLoad return channelId=$channelID channelType=$channelType savedSize=${msgList.size} filteredSize=${filtered.size} firstSeq=${filtered.firstOrNull()?.messageSeq} lastSeq=${filtered.lastOrNull()?.messageSeq} firstOrder=${filtered.firstOrNull()?.orderSeq} lastOrder=${filtered.lastOrNull()?.orderSeq}"
        )
        return filtered
    }

    /**
     * 以 pull_mode=1 加载消息，每次 100 条
     */
    suspend fun loadMessagesPullMode1(
        channelID: String,
        channelType: Byte,
        startMessageSeq: Long,
        endMessageSeq: Long
    ): List<WKMsg> {
        // Pull mode 1 with a fixed limit of 100. The start and end sequence numbers pass through
        // unchanged.
        return loadMessages(channelID, channelType, startMessageSeq, endMessageSeq, 100, 1)
    }

    /**
     * 以 pull_mode=0 加载消息，每次 100 条
     */
    suspend fun loadMessagesPullMode0(
        channelID: String,
        channelType: Byte,
        startMessageSeq: Long,
        endMessageSeq: Long
    ): List<WKMsg> {
        // Same as loadMessagesPullMode1, except pull mode is 0.
        return loadMessages(channelID, channelType, startMessageSeq, endMessageSeq, 100, 0)
    }
}
