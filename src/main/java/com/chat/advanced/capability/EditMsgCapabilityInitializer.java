/*
 * Puts the message-edit capability into the shared capability registry through one static entry
 * point, backed by the application object passed in.
 */
package com.chat.advanced.capability;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.advanced.WKAdvancedApplication;
import com.chat.base.capability.CapabilityRegistry;
import com.chat.base.capability.editmsg.EditMsgCapability;

import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class EditMsgCapabilityInitializer {
    @JvmField
    public static final int $stable = 0;
    @NotNull
    public static final com.chat.advanced.capability.EditMsgCapabilityInitializer INSTANCE = new com.chat.advanced.capability.EditMsgCapabilityInitializer();

    /**
     * The constructor is private, so INSTANCE stays the only object of this class.
     */
    private EditMsgCapabilityInitializer() {
    }

    @JvmStatic
    public static final void register(@NotNull WKAdvancedApplication advancedApplication) {
        // The key is the interface class, so lookups for EditMsgCapability get a wrapper that
        // sends edits to this application.
        CapabilityRegistry.register(EditMsgCapability.class, new UIKitEditMsgCapability(advancedApplication));
    }
}
