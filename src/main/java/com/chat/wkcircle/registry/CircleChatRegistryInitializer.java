/*
 * Adds and removes the chat item factory for content type 18, which builds a new WKCircleProvider
 * on each request. An atomic flag pairs the two calls: register acts only while the flag is false
 * and unregister only while it is true, so each add is matched by at most one removal and the
 * cycle can repeat.
 */
package com.chat.wkcircle.registry;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.msgitem.ChatAdapterItemTypeManager;
import com.chat.wkcircle.msg.WKCircleProvider;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

/**
 * 装配期显式注册：{@link ChatAdapterItemTypeManager} chat item provider 工厂（ContentType 18）。
 */
@StabilityInferred(parameters = 1)
public final class CircleChatRegistryInitializer {
    @JvmField
    public static final int $stable = 0;

    @NotNull
    public static final CircleChatRegistryInitializer INSTANCE = new CircleChatRegistryInitializer();

    private final static AtomicBoolean registered = new AtomicBoolean(false);

    private CircleChatRegistryInitializer() {
    }

    @JvmStatic
    public static void register() {
        if (!registered.compareAndSet(false, true)) {
            return;
        }
        ChatAdapterItemTypeManager.INSTANCE.addChatItemFactory(
                18,
                () -> new WKCircleProvider()
        );
    }

    @JvmStatic
    public static void unregister() {
        // Skips the removal when nothing is registered, so calling unregister first, or twice,
        // never touches the manager.
        if (!registered.compareAndSet(true, false)) {
            return;
        }
        ChatAdapterItemTypeManager.INSTANCE.removeChatItem(18);
    }
}
