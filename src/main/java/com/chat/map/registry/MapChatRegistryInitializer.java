/*
 * Adds LocationProvider to the chat adapter's item types and removes it again. The registered flag
 * makes each call idempotent.
 */
package com.chat.map.registry;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.global.WKMsgContentType;
import com.chat.base.msgitem.ChatAdapterItemTypeManager;
import com.chat.map.msg.LocationProvider;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class MapChatRegistryInitializer {
    @JvmField
    public static final int $stable = 0;
    @NotNull
    public static final MapChatRegistryInitializer INSTANCE = new MapChatRegistryInitializer();
    @NotNull
    private static final AtomicBoolean registered = new AtomicBoolean(false);

    @JvmStatic
    public static final void registerChatItem() {
        // Only the call that flips the flag from false to true adds a provider, so repeated
        // registration never adds a second one.
        if (registered.compareAndSet(false, true)) {
            ChatAdapterItemTypeManager.INSTANCE.addChatItem(WKMsgContentType.WK_LOCATION, new LocationProvider());
        }
    }

    @JvmStatic
    public static final void unregisterChatItem() {
        // Removal runs only while registered, so a second unregister, or one with no prior
        // register, does nothing.
        if (registered.compareAndSet(true, false)) {
            ChatAdapterItemTypeManager.INSTANCE.removeChatItem(6);
        }
    }
}
