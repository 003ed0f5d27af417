/*
 * Contract a chat-background implementation registers: show its settings view and apply a chosen
 * background.
 */
package com.chat.base.capability.chatbackground;

import org.jetbrains.annotations.NotNull;

/**
 * 聊天背景能力接口
 */
public interface ChatBackgroundCapability {

    void showSettingView(@NotNull ChatBgItemMenu menu);

    void apply(@NotNull SetChatBgMenu menu);
}
