/*
 * Adapts WKVideoApplication to the VideoRecordCapability interface: show passes the caller's
 * result callback unchanged to showVideoRecord on the application given to the constructor, and
 * adds no logic of its own.
 */
package com.chat.video.capability;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.capability.videorecord.VideoReadingMenu;
import com.chat.base.capability.videorecord.VideoRecordCapability;
import com.chat.video.WKVideoApplication;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class UIKitVideoRecordCapability implements VideoRecordCapability {

    @JvmField
    public static final int $stable = WKVideoApplication.$stable;

    /**
     * Set once in the constructor, so every show call goes to this same application instance.
     */
    @NotNull
    private final WKVideoApplication videoApplication;

    public UIKitVideoRecordCapability(@NotNull WKVideoApplication videoApplication) {
        this.videoApplication = videoApplication;
    }

    @Override
    public void show(@NotNull VideoReadingMenu.IRedingResult result) {
        videoApplication.showVideoRecord(result);
    }

}
