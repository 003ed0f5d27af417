package com.chat.base.capability.videorecord;

import org.jetbrains.annotations.NotNull;

/**
 * Opens the video recorder; the video module registers it in CapabilityRegistry.
 */
public interface VideoRecordCapability {
    void show(@NotNull VideoReadingMenu.IRedingResult result);
}
