/*
 * One synced conversation: its channel, last and offset message sequences, unread count, version
 * numbers, extra data and recent messages.
 */
package com.chat.api.entity.conversation;

import com.chat.api.entity.message.WKSyncRecent;

import java.util.List;

public class WKSyncConvMsg {
    public String channel_id;
    public byte channel_type;
    public long last_msg_seq;
    public String last_client_msg_no;
    public long offset_msg_seq;
    public long timestamp;
    public long unread;
    public long version;
    public String page_version;
    public WKConversationMsgExtra extra;
    public List<WKSyncRecent> recents;
}
