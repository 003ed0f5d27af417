/*
 * Initializes ML Kit at most once per process, guarded by an atomic flag that is checked and set
 * before the SDK call.
 */
package com.chat.scan;

import android.content.Context;

import androidx.compose.runtime.internal.StabilityInferred;

import com.google.mlkit.common.sdkinternal.MlKitContext;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class ScanSdkInitializer {
    @JvmField
    public static final int $stable = 0;
    @NotNull
    public static final ScanSdkInitializer INSTANCE = new ScanSdkInitializer();
    @NotNull
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    @JvmStatic
    public static final void initialize(@NotNull Context context) {
        context.getClass();
        // The flag flips before initialization runs, so if that call throws, later calls return
        // without retrying.
        if (!initialized.compareAndSet(false, true)) {
            return;
        }
        // ML Kit receives the application context derived from the argument, not the argument
        // itself.
        MlKitContext.initializeIfNeeded(context.getApplicationContext());
    }
}
