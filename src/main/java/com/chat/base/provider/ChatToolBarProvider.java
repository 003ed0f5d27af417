/*
 * Lets a module add chat toolbar menu entries, built from the conversation context and returned as
 * a non-null list.
 */
package com.chat.base.provider;

import com.chat.base.msg.IConversationContext;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ChatToolBarProvider {
   @NotNull
   List<ChatToolBarMenu> provide(@NotNull IConversationContext conversationContext);
}
