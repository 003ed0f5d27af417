/*
 * One channel's page of recent messages, with its highest and lowest message sequences and a more
 * flag.
 */
package com.chat.api.entity.conversation;

import com.chat.api.entity.message.WKSyncRecent;

import java.util.List;

public class WKSyncChannelMsg {
    public long max_message_seq;
    public long min_message_seq;
    public int more;
    public List<WKSyncRecent> messages;
}
