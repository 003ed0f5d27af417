/*
 * Binds UIKitCircleRouter as the CircleRouter implementation in RouterManager, so code that
 * resolves that interface reaches the circle screens.
 */
package com.chat.wkcircle.router;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.router.CircleRouter;
import com.chat.base.router.RouterManager;

import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class CircleRouterInitializer {
    @JvmField
    public static final int $stable = 0;

    @NotNull
    public static final CircleRouterInitializer INSTANCE = new CircleRouterInitializer();

    private CircleRouterInitializer() {}

    @JvmStatic
    public static void registerRouters() {
        // A fresh router instance is created on each call; CircleAppRegistryInitializer guards its
        // call so it runs once.
        RouterManager.register(CircleRouter.class, new UIKitCircleRouter());
    }
}
