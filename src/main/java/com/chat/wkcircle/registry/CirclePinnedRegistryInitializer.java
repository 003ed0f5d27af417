/*
 * Mirrors the chat registration for the pinned list: it adds and removes a pinned item factory for
 * content type 18 that builds a new WKCircleProvider each time. The atomic flag lets register act
 * only from the unregistered state and unregister only from the registered state, so repeated
 * calls in either direction do nothing.
 */
package com.chat.wkcircle.registry;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.msgitem.ChatAdapterItemTypeManager;
import com.chat.wkcircle.msg.WKCircleProvider;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class CirclePinnedRegistryInitializer {
    @JvmField
    public static final int $stable = 0;

    @NotNull
    public static final CirclePinnedRegistryInitializer INSTANCE = new CirclePinnedRegistryInitializer();

    private final static AtomicBoolean registered = new AtomicBoolean(false);

    private CirclePinnedRegistryInitializer() {
    }

    @JvmStatic
    public static void register() {
        if (!registered.compareAndSet(false, true)) {
            return;
        }
        ChatAdapterItemTypeManager.INSTANCE.addPinnedItemFactory(
                18,
                () -> new WKCircleProvider()
        );
    }

    @JvmStatic
    public static void unregister() {
        if (!registered.compareAndSet(true, false)) {
            return;
        }
        // Removes by the same type 18 used when adding, so the two numbers must stay in step.
        ChatAdapterItemTypeManager.INSTANCE.removePinnedItem(18);
    }
}
