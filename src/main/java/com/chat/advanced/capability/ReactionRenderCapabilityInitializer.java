/*
 * Puts the reaction-render capability into the shared capability registry through one static entry
 * point that, unlike its sibling initializers, takes no application.
 */
package com.chat.advanced.capability;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.capability.CapabilityRegistry;
import com.chat.base.capability.reactionrender.ReactionRenderCapability;

import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class ReactionRenderCapabilityInitializer {
    @JvmField
    public static final int $stable = 0;
    @NotNull
    public static final com.chat.advanced.capability.ReactionRenderCapabilityInitializer INSTANCE = new com.chat.advanced.capability.ReactionRenderCapabilityInitializer();

    /**
     * The constructor is private, so INSTANCE stays the only object of this class.
     */
    private ReactionRenderCapabilityInitializer() {
    }

    @JvmStatic
    public static final void register() {
        // The implementation takes no constructor argument, so register takes no argument either.
        CapabilityRegistry.register(ReactionRenderCapability.class, new UIKitReactionRenderCapability());
    }
}
