/*
 * Media picker capability whose supportsVideo always returns true; it keeps no fields, so one
 * instance serves every caller.
 */
package com.chat.video.capability;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.capability.mediapicker.MediaPickerCapability;

import kotlin.jvm.JvmField;

@StabilityInferred(parameters = 1)
public final class UIKitMediaPickerCapability implements MediaPickerCapability {

    @JvmField
    public static final int $stable = 0;

    @Override
    public boolean supportsVideo() {
        return true;
    }

}
