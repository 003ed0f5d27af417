/*
 * Holds a message's server extras both as raw text (contentEdit, ogp) and as decoded models, and
 * turns them into row values for storage.
 */
package com.chat.api.entity.message;

import android.content.ContentValues;

/**
 * Server-side extras of a message (table message_extra): read receipts, revoke, edit, ogp, pin.
 */
public class WKMsgExtra {
    public String messageID;
    public String channelID;
    public byte channelType;
    public int readed;
    public int readedCount;
    public int unreadCount;
    public int revoke;
    public int isMutualDeleted;
    public String revoker;
    public long extraVersion;
    public long editedAt;
    public String contentEdit;
    public WKMessageContent contentEditMsgModel;
    public String ogp;
    public MessageOgpCmdEntity.Ogp ogpModel;
    public int needUpload;
    public int is_pinned;

    /**
     * The row values of message_extra.
     */
    public ContentValues getCVWithMsgExtra() {
        // Only the text forms contentEdit and ogp go into the values; contentEditMsgModel and
        // ogpModel are left out. The keys are column names, so each one has to match the table's
        // columns.
        ContentValues cv = new ContentValues();
        cv.put("message_id", messageID);
        cv.put("channel_id", channelID);
        // The byte channel type goes in through ContentValues.put(String, Byte).
        cv.put("channel_type", channelType);
        cv.put("readed", readed);
        cv.put("readed_count", readedCount);
        cv.put("unread_count", unreadCount);
        cv.put("revoke", revoke);
        cv.put("revoker", revoker);
        cv.put("is_mutual_deleted", isMutualDeleted);
        cv.put("extra_version", extraVersion);
        cv.put("edited_at", editedAt);
        cv.put("content_edit", contentEdit);
        cv.put("ogp", ogp);
        cv.put("needUpload", needUpload);
        cv.put("is_pinned", is_pinned);
        return cv;
    }
}
