/*
 * Queues outgoing message contents for one channel and sends them one at a time on an IO coroutine
 * tied to a lifecycle scope. Callers enqueue and then call startQueueProcessing, which uses an
 * atomic flag so that only one drain loop runs at a time. For each message the drain rereads the
 * channel from the database and builds a WKMsg with that channel's receipt, burn-after-reading and
 * auto-delete settings. Sends are spaced 100 ms apart, and when a loop ends it releases the flag
 * and checks the queue again.
 */
package com.chat.uikit.chat

import androidx.lifecycle.LifecycleCoroutineScope
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.chat.api.entity.chanel.ChannelExtraKeys
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.message.WKMessageContent
import com.chat.api.entity.message.WKMsg
import com.chat.api.entity.message.WKMsgSetting
import com.lorvevan.wukongim.manager.message.MsgManagerKt
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

class MessageManager(
    val channelId: String,
    val channelType: Byte,
    val channel: WKChannel,
    val lifecycleCoroutineScope: LifecycleCoroutineScope,
) {
    /**
     * A concurrent queue, so enqueue calls from any thread can run while the IO loop polls.
     */
    private val messageQueue = ConcurrentLinkedQueue<WKMessageContent>()
    private var isProcessingQueue = AtomicBoolean(false)


    // 添加消息到队列
    fun enqueueMessage(model: WKMessageContent) {
        messageQueue.add(model)
    }

    // 添加消息到队列
    fun enqueueMessages(models: List<WKMessageContent>) {
        messageQueue.addAll(models)
    }

    /**
     * Uses the channel passed in, not the constructor's channel; the drain loop passes the freshly
     * loaded one.
     */
    fun buildWkMsg(baseContentMsgModel: WKMessageContent, channel: WKChannel): WKMsg {
        val wkMsg = WKMsg()
        wkMsg.channelID = channelId
        wkMsg.channelType = channelType
        wkMsg.type = baseContentMsgModel.type
        wkMsg.baseContentMsgModel = baseContentMsgModel
        wkMsg.setting = WKMsgSetting().apply {
            receipt = channel.receipt
        }
        wkMsg.setChannelInfo(channel)
        return wkMsg
    }


    // 处理消息队列
    fun processMessageQueue() {
        lifecycleCoroutineScope.launch(Dispatchers.IO) {
            // Releases the flag taken by startQueueProcessing, so a later call can start a new
            // drain.
            if (messageQueue.isEmpty()) {
                isProcessingQueue.set(false)
                return@launch
            }
            delay(100)
            while (true) {
                // A message whose channel lookup returns null is still removed here and is never
                // sent.
                val model = messageQueue.poll() ?: break

                //从数据库获取
                val channel = ChannelRepository.getChannel(channelId, channelType)

                if (channel != null) {
                    val wkMsg = buildWkMsg(model, channel)

                    Timber.tag("发送消息").d(
                        """
                    wkMsg.clientMsgNO ==> ${wkMsg.clientMsgNO}
                    wkMsg.channelID ==> ${wkMsg.channelID}
                    wkMsg.content ==> ${wkMsg.content}
                    """.trimIndent()
                    )
                    // Burn settings are copied onto both the message and its content model.
                    val burnAfterReadingTimeSerial = channel.flame
                    val burnAfterReadingTimeAfterRead = channel.flameSecond
                    wkMsg.flame = burnAfterReadingTimeSerial
                    wkMsg.flameSecond = burnAfterReadingTimeAfterRead
                    wkMsg.baseContentMsgModel?.let {
                        it.flame = burnAfterReadingTimeSerial
                        it.flameSecond = burnAfterReadingTimeAfterRead
                    }
                    if (channel.hasServerExtra(ChannelExtraKeys.autoDeleteMessage)) {
                        wkMsg.expireTime =
                            channel.getServerExtra(ChannelExtraKeys.autoDeleteMessage).toInt()
                    }
                    MsgManagerKt.instance.sendMessage(wkMsg)
                }
                // With three messages queued, the sends happen about 100, 200 and 300 ms after
                // launch, because each one waits 100 ms before it is sent.
                if (messageQueue.isEmpty()) {
                    break
                } else {
                    delay(100)
                }
            }
            // Anything enqueued after the final emptiness check is picked up by starting
            // processing again once the flag is released.
            isProcessingQueue.set(false)
            startQueueProcessing()
        }
    }

    /**
     * 检查并处理是否有需要发送的已排队消息
     */
    fun startQueueProcessing() {
        if (messageQueue.isNotEmpty()) {
            // Only the caller that flips the flag from false to true launches a drain; calls made
            // while one runs return without doing anything.
            if (isProcessingQueue.compareAndSet(false, true)) {
                processMessageQueue()
            }
        }
    }
}
