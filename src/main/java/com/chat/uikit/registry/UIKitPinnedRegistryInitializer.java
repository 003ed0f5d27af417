/*
 * Adds and removes the pinned view's message item providers in ChatAdapterItemTypeManager, using
 * the same eleven type numbers and provider classes as the chat initializer but through the
 * pinned-specific add and remove calls with their own provider instances. A private AtomicBoolean
 * pairs registerPinnedItems with unregisterPinnedItems, so each does work only when the state
 * changes, and a new register is allowed after an unregister.
 */
package com.chat.uikit.registry;

import com.chat.base.msgitem.ChatAdapterItemTypeManager;
import com.chat.uikit.chat.provider.LoadingProvider;
import com.chat.uikit.chat.provider.WKBlacklistProvider;
import com.chat.uikit.chat.provider.WKCardProvider;
import com.chat.uikit.chat.provider.WKEmptyProvider;
import com.chat.uikit.chat.provider.WKImageProvider;
import com.chat.uikit.chat.provider.WKMultiForwardProvider;
import com.chat.uikit.chat.provider.WKNoRelationProvider;
import com.chat.uikit.chat.provider.WKPromptNewMsgProvider;
import com.chat.uikit.chat.provider.WKSensitiveWordsProvider;
import com.chat.uikit.chat.provider.WKTextProvider;
import com.chat.uikit.chat.provider.WKVoiceProvider;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Pinned-surface UIKit provider registrations.
 * <p>
 * This initializer never clears the global ProviderRegistry.
 */
public final class UIKitPinnedRegistryInitializer {

    /**
     * True between registerPinnedItems and unregisterPinnedItems; separate from the chat flag, so
     * pinned and chat items register independently.
     */
    private static final AtomicBoolean registered = new AtomicBoolean(false);

    public static void registerPinnedItems() {
        // Returns early when already registered, so a second call adds no duplicate items.
        if (!registered.compareAndSet(false, true)) {
            return;
        }
        // 敏感词提示
        ChatAdapterItemTypeManager.INSTANCE.addPinnedItem(-10, new WKSensitiveWordsProvider());
        // 非好友关系提示
        ChatAdapterItemTypeManager.INSTANCE.addPinnedItem(-9, new WKNoRelationProvider());
        // 黑名单提示
        ChatAdapterItemTypeManager.INSTANCE.addPinnedItem(1086, new WKBlacklistProvider());
        // 新消息提示
        ChatAdapterItemTypeManager.INSTANCE.addPinnedItem(-1, new WKPromptNewMsgProvider());
        // 文字
        ChatAdapterItemTypeManager.INSTANCE.addPinnedItem(1, new WKTextProvider());
        // 图片
        ChatAdapterItemTypeManager.INSTANCE.addPinnedItem(2, new WKImageProvider());

        // 空占位
        ChatAdapterItemTypeManager.INSTANCE.addPinnedItem(-12, new WKEmptyProvider());
        // 语音
        ChatAdapterItemTypeManager.INSTANCE.addPinnedItem(4, new WKVoiceProvider());
        // 名片
        ChatAdapterItemTypeManager.INSTANCE.addPinnedItem(7, new WKCardProvider());
        // 合并转发

        ChatAdapterItemTypeManager.INSTANCE.addPinnedItem(11, new WKMultiForwardProvider());
        // loading

        ChatAdapterItemTypeManager.INSTANCE.addPinnedItem(-6, new LoadingProvider());

        // 系统消息
        ChatAdapterItemTypeManager.INSTANCE.addPinnedSystemItem();
    }

    public static void unregisterPinnedItems() {
        // Runs only when registered; the removal list mirrors the type numbers added above.
        if (!registered.compareAndSet(true, false)) {
            return;
        }
        // 敏感词提示
        ChatAdapterItemTypeManager.INSTANCE.removePinnedItem(-10);
        // 非好友关系提示
        ChatAdapterItemTypeManager.INSTANCE.removePinnedItem(-9);
        // 黑名单提示
        ChatAdapterItemTypeManager.INSTANCE.removePinnedItem(1086);
        // 新消息提示
        ChatAdapterItemTypeManager.INSTANCE.removePinnedItem(-1);
        // 文字
        ChatAdapterItemTypeManager.INSTANCE.removePinnedItem(1);
        // 图片
        ChatAdapterItemTypeManager.INSTANCE.removePinnedItem(2);
        // 空占位
        ChatAdapterItemTypeManager.INSTANCE.removePinnedItem(-12);
        // 语音
        ChatAdapterItemTypeManager.INSTANCE.removePinnedItem(4);
        // 名片
        ChatAdapterItemTypeManager.INSTANCE.removePinnedItem(7);
        // 合并转发
        ChatAdapterItemTypeManager.INSTANCE.removePinnedItem(11);
        // loading
        ChatAdapterItemTypeManager.INSTANCE.removePinnedItem(-6);
    }
}
