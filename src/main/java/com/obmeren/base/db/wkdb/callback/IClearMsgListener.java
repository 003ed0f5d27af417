/*
 * Callback told a channel's messages were cleared, with a client message number.
 */
package com.obmeren.base.db.wkdb.callback;

/**
 * 清除频道消息
 */
public interface IClearMsgListener {
    void onMsgCleared(String channelId, byte channelType, String clientMsgNo);
}
