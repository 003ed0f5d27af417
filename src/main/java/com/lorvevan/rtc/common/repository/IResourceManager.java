package com.lorvevan.rtc.common.repository;

/**
 * 资源管理器接口
 * 
 * 职责：
 * - 管理通话相关的系统资源
 * - 提供资源初始化和清理方法
 */
public interface IResourceManager {
    
    // ==================== 资源管理 ====================
    
    /** 初始化资源 */
    void initialize();
    
    /** 获取资源 */
    void acquire();
    
    /** 释放资源 */
    void release();
    
    /** 清理资源 */
    void cleanup();
    
    // ==================== 扬声器控制 ====================
    
    /**
     * 设置扬声器开关状态
     *
     * @param enabled true 为启用扬声器，false 为切换到听筒
     */
    void setSpeakerphoneEnabled(boolean enabled);
}
