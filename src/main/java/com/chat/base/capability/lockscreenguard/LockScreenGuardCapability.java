/*
 * Contract notified when the app moves to the foreground or the background.
 */
package com.chat.base.capability.lockscreenguard;

/**
 * 锁屏 Guard 的前后台能力接口。
 */
public interface LockScreenGuardCapability {
    void onForeground();

    void onBackground();
}
