/*
 * Registers the map module's UIKitMapCapability as the MapCapability implementation in
 * CapabilityRegistry, so other modules can reach the map screens through that interface.
 * MapAppRegistryInitializer.registerApp calls registerCapability as its first step.
 */
package com.chat.map.capability;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.capability.CapabilityRegistry;
import com.chat.base.capability.map.MapCapability;

import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class MapCapabilityInitializer {
    @JvmField
    public static final int $stable = 0;
    @NotNull
    public static final MapCapabilityInitializer INSTANCE = new MapCapabilityInitializer();

    @JvmStatic
    public static final void registerCapability() {
        CapabilityRegistry.register(MapCapability.class, new UIKitMapCapability());
    }
}
