package com.chat.base.net.entity;

import com.chat.base.base.BaseResponse;

/**
 * The address a file is to be uploaded to.
 */
public class UploadFileUrl extends BaseResponse {
    public String url;
}
