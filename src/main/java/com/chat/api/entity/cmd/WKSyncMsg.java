/*
 * A synced message: three header flags, the WKMsg it carries and its sequence number.
 */
package com.chat.api.entity.cmd;

import androidx.annotation.NonNull;

import com.chat.api.entity.message.WKMsg;
import com.chat.base.global.WKMsgContentType;

public class WKSyncMsg {
   public int no_persist,red_dot,sync_once;
    public WKMsg wkMsg;
    public long message_seq;

    @NonNull
    @Override
    public String toString() {
        return "WKSyncMsg{" +
                "no_persist=" + no_persist +
                ", red_dot=" + red_dot +
                ", sync_once=" + sync_once +
                ", wkMsg TYPE=" + WKMsgContentType.getTypeString(wkMsg.type) +
                ", wkMsg=" + wkMsg +
                '}';
    }
}
