/*
 * Callback that receives a list of UI conversation messages along with a channel id in one call.
 */
package com.lorvevan.wukongim.interfaces;

import com.obmeren.base.db.wkdb.entity.WKUIConversationMsg;

import java.util.List;

public interface IRefreshConversationBatchMsg {
    /**
     * 刷新会话
     *
     * @param channelId 频道id
     */
    void onRefreshConversationMsg(List<WKUIConversationMsg> list, String channelId);
}
