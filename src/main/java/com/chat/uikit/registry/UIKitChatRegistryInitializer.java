/*
 * Adds and removes the chat screen's message item providers in ChatAdapterItemTypeManager, keyed
 * by type number, plus a voice toolbar entry in ProviderRegistry. registerChatItems and
 * unregisterChatItems share one AtomicBoolean, so each call does work only when the state actually
 * changes, and the pair can run again after a full cycle. Removal walks the same eleven type
 * numbers that registration adds.
 */
package com.chat.uikit.registry;

import android.view.View;

import com.chat.base.msgitem.ChatAdapterItemTypeManager;
import com.chat.base.provider.ChatToolBarMenu;
import com.chat.base.provider.ChatToolBarProvider;
import com.chat.base.provider.ProviderRegistry;
import com.chat.base.session.ChatSessionState;
import com.chat.uikit.R;
import com.chat.uikit.chat.face.WKVoiceViewManager;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Chat-surface UIKit provider registrations.
 * <p>
 * This initializer never clears the global ProviderRegistry.
 */
public final class UIKitChatRegistryInitializer {

    /**
     * True while chat items are registered; set by registerChatItems and cleared by
     * unregisterChatItems.
     */
    private static final AtomicBoolean registered = new AtomicBoolean(false);
    /**
     * Held in one static field so unregister receives the same instance that register added. Each
     * call builds a voice view for the context, then returns an empty list in seat mode, otherwise
     * one toolbar entry wrapping that view with an empty selection callback.
     */
    private static final ChatToolBarProvider voiceToolBarProvider =   context -> {
        View voiceView =  new WKVoiceViewManager().createVoiceView(context);
        if(ChatSessionState.isSeatMode) return new ArrayList<>();

        List<ChatToolBarMenu> toolBarMenus = new ArrayList<>();
        toolBarMenus.add(new ChatToolBarMenu(
                "wk_chat_toolbar_voice",
                R.mipmap.icon_chat_toolbar_voice,
                R.mipmap.icon_chat_toolbar_voice,
                voiceView,
                (iSelectionCallback, iConversationContext) -> {
                }));
        return toolBarMenus;
    };

    public static void registerChatItems() {
        // A second call without an unregister in between returns here, so items are not added
        // twice.
        if (!registered.compareAndSet(false, true)) {
            return;
        }
        // 敏感词提示
        ChatAdapterItemTypeManager.INSTANCE.addChatItem(-10, new WKSensitiveWordsProvider());
        // 非好友关系提示
        ChatAdapterItemTypeManager.INSTANCE.addChatItem(-9, new WKNoRelationProvider());
        // 黑名单提示
        ChatAdapterItemTypeManager.INSTANCE.addChatItem(1086, new WKBlacklistProvider());
        // 新消息提示
        ChatAdapterItemTypeManager.INSTANCE.addChatItem(-1, new WKPromptNewMsgProvider());
        // 文字
        ChatAdapterItemTypeManager.INSTANCE.addChatItem(1, new WKTextProvider());
        // 图片
        ChatAdapterItemTypeManager.INSTANCE.addChatItem(2, new WKImageProvider());

        // 空占位
        ChatAdapterItemTypeManager.INSTANCE.addChatItem(-12, new WKEmptyProvider());
        // 语音
        ChatAdapterItemTypeManager.INSTANCE.addChatItem(4, new WKVoiceProvider());
        // 名片
        ChatAdapterItemTypeManager.INSTANCE.addChatItem(7, new WKCardProvider());
        // 合并转发

        ChatAdapterItemTypeManager.INSTANCE.addChatItem(11, new WKMultiForwardProvider());
        // loading

        ChatAdapterItemTypeManager.INSTANCE.addChatItem(-6, new LoadingProvider());

        // After the typed items, the manager's system items are added as well.
        ChatAdapterItemTypeManager.INSTANCE.addChatSystemItem();
        // The voice toolbar provider is registered with value 100 through the stored instance.
        ProviderRegistry.register(ChatToolBarProvider.class, voiceToolBarProvider, 100);
    }

    public static void unregisterChatItems() {
        // Only a registered state is torn down; calling this first or twice in a row does nothing.
        if (!registered.compareAndSet(true, false)) {
            return;
        }
        // 敏感词提示
        ChatAdapterItemTypeManager.INSTANCE.removeChatItem(-10);
        // 非好友关系提示
        ChatAdapterItemTypeManager.INSTANCE.removeChatItem(-9);
        // 黑名单提示
        ChatAdapterItemTypeManager.INSTANCE.removeChatItem(1086);
        // 新消息提示
        ChatAdapterItemTypeManager.INSTANCE.removeChatItem(-1);
        // 文字
        ChatAdapterItemTypeManager.INSTANCE.removeChatItem(1);
        // 图片
        ChatAdapterItemTypeManager.INSTANCE.removeChatItem(2);
        // 空占位
        ChatAdapterItemTypeManager.INSTANCE.removeChatItem(-12);
        // 语音
        ChatAdapterItemTypeManager.INSTANCE.removeChatItem(4);
        // 名片
        ChatAdapterItemTypeManager.INSTANCE.removeChatItem(7);
        // 合并转发
        ChatAdapterItemTypeManager.INSTANCE.removeChatItem(11);
        // loading
        ChatAdapterItemTypeManager.INSTANCE.removeChatItem(-6);
        // The toolbar provider is removed by passing the same stored instance.
        ProviderRegistry.unregister(ChatToolBarProvider.class, voiceToolBarProvider);
    }
}
