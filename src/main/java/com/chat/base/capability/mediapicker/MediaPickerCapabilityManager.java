/*
 * Static query that reports whether the registered media picker handles video, and reports false
 * when none is registered.
 */
package com.chat.base.capability.mediapicker;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.capability.CapabilityRegistry;

import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

/**
 * 媒体选择能力的统一入口。
 *
 * <p><b>行为：</b>
 * <ul>
 *     <li>若未注册 {@link MediaPickerCapability}，{@link #supportsVideo()} 返回 false。</li>
 * </ul>
 * </p>
 */
@StabilityInferred(parameters = 1)
public final class MediaPickerCapabilityManager {
    @JvmField
    public static final int $stable = 0;

    @NotNull
    public static final MediaPickerCapabilityManager INSTANCE = new MediaPickerCapabilityManager();

    private MediaPickerCapabilityManager() {
    }

    @JvmStatic
    public static final boolean supportsVideo() {
        // The provider is looked up on each call, so the answer follows the current registration.
        MediaPickerCapability capability = CapabilityRegistry.get(MediaPickerCapability.class);
        if (capability == null) {
            // A false result here covers two cases, no provider or a provider that declines video,
            // and callers cannot tell these apart.
            return false;
        }
        return capability.supportsVideo();
    }
}
