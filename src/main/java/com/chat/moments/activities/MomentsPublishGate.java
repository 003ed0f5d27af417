/*
 * Guards the publish action so it runs only when nothing is uploading, the upload has not already
 * succeeded, and the lifecycle is at least RESUMED.
 */
package com.chat.moments.activities;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.Lifecycle;

import kotlin.Unit;
import kotlin.jvm.JvmField;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class MomentsPublishGate {
    @JvmField
    public static final int $stable = 0;
    @NotNull
    public static final MomentsPublishGate INSTANCE = new MomentsPublishGate();

    /**
     * If any one condition fails, the method returns without calling publish, so a request made
     * while paused or mid-upload is dropped, not queued.
     */
    public final void runIfResumed(@NotNull Lifecycle lifecycle, boolean isUploading, boolean uploadSuccess, @NotNull Function0<Unit> publish) {
        if (isUploading || uploadSuccess || !lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            return;
        }
        publish.invoke();
    }
}
