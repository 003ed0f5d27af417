package com.chat.base.capability.reaction;

import com.chat.api.entity.message.WKMsg;
import com.chat.base.msg.ChatAdapter;

/**
 * A reaction the user picked for a message: the message, the emoji, the list showing it and
 * where on screen the pick was made (for the animation).
 */
public final class MsgReactionMenu {
    public final WKMsg wkMsg;
    public final String emoji;
    public final ChatAdapter chatAdapter;
    public final int[] position;

    public MsgReactionMenu(WKMsg wkMsg, String emoji, ChatAdapter chatAdapter, int[] position) {
        this.wkMsg = wkMsg;
        this.emoji = emoji;
        this.chatAdapter = chatAdapter;
        this.position = position;
    }

    public WKMsg getWkMsg() {
        return wkMsg;
    }

    public String getEmoji() {
        return emoji;
    }

    public ChatAdapter getChatAdapter() {
        return chatAdapter;
    }

    public int[] getPosition() {
        return position;
    }
}
