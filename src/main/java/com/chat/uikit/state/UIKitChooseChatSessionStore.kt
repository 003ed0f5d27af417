package com.chat.uikit.state

import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.message.WKMessageContent

/**
 * Holds the choose-chat session that has no request id: the message contents handed over by a
 * share, and the listener that takes the channels picked in the chooser.
 */
object UIKitChooseChatSessionStore {

    @Volatile
    private var messageContents: List<WKMessageContent>? = null

    @Volatile
    private var submitListener: ((List<WKChannel>) -> Unit)? = null

    @JvmStatic
    fun setMessageContents(contents: List<WKMessageContent>?) {
        messageContents = contents?.toList()
    }

    @JvmStatic
    fun getMessageContents(): List<WKMessageContent>? = messageContents

    /** Receives the list posted on "share_activity_message_list"; only message contents are kept. */
    @JvmStatic
    fun onShareMessageList(list: List<*>?) {
        setMessageContents(list?.filterIsInstance<WKMessageContent>())
    }

    @JvmStatic
    fun setSubmitListener(listener: ((List<WKChannel>) -> Unit)?) {
        submitListener = listener
    }

    /** Hands the chosen channels to the session's listener; without one the choice is dropped. */
    @JvmStatic
    fun submit(channels: List<WKChannel>) {
        submitListener?.invoke(channels)
    }

    @JvmStatic
    fun clearSession() {
        messageContents = null
        submitListener = null
    }
}
