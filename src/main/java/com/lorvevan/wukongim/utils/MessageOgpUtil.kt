/*
 * Resets a message's link preview and asks the server to build a new one. updateMessageOgp takes
 * one link from the text, clears the local ogp field, reloads the message and posts it on the
 * event bus, then sends the request on an IO coroutine in the object's own MainScope.
 */
package com.lorvevan.wukongim.utils

import android.content.ContentValues
import com.obmeren.base.db.wkdb.manager.msg.MsgDbManager
import com.chat.api.net.NetworkRuntime
import com.chat.api.request.MessageOgpReq
import com.chat.api.service.MessageService
import com.chat.base.util.LinkValidator
import com.chat.base.util.WKLoggerUtils
import com.chat.base.util.createCoroutineExceptionHandler
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lorvevan.wukongim.kotlin.db.MsgDbManagerKt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object MessageOgpUtil : CoroutineScope by MainScope() {

    /**
     * Created on first use.
     */
    private val messageService: MessageService by lazy { NetworkRuntime.createService(MessageService::class.java) }

    private fun postOgpUpdate(messageId: String) {
        // Looks the row up by client message number; if none is found, no event is posted.
        val msg = MsgDbManager.getInstance().getWithClientMsgNO(messageId, true) ?: return
        LiveEventBus.get<Any>("消息链接更新").post(msg)
    }

    /**
     * 更新消息链接
     */
    fun updateMessageOgp(channelId: String, channelType: Byte, messageId: String, messageSeq: Long, content: String) {
        WKLoggerUtils.instance.tag("updateMessageOpg").d(content);
        val link = LinkValidator.extractSingleLink(content);
        // An empty result means no link was found, so nothing is changed or sent.
        if (link.isNotEmpty()){
            //更新数据库
            val values = ContentValues()
            values.put("ogp","")

            MsgDbManagerKt.instance.updateMessageExtraByMessageId(messageId, values);
            // Runs after the database write so listeners reload the cleared ogp value.
            postOgpUpdate(messageId)
            WKLoggerUtils.instance.tag("updateMessageOpg").d("提取到链接：$link")
            // Errors go to the shared handler; the response is not read here.
            launch(Dispatchers.IO + createCoroutineExceptionHandler()) {
                messageService.messageOgp(MessageOgpReq(channelId, channelType, messageId,  messageSeq,link))
            }
        }
    }

}
