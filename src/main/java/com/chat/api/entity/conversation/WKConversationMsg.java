package com.chat.api.entity.conversation;

import java.util.Map;

/**
 * One row of the conversation table: a channel's last message position and unread count.
 */
public class WKConversationMsg {
    public String channelID;
    public byte channelType;
    public String lastClientMsgNO;
    public long lastMsgSeq;
    public long lastMsgTimestamp;
    public int unreadCount;
    public int isDeleted;
    public long version;
    public String pageVersion = "0";
    public long offsetMsgSeq;
    public String parentChannelID;
    public byte parentChannelType;
    public Map<String, Object> localExtraMap;
    public WKConversationMsgExtra msgExtra;
}
