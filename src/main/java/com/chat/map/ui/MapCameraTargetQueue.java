/*
 * Holds back camera targets until the map reports it has loaded. requestTarget either returns a
 * target to apply now or stores it, onMapLoaded hands back the stored target, and reset returns to
 * the not-loaded state.
 */
package com.chat.map.ui;

import androidx.compose.runtime.internal.StabilityInferred;

import com.amap.api.services.core.LatLonPoint;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class MapCameraTargetQueue {
    private boolean mapLoaded;
    @Nullable
    private LatLonPoint pendingTarget;
    @JvmField
    public static final int $stable = 8;

    @Nullable
    public final LatLonPoint requestTarget(@NotNull LatLonPoint target) {
        if (!this.mapLoaded) {
            // Only the latest target is kept, so an earlier pending one is overwritten.
            this.pendingTarget = target;
            return null;
        }
        this.pendingTarget = null;
        return target;
    }

    @Nullable
    public final LatLonPoint onMapLoaded() {
        this.mapLoaded = true;
        // Returns null when no target was requested before loading.
        LatLonPoint target = this.pendingTarget;
        this.pendingTarget = null;
        return target;
    }

    public final void reset() {
        this.mapLoaded = false;
        this.pendingTarget = null;
    }
}
