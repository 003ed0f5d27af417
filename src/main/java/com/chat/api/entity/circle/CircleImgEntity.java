/*
 * One moments media file and its upload state; the no-argument constructor leaves every field at
 * its default.
 */
package com.chat.api.entity.circle;

import com.chat.api.CircleConst;

import java.util.UUID;

/**
 * 图片实体
 */
public class CircleImgEntity {
    public String key;
    public int fileType;
    public String path;
    public String url;
    public String coverPath;
    public String coverUrl;
    public int progress;
    public CircleConst.MomentsFileUploadStatus uploadStatus;

    public CircleImgEntity(String path, int fileType) {
        this.path = path;
        this.fileType = fileType;
        // A random UUID with its four dashes removed, giving 32 hex characters.
        this.key = UUID.randomUUID().toString().replaceAll("-", "");
        uploadStatus = CircleConst.MomentsFileUploadStatus.waiting;
    }

    public CircleImgEntity() {
    }
}
