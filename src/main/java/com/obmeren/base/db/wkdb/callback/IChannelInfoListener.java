/*
 * Callback that receives a single channel object once its info is available.
 */
package com.obmeren.base.db.wkdb.callback;

import com.chat.api.entity.chanel.WKChannel;

/**
 * 频道信息返回
 */
public interface IChannelInfoListener {
    void onChannelInfo(WKChannel channel);
}
