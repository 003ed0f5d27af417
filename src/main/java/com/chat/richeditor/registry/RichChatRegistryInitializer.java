/*
 * Adds the rich-text item provider to the chat adapter's item types and removes it again, with an
 * atomic flag making both steps idempotent. register only acts when the flag is false and
 * unregister only when it is true. A repeated call of either is therefore a no-op, and register
 * works again after unregister.
 */
package com.chat.richeditor.registry;

import com.chat.base.global.WKMsgContentType;
import com.chat.base.msgitem.ChatAdapterItemTypeManager;
import com.chat.richeditor.msg.RichChatProvider;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class RichChatRegistryInitializer {
    @NotNull
    public static final RichChatRegistryInitializer INSTANCE = new RichChatRegistryInitializer();
    @NotNull
    private static final AtomicBoolean registered = new AtomicBoolean(false);

    @JvmStatic
    public static final void register() {
        if (!registered.compareAndSet(false, true)) {
            return;
        }
        ChatAdapterItemTypeManager.INSTANCE.addChatItem(WKMsgContentType.WK_RICH_TEXT, new RichChatProvider());
    }

    @JvmStatic
    public static final void unregister() {
        if (!registered.compareAndSet(true, false)) {
            return;
        }
        ChatAdapterItemTypeManager.INSTANCE.removeChatItem(14);
    }
}
