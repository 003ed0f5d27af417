package com.chat.base.provider;

import com.chat.base.msg.IConversationContext;

/**
 * One item of the chat "+" panel: id, icon, label and what a tap does in the conversation.
 */
public class ChatFunctionMenu {
    public String sid;
    public int imgResourceID;
    public String text;
    public IChatFunctionClick iChatFunctionCLick;

    public ChatFunctionMenu(String sid, int imgResourceID, String text, IChatFunctionClick iChatFunctionCLick) {
        this.sid = sid;
        this.imgResourceID = imgResourceID;
        this.text = text;
        this.iChatFunctionCLick = iChatFunctionCLick;
    }

    public interface IChatFunctionClick {
        void onClick(IConversationContext conversationContext);
    }
}
