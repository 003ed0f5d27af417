/*
 * Bundles a message's content, its target channel, its send settings and an optional Android
 * context. Both constructors copy the channel's flame and flameSecond values onto the content, so
 * the content carries the channel's settings with it.
 */
package com.chat.api.entity.message;

import android.content.Context;

import com.chat.api.entity.chanel.WKChannel;

public class SendMsgEntity {
    public Context context;

    public WKChannel wkChannel;
    public WKMessageContent messageContent;
    WKMsgSetting setting;

    public SendMsgEntity(WKMessageContent messageContent, WKChannel wkChannel, WKMsgSetting setting, Context context) {
        this.context = context;
        this.wkChannel = wkChannel;
        this.messageContent = messageContent;
        this.setting = setting;
        // A null channel leaves the content's flame fields unchanged. A non-null channel with null
        // messageContent throws on the copy.
        if (wkChannel != null) {
            messageContent.flame = wkChannel.flame;
            messageContent.flameSecond = wkChannel.flameSecond;
        }
    }

    /**
     * Works like the other constructor but leaves context null.
     */
    public SendMsgEntity(WKMessageContent messageContent, WKChannel wkChannel, WKMsgSetting setting) {
        this.wkChannel = wkChannel;
        this.messageContent = messageContent;
        this.setting = setting;
        if (wkChannel != null) {
            messageContent.flame = wkChannel.flame;
            messageContent.flameSecond = wkChannel.flameSecond;
        }
    }
}
