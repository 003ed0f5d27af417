/*
 * Contract of the registered chat chooser: show takes a request and result callback, and clear
 * takes a request ID.
 */
package com.chat.base.capability.choosechat;

import org.jetbrains.annotations.NotNull;

/**
 * 会话选择能力接口
 */
public interface ChooseChatCapability {

    void show(@NotNull ChooseChatRequest request, @NotNull ChooseChatResultCallback callback);

    void clear(@NotNull String requestId);
}
