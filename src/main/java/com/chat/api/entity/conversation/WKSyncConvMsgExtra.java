/*
 * Per-channel local conversation state: draft text with its update time, kept scroll position,
 * browse position and version.
 */
package com.chat.api.entity.conversation;

public class WKSyncConvMsgExtra {
    public byte channel_type;
    public String channel_id;
    public String draft;
    public long version;
    public long keep_message_seq;
    public int keep_offset_y;
    public long draft_updated_at;
    public long browse_to;
}
