/*
 * Base for message content that carries a media resource. It adds a local path, a remote url,
 * upload and compression progress flags and an optional key hash to the shared content fields.
 */
package com.chat.api.entity.message;

import android.os.Parcel;
import android.text.TextUtils;

import java.io.File;

public abstract class WKMediaMessageContent extends WKMessageContent {
    public String localPath; //本地路径
    public String url;//资源地址
    public boolean isOriginal;//是否是原图
    public Long totalSize;//总大小
    public Long currentSize;//当前上传大小
    public boolean uploadSuccess;
    public boolean uploading;
    public boolean compressing;
    public boolean startSending;
    public String mimeType;
    public boolean needUpload = false; // 是否需要上传资源
    public String hash; // 加密的秘钥

    /**
     * True only when hash is neither null nor empty.
     */
    public boolean hasEncryptResource() {
        return !TextUtils.isEmpty(hash);
    }

    public boolean hasLocalUploadFile(){
        if(TextUtils.isEmpty(localPath)){
            return false;
        }
       // A non-empty path still returns false when no file exists there.
       File file = new  File(localPath);
        return file.exists();
    }

    public WKMediaMessageContent() {
        super();
    }

    public WKMediaMessageContent(Parcel in) {
        super(in);
    }
}
