/*
 * Holds one static register() that binds the ScanRouter interface to a new UIKitScanRouter in
 * RouterManager; the INSTANCE singleton carries no state.
 */
package com.chat.scan.router;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.router.RouterManager;
import com.chat.base.router.ScanRouter;

import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class ScanRouterInitializer {
    @JvmField
    public static final int $stable = 0;

    @NotNull
    public static final ScanRouterInitializer INSTANCE = new ScanRouterInitializer();

    @JvmStatic
    public static final void register() {
        // Each call registers a fresh router object.
        RouterManager.register(ScanRouter.class, new UIKitScanRouter());
    }
}
