/*
 * Callback that receives a batch of newly arrived messages.
 */
package com.obmeren.base.db.wkdb.callback;

import com.chat.api.entity.message.WKMsg;

import java.util.List;

/**
 * 最新消息
 */
public interface INewMsgListener {
    void onNewMsgs(List<WKMsg> list);
}
