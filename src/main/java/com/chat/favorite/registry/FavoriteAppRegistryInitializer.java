/*
 * Runs the favorite module's setup once per process. An atomic flag lets only the first caller
 * through, and that caller runs four steps in order: initialise shared state with the context,
 * register capabilities, have the application register its providers, and register the detail
 * event observer.
 */
package com.chat.favorite.registry;

import android.content.Context;

import com.chat.favorite.FavoriteAppState;
import com.chat.favorite.FavoriteDetailEventObserver;
import com.chat.favorite.WKFavoriteApplication;
import com.chat.favorite.capability.FavoriteCapabilityInitializer;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class FavoriteAppRegistryInitializer {
    @NotNull
    public static final FavoriteAppRegistryInitializer INSTANCE = new FavoriteAppRegistryInitializer();

    @NotNull
    private static final AtomicBoolean registered = new AtomicBoolean(false);

    @JvmStatic
    public static final void initializeFavoriteModule(@NotNull WKFavoriteApplication application, @NotNull Context context) {
        // Runs the module setup only once per process
        if (!registered.compareAndSet(false, true)) return;
        FavoriteAppState.init(context);
        FavoriteCapabilityInitializer.register();
        application.registerProviders();
        FavoriteDetailEventObserver.register();
    }
}
