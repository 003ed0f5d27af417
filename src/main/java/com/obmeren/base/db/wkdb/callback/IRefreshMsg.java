/*
 * Callback for one refreshed message, with a content flag and type string.
 */
package com.obmeren.base.db.wkdb.callback;

import com.chat.api.entity.message.WKMsg;

/**
 * 刷新消息
 */
public interface IRefreshMsg {
    void onMsgRefreshed(WKMsg msg, boolean refreshContent,String type);
}
