/*
 * Registers a UIKitVideoRecordCapability bound to the given WKVideoApplication under the
 * VideoRecordCapability key in CapabilityRegistry.
 */
package com.chat.video.capability;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.capability.CapabilityRegistry;
import com.chat.base.capability.videorecord.VideoRecordCapability;
import com.chat.video.WKVideoApplication;

import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class VideoRecordCapabilityInitializer {

    @JvmField
    public static final int $stable = 0;

    @NotNull
    public static final VideoRecordCapabilityInitializer INSTANCE = new VideoRecordCapabilityInitializer();

    @JvmStatic
    public static final void register(@NotNull WKVideoApplication videoApplication) {
        // The application must exist before registration, because the new capability keeps it and
        // forwards each show call to it.
        CapabilityRegistry.register(VideoRecordCapability.class, new UIKitVideoRecordCapability(videoApplication));
    }

}
