/*
 * Registers or removes this module's sticker panel implementation in the shared capability
 * registry, keyed by the StickerPanelCapability interface.
 */
package com.chat.sticker.capability;

import com.chat.base.capability.CapabilityRegistry;
import com.chat.base.capability.stickerpanel.StickerPanelCapability;
import com.chat.sticker.WKStickerApplication;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class StickerPanelCapabilityInitializer {
        @NotNull
        public static final StickerPanelCapabilityInitializer INSTANCE = new StickerPanelCapabilityInitializer();

        @JvmStatic
        public static void register(@NotNull WKStickerApplication application) {
                // Each register call creates a fresh wrapper around the given application, while
                // unregister removes by the interface key alone.
                CapabilityRegistry.register(StickerPanelCapability.class, new UIKitStickerPanelCapability(application));
        }

        @JvmStatic
        public static void unregister() {
                CapabilityRegistry.unregister(StickerPanelCapability.class);
        }
}
