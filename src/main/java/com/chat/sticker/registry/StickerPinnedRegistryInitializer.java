/*
 * Registers the sticker providers for pinned-message lists under the same keys as the chat
 * registry (3, 13, 12), through the pinned-item methods. Its own AtomicBoolean makes register and
 * unregister idempotent. That flag is separate from the chat registry's, so pinned and chat
 * registration can be on or off independently.
 */
package com.chat.sticker.registry;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chat.base.msgitem.ChatAdapterItemTypeManager;
import com.chat.sticker.WKStickerApplication;
import com.chat.sticker.msg.EmojiProvider;
import com.chat.sticker.msg.GifProvider;
import com.chat.sticker.msg.StickerProvider;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class StickerPinnedRegistryInitializer {

    @NotNull
    public static final StickerPinnedRegistryInitializer INSTANCE = new StickerPinnedRegistryInitializer();
    /**
     * Separate from the chat registry's flag; true only between a successful register and the next
     * unregister.
     */
    @NotNull
    private static final AtomicBoolean registered = new AtomicBoolean(false);

    private StickerPinnedRegistryInitializer() {
    }

    @JvmStatic
    public static void register() {
        if (!registered.compareAndSet(false, true)) {
            return;
        }
        ChatAdapterItemTypeManager manager = ChatAdapterItemTypeManager.INSTANCE;
        // A factory, so each GIF provider is built on demand with the application instance current
        // at that moment.
        manager.addPinnedItemFactory(
            3,
            StickerPinnedRegistryInitializer::createGifProvider
        );
        // Each successful register creates one new EmojiProvider, shared by every pinned cell of
        // type 13.
        manager.addPinnedItem(
            13,
            new EmojiProvider()
        );
        manager.addPinnedItemFactory(
            12,
            StickerPinnedRegistryInitializer::createStickerProvider
        );
    }

    @JvmStatic
    public static void unregister() {
        if (!registered.compareAndSet(true, false)) {
            return;
        }
        ChatAdapterItemTypeManager manager = ChatAdapterItemTypeManager.INSTANCE;
        // Removes exactly the keys added in register; the chat entries under the same numbers are
        // untouched.
        manager.removePinnedItem(3);
        manager.removePinnedItem(13);
        manager.removePinnedItem(12);
    }

    private static BaseItemProvider createStickerProvider() {
        return new StickerProvider(WKStickerApplication.Companion.getInstance());
    }

    private static BaseItemProvider createGifProvider() {
        return new GifProvider(WKStickerApplication.Companion.getInstance());
    }
}
