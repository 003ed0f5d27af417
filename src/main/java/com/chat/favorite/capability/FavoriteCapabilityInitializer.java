/*
 * Registers a new UIKitFavoriteCapability as the FavoriteCapability implementation in the shared
 * CapabilityRegistry, so callers reach favorite add and delete through that interface.
 */
package com.chat.favorite.capability;

import com.chat.base.capability.CapabilityRegistry;
import com.chat.base.capability.favorite.FavoriteCapability;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class FavoriteCapabilityInitializer {
    @NotNull
    public static final FavoriteCapabilityInitializer INSTANCE =
            new FavoriteCapabilityInitializer();

    @JvmStatic
    public static final void register() {
        CapabilityRegistry.register(
                FavoriteCapability.class,
                new UIKitFavoriteCapability());
    }
}
