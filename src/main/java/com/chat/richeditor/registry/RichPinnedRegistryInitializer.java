/*
 * Mirrors the chat registry for pinned messages: register adds a rich-text provider as a pinned
 * item and unregister removes it. The atomic flag lets each step act only on a change of state, so
 * repeats are no-ops and registering again after removal works.
 */
package com.chat.richeditor.registry;

import com.chat.base.global.WKMsgContentType;
import com.chat.base.msgitem.ChatAdapterItemTypeManager;
import com.chat.richeditor.msg.RichChatProvider;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class RichPinnedRegistryInitializer {
    @NotNull
    public static final RichPinnedRegistryInitializer INSTANCE = new RichPinnedRegistryInitializer();
    @NotNull
    private static final AtomicBoolean registered = new AtomicBoolean(false);

    @JvmStatic
    public static final void register() {
        if (!registered.compareAndSet(false, true)) {
            return;
        }
        ChatAdapterItemTypeManager.INSTANCE.addPinnedItem(WKMsgContentType.WK_RICH_TEXT, new RichChatProvider());
    }

    @JvmStatic
    public static final void unregister() {
        if (!registered.compareAndSet(true, false)) {
            return;
        }
        ChatAdapterItemTypeManager.INSTANCE.removePinnedItem(14);
    }
}
