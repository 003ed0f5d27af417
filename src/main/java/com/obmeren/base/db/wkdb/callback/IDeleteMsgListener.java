/*
 * Callback notified with the single message that was deleted.
 */
package com.obmeren.base.db.wkdb.callback;

import com.chat.api.entity.message.WKMsg;

/**
 * 删除消息
 */
public interface IDeleteMsgListener {
    void onMsgDeleted(WKMsg msg);
}
