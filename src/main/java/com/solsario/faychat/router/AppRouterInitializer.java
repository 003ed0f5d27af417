/*
 * Registers the app's MainRouter and ChatSearchRouter implementations with RouterManager, keyed by
 * interface class, so other modules can open app screens through those interfaces.
 */
package com.solsario.faychat.router;

import android.content.Context;

import com.chat.base.router.ChatSearchRouter;
import com.chat.base.router.MainRouter;
import com.chat.base.router.RouterManager;

import java.util.Objects;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class AppRouterInitializer {
    @NotNull
    public static final AppRouterInitializer INSTANCE = new AppRouterInitializer();

    @JvmStatic
    public static final void registerRouters(@NotNull Context context) {
        context.getClass();
        // AppMainRouter keeps the context it is given, so it gets the application context rather
        // than a possibly short-lived activity; requireNonNull fails fast if none is returned.
        Context appContext = Objects.requireNonNull(context.getApplicationContext());
        RouterManager.register(MainRouter.class, new AppMainRouter(appContext));
        RouterManager.register(ChatSearchRouter.class, new AppChatSearchRouter());
    }
}
