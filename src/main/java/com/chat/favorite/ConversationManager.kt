/*
 * Shares one lazily created instance that holds the current conversation context weakly, so
 * holding it never keeps that context alive.
 */
package com.chat.favorite

import com.chat.base.msg.IConversationContext
import java.lang.ref.WeakReference

class ConversationManager {

    private var conversationContext: WeakReference<IConversationContext?>? = null

    var context: IConversationContext?
        get() = conversationContext?.get()
        set(conversationContext) {
            // Assigning null clears the reference, and the getter also returns null once the
            // referent has been collected.
            if (conversationContext != null) {
                this.conversationContext = WeakReference(conversationContext)
            } else {
                this.conversationContext = null
            }
        }

    companion object {
        val instance: ConversationManager by lazy { ConversationManager() }
    }

}
