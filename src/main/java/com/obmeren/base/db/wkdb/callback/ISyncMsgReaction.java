/*
 * Callback told a channel's message reactions were synced up to a version.
 */
package com.obmeren.base.db.wkdb.callback;

/**
 * 同步消息回应
 */
public interface ISyncMsgReaction {
    void onMsgReactionSynced(String channelID, byte channelType,long version);
}
