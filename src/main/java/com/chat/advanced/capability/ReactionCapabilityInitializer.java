/*
 * Puts the reaction capability into the shared capability registry through one static entry point,
 * backed by the application object passed in.
 */
package com.chat.advanced.capability;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.advanced.WKAdvancedApplication;
import com.chat.base.capability.CapabilityRegistry;
import com.chat.base.capability.reaction.ReactionCapability;

import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class ReactionCapabilityInitializer {
    @JvmField
    public static final int $stable = 0;
    @NotNull
    public static final com.chat.advanced.capability.ReactionCapabilityInitializer INSTANCE = new com.chat.advanced.capability.ReactionCapabilityInitializer();

    /**
     * The constructor is private, so INSTANCE stays the only object of this class.
     */
    private ReactionCapabilityInitializer() {
    }

    @JvmStatic
    public static final void register(@NotNull WKAdvancedApplication advancedApplication) {
        // The key is the interface class, so lookups for ReactionCapability get a new
        // implementation built around the given application.
        CapabilityRegistry.register(ReactionCapability.class, new UIKitReactionCapability(advancedApplication));
    }
}
