package com.chat.base.entiry;

/**
 * A conversation named in a sync command (clear unread, delete): its channel.
 */
public class Conversation {
    public String channel_id;
    public byte channel_type;
}
