package com.chat.api.entity.message;

/**
 * One user's emoji reaction on a message (table message_reaction).
 */
public class WKMsgReaction {
    public String messageID;
    public String channelID;
    public byte channelType;
    public String uid;
    public String name;
    public long seq;
    public String emoji;
    public int isDeleted;
    public String createdAt;
}
