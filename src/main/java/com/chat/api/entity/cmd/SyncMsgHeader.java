/*
 * Header flags for a synced message, each stored as an int.
 */
package com.chat.api.entity.cmd;

/**
 * 消息头
 */
public class SyncMsgHeader {
    public int no_persist;
    public int red_dot;
    public int sync_once;
}
