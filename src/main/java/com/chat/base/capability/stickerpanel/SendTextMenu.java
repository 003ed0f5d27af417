package com.chat.base.capability.stickerpanel;

import com.chat.base.msg.IConversationContext;

/**
 * Text typed in a chat that the sticker module may send as an emoji sticker instead.
 */
public final class SendTextMenu {
    public final String text;
    public final IConversationContext iConversationContext;

    public SendTextMenu(String text, IConversationContext iConversationContext) {
        this.text = text;
        this.iConversationContext = iConversationContext;
    }

    public String getText() {
        return text;
    }

    public IConversationContext getIConversationContext() {
        return iConversationContext;
    }
}
