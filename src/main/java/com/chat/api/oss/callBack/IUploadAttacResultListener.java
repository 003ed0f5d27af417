/*
 * Callbacks for the compression stage and the transfer stage of an attachment upload; each one
 * passes the message content being processed.
 */
package com.chat.api.oss.callBack;

import com.chat.api.entity.message.WKMessageContent;

public interface IUploadAttacResultListener {

    void onUploadResult(boolean success, WKMessageContent attachContent);

    void onProgress(Long current, Long total, WKMessageContent attachContent);

    void onCompressResult(boolean result, WKMessageContent attachContent);

    void onCompressProgress(int originSize, WKMessageContent attachContent);

    void onStartCompress(WKMessageContent attachContent);
}
