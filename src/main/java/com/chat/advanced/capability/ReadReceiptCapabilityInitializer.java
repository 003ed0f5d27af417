/*
 * Puts the read-receipt capability into the shared capability registry through one static entry
 * point, called with the application object.
 */
package com.chat.advanced.capability;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.advanced.WKAdvancedApplication;
import com.chat.base.capability.CapabilityRegistry;
import com.chat.base.capability.readreceipt.ReadReceiptCapability;

import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class ReadReceiptCapabilityInitializer {
    @JvmField
    public static final int $stable = 0;
    @NotNull
    public static final com.chat.advanced.capability.ReadReceiptCapabilityInitializer INSTANCE = new com.chat.advanced.capability.ReadReceiptCapabilityInitializer();

    /**
     * The constructor is private, so INSTANCE stays the only object of this class.
     */
    private ReadReceiptCapabilityInitializer() {
    }

    @JvmStatic
    public static final void register(@NotNull WKAdvancedApplication advancedApplication) {
        // The key is the interface class, so lookups for ReadReceiptCapability get this
        // implementation, which is built with no arguments.
        CapabilityRegistry.register(ReadReceiptCapability.class, new UIKitReadReceiptCapability());
    }
}
