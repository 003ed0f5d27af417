/*
 * Registers the message-privacy module's auto-delete implementation in the shared capability
 * registry, keyed by the AutoDeleteCapability interface, so other code can reach it through the
 * registry without a direct reference.
 */
package com.chat.messageprivacy.capability;

import com.chat.base.capability.CapabilityRegistry;
import com.chat.base.capability.autodelete.AutoDeleteCapability;
import com.chat.messageprivacy.WKMsgPrivacyApplication;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class AutoDeleteCapabilityInitializer {
    @NotNull
    public static final AutoDeleteCapabilityInitializer INSTANCE = new AutoDeleteCapabilityInitializer();

    @JvmStatic
    public static final void registerCapability(@NotNull WKMsgPrivacyApplication application) {
        CapabilityRegistry.register(AutoDeleteCapability.class, new UIKitAutoDeleteCapability(application));
    }
}
