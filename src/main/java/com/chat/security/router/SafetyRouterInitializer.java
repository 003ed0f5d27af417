/*
 * Binds the SafetyRouter interface to its UIKitSafetyRouter implementation in RouterManager, so
 * code that depends only on SafetyRouter can open this module's screens.
 */
package com.chat.security.router;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.router.RouterManager;
import com.chat.base.router.SafetyRouter;

import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class SafetyRouterInitializer {
    @JvmField
    public static final int $stable = 0;

    @NotNull
    public static final SafetyRouterInitializer INSTANCE = new SafetyRouterInitializer();

    @JvmStatic
    public static final void registerRouter() {
        // Each call registers a new router instance.
        RouterManager.register(SafetyRouter.class, new UIKitSafetyRouter());
    }
}
