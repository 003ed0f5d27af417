package com.chat.moments.entity;

import java.util.UUID;

/**
 * An image or video picked for a new moment. fileType 0 is the add tile, 1 an image, 2 a video.
 */
public class ImgEntity {
    public String key;
    public int fileType;
    public String path;
    public String url;
    public int progress;
    public MomentsFileUploadStatus uploadStatus;

    public ImgEntity(String path, int fileType) {
        this.path = path;
        this.fileType = fileType;
        this.key = UUID.randomUUID().toString().replaceAll("-", "");
        uploadStatus = MomentsFileUploadStatus.waiting;
    }

    public ImgEntity() {
    }
}
