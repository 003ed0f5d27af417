/*
 * Callback that receives the message a send acknowledgement refers to.
 */
package com.obmeren.base.db.wkdb.callback;

import com.chat.api.entity.message.WKMsg;

/**
 * 发送消息回执
 */
public interface ISendACK {
    void onSendAck(WKMsg msg);
}
