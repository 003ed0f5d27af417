package com.chat.api.entity.conversation;

/**
 * Per-conversation local state synced across devices: draft, read position, scroll offset.
 */
public class WKConversationMsgExtra {
    public String channelID;
    public byte channelType;
    public long keepMessageSeq;
    public int keepOffsetY;
    public String draft;
    public long browseTo;
    public long draftUpdatedAt;
    public long version;
}
