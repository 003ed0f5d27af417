/*
 * Callback for one refreshed channel, with a content flag and type string.
 */
package com.obmeren.base.db.wkdb.callback;

import com.chat.api.entity.chanel.WKChannel;

/**
 * 刷新频道
 */
public interface IRefreshChannel {
    void onChannelRefreshed(WKChannel channel, boolean refreshContent,String type);
}
