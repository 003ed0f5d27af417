/*
 * Callback that receives a message once its send attempt reports back.
 */
package com.obmeren.base.db.wkdb.callback;

import com.chat.api.entity.message.WKMsg;

/**
 * 发送消息回调
 */
public interface ISendMsgCallBackListener {
    void onSendMsgCallBack(WKMsg wkMsg);
}
