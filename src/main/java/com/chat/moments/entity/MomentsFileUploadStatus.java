/*
 * Tracks each picked file's upload state while a moment is being published.
 */
package com.chat.moments.entity;

/**
 * 动态-文件上传状态
 */
public enum MomentsFileUploadStatus {
    waiting,
    uploading,
    fail,
    success,
}
