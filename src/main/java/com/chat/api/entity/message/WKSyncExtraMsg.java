package com.chat.api.entity.message;

import java.util.Map;

/**
 * A message's extras as the server syncs them (message_extra of a recent, or extra sync).
 */
public class WKSyncExtraMsg {
    public String message_id;
    public String message_id_str;
    public int revoke;
    public String revoker;
    public long voice_status;
    public int is_mutual_deleted;
    public int readed;
    public int readed_count;
    public int unread_count;
    public long extra_version;
    public long edited_at;
    public Map<String, Object> content_edit;
    public Map<String, Object> ogp;
    public int is_pinned;
}
