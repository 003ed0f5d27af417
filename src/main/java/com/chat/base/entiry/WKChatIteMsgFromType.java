package com.chat.base.entiry;

/**
 * Which side a chat item is drawn on: sent by me, received, or a centred system notice.
 */
public enum WKChatIteMsgFromType {
    SEND,
    RECEIVED,
    SYSTEM
}
