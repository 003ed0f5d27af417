package com.obmeren.base.db.wkdb.callback;

import com.chat.api.entity.chanel.WKChannel;

/**
 * 获取频道详情
 */
public interface IGetChannelInfo {
    /**
     * 获取频道信息
     *
     * @param channelId   频道ID
     * @param channelType 频道类型
     */
    WKChannel getChannelInfo(String channelId, byte channelType, IChannelInfoListener iChannelInfoListener);
}
