/*
 * Starts uploading a message's attachment and reports progress and results through the given
 * listener.
 */
package com.chat.api.oss.callBack;

import com.chat.api.entity.message.WKMsg;

public interface IUploadAttachmentListener {

    void startUpload(WKMsg msg, IUploadAttacResultListener uploadAttachmentListener);
}
