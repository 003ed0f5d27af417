/*
 * Callback told that a channel's avatar, keyed by ID and type, changed.
 */
package com.obmeren.base.db.wkdb.callback;

/**
 * 刷新频道头像
 */
public interface IRefreshChannelAvatar {
    void onAvatarRefreshed(String channelID, byte channelType);
}
