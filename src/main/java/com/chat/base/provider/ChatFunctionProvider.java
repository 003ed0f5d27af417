/*
 * Lets a module add chat function menu entries, built from the conversation context it receives
 * and returned as a non-null list.
 */
package com.chat.base.provider;

import com.chat.base.msg.IConversationContext;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ChatFunctionProvider {
   @NotNull
   List<ChatFunctionMenu> provide(@NotNull IConversationContext conversationContext);
}
