/*
 * Holds one static register() that binds the LockScreenGuardCapability interface to a new
 * UIKitLockScreenGuardCapability in CapabilityRegistry; the INSTANCE singleton has no state of its
 * own.
 */
package com.chat.security.capability;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.capability.CapabilityRegistry;
import com.chat.base.capability.lockscreenguard.LockScreenGuardCapability;

import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class LockScreenGuardCapabilityInitializer {
    @JvmField
    public static final int $stable = 0;

    @NotNull
    public static final LockScreenGuardCapabilityInitializer INSTANCE = new LockScreenGuardCapabilityInitializer();

    @JvmStatic
    public static final void register() {
        // Each call creates and registers a new capability object rather than reusing one.
        CapabilityRegistry.register(LockScreenGuardCapability.class, new UIKitLockScreenGuardCapability());
    }
}
