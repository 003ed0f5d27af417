/*
 * A plain field container for one synced message: the body stays a raw payload map, and its extras
 * and reactions are nested as objects.
 */
package com.chat.api.entity.message;

import com.chat.api.entity.reaction.WKSyncMsgReaction;

import java.util.List;
import java.util.Map;

/**
 * One message of a channel's recent messages as the server syncs it.
 */
public class WKSyncRecent {
    public String message_id;
    public int message_seq;
    public String client_msg_no;
    public String from_uid;
    public String channel_id;
    public byte channel_type;
    public long timestamp;
    public int voice_status;
    public int is_deleted;
    public int revoke;
    public String revoker;
    public long extra_version;
    public int unread_count;
    public int readed_count;
    public int readed;
    public int expire;
    public int setting;
    /**
     * Left undecoded; no content kind is chosen at this level.
     */
    public Map<String, Object> payload;
    public WKSyncExtraMsg message_extra;
    public List<WKSyncMsgReaction> reactions;
}
