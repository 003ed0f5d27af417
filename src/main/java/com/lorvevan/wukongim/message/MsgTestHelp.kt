/*
 * Sends revoke, delete and edit requests for a single message from a background coroutine scope,
 * using a MessageService created on first use. Each call is fire-and-forget: a null message does
 * nothing, and any failure is discarded by the scope's exception handler, so callers get neither a
 * result nor an error.
 */
package com.lorvevan.wukongim.message

import com.chat.api.entity.message.WKMsg
import com.chat.api.entity.message.test.DeleteMessageReq
import com.chat.api.entity.message.test.EditMessageReq
import com.chat.api.net.NetworkRuntime
import com.chat.api.service.MessageService
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal object MsgTestHelp : CoroutineScope {
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope or other launches, and the
     * empty handler swallows the exception.
     */
    override val coroutineContext: CoroutineContext =
        Dispatchers.Default + SupervisorJob() + CoroutineName("MsgTestHelp") +
            CoroutineExceptionHandler { _, _ -> }

    val messageService: MessageService by lazy {
        NetworkRuntime.createService(MessageService::class.java)
    }

    fun doRecall(msg: WKMsg?) {
        launch {
            if (msg != null) {
                messageService.revokeMsg(msg.messageSeq, msg.channelID, msg.channelType)
            }
        }
    }

    fun doDelete(msg: WKMsg?) {
        launch {
            if (msg != null) {
                // If messageID or channelID is null, requireNonNull throws inside the coroutine;
                // the handler swallows it, and no request is sent.
                val req = DeleteMessageReq(
                    java.util.Objects.requireNonNull(msg.messageID),
                    msg.messageSeq,
                    java.util.Objects.requireNonNull(msg.channelID),
                    msg.channelType
                )
                val list = listOf(req)
                messageService.deleteMsg(list)
            }
        }
    }

    fun doEdit(msg: WKMsg?) {
        launch {
            if (msg != null) {
                // The new content is a fixed text prefix followed by the message's messageSeq.
                messageService.editMsg(
                    EditMessageReq(
                        java.util.Objects.requireNonNull(msg.messageID),
                        msg.messageSeq,
                        java.util.Objects.requireNonNull(msg.channelID),
                        msg.channelType,
                        "编辑测试" + msg.messageSeq
                    )
                )
            }
        }
    }
}
