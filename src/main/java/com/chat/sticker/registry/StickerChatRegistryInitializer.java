/*
 * Installs and removes the sticker module's chat-screen pieces as one unit: the panel capability,
 * three chat item providers under keys 3, 13 and 12, and a toolbar provider. One AtomicBoolean
 * guards register and unregister, so each body runs only when the state actually flips and
 * repeated calls do nothing. The GIF and sticker providers are registered as factories that build
 * a new provider from the application instance whenever they are called. The emoji provider is a
 * single instance created at registration.
 */
package com.chat.sticker.registry;

import android.view.View;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chat.base.msg.IConversationContext;
import com.chat.base.msgitem.ChatAdapterItemTypeManager;
import com.chat.base.provider.ChatToolBarMenu;
import com.chat.base.provider.ChatToolBarProvider;
import com.chat.base.provider.ProviderRegistry;
import com.chat.sticker.R;
import com.chat.sticker.WKStickerApplication;
import com.chat.sticker.capability.StickerPanelCapabilityInitializer;
import com.chat.sticker.msg.EmojiProvider;
import com.chat.sticker.msg.GifProvider;
import com.chat.sticker.msg.StickerProvider;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class StickerChatRegistryInitializer {

    @NotNull
    public static final StickerChatRegistryInitializer INSTANCE = new StickerChatRegistryInitializer();
    /**
     * True between a successful register and the next unregister; compareAndSet lets only one of
     * several concurrent callers run each body.
     */
    @NotNull
    private static final AtomicBoolean registered = new AtomicBoolean(false);
    /**
     * Held as a single shared instance so unregister can remove exactly the object that register
     * added.
     */
    @NotNull
    private static final ChatToolBarProvider stickerToolBarProvider = new ChatToolBarProvider() {
        // Empty body: a tap or long press on the toolbar entry runs no sticker-specific code here.
        private static void onToolBarClick(boolean isLongLick, IConversationContext singleContext) {
        }

        @Override
        public List<ChatToolBarMenu> provide(IConversationContext context) {
            // The same resource fills both icon slots, and the panel view is fetched anew for each
            // conversation context passed in.
            int iconRes = R.mipmap.icon_chat_toolbar_sticker;
            View panelView = WKStickerApplication.Companion.getInstance()
                .getStickerPanelView(context);
            return CollectionsKt.listOf(
                new ChatToolBarMenu("chat_toolbar_sticker", iconRes, iconRes, panelView, (isLongLick, singleContext) -> onToolBarClick(isLongLick, singleContext))
            );
        }
    };

    private StickerChatRegistryInitializer() {
    }

    @JvmStatic
    public static void register(@NotNull WKStickerApplication instance) {
        // A second register returns here before touching any registry, so providers are never
        // added twice.
        if (!registered.compareAndSet(false, true)) {
            return;
        }
        // The panel capability is registered first, so it exists before any chat item or toolbar
        // entry that opens the panel.
        StickerPanelCapabilityInitializer.register(instance);
        ChatAdapterItemTypeManager manager = ChatAdapterItemTypeManager.INSTANCE;
        // These three keys must match the removals in unregister and the type that EmojiProvider
        // reports.
        manager.addChatItemFactory(3, StickerChatRegistryInitializer::createGifProvider);
        manager.addChatItem(13, new EmojiProvider());
        manager.addChatItemFactory(12, StickerChatRegistryInitializer::createStickerProvider);
        ProviderRegistry.register(
            ChatToolBarProvider.class,
            stickerToolBarProvider,
            101
        );
    }

    @JvmStatic
    public static void unregister() {
        // Only a true-to-false flip proceeds, so unregister without a prior register is a no-op.
        if (!registered.compareAndSet(true, false)) {
            return;
        }
        StickerPanelCapabilityInitializer.unregister();
        ChatAdapterItemTypeManager manager = ChatAdapterItemTypeManager.INSTANCE;
        // Removes the same three keys that register added.
        manager.removeChatItem(3);
        manager.removeChatItem(13);
        manager.removeChatItem(12);
        ProviderRegistry.unregister(
            ChatToolBarProvider.class,
            stickerToolBarProvider
        );
    }

    private static BaseItemProvider createStickerProvider() {
        return new StickerProvider(WKStickerApplication.Companion.getInstance());
    }

    private static BaseItemProvider createGifProvider() {
        return new GifProvider(WKStickerApplication.Companion.getInstance());
    }
}
