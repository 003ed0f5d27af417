package com.chat.api.entity.cmd;

import java.util.Map;

/**
 * One command message of a CMD sync page; payload holds the command ("cmd") and its params.
 */
public class SyncMsg {
    public String message_id;
    public String client_msg_no;
    public long message_seq;
    public String channel_id;
    public byte channel_type;
    public long timestamp;
    public String from_uid;
    public Map<String, Object> payload;
}
