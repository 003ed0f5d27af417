/*
 * Installs the login module's LoginRouter into RouterManager by wrapping the supplied Context in a
 * UIKitLoginRouter. registerRouter is static, so callers need not go through INSTANCE.
 */
package com.chat.login.router;

import android.content.Context;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.router.LoginRouter;
import com.chat.base.router.RouterManager;

import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

/**
 * Login 模块路由注册入口。
 */
@StabilityInferred(parameters = 1)
public final class LoginRouterInitializer {
    @JvmField
    public static final int $stable = 0;
    @NotNull
    public static final LoginRouterInitializer INSTANCE = new LoginRouterInitializer();

    /**
     * 注册 {@link LoginRouter}。
     * 传入的 Context 由路由长期持有，应为 Application 级 Context。
     */
    @JvmStatic
    public static void registerRouter(@NotNull Context appContext) {
        // A new router is built on every call, so repeated calls hand RouterManager a fresh
        // instance each time.
        RouterManager.register(LoginRouter.class, new UIKitLoginRouter(appContext));
    }
}
