package com.chat.uikit.utils

import android.app.Activity
import android.text.TextUtils
import com.chat.api.entity.message.WKMessageContent
import com.chat.api.entity.message.WKMsg
import com.chat.base.capability.choosechat.ChooseChatCallback
import com.chat.base.capability.choosechat.ChooseChatCapabilityManager
import com.chat.base.capability.choosechat.ChooseChatRequest
import com.chat.base.capability.favorite.FavoriteAddRequest
import com.chat.base.capability.favorite.FavoriteCapabilityManager
import com.google.gson.JsonParser
import com.obmeren.base.db.wkdb.manager.channel.ChannelHelp

/**
 * Favorite and forward actions of the media preview, through the favorite and choose-chat
 * capabilities.
 */
object CollectUtil {

    fun favoriteImageMessage(msg: WKMsg, activity: Activity) = favoriteMedia(msg, activity)

    fun favoriteVideoMessage(msg: WKMsg, activity: Activity) = favoriteMedia(msg, activity)

    /** Opens the chat chooser and sends [content] to the chats picked there. */
    fun forwardContent(activity: Activity, content: WKMessageContent) {
        val request = ChooseChatRequest()
        request.setMessageContents(listOf(content))
        ChooseChatCapabilityManager.showForward(request, ChooseChatCallback { _ -> })
    }

    /** The favorite keeps the media content as sent, keyed by the message id. */
    private fun favoriteMedia(msg: WKMsg, activity: Activity) {
        val content = msg.baseContentMsgModel ?: return
        val payload = JsonParser.parseString(content.encodeMsg().toString()).asJsonObject
        val uniqueKey = if (TextUtils.isEmpty(msg.messageID)) msg.clientMsgNO else msg.messageID
        val author = with(ChannelHelp) { msg.resolveMessageFrom() }
        FavoriteCapabilityManager.add(
            FavoriteAddRequest(
                type = msg.type,
                uniqueKey = uniqueKey.orEmpty(),
                authorUid = author?.channelID ?: msg.fromUID.orEmpty(),
                authorName = author?.channelName.orEmpty(),
                payload = payload,
                activity = activity,
            )
        )
    }
}
