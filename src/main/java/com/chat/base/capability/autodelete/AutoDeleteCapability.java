package com.chat.base.capability.autodelete;

/**
 * 阅后即焚自动删除能力接口
 * 
 * 提供对阅后即焚自动删除功能的访问
 */
public interface AutoDeleteCapability {

    /**
     * 停止自动删除定时器
     */
    void stopTimer();
}
