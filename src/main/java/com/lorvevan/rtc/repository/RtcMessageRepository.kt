/*
 * Writes a locally generated group-call message into the chat store and announces it to the
 * conversation list and open chats. saveGroupCallMessage wraps the text in MultiMsgContent and
 * builds a WKMsg. It numbers the message above the channel's current highest order sequence, then
 * saves it locally and updates the conversation row from it. Last, it pushes the message to the
 * chat flow, so each step depends on the previous one. Callers without injection can use
 * getSharedInstance, which lazily creates one shared instance.
 */
package com.lorvevan.rtc.repository

import com.obmeren.base.db.wkdb.flow.ConversationFlowManager
import com.obmeren.base.db.wkdb.manager.conversation.ConversationDbManagerKt
import com.obmeren.base.db.wkdb.manager.msg.MsgDbManager
import com.chat.api.entity.message.WKMsg
import com.chat.api.entity.message.content.MultiMsgContent
import com.lorvevan.wukongim.WKIM
import com.lorvevan.wukongim.flow.MsgFlowManager
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

/**
 * RTC消息仓库
 * 负责保存和管理RTC相关的消息
 */
@Singleton
class RtcMessageRepository @Inject constructor() {
    
    companion object {
        private const val TAG = "RtcMessageRepository"
        
        // 单例模式
        @Volatile
        private var INSTANCE: RtcMessageRepository? = null
        
        @JvmStatic
        fun getSharedInstance(): RtcMessageRepository {
            return INSTANCE ?: synchronized(this) {
                // The second null check inside the lock stops two racing threads from each
                // creating an instance; @Volatile makes the assignment visible to readers outside
                // the lock.
                INSTANCE ?: RtcMessageRepository().also { INSTANCE = it }
            }
        }
    }
    
    /**
     * 保存多人通话消息到本地数据库
     * 
     * @param content 消息内容
     * @param channelId 群组ID（频道ID）
     * @param channelType 频道类型（群组类型）
     */
    fun saveGroupCallMessage(content: String, channelId: String, channelType: Byte) {
        try {
            // 创建多人通话消息内容
            val multiMsgContent = MultiMsgContent().apply {
                this.content = content
            }
            
            // 创建消息对象
            val msg = WKMsg().apply {
                type = -7
                baseContentMsgModel = multiMsgContent
                // The stored content string is the serialized form of the same MultiMsgContent, so
                // the saved row and the in-memory model match.
                this.content = multiMsgContent.encodeMsg().toString()
                channelID = channelId
                this.channelType = channelType
                status = 1
            }
            
            // 获取最新的排序号并设置
            val topOrder = MsgDbManager.getInstance().getMaxOrderSeq(0, msg.channelID, msg.channelType)
            // The order sequence is read before saving, so the new message sorts after every
            // message already in the channel: a maximum of 5000 gives 5001.
            msg.orderSeq = topOrder + 1
        // Integer division turns the order sequence into a message sequence: 5000 / 1000 + 1 gives
        // 6.
        msg.messageSeq = (topOrder / 1000 + 1).toInt()
            
            // 保存到本地数据库
            WKIM.getInstance().msgManager.saveLocalMsg(msg, "RtcMessageRepository.saveGroupCallMessage")
            
            // 更新会话列表
            val conversationMsg = ConversationDbManagerKt.getInstance().insertOrUpdateWithMsg(msg, 0)
            ConversationFlowManager.pushRefreshConversationFromSource(conversationMsg, true, "RtcMessageRepository.saveGroupCallMessage")
            
            // 通知UI刷新
            val msgList = mutableListOf(msg)
            // The new message is wrapped in a one-element list for the batch push API.
            MsgFlowManager.pushChatNewMsgs(msgList)
            
            Timber.tag(TAG).d("多人通话消息已保存: channelId=%s, content=%s", channelId, content)
        } catch (e: Exception) {
            // Any exception is logged and swallowed, and earlier steps are not undone. A message
            // saved before a failing conversation update stays in the database.
            Timber.tag(TAG).e(e, "保存多人通话消息失败: channelId=%s", channelId)
        }
    }
    
    /**
     * 保存P2P通话消息（尚未实现，仅记录日志）
     * 
     * @param content 消息内容
     * @param channelId 好友ID（频道ID）
     * @param channelType 频道类型（个人类型）
     */
    fun saveP2PCallMessage(content: String, channelId: String, channelType: Byte) {
        Timber.tag(TAG).d("saveP2PCallMessage: 待实现")
    }
}
