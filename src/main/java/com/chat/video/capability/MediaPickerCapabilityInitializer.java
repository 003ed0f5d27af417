/*
 * Registers this module's media picker with the shared CapabilityRegistry under the
 * MediaPickerCapability key, through a static register() that keeps no state of its own.
 */
package com.chat.video.capability;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.capability.CapabilityRegistry;
import com.chat.base.capability.mediapicker.MediaPickerCapability;

import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class MediaPickerCapabilityInitializer {

    @JvmField
    public static final int $stable = 0;

    @NotNull
    public static final MediaPickerCapabilityInitializer INSTANCE = new MediaPickerCapabilityInitializer();

    @JvmStatic
    public static final void register() {
        // Each call builds a new UIKitMediaPickerCapability, and CapabilityRegistry decides what a
        // second registration under the same key does.
        CapabilityRegistry.register(MediaPickerCapability.class, new UIKitMediaPickerCapability());
    }

}
