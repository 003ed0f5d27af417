/*
 * Callback for a batch of refreshed channels, tagged with a type string.
 */
package com.obmeren.base.db.wkdb.callback;

import com.chat.api.entity.chanel.WKChannel;

import java.util.List;

/**
 * 刷新多个频道
 */
public interface IRefreshChannels {
    void onChannelsRefreshed(List<WKChannel> channels,String type);
}
