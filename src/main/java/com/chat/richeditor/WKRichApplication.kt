/*
 * A singleton holds the channel of the conversation whose rich-text editor is open and links the
 * rich editor's registries to the chat and pinned lifecycle callbacks. openEditor records the
 * channel before it starts EditActivity, so the editor can read channelInfo through getInstance().
 * unregister clears that channel back to an empty WKChannel before it unregisters the chat
 * registry.
 */
package com.chat.richeditor

import android.content.Intent

import com.chat.api.entity.chanel.WKChannel
import com.chat.base.global.ChatActivityCallBack
import com.chat.base.global.PinnedActivityCallBack
import com.chat.base.msg.IConversationContext
import com.chat.richeditor.registry.RichChatRegistryInitializer
import com.chat.richeditor.registry.RichPinnedRegistryInitializer
import com.chat.richeditor.ui.EditActivity

class WKRichApplication private constructor() : ChatActivityCallBack , PinnedActivityCallBack{


    companion  object{
        fun getInstance(): WKRichApplication {
            return SingletonInstance.instance
        }
    }
    /**
     * The nested object creates the single instance the first time getInstance reads it.
     */
    object SingletonInstance {

        val instance = WKRichApplication()
    }

    fun resetChannelInfo() {
        channelInfo = WKChannel()
    }

    var channelInfo = WKChannel()

    fun openEditor(context:IConversationContext) {
        // The channel must be set before the activity starts, because EditActivity depends on
        // channelInfo rather than on intent extras.
        channelInfo = context.getChatChannelInfo()
        val intent = Intent(context.getChatActivity(), EditActivity::class.java)
        context.getChatActivity().startActivity(intent)
    }

    override fun pinnedRegister() {
        RichPinnedRegistryInitializer.register()
    }



    override fun pinnedUnregister() {
        RichPinnedRegistryInitializer.unregister()
    }

    override fun register() {
        RichChatRegistryInitializer.register()
    }

    override fun unregister() {
        resetChannelInfo()
        RichChatRegistryInitializer.unregister()
    }
}
