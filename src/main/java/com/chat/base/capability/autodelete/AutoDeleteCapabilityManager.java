/*
 * Static front for the auto-delete capability. Each call looks up AutoDeleteCapability in
 * CapabilityRegistry when it runs, so a later register or unregister takes effect at once.
 * stopTimer does nothing when no implementation is registered, and isAvailable reports whether one
 * is.
 */
package com.chat.base.capability.autodelete;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.capability.CapabilityRegistry;

import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

/**
 * 阅后即焚自动删除能力管理器
 */
@StabilityInferred(parameters = 1)
public final class AutoDeleteCapabilityManager {
    @JvmField
    public static final int $stable = 0;
    @NotNull
    public static final AutoDeleteCapabilityManager INSTANCE = new AutoDeleteCapabilityManager();

    private AutoDeleteCapabilityManager() {
    }

    /**
     * 停止自动删除定时器
     */
    @JvmStatic
    public static void stopTimer() {
        AutoDeleteCapability capability = CapabilityRegistry.get(AutoDeleteCapability.class);
        if (capability != null) {
            capability.stopTimer();
        }
    }

    /**
     * 检查阅后即焚能力是否可用
     */
    @JvmStatic
    public static boolean isAvailable() {
        return CapabilityRegistry.get(AutoDeleteCapability.class) != null;
    }
}
