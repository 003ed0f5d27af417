/*
 * Static relay that sends foreground and background transitions to the registered
 * LockScreenGuardCapability. With nothing registered, both calls do nothing. The registry is
 * looked up on each call, so the provider can change between the two notifications.
 */
package com.chat.base.capability.lockscreenguard;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.capability.CapabilityRegistry;

import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class LockScreenGuardCapabilityManager {
    @JvmField
    public static final int $stable = 0;

    @NotNull
    public static final LockScreenGuardCapabilityManager INSTANCE = new LockScreenGuardCapabilityManager();

    private LockScreenGuardCapabilityManager() {
    }

    @JvmStatic
    public static final void onForeground() {
        LockScreenGuardCapability capability = CapabilityRegistry.get(LockScreenGuardCapability.class);
        // A missing provider is ignored rather than treated as an error, so transitions that
        // happen while none is registered are lost.
        if (capability == null) {
            return;
        }
        capability.onForeground();
    }

    @JvmStatic
    public static final void onBackground() {
        LockScreenGuardCapability capability = CapabilityRegistry.get(LockScreenGuardCapability.class);
        // The same silent skip applies here, so the provider may see onForeground without a
        // matching onBackground if it was registered in between.
        if (capability == null) {
            return;
        }
        capability.onBackground();
    }
}
