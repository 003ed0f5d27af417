package com.lorvevan.rtc.common.repository;

import kotlinx.coroutines.flow.SharedFlow;

import org.jetbrains.annotations.NotNull;

/**
 * 通话数据提供者接口
 * 
 * 职责：
 * - 提供通话计时器状态
 * - 控制通话计时器
 */
public interface ICallDataProvider {
    
    // ==================== 计时器状态 ====================
    
    /** 计时器时间流 */
    @NotNull
    SharedFlow<Long> getTimerFlow();
    
    /** 当前通话时长 */
    long getElapsedSeconds();
    
    /** 计时器是否正在运行 */
    boolean isTimerRunning();
    
    // ==================== 计时器控制 ====================
    
    /** 开始计时器 */
    void startTimer();
    
    /** 恢复计时器 */
    void resumeTimer();
    
    /** 停止计时器 */
    void stopTimer();
    
    /** 清理所有数据 */
    void clear();
}
