/*
 * Performs the app-level wiring for the circle module: it binds the circle router implementation
 * and registers the circle message content class. The atomic flag makes repeated or concurrent
 * calls to register harmless, and because this class has no unregister, the flag never resets once
 * set.
 */
package com.chat.wkcircle.registry;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.api.MessageContentHelp;
import com.chat.wkcircle.msg.WKCircleContent;
import com.chat.wkcircle.router.CircleRouterInitializer;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

/**
 * 装配期显式注册：{@link com.chat.base.router.CircleRouter} 与 WKCircleContent 消息类。
 */
@StabilityInferred(parameters = 1)
public final class CircleAppRegistryInitializer {
    @JvmField
    public static final int $stable = 0;

    @NotNull
    public static final CircleAppRegistryInitializer INSTANCE = new CircleAppRegistryInitializer();

    private final static AtomicBoolean registered = new AtomicBoolean(false);

    private CircleAppRegistryInitializer() {}

    @JvmStatic
    public static void register() {
        // compareAndSet lets only the first caller through; every later call returns without
        // registering the router or the content class again.
        if (!registered.compareAndSet(false, true)) {
            return;
        }
        CircleRouterInitializer.registerRouters();
        MessageContentHelp.registerContentClassSafely(WKCircleContent.class);
    }
}
