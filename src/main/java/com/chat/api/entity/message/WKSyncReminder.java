package com.chat.api.entity.message;

import java.util.Map;

/**
 * A reminder (mention, apply to join…) as the server syncs it.
 */
public class WKSyncReminder {
    public long id;
    public String message_id;
    public String channel_id;
    public byte channel_type;
    public long message_seq;
    public int reminder_type;
    public String uid;
    public String text;
    public Map data;
    public int is_locate;
    public long version;
    public int done;
    public String publisher;
}
