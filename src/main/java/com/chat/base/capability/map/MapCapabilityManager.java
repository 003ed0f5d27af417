/*
 * Static entry point for map features that passes each menu to the MapCapability returned by
 * CapabilityRegistry.require. A null menu is dropped before any lookup.
 */
package com.chat.base.capability.map;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.capability.CapabilityRegistry;

import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
public final class MapCapabilityManager {
    @JvmField
    public static final int $stable = 0;
    @NotNull
    public static final MapCapabilityManager INSTANCE = new MapCapabilityManager();

    private MapCapabilityManager() {
    }

    @JvmStatic
    public static final void chooseLocation(@Nullable ChooseLocationMenu menu) {
        if (menu == null) {
            return;
        }
        // The require call is made on every request; chooseLocation and showLocation share one
        // provider, resolved separately each time.
        CapabilityRegistry.require(MapCapability.class).chooseLocation(menu);
    }

    @JvmStatic
    public static final void showLocation(@Nullable LocationMenu menu) {
        if (menu == null) {
            return;
        }
        CapabilityRegistry.require(MapCapability.class).showLocation(menu);
    }
}
