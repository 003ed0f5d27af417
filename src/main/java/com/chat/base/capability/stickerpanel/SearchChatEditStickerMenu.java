package com.chat.base.capability.stickerpanel;

import com.chat.base.msg.IConversationContext;

/**
 * The text being typed in a chat, for which the sticker module suggests matching stickers.
 */
public final class SearchChatEditStickerMenu {
    public final String content;
    public final IConversationContext iConversationContext;

    public SearchChatEditStickerMenu(String content, IConversationContext iConversationContext) {
        this.content = content;
        this.iConversationContext = iConversationContext;
    }

    public String getContent() {
        return content;
    }

    public IConversationContext getIConversationContext() {
        return iConversationContext;
    }
}
